/*
 * Lays out, binds and wires up one article image item in three steps. calculateImageLayout runs
 * first and rewrites fields on the Article4 in place: the target image width and height go into
 * offsetX/offsetY, the mode into marginBottom, the caption paint and layout into their setters,
 * and the total item height into paddingTop. bindView then reads those fields to load and size the
 * bitmap, choose a caption view, and create one overlay per line entry and one play button per
 * visible text block. setTouchListeners comes last and attaches listeners and tags to the views
 * that bindView recorded.
 */
package de.tordevo.ereaderengine.views.reader.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.AnimationIds;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.model.Article;
import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.model.ClientFonts;
import de.tordevo.ereaderengine.model.IntPair;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.model.Orientation;
import de.tordevo.ereaderengine.model.PageDimensions;
import de.tordevo.ereaderengine.model.ScreenInfo;
import de.tordevo.ereaderengine.model.SizeF;
import de.tordevo.ereaderengine.model.TextStyle;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.views.reader.ReaderPageView;

import java.util.ArrayList;

public class ArticleImageBinder
{

  /**
   * Static, so it holds the image view of the most recent bindView call, and play buttons and
   * overlays copy its layout params.
   */
  private static ImageView imageView;

  public static void bindView(Context context, View view, Article4 imageData, String basePath, ClientFonts clientFonts, Article article, Boolean isKasten, ScreenInfo screenInfo,
      int pageIndex)
  {

    imageView = (ImageView) view.findViewById(ViewIds.image_view);
    // The title may have been replaced by calculateImageLayout with the matching Orientation name,
    // so this is the file chosen there.
    Bitmap bmp = ReaderUtils.loadBitmap(basePath + "content/" + imageData.getTitle());
    DebugLog.logSpiegel("ArticleImage setImageViewContent");
    if (bmp != null)
    {
      imageView.setImageBitmap(bmp);

      // The layout params become offsetX/offsetY in each dimension where the bitmap is smaller, or
      // in both when it is larger in either. For example, a 400x300 bitmap with a 200x150 target
      // gets 200x150, while a 100x150 bitmap with the same target only has its width set to 200.
      if (imageData.getOffsetX() > bmp.getWidth())
        imageView.getLayoutParams().width = imageData.getOffsetX();
      if (imageData.getOffsetY() > bmp.getHeight())
        imageView.getLayoutParams().height = imageData.getOffsetY();

      if ((bmp.getHeight() > imageData.getOffsetY()) || (bmp.getWidth() > imageData.getOffsetX()))
      {
        imageView.getLayoutParams().width = imageData.getOffsetX();
        imageView.getLayoutParams().height = imageData.getOffsetY();
      }

      View viewColumnOffset = view.findViewById(ViewIds.line_column_offset);
      if (viewColumnOffset != null)
      {
        // The column offset view takes the article's view count as its height, and abstand below
        // loses the same amount.
        viewColumnOffset.getLayoutParams().height = article.getViewCount();
      }

      View abstand = view.findViewById(ViewIds.abstand);
      if (abstand != null)
        abstand.getLayoutParams().height = abstand.getLayoutParams().height - article.getViewCount();

    }

    // Scale is target height over bitmap height, for example 150/300 = 0.5; it is left unset when
    // the bitmap failed to load.
    if (bmp != null)
      imageData.setScale((imageData.getOffsetY()) / ((float) bmp.getHeight()));

    TextView caption_full_width = ((TextView) view.findViewById(ViewIds.image_caption_full_width));
    TextView caption = ((TextView) view.findViewById(ViewIds.image_caption));

    if (imageData.getContent() != null && imageData.getContent().length() > 0)
    {
      // testen ob image caption zu lang ist

      caption.setText(imageData.getContent());
      caption.setTextSize(TypedValue.COMPLEX_UNIT_PX, imageData.getTextPaint().getTextSize());
      // Measuring at the image width with unbounded height makes getLineCount report the wrapped
      // line count, which decides between the short and the full-width caption.
      int wSpec = View.MeasureSpec.makeMeasureSpec(imageView.getLayoutParams().width, View.MeasureSpec.EXACTLY);
      int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      caption.measure(wSpec, hSpec);
      caption.layout(0, 0, caption.getMeasuredWidth(), caption.getMeasuredHeight());

      TextView captionView;
      // If the caption wraps to more than two lines but there is no full-width view, captionView
      // is null and the short caption keeps its text and stays visible.
      if (caption.getLineCount() > 2)
      {
        if (caption_full_width != null)
        {
          caption.setVisibility(View.GONE);
        }
        captionView = caption_full_width;
      } else
      {
        if (caption_full_width != null)
          caption_full_width.setVisibility(View.GONE);
        captionView = caption;
      }

      if (captionView != null)
      {
        captionView.setText(imageData.getContent());
        captionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, imageData.getTextPaint().getTextSize());
        // In text mode the caption gets the full paddingLeft width rather than the image width.
        if (imageData.getMarginBottom() == Article4.MODE_TEXT)
          captionView.getLayoutParams().width = imageData.getPaddingLeft();

      }
    } else
    {
      if (caption_full_width != null)
        caption_full_width.setVisibility(View.GONE);
      caption.setVisibility(View.GONE);
    }

