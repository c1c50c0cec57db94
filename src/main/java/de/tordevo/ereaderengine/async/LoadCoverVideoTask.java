/*
 * Downloads a magazine's cover video into the image cache folder and reports the local path to a
 * CoverVideoListener. The file name is a digest of the video URL, so an existing file is reused
 * without a network request. The download streams in 1024-byte chunks; on failure the partial file
 * is deleted, but the same path is still returned, so receivers should check that the file exists.
 * The connection is kept in a field and disconnected in deliverVideo after the listener is called.
 */
package de.tordevo.ereaderengine.async;

import android.content.Context;
import android.os.AsyncTask;

import de.tordevo.ereaderengine.model.Magazine;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.util.StorageFolders;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class LoadCoverVideoTask extends AsyncTask {
    private Context context;
    private CoverVideoListener listener;
    private Magazine issue;
    /**
     * Held across threads so deliverVideo can disconnect once the background work is done.
     */
    private HttpURLConnection connection;

    @Override
    protected Object doInBackground(Object[] params) {
        return downloadVideo(java.util.Arrays.copyOf(params, params.length, Magazine[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverVideo((String)result);
    }

    public LoadCoverVideoTask(Context context, CoverVideoListener listener) {
        DebugLog.logSpiegel("LoadCoverVideoTask: created");
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns the same path whether the file was cached, downloaded, or failed to download.
     */
    protected String downloadVideo(Magazine... params) {
        issue = params[0];

        String videoLink = issue.getIssue().getCoverVideoUrl();
        String videoPath = StorageFolders.getImageCacheFolder(context)+ReaderUtils.digest(videoLink);
        File testFile = new File(videoPath);
        DebugLog.logSpiegel("LoadCoverVideoTask: videoPath="+videoPath);

        // Only existence is checked; deleting incomplete files in the finally block is what lets
        // an existing file count as complete.
        if(!testFile.exists()) {
            InputStream input = null;
            OutputStream output = null;
            boolean complete = false;
            try {
                URL url = new URL(videoLink);
                connection = null;
                connection = (HttpURLConnection) url.openConnection();
                connection.getContentLength();

                input = new BufferedInputStream(connection.getInputStream());
                output = new FileOutputStream(videoPath);

                byte data[] = new byte[1024];
                int count;
                DebugLog.logSpiegel("LoadCoverVideoTask: lese inputstream");
                // read returns -1 at end of stream and may fill fewer than 1024 bytes, so only
                // count bytes are written.
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                // Set only after both streams close without an exception; any earlier throw leaves
                // it false.
                complete = true;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Repeats the closes for the exception paths, where the closes above were skipped.
                closeQuietly(output);
                closeQuietly(input);
                // Removes a half-written file so a later run does not treat it as cached.
                if (!complete) {
                    testFile.delete();
                }
            }
        }
        return videoPath;
    }

    /**
     * Tolerates null and logs close errors instead of throwing, so the finally block can close
     * both streams.
     */
    private static void closeQuietly(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected void deliverVideo(String result) {
        listener.onVideoLoaded(result, issue);
        listener = null;
        // Null when the video was already cached.
        if(connection != null) {
            connection.disconnect();
        }
    }
}
