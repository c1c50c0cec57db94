/*
 * Builds a top-theme teaser as a custom ViewGroup. The constructor creates and adds the children
 * (background, image, kicker, optional caption, headline, scrolling body text, launch button and a
 * hidden video badge) and styles them by client type and product code. Sizing takes two steps:
 * onMeasure calls computeBounds, which stores a Bounds box per child in shared fields, and
 * measures each child exactly to its box; onLayout then places each child at its box. Subclasses
 * override computeBounds to give real positions, while the base version spreads the children over
 * the full area. Button taps go to ArticleLaunchListener, and touch interception is gated by a
 * GestureDetector using SwipeGestureListener.
 */
package de.tordevo.ereaderengine.views.reader.teasers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ColorRes;
import de.tordevo.ereaderengine.R;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.model.Bookmark;
import de.tordevo.ereaderengine.model.Bounds;
import de.tordevo.ereaderengine.model.ClientFonts;
import de.tordevo.ereaderengine.model.ColorScheme;
import de.tordevo.ereaderengine.model.Article3;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.views.reader.ReaderPageView;

public class TopThemeView extends ViewGroup {
	Context context;
	Article3 entry;
	ImageView imageView;
	TextView headlineView;
	ImageView videoIconView;
	TextView kickerView;
	TextView captionView;
	View backgroundView;
	TextView bodyView;
	View buttonView;
	ScrollView scrollView;

	/**
	 * Product code of the current issue. A code containing SPJO switches the kicker color, the
	 * button layout and the subclass's badge images.
	 */
	String productCode;
	/**
	 * Child boxes written by computeBounds and read by onMeasure and onLayout. Where a box is
	 * checked for null, its child is skipped by both.
	 */
	Bounds imageBounds;
	Bounds headlineBounds;
	Bounds textBounds;
	Bounds buttonBounds;
	Bounds kickerBounds;
	Bounds captionBounds;
	Bounds videoIconBounds;
	Bounds overlayBounds;

	private GestureDetector gestureDetector;

	private String type = "";
	private int entryNumbers;