    // Image mode hides both captions even when caption text exists.
    if (imageData.getMarginBottom() == Article4.MODE_IMAGE)
    {
      if (caption_full_width != null)
        caption_full_width.setVisibility(View.GONE);
      caption.setVisibility(View.GONE);
    }

    if (imageData.getCaption() != null && view.findViewById(ViewIds.image_credit) != null)
    {
      TextView textViewCredit = (TextView) view.findViewById(ViewIds.image_credit);
      textViewCredit.setText(imageData.getCaption());
      textViewCredit.setTypeface(clientFonts.getSectionFont());
      // On API 10 and below the credit is rotated by an animation; setFillAfter keeps it in the
      // rotated state after the animation ends.
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
      { // for android 2.2, 2.3
        final Animation a = AnimationUtils.loadAnimation(context, AnimationIds.rotate_credit_text);
        a.setFillAfter(true);
        textViewCredit.setAnimation(a);
        a.start();
      }
    }

    ImageView zoomIcon = (ImageView) view.findViewById(ViewIds.zoom_icon);
    // Touch listeners are also installed only for scrollable images, so the zoom icon is shown
    // exactly when the image reacts to touch.
    if (!imageData.getScrollable())
    {
      zoomIcon.setVisibility(View.GONE);
    }

    if (imageData.getTextBlocks() != null)
    {
      imageData.setViews(new ArrayList<View>());
      for (int i = 0; i < imageData.getTextBlocks().size(); i++)
      {
        TextStyle l = imageData.getTextBlocks().get(i);
        // Paths that already contain basePath are left alone, so binding again does not prefix
        // them a second time.
        if (!l.getPath().contains(basePath))
        {
          l.setPath(basePath + "content/" + l.getPath());
        }

        // Play buttons are only created for blocks whose button is not hidden; setTouchListeners
        // skips hidden blocks in the same order to pair them up again.
        if (l.isPlayButtonHidden() == false)
        {
          PlayButtonView videoButton = new PlayButtonView(context);
          videoButton.setLayoutParams(imageView.getLayoutParams());
          ((ViewGroup) view).addView(videoButton);
          imageData.addView(videoButton);
        }
      }
    }

