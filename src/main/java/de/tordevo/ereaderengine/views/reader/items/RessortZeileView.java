/*
 * RessortZeileView is a ViewGroup that builds the header row above a reader page. bind() stores
 * the Issue held in article and the Article held in page, then picks one setup method from the
 * ressort-mode flag, the client type in AppConfig, and the page's progress and sections. Each
 * setup inflates a layout, or creates a logo and a title, fills texts from the Issue, and records
 * a layout code with setType. onMeasure turns that code into a header height from dimension
 * resources. onLayout hides labels that would not fit and places the children; setWhiteTextColors
 * and onLayout reuse the view fields that the setups captured.
 */
package de.tordevo.ereaderengine.views.reader.items;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ColorRes;
import de.tordevo.ereaderengine.R;
import de.tordevo.ereaderengine.DrawableResources;
import de.tordevo.ereaderengine.Layout2;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.Article;
import de.tordevo.ereaderengine.model.ClientFonts;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.model.PageDimensions;
import de.tordevo.ereaderengine.util.DebugLog;

public class RessortZeileView extends ViewGroup {

    /**
     * page is an Article and supplies progress, sections, rank and order; article is an Issue and
     * supplies subtitle, key, published date, color, scale and rotation.
     */
    Article page;
    Issue article;
    /**
     * Root of the inflated header layout, which onLayout places at the origin; it stays null for
     * the logo header and for type 12, because those paths inflate nothing.
     */
    View pageView;
    /**
     * Child views looked up inside pageView by the setup that ran. Any of them can stay null for a
     * given layout code, so setWhiteTextColors and onLayout null-check each one before use.
     */
    View ressortContainer;
	ImageView logoView;
	TextView ressortText;
	TextView leadText;
	TextView trailText;
	TextView trailText2;
    TextView issueInfo;
    TextView pageNumber;
    View thinLine;
    View thickLine;
    /**
     * Both flags are unboxed at the end of bind(), so passing null there throws a
     * NullPointerException.
     */
    Boolean invertColors;
    Boolean invertForBackground;
    /**
     * Layout code written by each setup and read by onMeasure. It starts at 0 and takes the
     * onMeasure fallback height until bind() changes it.
     */
    private int type = 0;
	
	Context context;
	
    public RessortZeileView(Context context) {
        super(context);
        
        this.context = context;
    }

