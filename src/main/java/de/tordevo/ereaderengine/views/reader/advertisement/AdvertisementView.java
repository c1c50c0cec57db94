/*
 * Renders a full-page advertisement as one scaled image with tappable overlays. The constructor
 * picks the lead media entry for the current orientation, loads its bitmap, fits it into the
 * screen width and the height left after header and footer, and stores targetScale, scale and the
 * centring offsets; addMediaViews then adds link views, play buttons and optional action buttons
 * described by that entry. onMeasure and onLayout read those stored values, so with no media
 * targetScale stays null and both skip the children. bind wires the caller's click and touch
 * listeners to every overlay.
 */
package de.tordevo.ereaderengine.views.reader.advertisement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.DrawableResources;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.Article;
import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.model.Bounds;
import de.tordevo.ereaderengine.model.ClientFonts;
import de.tordevo.ereaderengine.model.IntPair;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.model.PageDimensions;
import de.tordevo.ereaderengine.model.ScreenInfo;
import de.tordevo.ereaderengine.model.SizeF;
import de.tordevo.ereaderengine.model.Story;
import de.tordevo.ereaderengine.model.TextStyle;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.views.reader.ReaderPageView;
import de.tordevo.ereaderengine.views.reader.items.PlayButtonView;
import de.tordevo.ereaderengine.views.reader.items.RessortZeileView;

import java.util.ArrayList;

/**
 * Advertisement page
 */
public class AdvertisementView extends ReaderPageView {

	/**
	 * Public; AdvertisementHtmlView sets it invisible after this constructor has loaded it.
	 */
	public ImageView imageView;
	/**
	 * The chosen block or front page; onLayout reads its lines and text blocks again, by the same
	 * index as linkViews and videoViews, to place each overlay.
	 */
	Article4 leadMedia;
	ArrayList<View> linkViews;
	Bitmap bitmap;
	ArrayList<PlayButtonView> videoViews;
	Button interactiveButton;
	Button altInteractiveButton;
	private final int buttonSize;
	private final int edgePadding;
	Button slideshowButton;
	Button zoomButton;
	/**
	 * Top-left corner of the fitted image inside this view, in pixels; overlay coordinates are
	 * added to them.
	 */
	public int offsetX, offsetY;
	/**
	 * Ratio of fitted width to source width, applied to every overlay coordinate; a 2000 px source
	 * fitted to 1000 px gives 0.5.
	 */
	float scale;
	/**
	 * Fitted image size; null when the page had no media, which makes onMeasure and onLayout skip
	 * all children.
	 */
	public SizeF targetScale;
	ScreenInfo screen;
	Article page;
	/**
	 * Space reserved above the image, nonzero only for a visible category 10 page with client type
	 * 2 or 3.
	 */
	int headerHeight;
	/**
	 * Space reserved below the image: the footer dimension for client type 2 on any page index but
	 * 0, otherwise 0.
	 */
	int footerHeight;

	
	protected RessortZeileView ressortBar;
	