    if (imageData.getLines() != null)
    {
      imageData.setOverlays(new ArrayList<View>());
      for (int i = 0; i < imageData.getLines().size(); i++)
      {
        // Exactly one overlay is created per line entry, so overlay i and line i correspond.
        View teaserFlag = new View(view.getContext());
        teaserFlag.setLayoutParams(imageView.getLayoutParams());
        ((ViewGroup) view).addView(teaserFlag);
        imageData.addOverlay(teaserFlag);
      }
    }

  }

  /**
   * Mutates and returns the same articleImage; paddingLeft is read as the available width and
   * paddingTop as the available height. Because paddingTop is overwritten with the result height
   * at the end, a second call uses that height as its box.
   */
  public static Article4 calculateImageLayout(Context context, Article4 articleImage, IntPair border, int counter, int mode, PageDimensions settings, Boolean isKasten)
  {
    int offsetX = articleImage.getOffsetX();
    int offsetY = articleImage.getOffsetY();
    Orientation current = null;
    // When a font name is set and findBookmark finds an Orientation, its page size replaces the
    // stored source size and its name becomes the title.
    if (articleImage.getFontName() != null)
    {
      current = articleImage.findBookmark(articleImage.getFontName());
    }

    if (current != null)
    {
      offsetX = current.getPageWidth();
      offsetY = current.getPageHeight();

      articleImage.setTitle(current.getName());
    }

    articleImage.setHidden(isKasten);
    int maxWidthCaption = articleImage.getPaddingLeft();
    // Caption width is the available width minus twice the text padding, clamped at zero; for
    // example 600 - 2*20 = 560.
    maxWidthCaption = Math.max(0, maxWidthCaption - (settings.getTextPaddingLeft()) * 2);

    int lineColor = Color.BLACK;
    // Clickable images take the caption colour from getLineSpacing instead of black.
    if (articleImage.getClickable())
      lineColor = articleImage.getLineSpacing();

    // The caption size is the subline dimension plus border.getFirst().
    TextPaint textPaint = ReaderPageView.createPaint(ReaderApplication.getAppServices().getSublineTypeface(), context.getResources()
        .getDimensionPixelSize(EreaderDimens.page_subline_text_size) + border.getFirst(), lineColor);
    if (mode == Article4.MODE_TEXT)
    {
      // Text mode overrides the caption width before the StaticLayout below is built with it.
      maxWidthCaption = settings.getImageMaxWidth();
    }
    articleImage.setTextPaint(textPaint);
    int caption = 0;
    if (articleImage.getContent() != null && articleImage.getContent().length() > 0)
    {
      StaticLayout layout = new StaticLayout(articleImage.getContent(), textPaint, maxWidthCaption, Layout.Alignment.ALIGN_NORMAL, 1f, 1f, true);
      articleImage.setLayout(layout);
      // Caption height is the layout height plus the caption top padding, and stays 0 when there
      // is no caption text.
      caption = caption + layout.getHeight() + context.getResources().getDimensionPixelOffset(EreaderDimens.page_caption_padding_top);
    }
    DebugLog.logSpiegel("calc image captionHeight: " + caption);
    // The image box is the caption width computed before the text-mode override, and the available
    // height minus the caption height.
    SizeF s = ReaderUtils.computeScaleSize(offsetX, offsetY, articleImage.getPaddingLeft() - (settings.getTextPaddingLeft()) * 2,
        articleImage.getPaddingTop() - caption, false);

    // bindView later sets the scale as target height over bitmap height.
    articleImage.setOffsetX(s.getRoundedWidth());
    articleImage.setOffsetY(s.getRoundedHeight());
    // The mode is stored in marginBottom, where bindView compares it with MODE_TEXT and
    // MODE_IMAGE.
    articleImage.setMarginBottom(mode);

    // The total item height is caption plus image height, clamped at 0.
    articleImage.setPaddingTop(Math.max(caption + s.getRoundedHeight(), 0));

    return articleImage;
  }

  public static void setTouchListeners(View view, View.OnClickListener articleImageClickListener, View.OnTouchListener touchListener, Issue issue, Article4 articleImage)
  {

    View img = view.findViewById(ViewIds.image_view);
    DebugLog.logSpiegel("article image setTouchListeners ");
    // The image itself becomes clickable and carries the issue as its tag only when it is
    // scrollable.
    if (img != null && articleImage != null && articleImage.getScrollable())
    {
      img.setOnTouchListener(touchListener);
      img.setOnClickListener(articleImageClickListener);
      img.setTag(issue);
    }

    DebugLog.logSpiegel("article image setTouchListeners imageData.getLinkButtons(): " + articleImage.getOverlays());
    DebugLog.logSpiegel("article image setTouchListeners imageData.getLinks(): " + articleImage.getLines());

    // The two lists are paired by index, which relies on bindView having created one overlay per
    // line.
    if (articleImage.getOverlays() != null && articleImage.getLines() != null)
    {
      for (int i = 0; i < articleImage.getOverlays().size(); i++)
      {
        View x = articleImage.getOverlays().get(i);
        x.setTag(ViewIds.key_action, "url");
        x.setTag(ViewIds.key_data, articleImage.getLines().get(i));
        x.setOnTouchListener(touchListener);
        x.setOnClickListener(articleImageClickListener);
      }
    }

    DebugLog.logSpiegel("article image setTouchListeners imageData.getVideoButtons(): " + articleImage.getViews());
    DebugLog.logSpiegel("article image setTouchListeners imageData.getVideos(): " + articleImage.getTextBlocks());

    if (articleImage.getViews() != null && articleImage.getTextBlocks() != null)
    {
      int block = 0;
      for (int i = 0; i < articleImage.getViews().size(); i++)
      {
        View x = articleImage.getViews().get(i);
        // The block index carries over between iterations, so each play button gets the next block
        // whose button is not hidden, matching the order bindView created them in.
        while (articleImage.getTextBlocks().get(block).isPlayButtonHidden())
          block++;
        x.setTag(ViewIds.key_action, "video");
        x.setTag(ViewIds.key_data, articleImage.getTextBlocks().get(block++));
        x.setOnTouchListener(touchListener);
        x.setOnClickListener(articleImageClickListener);
      }
    }

  }

}