    public RessortZeileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        this.context = context;
    }

    
    /**
     * Each call adds children and never removes earlier ones, so the view expects one bind per
     * instance. Progress checks come before the sections check, so a special page wins even when
     * it has sections. For example, client type 0, progress 5, two sections and product code
     * "XSPJO" lead to setupUnderlinedTopthemen and type 14. Client type 4 with a rotated article
     * gets type 12 and no children at all.
     */
    public void bind(Issue article, Article page, PageDimensions dimens, ClientFonts fonts, Boolean invertColors, Boolean invertForBackground, Boolean ressortModeEnabled) {
    	
		this.page = page;
		this.invertForBackground = invertForBackground;
		this.invertColors = invertColors;
		this.article = article;
    	
		// With ressort mode off, the view adds no children, and onMeasure reserves only the bottom
		// padding height.
		if (ressortModeEnabled == false) {
			setType(12);
		}
		else {
	    	// The client type decides which family of header layouts applies; any value other than
	    	// 0, 2, 3 and 4 falls back to the extended ressort header.
	    	int clientType = AppConfig.getInstance(getContext()).getClientType();
	    	
			switch(clientType) {
			case 0:
			    if (this.page.getProgress() == 4) {
			    	setupLogoHeader(dimens, fonts);
			    }
			    else if (this.page.getProgress() == 3) {
			    	setupChronik(dimens, fonts);
			    }
			    else if (this.page.getProgress() == 13) {
			    	setupSpjo(dimens, fonts);
			    }
			    else if (this.page.getSections() != null && this.page.getSections().size() > 0) {
			    	// The current issue's metadata must supply a non-null product code here,
			    	// because contains() is called on it directly.
			    	String issueName = ReaderApplication.getCurrentIssue().getMetadata().getProductCode(); 
			    	if (issueName.contains("SPJO")) {
			    		setupUnderlinedTopthemen(dimens, fonts, article);	
			    	}
			    	else {
			    		setupTopthemen(dimens, fonts, article);
			    	}
			    }
			    else {
			    	setupExtendedRessort(dimens, fonts);
			    }
			    break;
			case 3:
			    if (this.page.getProgress() == 10) {
			    	setupHbmThema(dimens, fonts);
			    }
			    else {
			    	setupSynopsisTwoTrails(dimens, fonts);	
			    }
			    break;
			case 2:
			    if (this.page.getProgress() == 6) {
			    	setupMmType1(dimens, fonts);
			    }
			    else if (this.page.getSections() != null && this.page.getSections().size() > 0) {
			    	setupTopthemenHeader(dimens, fonts, article);
			    }
			    else {
			    	setupSynopsis(dimens, fonts, invertColors);
			    }
			    break;
			case 4:
			    // A rotated article in client type 4 gets no header row, only the type-12 padding.
			    if (article.getRotated() == true)
			    	setType(12);
			    else
			    	setupLeadOnly(dimens, fonts);
			    break;
			default: 
				setupExtendedRessort(dimens, fonts);
					break;
			}			
		}
		
		// This runs after the setup, so the white it applies replaces colors the setup chose, such
		// as the chronik or job color. Client type 4 keeps its colors even when both flags are
		// set.
		if (invertForBackground && invertColors) {
			if (AppConfig.getInstance(getContext()).getClientType() != 4) {
				setWhiteTextColors();
			}
		}
    }
    
    /**
     * Only views captured by the current setup change; null fields are skipped. The divider lines
     * get the white color resource as their background.
     */
    private void setWhiteTextColors() {
		// set text color to white
		if (leadTitle != null)
			leadTitle.setTextColor(Color.WHITE);
		if (leadText != null)
			leadText.setTextColor(Color.WHITE);
		if (trailText != null)
			trailText.setTextColor(Color.WHITE);
		if (trailText2 != null)
			trailText2.setTextColor(Color.WHITE);
		if (ressortText != null)
			ressortText.setTextColor(Color.WHITE);
		if (issueInfo != null)
			issueInfo.setTextColor(Color.WHITE);
		if (pageNumber != null)
			pageNumber.setTextColor(Color.WHITE);	
		if (thinLine != null)
			thinLine.setBackgroundResource(ColorRes.white);
		if (thickLine != null)
			thickLine.setBackgroundResource(ColorRes.white);
    }
    
    
    /**
     * Set only by setupLogoHeader; onLayout places it directly to the right of logoView.
     */
    TextView leadTitle;
    
    /**
     * Nothing is inflated here, so pageView stays null and onMeasure uses the fallback height for
     * type 4. The text size is given in raw pixels because getDimensionPixelSize has already
     * converted the dimension; passing it as SP would scale it a second time.
     */
    private void setupLogoHeader(PageDimensions dimensions, ClientFonts fonts) {
    	setType(4);
        logoView = new ImageView(context);
        logoView.setBackgroundResource(DrawableResources.logo_kulturspiegel);
        addView(logoView);

        leadTitle = new TextView(context);
        leadTitle.setGravity(Gravity.LEFT);
        addView(leadTitle);
        leadTitle.setText(article.getSubtitle());
    	leadTitle.setTypeface(fonts.getTeaserFont());
        leadTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.ksp_header_text_size));
        leadTitle.setTextColor(getResources().getColor(ColorRes.kulturspiegel_main_color));
    }
    
    /**
     * Inflating with a null root drops the XML root's layout_ attributes, so addView gives
     * pageView this ViewGroup's default layout params.
     */
    private void setupExtendedRessort(PageDimensions dimensions, ClientFonts fonts) {
    	setType(0);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);        
        pageView = inflater.inflate(Layout2.page_ressort_extended, null);
        addView(pageView);
        
        // findViewById searches this view's subtree, so every lookup has to come after
        // addView(pageView). Before that, none of the layout's ids are reachable.
        ressortContainer = RessortZeileView.this.findViewById(ViewIds.ressort);
        
        ressortText = (TextView) RessortZeileView.this.findViewById(ViewIds.ressort_text);
        DebugLog.log("_article: " + article);

    	// A null Issue or null subtitle leaves the layout's own text in place. ressortText itself
    	// must exist in the layout, because the next lines use it without a check.
    	if (article != null) {
	        if (article.getSubtitle() != null) {
	        	ressortText.setText(article.getSubtitle());
	        }
    	}
    	ressortText.setMaxLines(1);
    	ressortText.setTypeface(fonts.getTeaserFont());
    	
        // The issue line appears only on page index 2, and only if the layout has that id. It
        // shows the metadata footer text, or else the footer string resource followed by the issue
        // label.
        if (ReaderApplication.getPageIndex() == 2 && RessortZeileView.this.findViewById(ViewIds.issue_info) != null) {
            issueInfo = (TextView) RessortZeileView.this.findViewById(ViewIds.issue_info);
            issueInfo.setTypeface(fonts.getLabelBoldFont());
            if (ReaderApplication.getCurrentIssue().getMetadata().getFooterText() != null)
            	issueInfo.setText(ReaderApplication.getCurrentIssue().getMetadata().getFooterText());
            else
            	issueInfo.setText(getResources().getString(ResourceIds.reader_footer_string) + ReaderApplication.getCurrentIssue().getMetadata().getIssueLabel(context));
        }
        // Shown as rank and order with a slash and no spaces, for example rank 3 and order 12 give
        // "3/12". page must be non-null here.
        if (RessortZeileView.this.findViewById(ViewIds.page_number) != null) {
	        pageNumber = (TextView) RessortZeileView.this.findViewById(ViewIds.page_number);
	    	pageNumber.setText(page.rank + "/" + page.order);
	    	pageNumber.setTypeface(fonts.getLabelBoldFont());
        }
        // Captured so that setWhiteTextColors can recolor the divider.
        thinLine = RessortZeileView.this.findViewById(ViewIds.ressort_line_thin);
    }

    /**
     * The header text is the issue subtitle when it is non-empty, otherwise the top-themes string
     * resource. Unlike the extended header, the issue line here is filled on every page index.
     */
    private void setupTopthemen(PageDimensions dimensions, ClientFonts fonts, Issue ressort) {
    	setType(2);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        pageView = inflater.inflate(Layout2.page_ressort_topthemen, null);
        addView(pageView);
        
        ressortContainer = RessortZeileView.this.findViewById(ViewIds.ressort);
        ressortText = (TextView) RessortZeileView.this.findViewById(ViewIds.ressort_text);

    	ressortText.setTypeface(fonts.getTeaserFont());
        
        String defaultValue = getResources().getString(ResourceIds.reader_topthemen_header);
        
		String headerText = defaultValue;

		if (ressort != null && ressort.getSubtitle() != null && ressort.getSubtitle().length() > 0) {
			headerText = ressort.getSubtitle();
		}
                
		int clientType = AppConfig.getInstance(context).getClientType();
		// bind() calls this method only for client type 0, so on that path the text is not
		// uppercased.
		if (clientType == 0) {
			// let's show as it is 
		}
		else {
			headerText = headerText.toUpperCase();
		}

    	ressortText.setText(headerText);
        if (RessortZeileView.this.findViewById(ViewIds.issue_info) != null) {
            issueInfo = (TextView) RessortZeileView.this.findViewById(ViewIds.issue_info);
            issueInfo.setTypeface(fonts.getLabelBoldFont());
            if (ReaderApplication.getCurrentIssue().getMetadata().getFooterText() != null)
            	issueInfo.setText(ReaderApplication.getCurrentIssue().getMetadata().getFooterText());
            else
            	issueInfo.setText(getResources().getString(ResourceIds.reader_footer_string) + ReaderApplication.getCurrentIssue().getMetadata().getIssueLabel(context));
        }
        if (RessortZeileView.this.findViewById(ViewIds.page_number) != null) {
	        pageNumber = (TextView) RessortZeileView.this.findViewById(ViewIds.page_number);
	    	pageNumber.setText(page.rank + "/" + page.order);
	    	pageNumber.setTypeface(fonts.getLabelBoldFont());
        }
        thinLine = RessortZeileView.this.findViewById(ViewIds.ressort_line_thin);
    }
    
    /**
     * Uses the same layout as the extended header but adds the chronik color and a transparent
     * background. Unlike setupExtendedRessort, it does not null-check article before reading the
     * subtitle.
     */
    private void setupChronik(PageDimensions dimensions, ClientFonts fonts) {
    	setType(3);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);        
        pageView = inflater.inflate(Layout2.page_ressort_extended, null);
        addView(pageView);
        
        ressortContainer = RessortZeileView.this.findViewById(ViewIds.ressort);
        
        ressortText = (TextView) RessortZeileView.this.findViewById(ViewIds.ressort_text);
        ressortText.setText(article.getSubtitle());
    	ressortText.setMaxLines(1);
    	ressortText.setTextColor(getResources().getColor(ColorRes.chronik_main_color));
    	ressortText.setBackgroundColor(getResources().getColor(ColorRes.transparent));
    	ressortText.setTypeface(fonts.getTeaserFont());
    	
        if (ReaderApplication.getPageIndex() == 2 && RessortZeileView.this.findViewById(ViewIds.issue_info) != null) {
            issueInfo = (TextView) RessortZeileView.this.findViewById(ViewIds.issue_info);
            issueInfo.setTypeface(fonts.getLabelBoldFont());
            if (ReaderApplication.getCurrentIssue().getMetadata().getFooterText() != null)
            	issueInfo.setText(ReaderApplication.getCurrentIssue().getMetadata().getFooterText());
            else
            	issueInfo.setText(getResources().getString(ResourceIds.reader_footer_string) + ReaderApplication.getCurrentIssue().getMetadata().getIssueLabel(context));
        }
        if (RessortZeileView.this.findViewById(ViewIds.page_number) != null) {
	        pageNumber = (TextView) RessortZeileView.this.findViewById(ViewIds.page_number);
	    	pageNumber.setText(page.rank + "/" + page.order);
	    	pageNumber.setTypeface(fonts.getLabelBoldFont());
        }
        thinLine = RessortZeileView.this.findViewById(ViewIds.ressort_line_thin);
    }
    
    /**
     * Uses its own SPJO layout and captures no thin line, so setWhiteTextColors leaves the
     * divider's color as the layout defines it.
     */
    private void setupSpjo(PageDimensions dimensions, ClientFonts fonts) {
    	setType(13);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);        
        pageView = inflater.inflate(Layout2.page_ressort_extended_spjo, null);
        addView(pageView);
        
        ressortContainer = RessortZeileView.this.findViewById(ViewIds.ressort);
        
        ressortText = (TextView) RessortZeileView.this.findViewById(ViewIds.ressort_text);
        // The subtitle is parsed as HTML inside the underline tags, so markup or entities in it
        // are interpreted too, e.g. "&amp;" shows as "&".
        ressortText.setText(Html.fromHtml("<u>" + (article.getSubtitle() != null ? article.getSubtitle() : "") + "</u>"));
    	ressortText.setMaxLines(1);
    	ressortText.setBackgroundColor(getResources().getColor(ColorRes.transparent));
    	ressortText.setTypeface(fonts.getTeaserFont());
    	
        if (ReaderApplication.getPageIndex() == 2 && RessortZeileView.this.findViewById(ViewIds.issue_info) != null) {
            issueInfo = (TextView) RessortZeileView.this.findViewById(ViewIds.issue_info);
            issueInfo.setTypeface(fonts.getLabelBoldFont());
            if (ReaderApplication.getCurrentIssue().getMetadata().getFooterText() != null)
            	issueInfo.setText(ReaderApplication.getCurrentIssue().getMetadata().getFooterText());
            else
            	issueInfo.setText(getResources().getString(ResourceIds.reader_footer_string) + ReaderApplication.getCurrentIssue().getMetadata().getIssueLabel(context));
        }
        if (RessortZeileView.this.findViewById(ViewIds.page_number) != null) {
	        pageNumber = (TextView) RessortZeileView.this.findViewById(ViewIds.page_number);
	    	pageNumber.setText(page.rank + "/" + page.order);
	    	pageNumber.setTypeface(fonts.getLabelBoldFont());
        }
    }
    
    /**
     * The header text goes through Html.fromHtml inside underline tags, so markup in the subtitle
     * is interpreted. It keeps its original case and is drawn in the job color.
     */
    private void setupUnderlinedTopthemen(PageDimensions dimensions, ClientFonts fonts, Issue ressort) {
    	setType(14);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        pageView = inflater.inflate(Layout2.page_ressort_topthemen, null);
        addView(pageView);
        
        ressortContainer = RessortZeileView.this.findViewById(ViewIds.ressort);
        
        ressortText = (TextView) RessortZeileView.this.findViewById(ViewIds.ressort_text);

    	ressortText.setTypeface(fonts.getTeaserFont());
    	ressortText.setTextColor(getResources().getColor(ColorRes.job_main_color));
        String defaultValue = getResources().getString(ResourceIds.reader_topthemen_header);
        
		String headerText = defaultValue;

		if (ressort != null && ressort.getSubtitle() != null && ressort.getSubtitle().length() > 0) {
			headerText = ressort.getSubtitle();
		}
                
    	ressortText.setText(Html.fromHtml("<u>" + headerText + "</u>"));
        if (RessortZeileView.this.findViewById(ViewIds.issue_info) != null) {
            issueInfo = (TextView) RessortZeileView.this.findViewById(ViewIds.issue_info);
            issueInfo.setTypeface(fonts.getLabelBoldFont());
            if (ReaderApplication.getCurrentIssue().getMetadata().getFooterText() != null)
            	issueInfo.setText(ReaderApplication.getCurrentIssue().getMetadata().getFooterText());
            else
            	issueInfo.setText(getResources().getString(ResourceIds.reader_footer_string) + ReaderApplication.getCurrentIssue().getMetadata().getIssueLabel(context));
        }
        if (RessortZeileView.this.findViewById(ViewIds.page_number) != null) {
	        pageNumber = (TextView) RessortZeileView.this.findViewById(ViewIds.page_number);
	    	pageNumber.setText(page.rank + "/" + page.order);
	    	pageNumber.setTypeface(fonts.getLabelBoldFont());
        }
        // The layout must contain the thin line, because it is hidden without a null check; the
        // underline takes its place.
        thinLine = RessortZeileView.this.findViewById(ViewIds.ressort_line_thin);
        thinLine.setVisibility(View.GONE);
    }
    
    /**
     * Both text views must be AutoResizeLabel instances in this layout, otherwise the casts throw
     * ClassCastException. The invertColors parameter is not read here.
     */
    private void setupSynopsis(PageDimensions dimensions, ClientFonts fonts, Boolean invertColors) {
    	
    	setType(5);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);        
        pageView = inflater.inflate(Layout2.page_ressort_type_synopsis, null);
        addView(pageView);
        
        ressortContainer = RessortZeileView.this.findViewById(ViewIds.ressort);
        
        leadText = (TextView) RessortZeileView.this.findViewById(ViewIds.ressort_text_lead);
        ((AutoResizeLabel)leadText).setFitTextToBox(true);
        // The subtitle is joined with a trailing space through string concatenation, so a null
        // subtitle shows as "null ".
        leadText.setText(article.getSubtitle() + " ");
    	leadText.setTypeface(fonts.getFooterFont());

    	trailText = (TextView) RessortZeileView.this.findViewById(ViewIds.ressort_text_trail);
        ((AutoResizeLabel)trailText).setFitTextToBox(true);

        // On page indexes other than 0, the trail shows the uppercased published date. On page
        // index 0 it shows rank and order with spaced slashes, for example "3 / 12".
        if (ReaderApplication.getPageIndex() != 0) {
        	if (article.getPublishedDate() != null)
        		trailText.setText(article.getPublishedDate().toUpperCase());
        	
        	trailText.setTypeface(fonts.getTaglineFont());
        }
        else {
	        if (page != null) {
	        	String number = page.rank + " / " + page.order;
	        	trailText.setText(number);
	        	trailText.setTypeface(fonts.getQuoteFont());
	        }
        }
    }

    
    
    /**
     * The lead and trail fields are pointed at the ressort_text and issue_info ids, so issueInfo
     * stays null and onLayout's issue-line check is skipped. For client type 2, onLayout's
     * lead/trail width check applies to these two views instead.
     */
    private void setupTopthemenHeader(PageDimensions dimensions, ClientFonts fonts, Issue ressort) {
    	
    	setType(7);
    	
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        pageView = inflater.inflate(Layout2.page_ressort_topthemen, null);
        addView(pageView);
        
        ressortContainer = RessortZeileView.this.findViewById(ViewIds.ressort);
        
        leadText = (TextView) RessortZeileView.this.findViewById(ViewIds.ressort_text);
    	leadText.setText("TOP-THEMEN");
    	leadText.setTypeface(fonts.getTextFont());

        trailText = (TextView) RessortZeileView.this.findViewById(ViewIds.issue_info);
    	trailText.setTypeface(fonts.getQuoteFont());

        // Slashes in the issue number get spaces around them, for example "3/4" becomes "3 / 4". A
        // null number leaves the layout's text.
        String issueNumberStr = ReaderApplication.getCurrentIssue().getMetadata().getIssueNumber();
        if (issueNumberStr != null) {
        	trailText.setText(issueNumberStr.replace("/"," / "));            
        }
    }
    
    private void setupMmType1(PageDimensions dimensions, ClientFonts fonts) {
    	
    	setType(6);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);        
        pageView = inflater.inflate(Layout2.page_ressort_mm_type1, null);
        addView(pageView);
        
        ressortContainer = RessortZeileView.this.findViewById(ViewIds.ressort);
        
        leadText = (TextView) RessortZeileView.this.findViewById(ViewIds.ressort_text_lead);
        ((AutoResizeLabel)leadText).setFitTextToBox(true);
        leadText.setText(article.getSubtitle() + " ");
    	leadText.setTypeface(fonts.getStagRegularFont());

        trailText = (TextView) RessortZeileView.this.findViewById(ViewIds.ressort_text_trail);
        ((AutoResizeLabel)trailText).setFitTextToBox(true);
        // The key is shown only off page index 0, and only when the subtitle differs from it
        // ignoring case. For example, subtitle "Politik" with key "POLITIK" leaves the trail as
        // the layout defines it.
        if (ReaderApplication.getPageIndex() != 0 && article.getKey() != null && article.getSubtitle() != null && !article.getSubtitle().equalsIgnoreCase(article.getKey())) {
        	trailText.setText(article.getKey().toUpperCase());
        	
        	trailText.setTypeface(fonts.getQuoteFont());
        }
        else if (ReaderApplication.getPageIndex() == 0) {
	        if (page != null) {
	        	String number = page.rank + " / " + page.order;
	        	trailText.setText(number);
	        	trailText.setTypeface(fonts.getQuoteFont());
	        }
        }
    }
    
    /**
     * Three labels avoid repeating each other. The date is skipped when it equals the subtitle,
     * and the subtitle is hidden when it equals the key, both compared uppercased. For example,
     * subtitle "Wirtschaft" with key "WIRTSCHAFT" hides the first trail and shows only "WIRTSCHAFT
     * " in the second.
     */
    private void setupSynopsisTwoTrails(PageDimensions dimensions, ClientFonts fonts) {
    	
    	setType(9);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);        
        pageView = inflater.inflate(Layout2.page_ressort_type_synopsis, null);
        addView(pageView);
        
        ressortContainer = RessortZeileView.this.findViewById(ViewIds.ressort);

        leadText = (TextView) RessortZeileView.this.findViewById(ViewIds.ressort_text_lead);
        // With a null date, or a date equal to the subtitle, the lead keeps the layout's text and
        // font, because there is no else branch.
        if (article.getPublishedDate() != null) {
        	if (article.getSubtitle() == null || !article.getPublishedDate().toUpperCase().equals(article.getSubtitle().toUpperCase())) {
	        	leadText.setText(article.getPublishedDate().toUpperCase());
	        	
	        	leadText.setTypeface(fonts.getFooterFont());
        	}
        }
        
        trailText = (TextView) RessortZeileView.this.findViewById(ViewIds.ressort_text_trail);
        if (article.getSubtitle() != null && (article.getKey() == null || !article.getSubtitle().toUpperCase().equals(article.getKey().toUpperCase()))) {
        	trailText.setText(article.getSubtitle().toUpperCase());
        	
        	trailText.setTypeface(fonts.getFooterFont());
        }
        else {
        	// INVISIBLE rather than GONE, so the hidden label still takes up its space in the row.
        	trailText.setVisibility(View.INVISIBLE);
        }
        

        trailText2 = (TextView) RessortZeileView.this.findViewById(ViewIds.ressort_text_trail2);
    	if (article.getKey() != null) {
    		trailText2.setText(article.getKey().toUpperCase() + " ");
    		
    		trailText2.setTypeface(fonts.getTaglineFont());
    	} 
        else {
        	trailText2.setVisibility(View.INVISIBLE);
        }
        
        thinLine = RessortZeileView.this.findViewById(ViewIds.ressort_line_thin);
    }

    /**
     * The key goes into the first trail and the subtitle into the second. The published date
     * appears on a lead label whose background is the article color. Without a date, both the lead
     * and the thick line are hidden.
     */
    private void setupHbmThema(PageDimensions dimensions, ClientFonts fonts) {
    	
    	setType(10);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);        
        pageView = inflater.inflate(Layout2.page_ressort_type_hbm_thema, null);
        addView(pageView);
        
        ressortContainer = RessortZeileView.this.findViewById(ViewIds.ressort);

        trailText = (TextView) RessortZeileView.this.findViewById(ViewIds.ressort_text_trail1);
    	if (trailText != null && article.getKey() != null) {
    		trailText.setText(article.getKey().toUpperCase());
    		trailText.setTypeface(fonts.getTaglineFont());
    	} 

    	trailText2 = (TextView) RessortZeileView.this.findViewById(ViewIds.ressort_text_trail2);
        if (article.getSubtitle() != null && trailText2 != null) {
        	// A subtitle that only repeats the key shown in trail1 is hidden.
        	if (article.getKey() == null || !article.getSubtitle().toUpperCase().equals(article.getKey().toUpperCase())) {
	        	trailText2.setText(" " + article.getSubtitle().toUpperCase());
	        	
	        	trailText2.setTypeface(fonts.getFooterFont());
	        }
        	else {
        		trailText2.setVisibility(View.INVISIBLE);
        	}
        }
        
        thinLine = RessortZeileView.this.findViewById(ViewIds.ressort_line_thin);
        thickLine = RessortZeileView.this.findViewById(ViewIds.ressort_line_thick);

        leadText = (TextView) RessortZeileView.this.findViewById(ViewIds.ressort_text_lead);
    	if (leadText != null && article.getPublishedDate() != null && article.getPublishedDate().length() > 0) {
    		leadText.setText(article.getPublishedDate().toUpperCase());
    		leadText.setTypeface(fonts.getTaglineFont());
        	// The value from the article is passed straight in as an ARGB color int.
        	leadText.setBackgroundColor(article.getColor());
    	}
    	else {
    		leadText.setVisibility(View.INVISIBLE);
    		thickLine.setVisibility(View.INVISIBLE);
    	}
    }
    

    
    /**
     * Both branches inflate the same synopsis layout, so the page index does not change the
     * result.
     */
    private void setupLeadOnly(PageDimensions dimensions, ClientFonts fonts) {
    	
    	setType(11);
    	
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (ReaderApplication.getPageIndex() == 2) {
        	pageView = inflater.inflate(Layout2.page_ressort_type_synopsis, null);
        }
        else {
        	pageView = inflater.inflate(Layout2.page_ressort_type_synopsis, null);
        }
        addView(pageView);
        
        ressortContainer = RessortZeileView.this.findViewById(ViewIds.ressort);

    	// When the key is null, leadText is not assigned here and keeps whatever value it already
    	// had, which is null on a fresh view.
    	if (article.getKey() != null) {
            leadText = (TextView) RessortZeileView.this.findViewById(ViewIds.ressort_text_lead);
            leadText.setText(article.getKey().toUpperCase());
            leadText.setTypeface(fonts.getTeaserFont());
        }

    	trailText = (TextView) RessortZeileView.this.findViewById(ViewIds.ressort_text_trail);
        // The trail is removed with GONE when the subtitle is null or the article's scale is 8.
        if (article.getSubtitle() != null && article.getScale() != 8) {
        	trailText.setText(article.getSubtitle().toUpperCase());
        	trailText.setTypeface(fonts.getTeaserFont());
        }
        else {
        	trailText.setVisibility(View.GONE);
        }
    }
	
	/**
	 * The width always comes from ReaderApplication's screen info rather than the measure spec.
	 * The height is chosen by layout code. For example, type 0 with an 8px bottom padding and a
	 * 40px ressort height measures 8 + 8 + 40 = 56px.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Its result is overwritten by setMeasuredDimension at the end of this method.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		int height = 0;
		
		// header height depends on the layout type chosen in bind()
		if (getType() == 12)
			height = getResources().getDimensionPixelSize(R.dimen.page_header_padding_bottom);
		else {
			// Types 9 and 10 use the same height as types 5 and 6: the synopsis header height plus
			// the bottom padding.
			if (getType() == 10 || getType() == 9) {
				height = getResources().getDimensionPixelSize(R.dimen.synopsis_header_height) + getResources().getDimensionPixelSize(R.dimen.page_header_padding_bottom);
			}
			else {
				if (getType() == 1) {
					height += getResources().getDimensionPixelSize(R.dimen.synopsis_header_height) + getResources().getDimensionPixelSize(R.dimen.page_header_padding_bottom) + getResources().getDimensionPixelSize(R.dimen.page_header_padding_top);
				}
				else {
					if (getType() == 8) {
						height += getResources().getDimensionPixelSize(R.dimen.image_header_height) + getResources().getDimensionPixelSize(R.dimen.image_header_padding_top);
					}
					else {
						if (getType() == 5 || getType() == 6) {
							height += getResources().getDimensionPixelSize(R.dimen.synopsis_header_height) + getResources().getDimensionPixelSize(R.dimen.page_header_padding_bottom);
						}
						else {
							if (getType() == 7) {
								height = getResources().getDimensionPixelSize(R.dimen.page_ressort_topthemen_height);
							}
							else if (getType() == 2) {
								height = getResources().getDimensionPixelSize(R.dimen.page_ressort_height);
							}
							else if (getType() == 11) {
								height = getResources().getDimensionPixelSize(R.dimen.page_ressort_height) + getResources().getDimensionPixelSize(R.dimen.page_header_padding_bottom);
							}
							else {
								height = getResources().getDimensionPixelSize(R.dimen.page_header_padding_bottom) + getResources().getDimensionPixelSize(R.dimen.page_header_padding_bottom) + getResources().getDimensionPixelSize(R.dimen.page_ressort_height);
							}
						}
					}
				}
			}
		}
		
		w = ReaderApplication.getScreenInfo().getWidth();

        // Children are measured exactly at the screen width and at the incoming spec height, not
        // at the computed header height. pageView can therefore be taller than this view.
        measureChildren(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));

        setMeasuredDimension(w, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Children are positioned only when this view's bounds change, and views hidden here are
		// never made visible again.
		if (changed) {
			int w = right - left;
			int h = bottom - top;
			
	        if (issueInfo != null && ressortText != null) {
	        	// The issue line is hidden when it would reach a centered ressort text. For
	        	// example, with w = 1000 and a ressort text 300 wide, the limit is 500 - 150 =
	        	// 350, so a 400-wide issue line is hidden.
	        	if (issueInfo.getMeasuredWidth() > w/2 - ressortText.getMeasuredWidth()/2) {
	        		issueInfo.setVisibility(View.INVISIBLE);
	        	}
	        }
	        
    		int clientType = AppConfig.getInstance(context).getClientType();
			// For client type 2, the trail is hidden when it is wider than the space the lead
			// leaves. For example, w = 1000 with a 700-wide lead hides a trail wider than 300.
			if (clientType == 2) {
		        if (leadText != null && trailText != null) {
		        	if (trailText.getMeasuredWidth() > w - leadText.getMeasuredWidth()) {
		        		trailText.setVisibility(View.INVISIBLE);
		        	}
		        }
			}
	        
	        // The inflated layout and the logo are positioned at the origin with their measured
	        // sizes; the title follows the logo.
	        if (pageView != null) {
	        	pageView.layout(0, 0, pageView.getMeasuredWidth(), pageView.getMeasuredHeight());
	        }
	        if (logoView != null) {
	        	logoView.layout(0, 0, logoView.getMeasuredWidth(), logoView.getMeasuredHeight());
	        }
	        if (leadTitle != null) {
	        	int x = logoView != null ? logoView.getMeasuredWidth() : 0;
	        	leadTitle.layout(x, 0, x + leadTitle.getMeasuredWidth(), leadTitle.getMeasuredHeight());
	        }
        }
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public int getType() {
		return type;
	}

	/**
	 * This only stores the code; it requests no new layout, so the change applies at the next
	 * measure pass.
	 */
	public void setType(int type) {
		this.type = type;
	}
	
}