	public AdvertisementView(Context context, Article page, ScreenInfo screen, String baseFolder) {
		super(context);
		this.screen = screen;
		this.page = page;
		
		imageView = new ImageView(context);
		addView(imageView);
		DebugLog.log("AdvertisementView");
		
		// Pixel sizes from dimension resources: the side of each square play or action button, and
		// the inset from the image edge used when placing them.
		buttonSize = getResources().getDimensionPixelSize(EreaderDimens.mediabox_button_width);
		edgePadding = getResources().getDimensionPixelSize(EreaderDimens.image_icon_edge_padding);
		
		headerHeight=0;
		footerHeight=0; 
		
		if(AppConfig.getInstance(context).getClientType() == 2 ){
			if( ReaderApplication.getPageIndex() !=0 ){
				footerHeight = getResources().getDimensionPixelSize(EreaderDimens.footer_height);
			}
		}
		
		// Only a visible category 10 page gets a ressort bar; lead is true when its first block
		// exists and is expanded.
		if( page.getCategory() == 10 && page.getVisible()){
			
			PageDimensions pageDims = PageDimensions.getInstance(context);
			
			Boolean lead = false;
			if(!page.getBlocks().isEmpty() && page.getBlocks().get(0) != null && page.getBlocks().get(0).getExpanded() ){
				lead = true;
			}
			ressortBar = new RessortZeileView(context);
			ressortBar.bind(page.getFirstSection(), page, pageDims, ReaderApplication.getAppServices(), true, lead, true);
			addView(ressortBar);
			
			if( AppConfig.getInstance(context).getClientType() == 3 ){
				// Measured without limits, the bar reports its natural height, which becomes the
				// header height for client type 3.
				ressortBar.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				headerHeight = ressortBar.getMeasuredHeight();
			}
			
			// Client type 2 uses a fixed dimension instead; types 2 and 3 exclude each other, so
			// at most one of them sets headerHeight.
			if(AppConfig.getInstance(context).getClientType() == 2 ){
				headerHeight = getResources().getDimensionPixelSize(EreaderDimens.synopsis_header_height); 
			}
		}
		
		DebugLog.log("adimage page.getImages().size(): " + page.getBlocks().size()  );
		DebugLog.log("adimage page.getArticle().getImages().size(): " + page.getFirstSection().getFrontPages().size()  );
		if (page.getBlocks().size() > 0) {
			// Orientation 0 takes entry 0 and any other orientation takes entry 1, falling back
			// to entry 0 when the list has only one entry.
			if (screen.getOrientation() == 0) {
				leadMedia = page.getBlocks().get(0);
			} else {
					leadMedia =page.getBlocks().get(page.getBlocks().size() > 1 ? 1 : 0);
			}
			DebugLog.log("data.getSrc(): " + leadMedia.getTitle() );
			// The image path is the base folder, then content/, then the entry's title.
			bitmap = ReaderUtils.loadBitmap(baseFolder + "content/" + leadMedia.getTitle());
			imageView.setImageBitmap(bitmap);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Overlays come from the same entry: its lines become link views and its text blocks
			// become play buttons.
			addMediaViews(context, leadMedia.getLines(), leadMedia.getTextBlocks());
			setBackgroundColor(Color.BLACK);
			
			
			DebugLog.log("lead image: " + "data.getHeight(): /" + leadMedia.getOffsetY()); 
			DebugLog.log("lead image: " + "data.getWidth(): /" + leadMedia.getOffsetX());
			
			
			
			// getOffsetX() and getOffsetY() are passed as the source size; the box is the width
			// override by the height below the action bar minus header and footer.
			targetScale = ReaderUtils.computeScaleSize(leadMedia.getOffsetX(), leadMedia.getOffsetY(), screen.getWidthOverride(),
					screen.getAvailableHeightMinusActionBar() - headerHeight - footerHeight, false);
			scale = targetScale.getWidth() / leadMedia.getOffsetX();
			

			DebugLog.log("lead image: " + "ressortHeight: /" + headerHeight  );
			DebugLog.log("lead image: " + "screen.getAvailableHeightMinusActionBar(): /" + screen.getAvailableHeightMinusActionBar());
			DebugLog.log("lead image: " + "targetImageScale.getHeightInt(): /" + targetScale.getRoundedHeight());
			
			
			// The offsets centre the scaled image in the full available width and, except in
			// orientation 0 where it sits below the header, in the full available height. For
			// example, 1200 available and 1000 high gives offsetY 100.
			offsetY = screen.getOrientation() == 0 ? headerHeight : (screen.getAvailableHeightMinusActionBar() - targetScale.getRoundedHeight()) / 2;
			// A 1080 px width override and a 1000 px fitted width give offsetX 40.
			offsetX = (screen.getWidthOverride() - targetScale.getRoundedWidth()) / 2;
		} else if (page.getFirstSection().getFrontPages().size() > 0) {
			if (screen.getOrientation() == 0) {
				leadMedia = page.getFirstSection().getFrontPages().get(0);
			} else {
					leadMedia =page.getFirstSection().getFrontPages().get(page.getFirstSection().getFrontPages().size() > 1 ? 1 : 0);
			}
			bitmap = ReaderUtils.loadBitmap(baseFolder + "content/" + leadMedia.getTitle());
			imageView.setImageBitmap(bitmap);
			setBackgroundColor(Color.BLACK);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			targetScale = ReaderUtils.computeScaleSize(bitmap.getWidth(), bitmap.getHeight(), screen.getWidthOverride(), screen.getAvailableHeightMinusActionBar() - headerHeight - footerHeight, false);
			scale = targetScale.getWidth() / bitmap.getWidth();
			offsetY = (screen.getAvailableHeightMinusActionBar() - targetScale.getRoundedHeight()) / 2;
			offsetX = (screen.getWidthOverride() - targetScale.getRoundedWidth()) / 2;
		}
	}


