/*
 * A ViewGroup for a box header whose size comes from the header data and page dimensions. When
 * getNightMode() is true, it adds a white, auto-fitting label built from the font name, and places
 * it at the configured top and side padding once its bounds change. Client type 4 centres the
 * label text, and all other client types centre it only vertically.
 */
package de.tordevo.ereaderengine.views.reader.items;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.model.PageDimensions;
import de.tordevo.ereaderengine.model.Preferences;
import de.tordevo.ereaderengine.model.SizeF;

public class HeaderView extends ViewGroup
{

  private Preferences headerData;
  private SizeF size;
  /**
   * The default is replaced in the constructor for every client type.
   */
  int gravity = Gravity.CENTER;
  PageDimensions settings;
  AutoResizeLabel label;

  public HeaderView(Context context, Preferences headerData, PageDimensions settings, Issue issue)
  {
    super(context);

    // Without this a ViewGroup skips onDraw.
    this.setWillNotDraw(false);

    this.headerData = headerData;
    switch (AppConfig.getInstance(context).getClientType())
    {
      case 4:
        gravity = Gravity.CENTER;
        break;

      default:
        gravity = Gravity.CENTER_VERTICAL;
        break;

    }

    this.settings = settings;

    size = new SizeF();
    // The header width is taken from getFontSize(), and the height from the configured box header
    // height.
    size.setWidth(headerData.getFontSize());
    size.setHeight(this.settings.getKastenHeaderHeight());

    if (headerData.getFontName() == null)
    {
      // An empty string instead of null means the label never receives null text.
      headerData.setFontName("");
    }
    if (headerData.getNightMode())
    {
      label = new AutoResizeLabel(context);
      // The label width is the header width minus side padding on both sides, and its height is
      // the header height minus the top padding and the header line height.
      label.setWidth(headerData.getFontSize() - (2 * settings.getKastenHeaderTextPadding()));
      label.setHeight(settings.getKastenHeaderHeight() - settings.getKastenHeaderTextPaddingTop() - getResources().getDimensionPixelSize(EreaderDimens.kasten_header_line_height));

      label.setTypeface(ReaderApplication.getAppServices().getHeaderTypeface());
      label.setTextColor(Color.WHITE);
      label.setGravity(gravity);
      label.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.getKastenHeaderTitleTextSize());
      label.setText(headerData.getFontName());
      label.setFitTextToBox(true);
      label.setPadding(settings.getTextPaddingLeft(), 0, settings.getTextPaddingRight(), 0);
      addView(label);

    }

  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Children are measured unconstrained, so the label's own width and height settings decide its
    // size, while the header takes exactly the sizes it was given.
    measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b)
  {
    // The label is positioned only when the bounds change, offset by the side and top padding.
    if (changed)
    {
      if (label != null)
      {

        int pt = settings.getKastenHeaderTextPaddingTop();
        int pl = settings.getKastenHeaderTextPadding();
        label.layout(pl, pt, label.getMeasuredWidth() + pl, label.getMeasuredHeight() + pt);
      }
    }

  }

  /**
   * Returns the size set in the constructor or by setSize, not the measured size.
   */
  public SizeF getSize()
  {
    return size;
  }

  public void setSize(SizeF size)
  {
    this.size = size;
  }

  public Preferences getHeaderData()
  {
    return headerData;
  }

  public void setHeaderData(Preferences headerData)
  {
    this.headerData = headerData;
  }

}