	/**
	 * ViewGroup draws children in the order of these addView calls, so the background is drawn
	 * first and the video badge last.
	 */
	public TopThemeView(Context context, ClientFonts clientFonts, Article3 entry, String path, String type, int entryNumbers) {
		super(context);

		this.entry = entry;
		this.type = type;
		this.context = context;

		this.setEntryNumbers(entryNumbers);
		productCode = ReaderApplication.getCurrentIssue().getIssueInfo().getProductCode();
		backgroundView = new View(this.context);
		addView(backgroundView);

		imageView = new ImageView(this.context);
		try {
			// The teaser image is the file named by the first bookmark of the first page, under
			// path plus content/. Any failure, including missing pages or bookmarks, leaves no
			// bitmap, and the light grey background shows instead.
			Bitmap bitmap = ReaderUtils.loadBitmap(path + "content/" + entry.getPages().get(0).getBookmarks().get(0).getName());
			imageView.setImageBitmap(bitmap);
		} catch (Exception e) {
		}

		imageView.setBackgroundColor(Color.LTGRAY);
		addView(imageView);

		// The border size doubles as the kicker's side padding for every client type except 2.
		int padding = getResources().getDimensionPixelSize(R.dimen.topThemen_border);

		kickerView = new TextView(this.context);
		kickerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.topThemen_dachzeile_default));
		kickerView.setTextColor(getResources().getColor(ColorRes.top_dachzeile));
		if (AppConfig.getInstance(getContext()).getClientType() != 2) {
			kickerView.setPadding(padding, 0, padding, 0);
		}
		kickerView.setTypeface(clientFonts.getTagLightFont());
		addView(kickerView);

		// Kicker text is set only when the entry has an author and the client type is not 0.
		// ImportantTopThemeView tests the same condition to reserve kicker space.
		if ((entry.getAuthor() != null) && (AppConfig.getInstance(getContext()).getClientType() != 0)) {
			// this entry has a kicker!
			kickerView.setText(entry.getSubtitle());

			// Client type 3 shows the upper-cased author instead and colors four known section
			// names.
			if (AppConfig.getInstance(getContext()).getClientType() == 3) {
				kickerView.setText(entry.getAuthor().toUpperCase());

				if (entry.getAuthor().toUpperCase().equals("SCHWERPUNKT")) {
					kickerView.setTextColor(getResources().getColor(ColorRes.hbm_schwerpunkt));
				} else if (entry.getAuthor().toUpperCase().equals("TRENDS")) {
					kickerView.setTextColor(getResources().getColor(ColorRes.hbm_trends));
				} else if (entry.getAuthor().toUpperCase().equals("STRATEGIEN")) {
					kickerView.setTextColor(getResources().getColor(ColorRes.hbm_strategien));
				} else if (entry.getAuthor().toUpperCase().equals("MEINUNGEN")) {
					kickerView.setTextColor(getResources().getColor(ColorRes.hbm_meinungen));
				}
			}
		}

		// This runs after the client-type colors, so an SPJO product code overrides them.
		if (productCode.contains("SPJO")) {
			kickerView.setTextColor(getResources().getColor(ColorRes.job_main_color));
		}

		bodyView = new TextView(this.context);
		bodyView.setText(ReaderPageView.formatArticleText(getContext(), entry.getDate(), null, clientFonts, ColorScheme.getInstance(getContext()), false, true, entry.getElements()));
		bodyView.setTypeface(clientFonts.getTagItalicFont());
		bodyView.setTextColor(getResources().getColor(ColorRes.top_text));
		bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.topThemen_text_default));

		// Client type 4 gets an image caption built from the first page's header and footer text,
		// with a space between them only when the header is not empty. Header A and footer B give
		// A B, and an empty header gives just B. Without pages, no caption view is created and
		// captionView stays null.
		if (AppConfig.getInstance(this.context).getClientType() == 4) {
			String captionText = null;

			if ((entry.getPages() != null) && (entry.getPages().size() > 0)) {
				String text = entry.getPages().get(0).getHeaderText();
				if (!"".equals(text)) {
					text = text + " ";
				}
				captionText = text + entry.getPages().get(0).getFooterText();
			}

			if (captionText != null) {
				captionView = new TextView(this.context);
				captionView.setText(captionText);
				captionView.setTypeface(clientFonts.getTagMediumFont());
				captionView.setTextColor(getResources().getColor(ColorRes.top_text));
				captionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.topThemen_image_caption));
				addView(captionView);
			}

		}

		headlineView = new TextView(this.context);
		headlineView.setText(entry.getTitle());
		// Client type 3 upper-cases the headline.
		if (AppConfig.getInstance(getContext()).getClientType() == 3) {
			headlineView.setText(entry.getTitle().toUpperCase());
		}
		headlineView.setTextColor(getResources().getColor(ColorRes.top_headline));
		headlineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.topThemen_headline_default));
		headlineView.setTypeface(clientFonts.getTagBoldFont());
		addView(headlineView);

		// The body sits inside a ScrollView so text longer than its box can scroll. Measure and
		// layout size and place the ScrollView, not bodyView.
		scrollView = new ScrollView(this.context);
		scrollView.addView(bodyView);
		addView(scrollView);

		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// SPJO products use their own button layout. The label is looked up by id and may be
		// absent, hence the null checks.
		if (productCode.contains("SPJO")) {
			buttonView = inflater.inflate(R.layout.topthemen_spjo_button, null);
		} else {
			buttonView = inflater.inflate(R.layout.topthemen_button, null);
		}
		TextView label = (TextView) buttonView.findViewById(ViewIds.button_label);
		if (label != null) {
			label.setTypeface(clientFonts.getSmallCapsBoldFont());
		}

		// Client types other than 0 and 2 clear the label text.
		if ((AppConfig.getInstance(getContext()).getClientType() != 0) && (AppConfig.getInstance(getContext()).getClientType() != 2) && (label != null)) {
			label.setText("");
		}

		addView(buttonView);

		buttonView.setOnClickListener(new ArticleLaunchListener(this));

		gestureDetector = new GestureDetector(new SwipeGestureListener(this));

		videoIconView = new ImageView(this.context);
		// The badge starts invisible; ImportantTopThemeView makes it visible for read entries with
		// client type 0.
		videoIconView.setVisibility(View.INVISIBLE);
		addView(videoIconView);
	}

	@Override
	protected void onLayout(boolean changed, int arg1, int arg2, int arg3, int arg4) {
		// Children are repositioned only when this view's position or size changed, using boxes
		// already set by computeBounds during measurement.
		if (changed) {
			headlineView.layout(headlineBounds.getX(), headlineBounds.getY(), headlineBounds.getRight(), headlineBounds.getBottom());
			imageView.layout(imageBounds.getX(), imageBounds.getY(), imageBounds.getRight(), imageBounds.getBottom());

			if (textBounds != null) {
				scrollView.layout(textBounds.getX(), textBounds.getY(), textBounds.getRight(), textBounds.getBottom());
			}

			if (buttonBounds != null) {
				// scrollView was laid out just above, so getTop gives its new top, and anchorTop
				// is where the body text ends.
				int anchorTop = scrollView.getTop() + bodyView.getHeight();

				// Is there enough space for the button below bodyView?
				if ((anchorTop < buttonBounds.getY()) && (AppConfig.getInstance(getContext()).getClientType() == 2)) {
					// For client type 2, when the body text ends above the button's box, the
					// button's top moves up to the text end while its bottom stays put, so it
					// covers the gap. Example: scrollView top 100 and body height 80 give
					// anchorTop 180; with the box at y 250, the button spans 180 to the box
					// bottom.
					buttonView.layout(buttonBounds.getX(), anchorTop, buttonBounds.getRight(), buttonBounds.getBottom());
				} else {
					buttonView.layout(buttonBounds.getX(), buttonBounds.getY(), buttonBounds.getRight(), buttonBounds.getBottom());
				}
			}

			if ((captionBounds != null) && (captionView != null)) {
				captionView.layout(captionBounds.getX(), captionBounds.getY(), captionBounds.getRight(), captionBounds.getBottom());
			}

			if (kickerBounds != null) {
				kickerView.layout(kickerBounds.getX(), kickerBounds.getY(), kickerBounds.getRight(), kickerBounds.getBottom());
			}

			if (overlayBounds != null) {
				backgroundView.layout(overlayBounds.getX(), overlayBounds.getY(), overlayBounds.getRight(), overlayBounds.getBottom());
			}

			if ((videoIconView != null) && (videoIconBounds != null)) {
				videoIconView.layout(videoIconBounds.getX(), videoIconBounds.getY(), videoIconBounds.getRight(), videoIconBounds.getBottom());
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The default size set by super is replaced at the end by setMeasuredDimension with the
		// exact spec sizes.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

		// computeBounds is overridable, so a subclass's layout is the one measured here.
		computeBounds(measuredWidth, measuredHeight);

		measureChild(headlineView, MeasureSpec.makeMeasureSpec(headlineBounds.getWidth(), android.view.View.MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(headlineBounds.getHeight(), android.view.View.MeasureSpec.EXACTLY));
		measureChild(imageView, MeasureSpec.makeMeasureSpec(imageBounds.getWidth(), android.view.View.MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(imageBounds.getHeight(), android.view.View.MeasureSpec.EXACTLY));

		if (textBounds != null) {
			measureChild(scrollView, MeasureSpec.makeMeasureSpec(textBounds.getWidth(), android.view.View.MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(textBounds.getHeight(), android.view.View.MeasureSpec.EXACTLY));
		}

		if ((captionBounds != null) && (captionView != null)) {
			// The caption is measured at a fixed 200 by 100 pixels, not from captionBounds.
			measureChild(captionView, MeasureSpec.makeMeasureSpec(200, android.view.View.MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, android.view.View.MeasureSpec.EXACTLY));
		}

		if (buttonBounds != null) {
			measureChild(buttonView, MeasureSpec.makeMeasureSpec(buttonBounds.getWidth(), android.view.View.MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(buttonBounds.getHeight(), android.view.View.MeasureSpec.EXACTLY));
		}

		if (kickerBounds != null) {
			measureChild(kickerView, MeasureSpec.makeMeasureSpec(kickerBounds.getWidth(), android.view.View.MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(kickerBounds.getHeight(), android.view.View.MeasureSpec.EXACTLY));
		}

		if (overlayBounds != null) {
			measureChild(backgroundView, MeasureSpec.makeMeasureSpec(overlayBounds.getWidth(), android.view.View.MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(overlayBounds.getHeight(), android.view.View.MeasureSpec.EXACTLY));
		}

		if ((videoIconView != null) && (videoIconBounds != null)) {
			measureChild(videoIconView, MeasureSpec.makeMeasureSpec(videoIconBounds.getWidth(), android.view.View.MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(videoIconBounds.getHeight(), android.view.View.MeasureSpec.EXACTLY));
		}

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	/**
	 * Default layout: image, headline, text, overlay and caption fill the whole area, with the
	 * caption starting 50 px down. The kicker is a 50 px strip narrowed by the border, and the
	 * button sits at the bottom-right above the border. Example: width 500, height 300, button 120
	 * by 40 and border 2 give a button at x 380, y 258.
	 */
	public void computeBounds(int width, int height) {
		int borderWidth = getResources().getDimensionPixelSize(R.dimen.topThemen_border);

		kickerBounds = new Bounds();
		kickerBounds.setBounds(0, 0, width - borderWidth, 50);

		imageBounds = new Bounds();
		imageBounds.setBounds(0, 0, width, height);

		headlineBounds = new Bounds();
		headlineBounds.setBounds(0, 0, width, height);

		textBounds = new Bounds();
		textBounds.setBounds(0, 0, width, height);

		captionBounds = new Bounds();
		captionBounds.setBounds(0, 50, width, height);

		int buttonWidth = getResources().getDimensionPixelSize(R.dimen.topThemen_button_width);
		int buttonHeight = getResources().getDimensionPixelSize(R.dimen.topThemen_button_height);

		buttonBounds = new Bounds();
		buttonBounds.setBounds(width - buttonWidth, height - buttonHeight - borderWidth, buttonWidth, buttonHeight);

		overlayBounds = new Bounds();
		overlayBounds.setBounds(0, 0, width, height);

		// The badge box is created only for read entries with client type 0; otherwise
		// videoIconBounds keeps its earlier value.
		if (entry.getRead() && (AppConfig.getInstance(context).getClientType() == 0)) {
			videoIconBounds = new Bounds();
			videoIconBounds.setBounds(0, 0, width, height);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Intercepts only when the detector reports the event handled, which SwipeGestureListener does
	 * for a fling faster vertically than horizontally; the ViewGroup default then decides.
	 * Otherwise it returns false, so children such as the button and scroll view get the event.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result = super.onInterceptTouchEvent(event);
		if (!gestureDetector.onTouchEvent(event)) {
			return false;
		} else {
			return result;
		}
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setEntryNumbers(int entryNumbers) {
		this.entryNumbers = entryNumbers;
	}

	public int getEntryNumbers() {
		return entryNumbers;
	}

}
