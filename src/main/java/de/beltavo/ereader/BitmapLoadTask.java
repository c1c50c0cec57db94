/*
 * Downloads notification images off the main thread and passes them to GCMIntentService. Call
 * setParameters before execute: onPostExecute hands the stored context and bundle, with the list,
 * to generateNotification, which uses index 0 as large icon and index 1 as big picture.
 */
package de.beltavo.ereader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;

import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.ReaderUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

class BitmapLoadTask extends AsyncTask<String, Void, ArrayList<Bitmap>>{

	/**
	 * Filled in URL order by loadBitmaps and returned as the task result; a URL whose download
	 * throws adds no entry, so the list can be shorter than the URLs given.
	 */
	ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private Bundle bundle;
	private Context context;
	final GCMIntentService service;

	BitmapLoadTask(GCMIntentService service) {
		super();
		this.service = service;
	}

	@Override
	protected ArrayList<Bitmap> doInBackground(String... urls) {
		return loadBitmaps(urls);
	}
	@Override
	protected void onPostExecute(ArrayList<Bitmap> result) {
		deliverBitmaps(result);
	}

	/**
	 * Each URL is percent-decoded as UTF-8 before download, so a %2F in the input becomes / in the
	 * fetched address.
	 */
	protected ArrayList<Bitmap> loadBitmaps(String... urls){
		DebugLog.debugTagged("GCMIntentService","LoadLargeIconTask -> url="+ urls);

		for (int i = 0; i < urls.length; i++) {

			DebugLog.debugTagged("GCMIntentService", "lade Bild: " + urls[i]);
			try {
				String pictureURL = null;
				try {
					pictureURL = URLDecoder.decode(urls[i],"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				DebugLog.debugTagged("GCMIntentService","loadUrl="+ pictureURL);
				bitmaps.add(ReaderUtils.downloadBitmap(pictureURL));
			} catch (Exception e) {
				DebugLog.debugLabeled("GCMIntentService", "Fehler beim Laden des Bildes: " + urls[i]);
			}
		}
		return bitmaps;
	}

	public void setParameters(Context context, Bundle bundle) {
		this.context = context;
		this.bundle = bundle;
	}

	/**
	 * This method is needed to get access to the dowloaded bitmaps from the class
	 * to start the final push notification.
	 * 
	 * @param bmps
	 */
	protected void deliverBitmaps(ArrayList<Bitmap> bmps){
		service.generateNotification(context, bundle, bmps);
	}
}
