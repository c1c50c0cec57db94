package de.tordevo.ereaderengine.views.article;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ColorRes;
import de.tordevo.ereaderengine.DrawableResources;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.model.PercentCalculator;
import de.tordevo.ereaderengine.util.DebugLog;

import java.util.ArrayList;

/**
 * Klasse für die Seitenleiste mit den farbigen Balken.
 */
@TargetApi(16)
public class ScrollBar extends RelativeLayout implements HandleInteractionListener {
	
	private Context context;
	
	private String toolTipText = "";				//Text für die Anzeige des akt. Ressorts
	private TextView tooltip;
	
	/**
	 * Each entry supplies one stripe: getResult() is its share of the stripe area in percent, and
	 * getIndex() is used directly as its ARGB color.
	 */
	private ArrayList<PercentCalculator> sections;
	
	private ScrollBarHandle handle;
	private ScrollBarActionListener listener;		//Callback-Listener für Scroll-Aktionen
	
	private int handleCenterX = 0;
	private int handleCenterY = 0;
	private int lastStripeHeight = 0; //Höhe des Bereichs für die Streifen
	
	//Für die Anzeige des Tooltips sind hier ein paar Flags abgelegt
	private boolean tooltipActive= false;	//Tooltip wurde angezeigt
	private boolean roundedStripes = false;	//Streifen mit abgerundeten Ecken zeichnen

