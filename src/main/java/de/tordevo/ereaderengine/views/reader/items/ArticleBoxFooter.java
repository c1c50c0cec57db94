/*
 * Hosts one inflated footer layout whose background is coloured from an Issue. Nothing is shown
 * until bind inflates and adds the child. After that, onMeasure takes its width from the spec and
 * its height from the child, and onLayout places the child inset by the paddings that bind stored.
 * Before bind, the box measures 0 high and lays out nothing.
 */
package de.tordevo.ereaderengine.views.reader.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.tordevo.ereaderengine.Layout2;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.util.DebugLog;

public class ArticleBoxFooter extends ViewGroup {
	
	/**
	 * Null until bind runs; measure and layout both check for null, so an unbound box takes no
	 * height.
	 */
	private View inflatedView;
	private Context context;
	
	/**
	 * Stored by bind and read only in onLayout; both default to 0.
	 */
	int paddingLeft = 0;
	int paddingRight = 0;
	
	public ArticleBoxFooter(Context paramContext, AttributeSet paramAttributeSet) {
    	super(paramContext, paramAttributeSet);
    	this.context = paramContext;
    }
	
	/**
	 * The variant follows article.getStartPage(): 5, 6 and 7 colour the child with getPriority(),
	 * and any other value colours it with getEndPage(). For example, start page 6 uses the
	 * priority colour. Paddings are stored first so the next layout pass uses them.
	 */
	public void bind(Issue article, int paddingLeft, int paddingRight) {
		this.paddingLeft = paddingLeft;
		this.paddingRight = paddingRight;
		
		switch(article.getStartPage()) {
		case 5 :
		case 6 :
		case 7 :
			setInvisibleFooter(article);
			break;
		default:
			setFooterDefault(article);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The child is positioned only when the bounds changed, so a new padding with the same
		// bounds takes effect only once the bounds change.
		if(changed) {
			int width = (r-l);
			int height = (b-t);
            
			if(inflatedView != null) {
				// The child runs from paddingLeft to its measured width minus paddingRight. For
				// example, a measured width of 600 with paddings 20 and 20 lays it out from x 20
				// to 580.
				inflatedView.layout(paddingLeft, 
						0,
						inflatedView.getMeasuredWidth() - paddingRight , 
						inflatedView.getMeasuredHeight());
				
				DebugLog.logSpiegel("ArticleBoxHeader _inflatedView Height: " + inflatedView.getMeasuredHeight() );
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int myWidth = MeasureSpec.getSize(widthMeasureSpec);
		int myHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		int newHeight = 0;
		
		if(inflatedView != null) {
			// The child is measured with this view's own specs, and its measured height becomes
			// the box height.
			measureChild(inflatedView, widthMeasureSpec, heightMeasureSpec);
			newHeight = inflatedView.getMeasuredHeight();
		}

		setMeasuredDimension(myWidth, newHeight);
	}
	
	private void setFooterDefault(Issue article) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflatedView = inflater.inflate(Layout2.page_article_content_box_footer, null);
		
		inflatedView.setBackgroundColor(article.getEndPage());
		
		addView(inflatedView);
		
		invalidate();
		
	}
	
	/**
	 * Inflates the same layout as setFooterDefault; only the colour source differs.
	 */
	private void setInvisibleFooter(Issue article) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflatedView = inflater.inflate(Layout2.page_article_content_box_footer, null);
		
		inflatedView.setBackgroundColor(article.getPriority());
		
		addView(inflatedView);
		
		invalidate();
	}
	
}
