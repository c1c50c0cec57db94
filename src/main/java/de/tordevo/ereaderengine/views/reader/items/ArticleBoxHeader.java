/*
 * Builds an article box header by inflating one of two header layouts and colouring parts of it
 * from the Issue given to bind. bind picks the variant from the start page, the client type in
 * AppConfig and the starred flag. Measuring and layout match ArticleBoxFooter: the width comes
 * from the spec, the height from the inflated child, and the child is inset by the stored
 * paddings. Until bind runs there is no child and the header measures 0 high.
 */
package de.tordevo.ereaderengine.views.reader.items;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.tordevo.ereaderengine.Layout2;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.util.DebugLog;

public class ArticleBoxHeader extends ViewGroup {
	
	private View inflatedView;
	private Context context;
	int paddingLeft = 0;
	int paddingRight = 0;
	
	public ArticleBoxHeader(Context paramContext, AttributeSet paramAttributeSet) {
    	super(paramContext, paramAttributeSet);
    	this.context = paramContext;
    }
	
	/**
	 * Start page 5 takes the with-line layout. Otherwise client type 3 always takes the default
	 * colours. For other clients, a starred article takes the default colours and an unstarred one
	 * goes transparent. For example, start page 2, client type 1 and not starred gives the
	 * transparent header. The client type is read from AppConfig again on every bind.
	 */
	public void bind(Issue article, int paddingLeft, int paddingRight) {
		this.paddingLeft = paddingLeft;
		this.paddingRight = paddingRight;
		switch(article.getStartPage()) {
		case 5 :
			DebugLog.logSpiegel("ArticleBoxHeader type 1");
			setHeaderHBM(article);
			break;
		default:
			if(AppConfig.getInstance(this.context).getClientType() == 3) {
				DebugLog.logSpiegel("ArticleBoxHeader type 2");
				setHeaderDefault(article);
			} else {
				if(article.getStarred()) {
					DebugLog.logSpiegel("ArticleBoxHeader type 3");
					setHeaderDefault(article);
				} else {
					DebugLog.logSpiegel("ArticleBoxHeader type 4");
					setHeaderTransparent(article);
				}

			}
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The child is positioned only when the bounds changed; the paddings are logged first.
		if(changed) {
			int width = (r-l);
			int height = (b-t);
			
			DebugLog.logSpiegel("_paddingRight: " + paddingRight);
			DebugLog.logSpiegel("_paddingLeft: " + paddingLeft);
			
			if(inflatedView != null) {
				// The child spans paddingLeft to its measured width minus paddingRight, with its
				// top at 0 and its own measured height.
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
		
		// Stays 0 when bind has not yet created a child.
		int newHeight = 0;
		
		if(inflatedView != null) {
			measureChild(inflatedView, widthMeasureSpec, heightMeasureSpec);
			newHeight = inflatedView.getMeasuredHeight();
		}

		setMeasuredDimension(myWidth, newHeight);

		
	}
	
	/**
	 * The child is added before header_bg and padding_bottom are looked up. Both ids must exist in
	 * the simple layout, because the results are used without a null check. The header background
	 * takes getEndPage() and the bottom strip takes getPriority().
	 */
	private void setHeaderDefault(Issue article) {
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflatedView = inflater.inflate(Layout2.page_article_content_box_header_simple, null);
		
		addView(inflatedView);
		
		inflatedView.findViewById(ViewIds.header_bg).setBackgroundColor(article.getEndPage());
		inflatedView.findViewById(ViewIds.padding_bottom).setBackgroundColor(article.getPriority());
		
		invalidate();
		
	}
	
	/**
	 * Same layout as the default header, but both parts are cleared to transparent, so the
	 * article's values play no part.
	 */
	private void setHeaderTransparent(Issue article) {
		
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflatedView = inflater.inflate(Layout2.page_article_content_box_header_simple, null);
		
		addView(inflatedView);
		
		inflatedView.findViewById(ViewIds.header_bg).setBackgroundColor(Color.TRANSPARENT);
		inflatedView.findViewById(ViewIds.padding_bottom).setBackgroundColor(Color.TRANSPARENT);
		
		invalidate();
		
	}
	
	/**
	 * Uses the simple layout and gives both header_bg and padding_bottom the getEndPage() colour.
	 */
	private void setHeaderMMType2(Issue article) {
		
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflatedView = inflater.inflate(Layout2.page_article_content_box_header_simple, null);
			
			addView(inflatedView);
			
			inflatedView.findViewById(ViewIds.header_bg).setBackgroundColor(article.getEndPage());
			inflatedView.findViewById(ViewIds.padding_bottom).setBackgroundColor(article.getEndPage());
			
			invalidate();
			
	}
	
	/**
	 * Uses the with-line layout and colours only header_bg from getEndPage(); anything else in
	 * that layout keeps what the layout defines.
	 */
	private void setHeaderHBM(Issue article) {
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflatedView = inflater.inflate(Layout2.page_article_content_box_header_with_line, null);
		
		addView(inflatedView);
		
		inflatedView.findViewById(ViewIds.header_bg).setBackgroundColor(article.getEndPage());
		
		invalidate();
	}
	
}