	/**
	 * Konstruktor
	 * @param c
	 * @param sects
	 */
	public ScrollBar(Context c, ArrayList<PercentCalculator> sects) {
		super(c);
		
		this.context = c;
		sections= sects;
		
		handle = new ScrollBarHandle(context);
		
		LayoutParams handleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		handleParams.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		handleParams.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		
		handle.setLayoutParams(handleParams);
		handle.setId(ViewIds.dein_spiegel_scrollbar_handle);
		handle.setOnHandleInteractionListener(this);

		addView(handle);
		
		// RelativeLayout skips onDraw by default, so without this the stripes and shadow would
		// never be drawn.
		setWillNotDraw(false);
	}
	
	
	/**
	 * The handle may move from 0 to the view height minus its own height. The touch listener
	 * clamps to this value, so it is refreshed on every measure pass. Before the first measure it
	 * is 0, which pins the handle at the top.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		//Maximale Verschiebung des Handles setzen
		handle.setScrollHeight(getMeasuredHeight() - handle.getMeasuredHeight());
	}
	
	/**
	 * The stripe area starts half a handle height below the top and is one handle height shorter
	 * than the view, so both ends line up with the handle centre. Example: view 500, handle 40
	 * gives stripes from y=20, 460 px tall.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		
		//Grundmaße (Breite) des Handles für das Zeichnen verwenden
		handleCenterX = (handle.getMeasuredWidth() / 2);
		handleCenterY = (handle.getMeasuredHeight() / 2);
		
		//Vorbereitungen
		final int barWidth = context.getResources().getDimensionPixelOffset(EreaderDimens.dein_scrollbar_color_stripe_width);
		final float barMaxHeight = getMeasuredHeight() - (handleCenterY * 2);	//Im Gegenzug muss an der gezeichneten Position beachtet werden, dass die Leiste mit der Hälfte der Handle-Breite nach unten versetzt wird
		final int round = context.getResources().getDimensionPixelOffset(EreaderDimens.dein_scrollbar_color_stripe_corner_radius);
		final int shadow = context.getResources().getDimensionPixelOffset(EreaderDimens.dein_scrollbar_outer_shadow_width);
		final int leftStartPosition = handleCenterX -(barWidth / 2);
		final int topStartPosition = handleCenterY;
		
		// barHeight equals barMaxHeight only when the results add up to 100. It sizes the rounded
		// shadow only; prozentSum is only logged.
		float barHeight = 0;
		float prozentSum = 0;
		for (int i = 0; i < sections.size(); i++) {
			barHeight += (sections.get(i).getResult() * (barMaxHeight / 100));
			prozentSum += sections.get(i).getResult();
		}
		
		DebugLog.logSpiegel("scrollbar höhe: " + barHeight+", scrollhöhe: "+barMaxHeight+" %summe = "+prozentSum);
		Paint shadowPaint = new Paint();		
		shadowPaint.setColor(context.getResources().getColor(ColorRes.dein_scrollbar_shadow_color));
		
		//Schatten zeichnen
		if(roundedStripes)	{
			// Three nested rounded rects, each one shadow width smaller, are drawn on top of each
			// other to build up the rim. The radii grow with the offset so the outlines stay
			// parallel to the bar corners.
			canvas.drawRoundRect(new RectF((leftStartPosition - (shadow * 3)), (topStartPosition - (shadow * 3)), (leftStartPosition + barWidth) + (shadow * 3), topStartPosition + (barHeight + (shadow * 3))), (shadow * 3) + (round), (shadow * 3) + (round), shadowPaint);
			canvas.drawRoundRect(new RectF((leftStartPosition - (shadow * 2)), (topStartPosition - (shadow * 2)), (leftStartPosition + barWidth) + (shadow * 2), topStartPosition + (barHeight + (shadow * 2))), (shadow * 2) + (round), (shadow * 2) + (round), shadowPaint);
			canvas.drawRoundRect(new RectF((leftStartPosition - shadow), (topStartPosition - shadow), (leftStartPosition + barWidth) + shadow, topStartPosition + (barHeight + shadow)), (round) + shadow, (round) + shadow, shadowPaint);
		}
		else	{
			//Schatten mit realem Versatz zur eigentlichen Leiste zeichnen
			int x = leftStartPosition + shadow;
			int y = topStartPosition + shadow;
			canvas.drawRect(new RectF(x, y, x + barWidth, (int) (y + barMaxHeight)), shadowPaint);
		}
		
		/**
		 * Zeichnet die Stuktur Rechteck - Span - Rechteck farblich passend
		 */
		int sectionOffsetY = 0;	//Abschnitts-Versatz (y-Achse)
		float barFragmentsSum = 0;
		for(int i = 0; i < sections.size(); i++)	{
			// Example: barMaxHeight 460 and a result of 25 give 115 px.
			float currentFragmentHeight = ((barMaxHeight / 100) * sections.get(i).getResult());
			barFragmentsSum += currentFragmentHeight;
			
			Paint barPaint = new Paint();
			barPaint.setColor(sections.get(i).getIndex());	
			
			if(roundedStripes)	{
				if(i == 0)	{
					// The first stripe is drawn rounded, then its bottom round px are covered with
					// a square rect, so only its top corners stay rounded.
					canvas.drawRoundRect(new RectF(leftStartPosition, (topStartPosition + sectionOffsetY), (leftStartPosition + barWidth), (topStartPosition + sectionOffsetY) + (int) currentFragmentHeight), round, round, barPaint);
					canvas.drawRect(new Rect(leftStartPosition, (topStartPosition + sectionOffsetY) + ((int) currentFragmentHeight - round), (leftStartPosition + barWidth), (topStartPosition + sectionOffsetY) + (int) currentFragmentHeight), barPaint);
				}
				else	{
					// The last stripe squares off its top corners instead. With a single section
					// the i == 0 branch wins, so that stripe keeps square bottom corners.
					if(i == sections.size() - 1)	{	//Gerundeter unterer Teil
						canvas.drawRoundRect(new RectF(leftStartPosition, (topStartPosition + sectionOffsetY), (leftStartPosition + barWidth), (topStartPosition + sectionOffsetY) + (int) currentFragmentHeight), round, round, barPaint);
						canvas.drawRect(new Rect(leftStartPosition, (topStartPosition + sectionOffsetY), (leftStartPosition + barWidth), (topStartPosition + sectionOffsetY) + round), barPaint);
					}
					else	{	//Kein gerundeter Streifen
						canvas.drawRect(new Rect(leftStartPosition, (topStartPosition + sectionOffsetY), (leftStartPosition + barWidth), (topStartPosition + sectionOffsetY) + (int) currentFragmentHeight), barPaint);						
					}
				}
			}
			else	{
				canvas.drawRect(new Rect(leftStartPosition, (topStartPosition + sectionOffsetY), (leftStartPosition + barWidth), (topStartPosition + sectionOffsetY) + (int) currentFragmentHeight), barPaint);				
			}
			// The compound assignment truncates the float sum to int, and each stripe is also
			// drawn with a truncated height.
			sectionOffsetY += currentFragmentHeight;
		}
		lastStripeHeight = (int) barMaxHeight; //Höhe des Bereichs für die Streifen ablegen
	}
	
	/**
	 * Handle-Position der aktuellen Scrollposition anpassen, sofern das Handle nicht gerade gezogen wird.
	 * 
	 * @param velocity
	 * @param pageHeight
	 */
	public void updateHandlePosition(float velocity, float pageHeight)	{
		// Skipped while the handle is being dragged, so page scrolling does not pull the handle
		// away from the finger.
		if(!tooltipActive)	{
			// velocity / (pageHeight - screen height) is the scrolled fraction; *100 and /100
			// cancel out, leaving fraction * travel. Example: page 3000, screen 1000, velocity
			// 1000, travel 460 gives 230 px. If pageHeight equals the screen height, the float
			// divisor is 0.
			float velocityFactor = (float)(velocity / (pageHeight - ReaderApplication.getScreenInfo().getScreenHeight()) * 100 * ((float)(getMeasuredHeight() - handle.getHeight()) / 100.0));
			handle.setTranslationY(velocityFactor);
		}
	}
	
	@Override
	public void onHandlePressed() {
		// Set first so that updateHandlePosition stops moving the handle for the whole drag.
		tooltipActive = true;	//Zeigt an, dass per manuellen Eingriff die Position geändert werden muss
		
		// A new bubble is created on each press and removed again in onHandleReleased.
		tooltip = new TextView(context);
		LayoutParams tooltipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Anchored to the handle's id. The negative quarter-width left margin pulls the bubble
		// over the handle's right edge.
		tooltipParams.addRule(RelativeLayout.RIGHT_OF, ViewIds.dein_spiegel_scrollbar_handle);
		tooltipParams.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dein_spiegel_scrollbar_handle);	
		tooltipParams.setMargins((handle.getWidth() / 4) * -1, 0, 0, 0);
		
		tooltip.setLayoutParams(tooltipParams);
		tooltip.setText(toolTipText);
		
		// setBackground exists only from API 16; below that the bubble has no background.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)  
			tooltip.setBackground(getResources().getDrawable(DrawableResources.speech_bubble));
		
		tooltip.setTypeface(ReaderApplication.getAppServices().getTooltipTypeface());
		tooltip.setTextColor(getResources().getColor(ColorRes.white));
		tooltip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(EreaderDimens.dein_scrollbar_tooltip));
		
		addView(tooltip);
		
		//Top Y-Koordinate des Tooltip ermitteln/anpassen
		updateTooltipPosition();
	}
	
	@Override
	public void onHandleMoved() {
		updateTooltipPosition();
		
		// The handle top relative to its travel. Example: y 115, view 500, handle 40 gives 25 %.
		float scrollPercent =  (handle.getY() / (float)(getHeight() - handle.getHeight()))  * 100f;
		if(listener != null)
			listener.onScrollProgress(scrollPercent);
	}
	
	@Override
	public void onHandleReleased() {
		// Lets updateHandlePosition follow the page again.
		tooltipActive = false;	//Handle wird nicht mehr manuell bewegt
		if(tooltip != null)	{
			removeView(tooltip);
			tooltip = null;
		}
		
		if(listener != null)
			listener.onScrollEnded();
	}
	
	
	/**
	 * Setzt den Text des Tooltip und aktualisiert ihn, falls er gerade angezeigt wird.
	 * @param text
	 */
	public void setToolTipText(String text) {
		this.toolTipText = text;
		
		if(tooltip != null)	{
			tooltip.setText(toolTipText);
		}
	}
	
	
	/**
	 * Setzt die Position des Tooltips nachdem sich die Position des Handle geändert hat.
	 */
	private void updateTooltipPosition()	{
		// The bubble is bottom-aligned to the handle's layout position, so the translation is the
		// handle's y minus three quarters of its height. This must only run while tooltip is
		// non-null, which holds between press and release.
		float yPos = handle.getY() - (handle.getMeasuredHeight() / 4) * 3;
		
		//oberste Position nicht unterschreiten
		if(yPos < (getResources().getDimensionPixelOffset(EreaderDimens.dein_scrollbar_handle_padding)*-1))	{
			yPos = getResources().getDimensionPixelOffset(EreaderDimens.dein_scrollbar_handle_padding)*-1;
		}
		
		tooltip.setTranslationY(yPos);
	}
	
	/**
	 * Setzt den Listener, der über das Scrollen unterrichtet wird.
	 * @param l
	 */
	public void setOnScrollBarActionListener(ScrollBarActionListener l)	{
		// May be null; every callback checks for it.
		this.listener = l;
	}

}
