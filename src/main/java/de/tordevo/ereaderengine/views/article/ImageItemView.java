/*
 * Abstract relative layout that holds an image view, a caption view, an optional overlay image,
 * and zoom and media buttons; subclasses fill them in bindContent. Caption timing runs through a
 * CaptionHandler on the main looper. showCaption and hideCaptionAfter each remove any pending
 * what-0 message before posting a new one, so only the latest request stays queued.
 * setCaptionVisibility fades either the view background or the overlay image with ObjectAnimator.
 * The static buildCaption assembles the styled caption text from title, subtitle and category.
 */
package de.tordevo.ereaderengine.views.article;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.tordevo.ereaderengine.ColorRes;
import de.tordevo.ereaderengine.DrawableResources;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.model.ClientFonts;
import de.tordevo.ereaderengine.model.IntPair;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.model.TextSpan;
import de.tordevo.ereaderengine.text.style.CustomTypefaceSpan;
import de.tordevo.ereaderengine.util.ReaderUtils;

public abstract class ImageItemView extends RelativeLayout {

    public RelativeLayout container;
    public Article4 imageVo;
    public ImageView imageView;
    public TextView captionView;
    public ImageView overlayView;
    public boolean fullScreen;

    protected ImageView zoomButton;
    
    protected ImageView mediaButton;
   
    /**
     * Delays are in milliseconds and go to sendMessageDelayed: showDelay is used when
     * scheduleCaption is told this is the first show after launch, hideDelay otherwise.
     * animationDuration is the length of every fade in setCaptionVisibility.
     */
    protected int showDelay = 500;
    protected int animationDuration = 250;
    protected int hideDelay = 300;
    
    private IntPair issueVo;
    
    /**
     * Bound to the main looper, so caption messages are handled on the UI thread whichever thread
     * posts them.
     */
    private CaptionHandler handler = new CaptionHandler(Looper.getMainLooper(),
            this);
    
    public ImageItemView(Context context, Article4 article, IntPair issueVo, boolean fullScreen) {
        super(context);
        this.imageVo = article;
        this.fullScreen = fullScreen;
        this.issueVo = issueVo;
    }

    abstract public void bindContent();

