/*
 * A page footer that inflates one of three footer layouts at construction, chosen by the
 * application's page index and device. populate then fills in the page number, client and issue
 * texts, favourites view and divider line from the article, the current issue and the client type.
 * The height is a fixed dimension resource rather than the child's size, and the child is aligned
 * to the bottom of footer_height. populate relies on the layout chosen at construction, and
 * several lookups allow for views that a layout does not contain.
 */
package de.tordevo.ereaderengine.views.reader.items;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ColorRes;
import de.tordevo.ereaderengine.DrawableResources;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.Layout2;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.Article;
import de.tordevo.ereaderengine.model.ClientFonts;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.views.FavouritesViewPage;
import de.tordevo.ereaderengine.views.reader.ReaderPageView;

public class Footer extends ViewGroup {
	
	private Context context;
	private View footerView;
	
	public Footer(Context context) {
		super(context);
		this.context = context;
		inflateLayout();
	}
	
	public Footer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflateLayout();
	}
	
	/**
	 * Page index 1 or 2 selects a tablet layout (the amazon variant when amazonDevice is set); any
	 * other index selects the phone layout. The choice is made once, so later page index changes
	 * do not re-inflate.
	 */
	private void inflateLayout() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		switch(ReaderApplication.getPageIndex()) {
			case 1 :
			case 2 :
				if(ReaderApplication.amazonDevice) {
					footerView = inflater.inflate(Layout2.page_footer_tablet_amazon, null);
				} else {
					footerView = inflater.inflate(Layout2.page_footer_tablet, null);
				}
				break;
			default:
				footerView = inflater.inflate(Layout2.page_footer_phone, null);
		}
		addView(footerView);
	}
	
	public void populate(Article article, String pageName, ReaderPageView page, Boolean isOnHBPage) {
		Issue firstSection = article.getFirstSection();
		
		ClientFonts appServices =ReaderApplication.getAppServices();
		
		TextView pagenumber = (TextView) footerView.findViewById(ViewIds.footer_pagenumber_text);
		if(pagenumber != null) {
			
			// Page index 0 with client type 0 hides the number. Otherwise it shows rank and order;
			// client type 2 adds spaces, so rank 3 and order 12 give "3 / 12" instead of "3/12".
			if(ReaderApplication.getPageIndex() == 0 && AppConfig.getInstance(context).getClientType() == 0) {
				pagenumber.setVisibility(View.INVISIBLE);
			} else {
				if(AppConfig.getInstance(context).getClientType() == 2) {
					pagenumber.setText(article.rank + " / " + article.order);
				} else {
					pagenumber.setText(article.rank + "/" + article.order);
				}
				
				pagenumber.setTypeface(appServices.getBodyBoldFont());
      	
          	}
      	
        }
      	
      	TextView clientfooter = (TextView) footerView.findViewById(ViewIds.footer_client_text);
      	if(clientfooter != null) {
          	// With no footer title, the client text keeps its layout text and uses the subhead
          	// font. It switches to the inverse colour when the first section is hidden, or when
          	// its priority equals -16777216 on an HB page. With a footer title, the client text is
          	// emptied.
          	if(ReaderApplication.getCurrentIssue().getIssueData().getFooterTitle() == null) {
          		clientfooter.setTypeface(appServices.getSubheadFont());
          		if(firstSection != null && (firstSection.getHidden() || (firstSection.getPriority() == -16777216 && isOnHBPage))) {
      				clientfooter.setTextColor(getResources().getColor(ColorRes.textcolor_footer_inverse));
      			}
          	} else {
          		clientfooter.setText("");
          	}
        }	
		
        TextView issuefooter = (TextView) footerView.findViewById(ViewIds.footer_issue_text);
        if(issuefooter != null) {
          	// The font depends on whether the client text is empty. Because a footer title empties
          	// the client text, a footer title is always shown in the regular subhead font.
          	if(clientfooter.getText().length() == 0) {
          		issuefooter.setTypeface(appServices.getSubheadFont());
          	} else {
          		issuefooter.setTypeface(appServices.getSubheadBoldFont());
          	}
          	// A footer title from the current issue takes precedence over pageName.
          	if(ReaderApplication.getCurrentIssue().getIssueData().getFooterTitle() != null) {
          		issuefooter.setText(ReaderApplication.getCurrentIssue().getIssueData().getFooterTitle());
          	} else {
          		issuefooter.setText(pageName);
          	}
          	if(firstSection != null && (firstSection.getHidden() || (firstSection.getPriority() == -16777216 && isOnHBPage))) {
				issuefooter.setTextColor(getResources().getColor(ColorRes.textcolor_footer_inverse));
			}
          	
        }

      	// The favourites view is handed to the page for every client type except 0, and only if
      	// the layout contains it.
      	if(AppConfig.getInstance(context).getClientType() != 0) {
          	FavouritesViewPage isFavorite = (FavouritesViewPage) footerView.findViewById(ViewIds.footer_favourite);
          	if(isFavorite != null) {
          		page.setFavouritesView(isFavorite);
          	}
        }
      	
      	// footer line for inverted pages
      	if(AppConfig.getInstance(context).getClientType() == 2 && firstSection != null) {
      		// The line drawable switches between inverse and normal using the same inversion test
      		// as the texts.
      		View line = footerView.findViewById(ViewIds.footer_line);
      		if(line != null) {
	      		if(firstSection != null && (firstSection.getHidden() || (firstSection.getPriority() == -16777216 && isOnHBPage))) {
	      			line.setBackgroundResource(DrawableResources.footer_line_inverse);
      			} else {
      				line.setBackgroundResource(DrawableResources.footer_line);
      			}
      		}	
			// An offline first section, away from page index 0 and not on an HB page, hides the
			// line and turns the whole footer white. The white background applies even when the
			// layout has no line.
			if(firstSection.getOffline() && ReaderApplication.getPageIndex() != 0 && !isOnHBPage) {
				if(line != null) {
					line.setVisibility(View.INVISIBLE);
				}
				footerView.setBackgroundColor(Color.WHITE);
			}
      	}
      	
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int myWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Stays 0 while footerView is not attached, so a detached footer takes no height.
		int myHeight = 0;
		
		if(footerView != null && footerView.getParent() != null) {
			measureChild(footerView, widthMeasureSpec, heightMeasureSpec);
			// Amazon devices away from page index 0 use amazon_footer_height; all other cases use
			// footer_height.
			if(ReaderApplication.amazonDevice && ReaderApplication.getPageIndex() != 0) {
				myHeight = getResources().getDimensionPixelSize(EreaderDimens.amazon_footer_height);
			} else {
				myHeight = getResources().getDimensionPixelSize(EreaderDimens.footer_height);
			}
		}

		setMeasuredDimension(myWidth, myHeight);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if(footerView != null) {
			// The child is aligned to the bottom of footer_height. For example, a height of 48
			// with a 40 px child gives top 8 and bottom 48, while a taller child gets a negative
			// top.
			footerView.layout(0, 
					getResources().getDimensionPixelSize(EreaderDimens.footer_height) 
						- footerView.getMeasuredHeight(), 
						footerView.getMeasuredWidth() , 
						getResources().getDimensionPixelSize(EreaderDimens.footer_height));
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
