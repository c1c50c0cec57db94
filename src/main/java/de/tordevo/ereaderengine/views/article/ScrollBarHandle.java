/*
 * Builds the draggable scrollbar handle as a relative layout wrapping a padded image, with a touch
 * listener that moves it vertically. The listener clamps the translation to scrollHeight and
 * reports press, move and release to handleListener. The owning ScrollBar sets both of these: the
 * height during measuring and the listener at construction.
 */
package de.tordevo.ereaderengine.views.article;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.tordevo.ereaderengine.DrawableResources;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.ViewIds;

/**
 * Handle der ScrollBar
 */
public class ScrollBarHandle extends RelativeLayout	{
	
	/**
	 * Package-private so the touch listener can clamp the translation to 0..scrollHeight; it stays
	 * 0 until setScrollHeight is called, which keeps the handle at the top.
	 */
	int scrollHeight;			//Maximale Scrollhöhe im umgebenden Layout
			
	/**
	 * Listener für die Interaktion mit dem Handle
	 */
	HandleInteractionListener handleListener;				
	/**
	 * Enthaltene View, die vom Handle gemalt wird
	 */
	private ImageView handleImage;
	
	private Context context;
	
	/**
	 * Kontruktor.
	 * @param context
	 */
	public ScrollBarHandle(Context context)	{
		super(context);
		this.context = context;
		
		handleImage = new ImageView(context);
		handleImage.setImageDrawable(context.getResources().getDrawable(DrawableResources.seekbar_handle));
		
		
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		
		handleImage.setLayoutParams(params);
		
		final int handlePadding = context.getResources().getDimensionPixelOffset(EreaderDimens.dein_scrollbar_handle_padding);
		handleImage.setPadding(handlePadding, handlePadding, handlePadding, handlePadding);
		// The image gets the same id that the owning ScrollBar assigns to this handle.
		handleImage.setId(ViewIds.dein_spiegel_scrollbar_handle);
		
		addView(handleImage);
		// Touches anywhere on the handle layout, not only on the image, start a drag.
		setOnTouchListener(new HandleTouchListener(this));
	}
	

	public void setScrollHeight(int height)	{
		this.scrollHeight = height;
	}

	public void setOnHandleInteractionListener(HandleInteractionListener l) {
		this.handleListener = l;
	}
	
	
}