    /**
     * Returns "title subtitle " with title in the caption font and subtitle in the nav font, then
     * an absolute text size, then "(category)", and finally one colour over the whole text.
     * Example: title "A", subtitle "B", category "C" gives "A B  (C)" with the size span on 0..4
     * and the 0.9 relative size on 5..8, which covers "(C)". issueVo, clientFonts and margin are
     * dereferenced, so they must be non-null.
     */
    public static Spanned buildCaption(Context context, Issue issueVo, String title, String subtitle, String category, ClientFonts clientFonts, IntPair margin) {
        // On API level 16 and below, non-breaking spaces are replaced in each non-null input
        // string before any text is built.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            if (title != null) {
                title = ReaderUtils.replaceNonBreakingSpaces((CharSequence) title).toString();
            }
            if (subtitle != null) {
                subtitle = ReaderUtils.replaceNonBreakingSpaces((CharSequence) subtitle).toString();
            }
            if (category != null) {
               category = ReaderUtils.replaceNonBreakingSpaces((CharSequence) category).toString();
            }
            
        }

        // Starts from the resource colour; each block whose text is "bu" and has an end offset set
        // replaces it with that end offset. The last matching block therefore wins, and with no
        // match the resource colour stays.
        int textColor = context.getResources().getColor(ColorRes.textcolor);
        
            if (issueVo.getBlocks() != null) {
                for (TextSpan block : issueVo.getBlocks()) {
                    textColor = block.getText().equals("bu")
                            && block.isEndOffsetSet() ? block
                            .getEndOffset() : textColor;
                }
            }

        CustomTypefaceSpan captionSpan = new CustomTypefaceSpan("sans-serif", clientFonts.getCaptionFont(), textColor);
        CustomTypefaceSpan navstyleSpan = new CustomTypefaceSpan("sans-serif", clientFonts.getNavFont(), textColor);
        SpannableStringBuilder sb = new SpannableStringBuilder("");

        // An empty title falls through to the subtitle-only branch. A null or empty subtitle takes
        // the title-only branch. If both are null, the text starts empty.
        if ((title != null) || (subtitle != null)) {
            if ((title != null) && (!title.equals(""))) {
                if ((subtitle != null) && (!subtitle.equals(""))) {
                    sb.append(title);
                    sb.setSpan(captionSpan, 0, title.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (sb.length() > 0)
                        sb.append(" ");
                    int start = sb.length();
                    sb.append(subtitle);
                    sb.setSpan(navstyleSpan, start, subtitle.length() + start,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The trailing space separates the subtitle from a following category; with a
                    // category this gives two spaces before "(".
                    sb.append(" ");
                } else {
                    sb.append(title);
                    sb.setSpan(captionSpan, 0, title.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (sb.length() > 0)
                        sb.append(" ");
                }
            } else if (subtitle != null) {
                sb.append(subtitle);
                sb.setSpan(navstyleSpan, 0, subtitle.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (sb.length() > 0)
                    sb.append(" ");
            }
        }

        // Size in pixels is the caption dimension plus margin.getFirst(). The span covers only the
        // text built so far, so the category appended below is not included in it.
        sb.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(EreaderDimens.dein_caption_size) + margin.getFirst()),
                0,
                sb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The category gets a leading space only when there is earlier text. The span start,
        // length minus category length minus 2, lands on "(" and the span runs through ")".
        if ((category != null) && (category.length() > 0)) {
            if (sb.length() > 0) {
                sb.append(" (" + category + ")");
            } else {
                sb.append("(" + category + ")");
            }
            sb.setSpan(new RelativeSizeSpan(0.9f), sb.length() - category.length() - 2, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(textColor, sb.length() - category.length() - 2, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Applied last so the colour covers the whole text, including the category.
        sb.setSpan(new ForegroundColorSpan(textColor), 0, sb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }
    
    
    /** Returns the action bar height of the theme in pixels, or 0 if the theme does not define it.
     */
    public static int getActionBarSize(Context context){
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            return TypedValue.complexToDimensionPixelSize(tv.data,context.getResources().getDisplayMetrics());
        }
        
        return 0;
    }

    /**
     * Sets only the coordinates that differ and returns true if at least one changed. Example: at
     * (10,20), moveTo(10,30) sets Y only and returns true; moveTo(10,20) returns false.
     */
    @TargetApi(11)
    public boolean moveTo(int x, int y) {
        boolean result = false;
        if (getX() != x) {
            setX(x);
            result = true;
        }
        if (getY() != y) {
            setY(y);
            result = true;
        }

        return result;
    }

    public Article4 getImageVo() {
        return imageVo;
    }

    /**
     * Removes only messages with this what value that are still queued on this view's handler; a
     * message already being handled is not affected.
     */
    public void cancelMessages(int msgWhat) {
        handler.removeMessages(msgWhat);
    }

    public void showCaption() {
        sendCaptionMessage(true);
    }

    /**
     * Posted with zero delay. arg1 0 is what showCaption sends, while hideCaptionAfter sends 1, so
     * the handler can tell the two requests apart.
     */
    public void sendCaptionMessage(boolean animate) {

        // Clearing first means a hide still waiting from hideCaptionAfter cannot fire after this
        // request.
        cancelMessages(0);

        Message msg = Message.obtain();
        msg.what = 0;
        msg.arg1 = 0;
        if (animate) {
            handler.sendMessageDelayed(msg, 0);
        } else {
            handler.sendMessageDelayed(msg, 0);
        }
    }

    /**
     * With the defaults this waits 500 ms on the first show after launch and 300 ms otherwise.
     */
    public void scheduleCaption(boolean firstShowAfterLaunch) {
        if (firstShowAfterLaunch) {
            this.hideCaptionAfter(showDelay);
        } else {
            this.hideCaptionAfter(hideDelay);
        }
    }

    public void hideCaptionAfter(int delayTime) {

        // Replaces any pending show or hide request, so a repeated call restarts the delay instead
        // of queuing a second message.
        cancelMessages(0);

        Message msg = Message.obtain();
        msg.what = 0;
        msg.arg1 = 1;
        handler.sendMessageDelayed(msg, delayTime);
    }
    
    /**
     * The media button visibility changes at once. Without an overlay, VISIBLE fades the
     * background alpha to 0 and leaves the caption view to a VisibilityAnimatorListener; any other
     * value sets the caption view immediately and fades the background back to 255. With an
     * overlay, its image alpha fades to 0 or to 204, which is 80% of 255. "ImageAlpha" resolves to
     * ImageView.setImageAlpha, which needs API 16.
     */
    @TargetApi(16)
    public void setCaptionVisibility(int visibility) {
    	if ((mediaButton != null) ){
    		mediaButton.setVisibility(visibility);
    	}
    	
    	// The background fade runs only when there is no overlay view; with an overlay, only the
    	// overlay branch below animates.
    	if ((imageView != null) && (overlayView==null)) {
            Drawable background = getBackground();
            if (background != null) {
                if (visibility == View.VISIBLE) {
                    ObjectAnimator captionAnimator = ObjectAnimator
                            .ofInt(background, "Alpha", 0).setDuration(
                                    animationDuration);
                    captionAnimator
                            .addListener(new VisibilityAnimatorListener(
                                    captionView, visibility));
                    captionAnimator.start();
                } else {
                    if (captionView != null) {
                        captionView.setVisibility(visibility);
                    }
                    ObjectAnimator.ofInt(background, "Alpha", 255)
                            .setDuration(animationDuration).start();
                }
            }
        }
    	if (overlayView != null) {
    		if (visibility == View.VISIBLE) {
                ObjectAnimator captionAnimator = ObjectAnimator
                        .ofInt(overlayView, "ImageAlpha", 0).setDuration(
                                animationDuration);
                captionAnimator
                        .addListener(new VisibilityAnimatorListener(
                                captionView, visibility));
                captionAnimator.start();
            } else {
                if (captionView != null) {
                    captionView.setVisibility(visibility);
                }
                ObjectAnimator.ofInt(overlayView, "ImageAlpha", 204)
                        .setDuration(animationDuration).start();
            }
        }
    }



    public void setTextPlus(TextView contentTextView) {
	
    }
    
    /**
     * Runs only while no media button exists, so later calls keep the first icon and listener. The
     * same listener is put on imageView, so imageView must be set before this call. The button
     * goes into container when it is set, otherwise directly into this layout, and is then
     * centred.
     */
    protected void addMediaButton(int typeId, android.view.View.OnClickListener onClickListener ) {
        if (mediaButton==null) {
            mediaButton = new ImageView(getContext());
            setMediaIcon(typeId, mediaButton);
            mediaButton.measure(MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mediaButton.setOnClickListener(onClickListener);
            imageView.setOnClickListener(onClickListener);
            if(container!=null){
                container.addView(mediaButton);
            }
            else{
                addView(mediaButton);
            }
            positionMediaButton();
        }
    }
    
    /**
     * Centers the media button on the image view.
     */
    @TargetApi(11)
    protected void positionMediaButton() {
        // Uses the measured size when its width is non-zero, otherwise the layout params when
        // their width is non-zero; if neither applies it returns without moving the button. Halves
        // use integer division. Example: image at x 10 measured 200 by 100 with a 40 by 40 icon
        // gives x 10+100-20 = 90 and y = imageY+50-20.
        if (mediaButton != null) {
            float xOffset, yOffset;
            if (imageView.getMeasuredWidth() != 0){
                xOffset = imageView.getMeasuredWidth() / 2;
                yOffset = imageView.getMeasuredHeight() / 2;
            } else if (imageView.getLayoutParams() != null && imageView.getLayoutParams().width != 0) {
                xOffset = imageView.getLayoutParams().width / 2;
                yOffset = imageView.getLayoutParams().height / 2;
            } else {
                return;
            }
            float mediaButttonXPos = imageView.getX() + xOffset - mediaButton.getDrawable().getIntrinsicWidth() / 2;
            float mediaButttonYPos = imageView.getY() + yOffset - mediaButton.getDrawable().getIntrinsicHeight() / 2;
            mediaButton.setX(mediaButttonXPos);
            mediaButton.setY(mediaButttonYPos);
        }
    }

    public int getActionBarHeight() {
        return ImageItemView.getActionBarSize(getContext());
    }

    /**
     * Places the zoom button in the lower right corner of the image view
     * 
     * @param marginId
     *            the id of the internal margin
     */
    @TargetApi(11)
    protected void setPositionZoomButton(int marginId) {
        // Uses the measured size when its width is positive, otherwise the layout params sizes,
        // otherwise 0. Example: image at (0,0) sized 300 by 200, icon 48 by 48, margin 8 px gives
        // x 300-48-8 = 244 and y 200-48-8 = 144.
        float zoomButtonXPos = 0;
        float zoomButtonYPos = 0;
        if (zoomButton != null) {
            float xOffset, yOffset;
            if (imageView.getMeasuredWidth() > 0) {
                xOffset = imageView.getMeasuredWidth();
                yOffset = imageView.getMeasuredHeight();
            } else if (imageView.getLayoutParams() != null) {
                xOffset = imageView.getLayoutParams().width;
                yOffset = imageView.getLayoutParams().height;
            } else {
                xOffset = 0;
                yOffset = 0;
            }
            zoomButtonXPos = xOffset + imageView.getX()
                    - zoomButton.getDrawable().getIntrinsicWidth()
                    - getContext().getResources().getDimension(marginId);
            zoomButtonYPos = yOffset + imageView.getY()
                    - zoomButton.getDrawable().getIntrinsicHeight()
                    - getContext().getResources().getDimension(marginId);
            zoomButton.setX(zoomButtonXPos);
            zoomButton.setY(zoomButtonYPos);
        }
    }
    
    /**
     * Types 1 to 3 each pick their own drawable; type 4 and every other value get the same 360
     * drawable.
     */
    protected void setMediaIcon(int typeId, ImageView mediaButton) {
        Drawable d = null;
        switch (typeId) {
        case 1:
            d = getContext().getResources().getDrawable(DrawableResources.button_media_play_video);
            break;
        case 2:
            d = getContext().getResources().getDrawable(DrawableResources.button_media_play_interactive);
            break;
        case 3:
            d = getContext().getResources().getDrawable(DrawableResources.button_media_play_slideshow);
            break;
        case 4:
           d = getContext().getResources().getDrawable(DrawableResources.button_media_play_360);
            break;
        default:
            d = getContext().getResources().getDrawable(DrawableResources.button_media_play_360);
            break;
        }
        mediaButton.setImageDrawable(d);
    }
}