	/**
	 * Creates one child per overlay described by leadMedia and keeps it in the lists and button
	 * fields that onMeasure, onLayout and bind read. Both lists are always replaced, left empty
	 * when their argument is null; the action buttons exist only when leadMedia is enabled.
	 */
	private void addMediaViews(Context context, ArrayList<Bounds> ar, ArrayList<TextStyle> ta) {
		linkViews = new ArrayList<View>();
		if (ar != null) {
			for (int i = 0; i < ar.size(); i++) {
				View v = new View(context);
				// Each link view is tagged with the action "url" and its Bounds entry; it draws
				// nothing and only marks a tappable area.
				v.setTag(ViewIds.key_action, "url");
				v.setTag(ViewIds.key_data, leadMedia.getLines().get(i));
				linkViews.add(v);
				addView(v);
			}
		}

		videoViews = new ArrayList<PlayButtonView>();
		if (ta != null) {
			for (int i = 0; i < ta.size(); i++) {
				PlayButtonView v = new PlayButtonView(context);
				// Play buttons are tagged with the action "video" and their TextStyle entry.
				v.setTag(ViewIds.key_action, "video");
				v.setTag(ViewIds.key_data, leadMedia.getTextBlocks().get(i));
				videoViews.add(v);
				addView(v);
			}
		}

		// Each optional button appears when its leadMedia property is non-null: navigation for the
		// interactive button, category for the slideshow button, headline for the alternative
		// interactive button.
		if (leadMedia.getEnabled()) {
			if (leadMedia.getNavigation() != null) {
				interactiveButton = new Button(context);
				interactiveButton.setBackgroundResource(DrawableResources.button_media_play_interactive);
				addView(interactiveButton);
				// A positive line count replaces the default background with the icon that
				// setButtonIcon picks; for example 3 gives the slideshow icon.
				if (leadMedia.getLineCount() > 0) {
					setButtonIcon(leadMedia.getLineCount(), interactiveButton);
				}
			}

			if (leadMedia.getCategory() != null) {
				slideshowButton = new Button(context);
				slideshowButton.setBackgroundResource(DrawableResources.button_media_play_slideshow);
				addView(slideshowButton);
				if (leadMedia.getLineCount() > 0) {
					setButtonIcon(leadMedia.getLineCount(), slideshowButton);
				}
			}

			if (leadMedia.getHeadline() != null) {
				altInteractiveButton = new Button(context);
				altInteractiveButton.setBackgroundResource(DrawableResources.button_media_play_interactive);
				addView(altInteractiveButton);
				if (leadMedia.getLineCount() > 0) {
					setButtonIcon(leadMedia.getLineCount(), altInteractiveButton);
				}
			}

			// The zoom button exists only for client type 4 on page index 0, and only for enabled
			// media.
			if (AppConfig.getInstance(context).getClientType() == 4 && ReaderApplication.getPageIndex() == 0) {
				zoomButton = new Button(context);
				zoomButton.setBackgroundResource(DrawableResources.icon_image_zoom);
				addView(zoomButton);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		
		// The image is measured at exactly its fitted size; link views get no limits because
		// onLayout sets their bounds; play and action buttons are buttonSize squares, and the zoom
		// button takes its drawable's intrinsic size.
		if (imageView != null && targetScale != null) {
			measureChild(imageView, MeasureSpec.makeMeasureSpec(targetScale.getRoundedWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(targetScale.getRoundedHeight(), MeasureSpec.EXACTLY));
			
			if (linkViews != null) {
				for (int i = 0; i < linkViews.size(); i++) {
					View v = linkViews.get(i);
					measureChild(v, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				}
			}
			if (videoViews != null) {
				for (int i = 0; i < videoViews.size(); i++) {
					View v = videoViews.get(i);
					measureChild(v, MeasureSpec.makeMeasureSpec(buttonSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(buttonSize, MeasureSpec.EXACTLY));
				}
			}
			if (interactiveButton != null) {
				measureChild(interactiveButton, MeasureSpec.makeMeasureSpec(buttonSize, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(buttonSize, MeasureSpec.EXACTLY));
			}
			if (slideshowButton != null) {
				measureChild(slideshowButton, MeasureSpec.makeMeasureSpec(buttonSize, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(buttonSize, MeasureSpec.EXACTLY));
			}
			if (altInteractiveButton != null) {
				measureChild(altInteractiveButton, MeasureSpec.makeMeasureSpec(buttonSize, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(buttonSize, MeasureSpec.EXACTLY));
			}
			if (zoomButton != null) {
				measureChild(zoomButton, MeasureSpec.makeMeasureSpec(zoomButton.getBackground().getIntrinsicWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(zoomButton.getBackground().getIntrinsicHeight(), MeasureSpec.EXACTLY));
			}
		}

		// The view itself always reports the sizes given by the specs, whatever its children
		// measured.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int screenwidth = ReaderApplication.getScreenInfo().getWidthOverride();
		// The superclass is laid out from x 0 to the application's width override, whatever l and
		// r are; children are placed only on a change and only when an image was fitted.
		super.onLayout(changed, 0, t, screenwidth, b);
		if (changed && targetScale != null) {
			if (screen.getOrientation() == 0) {
				// Orientation 0 puts the image just below the header, other orientations centre it
				// in the available height; horizontally, width 1080 and fitted width 1000 give
				// left 40 and right 1040.
				imageView.layout(screen.getWidthOverride() / 2 - targetScale.getRoundedWidth() / 2, headerHeight, screen.getWidthOverride() / 2 + targetScale.getRoundedWidth() / 2, headerHeight + targetScale.getRoundedHeight());
			} else {
				imageView.layout(screen.getWidthOverride() / 2 - targetScale.getRoundedWidth() / 2, screen.getAvailableHeightMinusActionBar() / 2 - targetScale.getRoundedHeight() / 2,
						screen.getWidthOverride() / 2 + targetScale.getRoundedWidth() / 2, screen.getAvailableHeightMinusActionBar() / 2 + targetScale.getRoundedHeight() / 2);
			}
			
			DebugLog.log("LAYOUT ADD IMAGE: " + 0 + "/" + t + "/" + (screenwidth) + "/" + (b));
			if (linkViews != null) {
				for (int i = 0; i < linkViews.size(); i++) {
					View v = linkViews.get(i);
					// A link view's position is its Bounds entry's getScaledWidth and
					// getScaledHeight at scale plus the offsets, and its extent is getScaledX and
					// getScaledY at scale.
					int _left = offsetX + leadMedia.getLines().get(i).getScaledWidth(scale);
					int _top = offsetY + leadMedia.getLines().get(i).getScaledHeight(scale);
					v.layout(_left, _top, _left + leadMedia.getLines().get(i).getScaledX(scale), _top + leadMedia.getLines().get(i).getScaledY(scale));
				}
			}
			if (videoViews != null) {
				for (int i = 0; i < videoViews.size(); i++) {
					View v = videoViews.get(i);
					int _left = offsetX + leadMedia.getTextBlocks().get(i).getScaledX(scale);
					int _top = offsetY + leadMedia.getTextBlocks().get(i).getScaledY(scale);
					// A single play button ignores its own coordinates: client types 2 and 3 put
					// it in the image's bottom-right corner inset by edgePadding, others centre it
					// in the screen width and this view's height. With offsetX 40, fitted width
					// 1000, buttonSize 100 and edgePadding 20, the corner case gives left 920.
					if (videoViews.size() <= 1) {
						if(AppConfig.getInstance(getContext()).getClientType() == 2 || AppConfig.getInstance(getContext()).getClientType() == 3){
							_left = offsetX + targetScale.getRoundedWidth() - buttonSize - edgePadding;
							_top = offsetY + targetScale.getRoundedHeight() - buttonSize - edgePadding;
						}else{
						_left = screenwidth / 2 - buttonSize / 2;
						_top = (b - t) / 2 - buttonSize / 2;
						}
					}
					v.layout(_left, _top, _left + buttonSize, _top + buttonSize);
				}
			}
			// The three action buttons are placed like a single play button, so any that exist
			// together share one spot.
			if (interactiveButton != null) {
				int _left = screenwidth / 2 - buttonSize / 2;
				int _top = (b - t) / 2 - buttonSize / 2;
				if(AppConfig.getInstance(getContext()).getClientType() == 2 || AppConfig.getInstance(getContext()).getClientType() == 3){
					_left = offsetX + targetScale.getRoundedWidth() - buttonSize - edgePadding;
					_top = offsetY + targetScale.getRoundedHeight() - buttonSize - edgePadding;
				}
				interactiveButton.layout(_left, _top, _left + buttonSize, _top + buttonSize);
			}
			if (altInteractiveButton != null) {
				int _left = screenwidth / 2 - buttonSize / 2;
				int _top = (b - t) / 2 - buttonSize / 2;
				if(AppConfig.getInstance(getContext()).getClientType() == 2 || AppConfig.getInstance(getContext()).getClientType() == 3){
					_left = offsetX + targetScale.getRoundedWidth() - buttonSize - edgePadding;
					_top = offsetY + targetScale.getRoundedHeight() - buttonSize - edgePadding;
				}
				altInteractiveButton.layout(_left, _top, _left + buttonSize, _top + buttonSize);
			}
			if (slideshowButton != null) {
				int _left = screenwidth / 2 - buttonSize / 2;
				int _top = (b - t) / 2 - buttonSize / 2;
				if(AppConfig.getInstance(getContext()).getClientType() == 2 || AppConfig.getInstance(getContext()).getClientType() == 3){
					_left = offsetX + targetScale.getRoundedWidth() - buttonSize - edgePadding;
					_top = offsetY + targetScale.getRoundedHeight() - buttonSize - edgePadding;
				}
				slideshowButton.layout(_left, _top, _left + buttonSize, _top + buttonSize);
			}
			if (zoomButton != null) {
				int width = zoomButton.getBackground().getIntrinsicWidth();
				int height = zoomButton.getBackground().getIntrinsicHeight();
				// The zoom button sits edgePadding left of the fitted image width counted from x
				// 0, and edgePadding above this view's bottom.
				int _left = targetScale.getRoundedWidth() - width - edgePadding;
				int _top = b - height - edgePadding;
				zoomButton.layout(_left, _top, _left + width, _top + height);
			}
		}
	}

	/**
	 * Create image content page
	 */
	public static Story createContentItem(Issue issue, int widthOverride, int avaialbeHeight, IntPair margins, ClientFonts clientFonts,
			ScreenInfo screenInfo) {
		
		// Wraps the issue's front pages as the blocks of one starred category 9 article in a new
		// story; since the category is not 10, the constructor adds no ressort bar for it.
		Story story = new Story();

		Article page = new Article();
		page.setBlocks(issue.getFrontPages());
		page.setCategory(9);
		page.setStarred(true);
		story.addArticle(page);
		return story;
	}
	
	@Override
	public void bind(OnClickListener onClickListener, OnTouchListener onTouchListener) {
		// Every overlay that exists gets both listeners.
		if (linkViews != null) {
			for (int i = 0; i < linkViews.size(); i++) {
				View v = linkViews.get(i);
				v.setOnClickListener(onClickListener);
				v.setOnTouchListener(onTouchListener);
			}
		}
		if (videoViews != null) {
			for (int i = 0; i < videoViews.size(); i++) {
				View v = videoViews.get(i);
				v.setOnClickListener(onClickListener);
				v.setOnTouchListener(onTouchListener);
			}
		}
		if (interactiveButton != null) {
			interactiveButton.setOnClickListener(onClickListener);
			interactiveButton.setOnTouchListener(onTouchListener);
		}
		if (slideshowButton != null) {
			slideshowButton.setOnClickListener(onClickListener);
			slideshowButton.setOnTouchListener(onTouchListener);
		}
		if (altInteractiveButton != null) {
			altInteractiveButton.setOnClickListener(onClickListener);
			altInteractiveButton.setOnTouchListener(onTouchListener);
		}
		if (zoomButton != null) {
			zoomButton.setOnClickListener(onClickListener);
			zoomButton.setOnTouchListener(onTouchListener);
		}
		// The image gets the listeners only when at least one action or zoom button exists; link
		// and play overlays alone leave it without them.
		if (zoomButton != null || altInteractiveButton != null || slideshowButton != null || interactiveButton != null) {
			if (imageView != null) {
				imageView.setOnClickListener(onClickListener);
				imageView.setOnTouchListener(onTouchListener);
			}
		}
	}
	
	private void setButtonIcon(int iconCode, Button button) {
		// Codes 1 to 3 pick the video, interactive and slideshow icons; 4 and any other value pick
		// the 360 icon.
		switch (iconCode) {
		case 1:
			button.setBackgroundResource(DrawableResources.button_media_play_video);
			break;
		case 2:
			button.setBackgroundResource(DrawableResources.button_media_play_interactive);
			break;
		case 3:
			button.setBackgroundResource(DrawableResources.button_media_play_slideshow);
			break;
		case 4:
			button.setBackgroundResource(DrawableResources.button_media_play_360);
			break;
		default:
			button.setBackgroundResource(DrawableResources.button_media_play_360);
			break;
		}
	}
}
