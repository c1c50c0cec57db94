/*
 * SingleImageView is an ImageView that animates a GIF from a stream supplied by the caller. play()
 * decodes the stored stream with a new GifDecoder and starts a thread running GifAnimationTask,
 * passing it the decoder, a Handler and the frameUpdater task. stop() only clears the playing
 * flag, and the view calls it when detached from its window.
 */
package de.tordevo.ereaderengine.views.reader.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.GifDecoder;

import java.io.InputStream;

public class SingleImageView extends ImageView {

	InputStream inputStream;
	Bitmap bitmap;
	GifDecoder gifDecoder;
    Boolean playing = false;
    
	final Runnable frameUpdater = new ImageUpdateTask(this);
	Context context;
	
	public SingleImageView(Context context) {
        super(context);
        
        this.context = context;
    }

    public SingleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        this.context = context;
    }
    
    @Override
    protected void onDetachedFromWindow() {
    	stop();
    	
    	super.onDetachedFromWindow();
    }
    
    public void setInputStream(InputStream stream) {
    	inputStream = stream;
    }
    
    public void play() {
    	
    	if (inputStream != null) {
    		gifDecoder = new GifDecoder();
    		// The playing flag keeps a second call from starting another thread, but a new decoder
    		// is still created on each call.
    		if (gifDecoder != null && playing == false) {
    			gifDecoder.read(inputStream, 0);

    			playing = true;
    			
				playInBackground(gifDecoder, frameUpdater);
    		}
    	}
    }
	
    public void stop() {
    	playing = false;
    }
    
	private void playInBackground(GifDecoder gifDecoder, Runnable r) {

		try {
			// new Handler() binds to the calling thread's Looper and throws on a thread without
			// one. That exception is caught below and logged.
			final Handler h = new Handler();
			final GifDecoder d = gifDecoder;
			final Runnable _r = r;
			new Thread(new GifAnimationTask(this, d, h, _r)).start();
		} catch (Exception e) {
			DebugLog.log("GIF Error playGif");
		}
	}
	
	
}
