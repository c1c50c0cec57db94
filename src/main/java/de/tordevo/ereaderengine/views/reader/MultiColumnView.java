/*
 * Builds one reader page that shows up to three text columns for one or more article sections. The
 * constructor does all the work: it inflates a column layout, picks an article for each column,
 * fills intro, media, initial-letter, caption-text and topic-box stubs, and sets separator lines
 * and background colors. onMeasure and onLayout size and place the column layout and optional
 * article box, then run applyFavouriteTextColumns on eligible columns. bind attaches click
 * listeners to the media and topic-box views the constructor made, so it must run after
 * construction. The static calculateColumnText splits an article summary across a layout's text
 * columns, and createPage wraps createPageVo.
 */
package de.tordevo.ereaderengine.views.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.Article;
import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.model.ClientFonts;
import de.tordevo.ereaderengine.model.ColorScheme;
import de.tordevo.ereaderengine.model.IntPair;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.model.PageDimensions;
import de.tordevo.ereaderengine.model.ReaderState;
import de.tordevo.ereaderengine.model.ScreenInfo;
import de.tordevo.ereaderengine.model.Story;
import de.tordevo.ereaderengine.model.TextData;
import de.tordevo.ereaderengine.model.TextLayout;
import de.tordevo.ereaderengine.model.TextSpan;
import de.tordevo.ereaderengine.model.TopicBox;
import de.tordevo.ereaderengine.util.ClickableSpanTouchListener;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.views.reader.items.ArticleBoxFooter;
import de.tordevo.ereaderengine.views.reader.items.ArticleBoxHeader;
import de.tordevo.ereaderengine.views.reader.items.ArticleImageBinder;
import de.tordevo.ereaderengine.views.reader.items.Footer;
import de.tordevo.ereaderengine.views.reader.items.HeaderView;
import de.tordevo.ereaderengine.views.reader.items.ImageItemHelper;
import de.tordevo.ereaderengine.views.reader.items.InitialTextView;
import de.tordevo.ereaderengine.views.reader.items.IntroViewBuilder;
import de.tordevo.ereaderengine.views.reader.items.RessortZeileView;
import de.tordevo.ereaderengine.views.topicLinkBox.TopicLinkBoxView;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MultiColumnView extends ReaderPageView  {
	
	/**
	 * Context passed to the constructor and kept for later use.
	 */
	Context context;
	/**
	 * Screen metrics used in onMeasure to give the column layout and article box an exact width
	 * and height.
	 */
	public ScreenInfo screenConfig;
	
	/**
	 * Topic box inflated at the top of a column; it receives click listeners in bind.
	 */
	TopicLinkBoxView topicBox;	
	/**
	 * Result of the last createArticleBox call that ran in the constructor, which may be null even
	 * when an earlier column produced a box; when non-null it becomes a direct child and is
	 * measured and laid out separately.
	 */
	HeaderView articleBox;	
	/**
	 * Department line view found anywhere in this view's hierarchy; its measured height pushes the
	 * article box down in onLayout.
	 */
	RessortZeileView ressortView;

	/**
	 * Page dimensions from the constructor, used for header and footer offsets, text paint and
	 * topic-box binding.
	 */
	PageDimensions boxSpacing;
	
	/**
	 * Empty builder passed to every applyFavouriteTextColumns call in onLayout.
	 */
	SpannableStringBuilder pendingText;			
	/**
	 * Colors for initial letters and intro blocks.
	 */
	ColorScheme colorScheme;			
			
	//marks columns that show an intro or media block
	int[] columnUsed = {0,0,0};	
	//marks columns that show a topic box at the top
	int[] topicBoxShown = {0,0,0};
	
	/**
	 * First section of the page; it must be non-null because the constructor dereferences it at
	 * once. It is the default article for every column, and its layout drives the topic boxes.
	 */
	Issue firstArticle;
	
	//article shown in each column
	Issue[] columnArticles = {null,null,null};
		
	ArrayList<View> extraViews = null;
	/**
	 * Plain image items inflated by the constructor, in the order sections are visited; bind pairs
	 * them with blocks by position.
	 */
	ArrayList<View> mediaViews = null;
	/**
	 * Media box items inflated by the constructor; bind gives each the same click listeners.
	 */
	ArrayList<View> mediaBoxViews = null;
	
	/**
	 * Column views indexed by column position. Column 2 gets a null placeholder when missing, so
	 * column 3 still sits at index 2 and a section's margin can index this list directly.
	 */
	ArrayList<View> columnViews = new ArrayList<View>();
	
	/**
	 * TextViews that receive the "col1", "col2" and "col3" captions; columns 2 and 3 may be found
	 * inside column 1 when the layout nests several text views there.
	 */
	TextView textColumn1,textColumn2,textColumn3;
	
	/**
	 * Topic box inflated at the bottom of a column; it receives click listeners in bind and is
	 * never marked in topicBoxShown.
	 */
	TopicLinkBoxView bottomTopicBox;
	/**
	 * Root of the inflated column layout; it is added as the first child and laid out at the
	 * origin.
	 */
	View columnLayout;
	
	/**
	 * Span found from the first section's intro; a start offset other than -1 is copied to every
	 * section and used as the layout background color.
	 */
	TextSpan background;
	
	/**
	 * Page model whose sections, blocks, images, captions, tags and flags drive all population.
	 */
	private Article pageData;
	
	
	/**
	 * Populates the page in a fixed order. It chooses the layout, picks each column's article,
	 * builds article boxes, separators and background, fills intros and media per section,
	 * inflates text stubs, styles the captions, places topic boxes and fills the footer. Later
	 * steps read fields set by earlier ones, for example columnArticles for separators and text
	 * paint, so the order must be kept.
	 */
	public MultiColumnView(Context context,  Article data, ClientFonts clientFonts, ScreenInfo screenData, final String folderPath, final PageDimensions dims,final TopicBox topicData, IntPair clientSettings, String dynamicHeaderText, final String defaultColor, ColorScheme textColorScheme) {
		super(context);		
		
		this.context = context;		
		screenConfig = screenData;
		pageData = data;
		pendingText = new SpannableStringBuilder("");
		
		firstArticle = data.getFirstSection();
		
		boxSpacing = dims;
		colorScheme = textColorScheme;
		background = findTextSpan(firstArticle, firstArticle.getIntro());
		DebugLog.logSpiegel(" _article ReaderMultiColumView : " +firstArticle.getHeadline());
		// The column count and the first block's height, or -1 when the page has no blocks,
		// together select the layout.
		int columnCount = getColumnCount(context, firstArticle);
		
		int sidebarInitialHeight = -1;		
		if(pageData.getBlocks().size()>0 ) {			
			sidebarInitialHeight = pageData.getBlocks().get(0).getHeight();
		}	
		
		// Layout chosen from the page, first section, column count and sidebar height; adding it
		// here makes findViewById on this view reach its ids.
		columnLayout = getLayoutForTypeAndDevice(data, firstArticle, context, columnCount, sidebarInitialHeight);
		addView(columnLayout);	
		
		
		//pass on background color
		if((background!=null) && background.getStartOffset()!=-1){
			// Each section gets the span's start offset, so later rendering of any section sees
			// the same value.
			for(int k=0;k<data.getSectionList().size();k++){
				data.getSectionList().get(k).setOffset(background.getStartOffset());
				
			}
		}
		
		// Every slot starts as the first section, so a column missing from the layout still has an
		// article for the separator and caption checks below.
		columnArticles[0] = firstArticle;
		columnArticles[1] = firstArticle;
		columnArticles[2] = firstArticle;
				
		// w2Line is first taken from column 1 and replaced by column 2's line when column 2
		// exists. w3Line is likewise replaced by column 3's line, so the last existing column
		// decides each separator.
		ImageView w1Line = null;				
		ImageView w2Line = null;		
		ImageView w3Line = null;			
		
		
		View column1 = columnLayout.findViewById(ViewIds.content_column_1);	
		if(column1!=null){			
			columnViews.add(column1);
			w1Line = (ImageView) column1.findViewById(ViewIds.verticalline);
			w2Line = (ImageView) column1.findViewById(ViewIds.verticalline_2);
			columnArticles[0] = firstArticle;
			//append article banners		
			articleBox = createArticleBox(context, this, column1, firstArticle, data, dims,1);	
			
		}
		
		View column2 = columnLayout.findViewById(ViewIds.content_column_2);	
		if(column2!=null){
			w2Line = (ImageView) column2.findViewById(ViewIds.verticalline);
			w3Line = (ImageView) column2.findViewById(ViewIds.verticalline_2);
			columnViews.add(column2);
			// The second section takes column 2 only when its margin is 1. For example, margin 2
			// keeps the first section here.
			Issue column2Article = firstArticle;
			
			//some times the new section starts in the second column
			if(data.getSectionList().size()>1 && data.getSectionList().get(1).getMargin() == 1){
				column2Article = data.getSectionList().get(1);
			}
			columnArticles[1] = column2Article;
			// A box is built for column 2 only when it has a "col2" caption, and the result
			// replaces column 1's box even when it is null.
			if(pageData.getCaptions().get("col2")!=null){				
				articleBox = createArticleBox(context, this, column2, column2Article, data, dims,2);
			}
		}else{				 
			// Keeps column 3 at index 2 in columnViews.
			columnViews.add(null);			
		}
		
		View column3 = columnLayout.findViewById(ViewIds.content_column_3);	
		if(column3!=null){
			w3Line = (ImageView) column3.findViewById(ViewIds.verticalline);
			columnViews.add(column3);
			Issue column3Article = firstArticle;
			
			// Unlike column 2, column 3 takes the second section whenever there are two or more,
			// whatever its margin.
			if(data.getSectionList().size()>1 ){
				column3Article = data.getSectionList().get(1);
			}
			columnArticles[2] = column3Article;
			if(pageData.getCaptions().get("col3")!=null){		
				articleBox = createArticleBox(context, this, column3, column3Article, data, dims,3);
			}
		}
		//We add articlebox to our MutliColumnView if exist
		if(articleBox!=null){
			// Only one article box is ever attached: whichever createArticleBox call ran last.
			addView(articleBox);
		}
		// column separator lines
		applyColumnBackgrounds(w1Line, w2Line, w3Line,pageData,firstArticle,columnArticles);
		
		// White is the fallback when the first section has no background color of its own.
		if (pageData.getFirstSection().hasBackgroundColor()) {
			columnLayout.setBackgroundColor(pageData.getFirstSection().getBackgroundColor());
		} else {
			columnLayout.setBackgroundColor(Color.WHITE );
		}
		// the section background color takes precedence
		if((background!=null) && background.getStartOffset()!=-1){			
			// Overrides the color above with the span's start offset, the same value copied into
			// every section.
			columnLayout.setBackgroundColor(background.getStartOffset()); 		
		}											
		
		// Binds the department line to the first section when the layout contains one.
		ressortView = (RessortZeileView) findViewById(ViewIds.ressort);
		if(ressortView!=null){
			ressortView.bind(firstArticle, data, dims, clientFonts,false,false,true);
		}
		
		
		// initially hidden, populated if appropriate
		for(int i=0;i<columnViews.size();i++){			
			View column = columnViews.get(i);
			if(column!=null){			
				View introCollection = column.findViewById(ViewIds.intro_collection);
				if(introCollection!=null) {
					introCollection.setVisibility(View.GONE);
				}				
			}
		}		
		// Places each section's intro and media into the column named by its margin. For example,
		// a section with margin 1 goes to column 2 at index 1.
		for(int i=0;i<pageData.getSectionList().size();i++){		
			Issue  article = pageData.getSectionList().get(i);	
			
			int columnOffset = article.getMargin(); 		
			DebugLog.logSpiegel("ReaderMultiColumView new article columnOffset: "+columnOffset);
			
			//A new article can also start in the new column
			if(i==0){
				// The first section always goes to column 1, whatever its margin.
				columnOffset = 0; 
			}
			
			// Skips sections whose margin has no column. For example, with only columns 1 and 2
			// the list has two entries, so margin 2 is dropped.
			if(columnOffset>=columnViews.size()){
				continue;
			}
			
			View column = columnViews.get(columnOffset);
			if(column!=null){					
				//intro
				View introCollection = column.findViewById(ViewIds.intro_collection);
				// Stays 0 unless an intro image matches this section; the value is then passed to
				// the media binders below, so the intro must be handled first.
				int blockOffset = 0;						
				
				if(introCollection!=null){ 
					// Only the first image whose position equals the section's sequence builds the
					// intro.
					for(int j=0;j<pageData.getImages().size();j++){
						ReaderState image = pageData.getImages().get(j);							
						
						
						if(image.getPosition() == article.getSequence()){							
							blockOffset = image.getConfig().getOffset();							
							IntroViewBuilder.build(context, introCollection, article,image.getConfig().getContent(),folderPath, colorScheme); 
							introCollection.setVisibility(View.VISIBLE);
							columnUsed[columnOffset] = 1;		
							break;
						}
					}
				}
				
				View mediaBlock = column.findViewById(ViewIds.media);									
				
				if(mediaBlock!=null){
					// The lists are created as soon as any handled column has a media placeholder,
					// so bind treats them as empty rather than null from then on.
					if(mediaBoxViews ==null){
						mediaBoxViews = new ArrayList<View>();	
					}
					if(mediaViews == null){
						mediaViews = new ArrayList<View>();
					}
					
					// Finds the first block whose marginTop equals the section's sequence; both
					// branches end with break, so a section gets at most one media item.
					for(int j=0;j<pageData.getBlocks().size();j++){
						Article4 image = pageData.getBlocks().get(j);							
						
						if(image.getMarginTop() == article.getSequence()){	
							// Font size below 1 picks a plain image stub: fullscreen when visible,
							// the short-item stub for article scale 1 or 2, otherwise the standard
							// image stub. Larger values fall through to a media box.
							if(image.getFontSize() < 1){							
								View mediaItem;
								if(image.getVisible()){
									//make a full screen image
									mediaItem = ((ViewStub) column.findViewById(ViewIds.image_fullscreen)).inflate();
								}else if(article.getScale() == 1 || article.getScale() == 2) {									
									mediaItem = ((ViewStub) column.findViewById(ViewIds.image_meldung)).inflate();
								}else{
									mediaItem = ((ViewStub) column.findViewById(ViewIds.image)).inflate();
								}
								ArticleImageBinder.bindView(context, mediaItem, image, folderPath, clientFonts,pageData, false,screenData,blockOffset);	
								// A .gif name is checked by opening and closing the file under
								// content/; an IOException only prints its stack trace and
								// construction goes on.
								if(image.getTitle().toLowerCase().contains(".gif")){
									String sPathFileName = folderPath+ "content/"+image.getTitle();
									FileInputStream stream;
									try {
										stream = new FileInputStream(sPathFileName);
										stream.close();
									} catch (IOException e) {
										e.printStackTrace();
									}								
								} 
								mediaItem.setVisibility(View.VISIBLE);
								columnUsed[columnOffset] = 1;
								mediaViews.add(mediaItem);
								break;
							}
							
							View mediaItem;
							// Session info containing "SPJO" picks the job media box stub instead
							// of the standard one.
							if(ReaderApplication.getCurrentIssue().getSession().getSessionInfo().contains("SPJO")){
								mediaItem =  ((ViewStub) column.findViewById(ViewIds.mediabox_job)).inflate();								
							}else {
								mediaItem =  ((ViewStub) column.findViewById(ViewIds.mediabox)).inflate();
							}									
							
							ImageItemHelper.bindImageItem(context, mediaItem, image, folderPath, clientFonts, pageData,true,screenData,blockOffset);
							mediaItem.setVisibility(View.VISIBLE);
							columnUsed[columnOffset] = 1;							
							mediaBoxViews.add(mediaItem);
							break;
						}
					}													
				}								
			}
		}								
		
		// column1 is used here without a null check, so every layout handled here must contain
		// content_column_1.
		if(column1.findViewById(ViewIds.text_collection)!=null){			
			
			// Tag index 0 belongs to column 1. A non-empty tag inflates an initial-letter layout,
			// with initial flag 0 choosing top or bottom placement, and an empty or missing tag
			// inflates the simple layout.
			if(pageData.getTags().size()>0 && (!pageData.getTags().get(0).isEmpty())){
				if((pageData.getInitialFlags().size()>0) &&  pageData.getInitialFlags().get(0)){
					((ViewStub) column1.findViewById(ViewIds.text_layout_initial_top)).inflate();
				}else{
					((ViewStub) column1.findViewById(ViewIds.text_layout_initial_bottom)).inflate();
				}
				TextView viewTxt = (TextView) column1.findViewById(ViewIds.text_column);
				InitialTextView title = (InitialTextView) column1.findViewById(ViewIds.initial_text);
				setupInitialText(title, clientSettings, viewTxt,pageData.getTags().get(0),columnArticles[0]);
			}else{			
				((ViewStub) column1.findViewById(ViewIds.text_layout_simple)).inflate();
			}			
		}

		// Read after inflation, because the text view only exists once a stub has been inflated.
		textColumn1 = (TextView) column1.findViewById(ViewIds.text_column);
		// Some layouts nest a second text view inside column 1; finding it here stops column 2's
		// own collection from being inflated later.
		if(textColumn2==null){
			textColumn2 = (TextView) column1.findViewById(ViewIds.text_column_2);			
		}
		if(textColumn2==null){
			// Any exception while inflating column 1's second text collection is swallowed,
			// leaving textColumn2 null so column 2's own collection is tried below.
			try{
				if(column1.findViewById(ViewIds.text_collection_2)!=null){	
					View textCollection2 = column1.findViewById(ViewIds.text_collection_2);
					if(pageData.getTags().size()>1 && (!pageData.getTags().get(1).isEmpty())){
						if((pageData.getInitialFlags().size()>1) && pageData.getInitialFlags().get(1)){
							((ViewStub) textCollection2.findViewById(ViewIds.text_layout_initial_top)).inflate();
						}else{
							((ViewStub) textCollection2.findViewById(ViewIds.text_layout_initial_bottom)).inflate();
						}
						TextView viewTxt = (TextView) textCollection2.findViewById(ViewIds.text_column);
						InitialTextView title = (InitialTextView) textCollection2.findViewById(ViewIds.initial_text);
						setupInitialText(title, clientSettings, viewTxt,pageData.getTags().get(1),columnArticles[1]);
					}else{			
						((ViewStub) textCollection2.findViewById(ViewIds.text_layout_simple)).inflate();
					}	
					textColumn2 = (TextView) textCollection2.findViewById(ViewIds.text_column);
				}					
			}catch(Exception e){}
		}
		
		if(textColumn3==null){
			textColumn3 = (TextView) column1.findViewById(ViewIds.text_column_3);		
		}
		
		// The paint for the column's article supplies typeface, pixel size and color, so caption
		// styling follows that article rather than the first section.
		if(textColumn1!=null && pageData.getCaptions().get("col1")!=null){
			Issue articleForColumn = columnArticles[0];
									
			TextPaint paint = createTextPaint(context,articleForColumn,clientFonts,clientSettings,textColorScheme,boxSpacing);			
			textColumn1.setTypeface(paint.getTypeface());
			textColumn1.setTextSize(TypedValue.COMPLEX_UNIT_PX,paint.getTextSize());
			textColumn1.setText(pageData.getCaptions().get("col1"));
			textColumn1.setTextColor(paint.getColor()); 		
			// A touch listener is added only when the caption holds ClickableSpans.
			SpannableStringBuilder builder = SpannableStringBuilder.valueOf(textColumn1.getText());
			//Find links, if the contain links we set clickable span
			ClickableSpan[] clickableSpans = builder.getSpans(0, textColumn1.getText().length(),ClickableSpan.class);
			if(clickableSpans.length>0){
				textColumn1.setOnTouchListener(new ClickableSpanTouchListener());	
			}
			//if captions not visible we hide it and expand text
			if(pageData.getHidden() && columnArticles[0].getColumnPosition() == 0){
				// This runs only on hidden pages whose first-column article has column position 0:
				// non-empty text switches to wrap-content height and empty text is removed from
				// layout.
				if(textColumn1.getText() != null && textColumn1.getText().length() != 0){
					ViewGroup.LayoutParams lp = textColumn1.getLayoutParams();
					lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				} else{
					textColumn1.setVisibility(View.GONE);
				}
			}
			
			
			// start page type 6: align text at top
			if(articleForColumn.getStartPage() == 6){
				textColumn1.setGravity(Gravity.TOP);
			}
			
		}		
		
		// Column 2's own text collection is used only when column 1 provided no second text view;
		// its second text view then becomes textColumn3.
		if(column2!=null && textColumn2==null && column2.findViewById(ViewIds.text_collection)!=null){
			
			if(pageData.getTags().size()>1 && (!pageData.getTags().get(1).isEmpty())){
				if((pageData.getInitialFlags().size()>1) && pageData.getInitialFlags().get(1)){
					((ViewStub) column2.findViewById(ViewIds.text_layout_initial_top)).inflate();
				}else{
					((ViewStub) column2.findViewById(ViewIds.text_layout_initial_bottom)).inflate();
				}
				TextView viewTxt = (TextView) column2.findViewById(ViewIds.text_column);
				InitialTextView title = (InitialTextView) column2.findViewById(ViewIds.initial_text);
				setupInitialText(title, clientSettings, viewTxt,pageData.getTags().get(1),columnArticles[1]);
			}else{			
				((ViewStub) column2.findViewById(ViewIds.text_layout_simple)).inflate();
			}
			
			if(textColumn2==null){
				textColumn2 = (TextView) column2.findViewById(ViewIds.text_column);
			} 
			if(textColumn3==null){
				textColumn3 = (TextView) column2.findViewById(ViewIds.text_column_2);		
			}
		}
		
		// Unlike columns 1 and 3, column 2 always gets the touch listener, whether or not the
		// caption holds links.
		if(textColumn2!=null && pageData.getCaptions().get("col2")!=null){
			
			Issue articleForColumn = columnArticles[1];
			TextPaint paint = createTextPaint(context,articleForColumn,clientFonts,clientSettings,textColorScheme,boxSpacing);			
			textColumn2.setTypeface(paint.getTypeface());
			textColumn2.setTextSize(TypedValue.COMPLEX_UNIT_PX,paint.getTextSize());
			textColumn2.setText(pageData.getCaptions().get("col2"));
			textColumn2.setTextColor(paint.getColor()); 				
			textColumn2.setOnTouchListener(new ClickableSpanTouchListener());	
			
		//if captions not visible we hide it and expand text
			if(columnArticles[1].getColumnPosition() == 1 && pageData.getHidden()){
				if(textColumn2.getText() != null && textColumn2.getText().length() != 0){
					ViewGroup.LayoutParams lp = textColumn2.getLayoutParams();
					lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				} else{
					textColumn2.setVisibility(View.GONE);
				}
			} 
			
			// start page type 6: align text at top
			if(articleForColumn.getStartPage() == 6){
				textColumn2.setGravity(Gravity.TOP);
			}
		}
		
		// Column 3's collection is inflated only when no earlier column supplied a third text
		// view, using tag and initial flag index 2.
		if(column3!=null && textColumn3==null && column3.findViewById(ViewIds.text_collection)!=null){	
			
			if(pageData.getTags().size()>2 && (!pageData.getTags().get(2).isEmpty())){
				if((pageData.getInitialFlags().size()>2) && pageData.getInitialFlags().get(2)){
					((ViewStub) column3.findViewById(ViewIds.text_layout_initial_top)).inflate();
				}else{
					((ViewStub) column3.findViewById(ViewIds.text_layout_initial_bottom)).inflate();
				}
				TextView viewTxt = (TextView) column3.findViewById(ViewIds.text_column);
				InitialTextView title = (InitialTextView) column3.findViewById(ViewIds.initial_text);
				setupInitialText(title, clientSettings, viewTxt,pageData.getTags().get(2),columnArticles[2]);
			}else{			
				((ViewStub) column3.findViewById(ViewIds.text_layout_simple)).inflate();
			}
			
			textColumn3 = (TextView) column3.findViewById(ViewIds.text_column);
			
		}
		
		if(textColumn3!=null && pageData.getCaptions().get("col3")!=null){
			Issue articleForColumn = columnArticles[2];
			TextPaint paint = createTextPaint(context,articleForColumn,clientFonts,clientSettings,textColorScheme,boxSpacing);			
			textColumn3.setTypeface(paint.getTypeface());
			textColumn3.setTextSize(TypedValue.COMPLEX_UNIT_PX,paint.getTextSize());
			textColumn3.setText(pageData.getCaptions().get("col3"));
			textColumn3.setTextColor(paint.getColor()); 
			SpannableStringBuilder builder = SpannableStringBuilder.valueOf(textColumn3.getText());
			//Find links, if the contain links we set clickable span
			ClickableSpan[] clickableSpans = builder.getSpans(0, textColumn3.getText().length(),ClickableSpan.class);
			if(clickableSpans.length>0){
				textColumn3.setOnTouchListener(new ClickableSpanTouchListener());	
			}
			//if captions not visible we hide it and expand text
			if(pageData.getHidden() && columnArticles[2].getColumnPosition() == 2){
				if(textColumn3.getText() != null && textColumn3.getText().length() != 0){
					ViewGroup.LayoutParams lp = textColumn3.getLayoutParams();
					lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				} else{
					textColumn3.setVisibility(View.GONE);
				}
			}
			
			
			// start page type 6: align text at top
			if(articleForColumn.getStartPage() == 6){
				textColumn3.setGravity(Gravity.TOP);
			}
		}
		
		// Null placeholders are skipped. Only the column at index getLastPosition() - 1 can get a
		// box; for example, getLastPosition() 2 targets index 1, column 2.
		for(int i=0;i<columnViews.size();i++){
			View columnView = columnViews.get(i);
			if(columnView==null){
				continue;
			}
			// Both stubs are looked up in every column, but the two flag tests below exclude each
			// other, so at most one stub is inflated per page.
			ViewStub topicTopVS = (ViewStub) columnView.findViewById(ViewIds.topicbox_top);
			ViewStub topicBottomVS = (ViewStub) columnView.findViewById(ViewIds.topicbox_bottom);
						
			// getLastPosition() is a 1-based column number. Pinned but not starred places the box at the
			// top if the layout is enabled and at the bottom otherwise. Starred but not pinned
			// always places it at the top. Both flags or neither show no box.
			if(firstArticle.getLayout() != null && pageData.getPinned() && !pageData.getStarred() && i == pageData.getLastPosition() - 1){
				
				// Only a top box is recorded in topicBoxShown, so onLayout skips text adjustment
				// only for that column.
				if(firstArticle.getLayout().getEnabled()){
					TopicLinkBoxView topicTop =(TopicLinkBoxView) topicTopVS.inflate().findViewById(ViewIds.topicbox);								
					topicTop.bind(firstArticle.getLayout(),boxSpacing, data);	
					topicTop.setVisibility(View.VISIBLE);	
					topicBoxShown[i] = 1;
					topicBox = topicTop;
				}else{
					TopicLinkBoxView topicBottom = (TopicLinkBoxView) topicBottomVS.inflate().findViewById(ViewIds.topicbox);
					topicBottom.bind(firstArticle.getLayout(),boxSpacing, data);
					topicBottom.setVisibility(View.VISIBLE);
					bottomTopicBox = topicBottom;
				}							
			} 
			//starred but not pinned: topic box at the top
			if(firstArticle.getLayout() != null && !pageData.getPinned() && pageData.getStarred() && i == pageData.getLastPosition() - 1){
				TopicLinkBoxView topicTop =(TopicLinkBoxView) topicTopVS.inflate().findViewById(ViewIds.topicbox);								
				topicTop.bind(firstArticle.getLayout(),boxSpacing, data);	
				topicTop.setVisibility(View.VISIBLE);	
				topicBoxShown[i] = 1;	
				topicBox = topicTop;
			}
		}
		
		// The footer must exist in the layout because its lookup result is used without a null
		// check.
		Footer footer = (Footer) findViewById(ViewIds.footer);
		footer.populate(pageData,defaultColor,this, false);		
	}
	
	/**
	 * Styles an initial-letter view: it sets the tag text and font settings and applies the bold
	 * quote font. The color is the accent color for rotated articles and the text color otherwise.
	 * The letter is fitted against the body TextView, with pixel size from the page scale and
	 * height from the page rating.
	 */
	private void setupInitialText(InitialTextView title, IntPair clientSettings, TextView viewTxt, String text, Issue article) {	
		title.setText(text);
		title.setFontSettings(clientSettings.getFirst());
		title.setTypeface(ReaderApplication.getAppServices().getQuoteBoldFont());
		if(article.getRotated()) {
			title.setTextColor(colorScheme.getAccentColor());
		}else {
			title.setTextColor(colorScheme.getTextColor());
		}
		title.setFitTextToBox(true);
		title.setCompareText(viewTxt);
		title.setIncludeFontPadding(false);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, pageData.getScale());
		title.setHeight(pageData.getRating());		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);		
	}
	
	/**
	 * Children are measured exactly at the screen width override and the height below the action
	 * bar, while this view reports the parent's incoming sizes, so the two can differ. For
	 * example, a 1000-pixel parent spec with a 1200-pixel override gives a 1200-pixel column
	 * layout inside a 1000-pixel view.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int wSpec = MeasureSpec.getSize(widthMeasureSpec);
		int hSpec = MeasureSpec.getSize(heightMeasureSpec);
		
		if(columnLayout!=null) {			
			measureChild(columnLayout, MeasureSpec.makeMeasureSpec(screenConfig.getWidthOverride(),MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(screenConfig.getAvailableHeightMinusActionBar(),MeasureSpec.EXACTLY));
		}
		
		if(articleBox != null) {
			measureChild(articleBox, MeasureSpec.makeMeasureSpec(screenConfig.getWidthOverride(),MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(screenConfig.getAvailableHeightMinusActionBar(),MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(wSpec, hSpec);
	}
	
	/**
	 * The superclass call passes a left of 0 and the screen width override as right instead of the
	 * given bounds. Children are placed and text columns adjusted only when the bounds changed.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, 0, t, ReaderApplication.getScreenInfo().getWidthOverride(),b); 			
		int ressortHeight = 0;		
		
		if(changed){	
			if(columnLayout!=null) {			
				columnLayout.layout(0, 0, columnLayout.getMeasuredWidth(), columnLayout.getMeasuredHeight());
			}
			if(ressortView!=null) {
				// The department line must already be measured; its height becomes the article
				// box's top edge, and without it the box starts at 0.
				ressortHeight = ressortView.getMeasuredHeight();	
			}

			if(articleBox!=null) {			
				articleBox.layout(0, ressortHeight, articleBox.getMeasuredWidth(), ressortHeight + articleBox.getMeasuredHeight());
			}	
						
			DebugLog.logSpiegel("pushTextToTop maxlines arr: "+ pageData.getHighlights());
			// Only non-empty captions are adjusted, and columns 2 and 3 follow the same rule with
			// their own index.
			if(textColumn1!=null && pageData.getCaptions().get("col1")!=null  && pageData.getCaptions().get("col1").length()>0){
				Issue articleForColumn = columnArticles[0];
				//columns with a top topic box, start page type 6 or an initial at the top are skipped
				if((topicBoxShown[0] == 0 && (articleForColumn == null || articleForColumn.getStartPage() != 6)) && !(pageData.getInitialFlags().size()>0 && pageData.getInitialFlags().get(0) && pageData.getTags().size()>0 && !pageData.getTags().get(0).isEmpty())){
					applyFavouriteTextColumns(pendingText, pageData, textColumn1, pageData.getCaptions().get("col1"), 1);	
				}
			}
			if(textColumn2!=null && pageData.getCaptions().get("col2")!=null  && pageData.getCaptions().get("col2").length()>0){
				Issue articleForColumn = columnArticles[1];
				//columns with a top topic box, start page type 6 or an initial at the top are skipped
				if((topicBoxShown[1] == 0 && (articleForColumn == null || articleForColumn.getStartPage() != 6)) && !(pageData.getInitialFlags().size()>1 && pageData.getInitialFlags().get(1) && pageData.getTags().size()>1 && !pageData.getTags().get(1).isEmpty())){
					applyFavouriteTextColumns(pendingText,pageData, textColumn2, pageData.getCaptions().get("col2"), 2);	
				}
			}
			if(textColumn3!=null && pageData.getCaptions().get("col3")!=null && pageData.getCaptions().get("col3").length()>0){
				Issue articleForColumn = columnArticles[2];
				//columns with a top topic box, start page type 6 or an initial at the top are skipped
				if((topicBoxShown[2] == 0 && (articleForColumn == null || articleForColumn.getStartPage() != 6)) && !(pageData.getInitialFlags().size()>2 && pageData.getInitialFlags().get(2) && pageData.getTags().size()>2 && !pageData.getTags().get(2).isEmpty())){
					applyFavouriteTextColumns(pendingText,pageData, textColumn3, pageData.getCaptions().get("col3"), 3);
				}
			}
		}
	}

	/**
	 * Must run after the constructor, which fills the view lists.
	 */
	@Override
	public void bind(OnClickListener clickListener, OnTouchListener buttonTouchListener) {
		if(mediaViews!=null && mediaViews.size()>0){
			
			// Counts media views already given listeners and matches them to blocks by position:
			// the n-th non-underlined block whose marginTop equals a section's sequence gets
			// mediaViews entry n. Blocks with no matching section do not advance the count.
			int inflatedCount = 0;
			for(int i=0;i<pageData.getBlocks().size();i++){
				Article4 image = pageData.getBlocks().get(i);
				if(!image.getUnderlined() && mediaViews.size() > inflatedCount){
					View view = mediaViews.get(inflatedCount);
					for(int j=0;j<pageData.getSectionList().size();j++){
						Issue  article = pageData.getSectionList().get(j);
						if(article.getSequence()==image.getMarginTop()){																		
							
							ArticleImageBinder.setTouchListeners(view, clickListener, buttonTouchListener,article,image);							
							inflatedCount++;
							break;
						}
					}
				}				
			}
		}
		
		// Every media box gets the same listeners; no block matching is needed.
		if(mediaBoxViews!=null && mediaBoxViews.size()>0){				
			for (int i = 0; i<mediaBoxViews.size(); i++) {
				ImageItemHelper.setClickListeners(mediaBoxViews.get(i), clickListener, buttonTouchListener);	
	    	}
		}		
		
		if(bottomTopicBox!=null){
			bottomTopicBox.setClickListeners(clickListener,buttonTouchListener);
		}					

		if(topicBox!=null){			
			topicBox.setClickListeners(clickListener,buttonTouchListener);
		}	
		
	}
	
	// splits the article summary over the text columns of the given layout
	public static TextData calculateColumnText(View view, Issue articleIndex, TextPaint paint, IntPair clientSettings,PageDimensions boxSpacing, Article pageData,int columnCount, int rank, int footerHeight,int startPage,  Boolean debug){
		TextData fakeLayout = new TextData();
		ScreenInfo screenConfig = ReaderApplication.getScreenInfo();
		CharSequence text = articleIndex.getSummary();
		ArrayList<CharSequence> textLayoutList = new ArrayList<CharSequence>();
		TextLayout textLayout = null;
		ArrayList<View> textColums = new ArrayList<View>();
		
		View column1 = view.findViewById(ViewIds.content_column_1);
		View column2 = view.findViewById(ViewIds.content_column_2);
		View column3 = view.findViewById(ViewIds.content_column_3);
		DebugLog.logSpiegel("columFactory minusHeight: "+footerHeight);
		
		View textColumn1 = null, textColumn2=null,textColumn3=null;	
		
		if(column1!=null){
			
			try{	
				if(column1.findViewById(ViewIds.text_collection)!=null){				
										
					// A non-empty language with getActive() false selects the bottom-initial
					// layout; all other cases use the simple layout.
					if(articleIndex.getLanguage()!=null && articleIndex.getLanguage().length()>0 && !articleIndex.getActive()){
						((ViewStub) column1.findViewById(ViewIds.text_layout_initial_bottom)).inflate();
					}else{			
						// If the stub is missing or already inflated, the exception is swallowed
						// and the existing text collection is still picked up below.
						try{
							((ViewStub) column1.findViewById(ViewIds.text_layout_simple)).inflate();
						}catch(Exception e){}
					}
					textColumn1 = column1.findViewById(ViewIds.text_collection);	
				}			
			}catch(Exception e){}	
			
			if(textColumn2==null){
				textColumn2 = (TextView) column1.findViewById(ViewIds.text_column_2);			
			}	
			if(textColumn2==null){
				try{						
					if(column1.findViewById(ViewIds.text_collection_2)!=null){							
						View textCollection2 = column1.findViewById(ViewIds.text_collection_2);							
												
						if(articleIndex.getLanguage()!=null && articleIndex.getLanguage().length()>0 && !articleIndex.getActive()){
							((ViewStub) textCollection2.findViewById(ViewIds.text_layout_initial_bottom)).inflate();
						}else{			
							try{
								((ViewStub) textCollection2.findViewById(ViewIds.text_layout_simple)).inflate();
							}catch(Exception e){}
						}		
						// Unlike column 1's first collection, this keeps the collection view
						// itself rather than a TextView inside it.
						textColumn2 = column1.findViewById(ViewIds.text_collection_2);
					}	
				}catch(Exception e){}
			}
			
			if(textColumn3==null){
				textColumn3 = (TextView) column1.findViewById(ViewIds.text_column_3);		
			}				
		}
		
		if(column2!=null && textColumn2==null){
			
			try{			
				if(column2.findViewById(ViewIds.text_collection)!=null){
					
					if(articleIndex.getLanguage()!=null && articleIndex.getLanguage().length()>0 && !articleIndex.getActive()){
						((ViewStub) column2.findViewById(ViewIds.text_layout_initial_bottom)).inflate();
					}else{
						((ViewStub) column2.findViewById(ViewIds.text_layout_simple)).inflate();
					}	
				}	
			}catch(Exception e){}
			
			// Assigned even when column 2 has no collection, so textColumn2 may stay null and is
			// then left out of the list.
			textColumn2 = column2.findViewById(ViewIds.text_collection);
		}
		
		if(column3!=null && textColumn3==null){
			
			try{			
				if(column3.findViewById(ViewIds.text_collection)!=null){
					
					if(articleIndex.getLanguage()!=null && articleIndex.getLanguage().length()>0 && !articleIndex.getActive()){
						((ViewStub) column3.findViewById(ViewIds.text_layout_initial_bottom)).inflate();
					}else{
						((ViewStub) column3.findViewById(ViewIds.text_layout_simple)).inflate();
					}	
				}	
			}catch(Exception e){}
			
			textColumn3 = column3.findViewById(ViewIds.text_collection);
		}	
		
				
		// Measuring before the split gives the text collections real sizes for calculateMainText.
		view.measure(MeasureSpec.makeMeasureSpec(screenConfig.getWidthOverride(),MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(screenConfig.getAvailableHeightMinusActionBar(),MeasureSpec.EXACTLY));				
		
		// Collected in order while skipping nulls, so list index j is the j-th existing text
		// column, not necessarily layout column j+1.
		if(textColumn1!=null) {
			textColums.add(textColumn1);
		}
		
		if(textColumn2!=null) {
			textColums.add(textColumn2);
		}
		
		if(textColumn3!=null) {
			textColums.add(textColumn3);
		}
		
		DebugLog.logSpiegel("txtcl textColums: "+ textColums.size());
		DebugLog.logSpiegel("txtcl column1: "+textColumn1);
		DebugLog.logSpiegel("txtcl column2: "+textColumn2);
		DebugLog.logSpiegel("txtcl column3: "+textColumn3);
		
		DebugLog.logSpiegel("tab multicolumn textCalculation ##################### ");
		DebugLog.logSpiegel("tab multicolumn textCalculation pageNr: "+ pageData.pageNumber);
		if(textColums.size()>0){
			
			View pendingColumn = null;
			
			// Page index of the last written column, -1 before any column is written;
			// calculateMainText gets it to continue from there.
			int previousColumnPageIndex = -1;
			for(int j=0; j<columnCount; j++) {
				DebugLog.logSpiegel("tab multicolumn textCalculation article: "+articleIndex.getHeadline()+" column: "+ j);
				pendingColumn = null;
				if(textColums.size() > j) {
					pendingColumn = textColums.get(j);
				}
				Boolean writeColumn = true;
				
				// decide whether text is written to this column
				if(pendingColumn == null) {
					writeColumn = false;
					DebugLog.logSpiegel("tab multicolumn no write case 1  ");
				} else if(articleIndex.getEnabled() && j==0 && pageData.getBookmarked() && pageData.getBlocks().size()>0){
					writeColumn = false;
					DebugLog.logSpiegel("tab multicolumn no write case 2  ");
				} else if(debug && articleIndex.getColumns()>j && articleIndex.getColumns() < 3) {
					if(AppConfig.getInstance(view.getContext()).getClientType()!=0 && startPage>=j) {
						writeColumn = false;
						DebugLog.logSpiegel("tab multicolumn no write case 3  ");
					}			
				} else if(debug && articleIndex.getColumns()>j && articleIndex.getColumns() <= 3 && !pageData.getBookmarked()) {
					writeColumn = false;
					DebugLog.logSpiegel("tab multicolumn no write case 4  ");
					
				}
					
				
				
				if(writeColumn){					
					DebugLog.logSpiegel("tab multicolumn textCalculation write text column "+ j);
					if(text.length()>0){
						
						int pushTopMarginMax = 0;
						// only the last column reserves the footer height
						if((j==columnCount-1)){
							pushTopMarginMax = footerHeight;
						}
						textLayout = calculateMainText(pendingColumn,text, paint, screenConfig, pushTopMarginMax, boxSpacing, rank, pageData,articleIndex,j,previousColumnPageIndex,clientSettings);
						
						fakeLayout.addBreak(textLayout.getPageIndex());
						previousColumnPageIndex = textLayout.getPageIndex();
						fakeLayout.addFlag(textLayout.isContinued());	
						
						// Entry 0 is the part that fit this column and entry 1 is the remainder;
						// both are read without a size check, so calculateMainText must return at
						// least two entries.
						textLayoutList = textLayout.getLines();					      		
						
						fakeLayout.addEnd(textLayout.getStartIndex());
						fakeLayout.addStart(textLayout.getEndIndex());
												
						fakeLayout.putAttribute("col"+(j+1), textLayoutList.get(0)); 
						fakeLayout.addPart(textLayoutList.get(0));
																
						ArrayList<Integer> values  = textLayout.getLineBreaks();
						for(int i=0; i<values.size(); i++){
							fakeLayout.addValue((int) values.get(i));
						} 
						// The remainder feeds the next column and is also kept as the result's
						// text, so a later empty column still reports it.
						text = textLayoutList.get(1);
						fakeLayout.setText(text);
						
						
					}else{			
						// keep an empty entry for this column when the page has blocks
						if(startPage>j && pageData.getBlocks()!=null && pageData.getBlocks().size()>0){
							// Once all text is used, an empty "colN" entry is kept only when
							// startPage is above j and the page has blocks; the result is marked
							// changed with break -1.
							fakeLayout.putAttribute("col"+(j+1),"");
						}
						
						textLayoutList = new ArrayList<CharSequence>();
						textLayoutList.add("");
						textLayoutList.add(text);
						
						fakeLayout.setText("");
						
						fakeLayout.setChanged(true);	
						
						fakeLayout.addBreak(-1);
						
					}
				} else if(pendingColumn!=null) { // EMPTY tab
					// keep an empty entry for this column when the page has blocks
					if(startPage>j && pageData.getBlocks()!=null && pageData.getBlocks().size()>0){
						// A skipped column leaves the text untouched, so the next written column
						// continues from the same point; flag false and break -1 keep the
						// per-column lists aligned.
						fakeLayout.putAttribute("col"+(j+1),"");
					}				
					
					fakeLayout.addFlag(false);					
					
					fakeLayout.setText(text);
					
					fakeLayout.addBreak(-1);
				}	
				
			}
		}else{
			// Without any text column the whole summary is left over.
			fakeLayout.setText(text);
		}
		
		// The list stays empty unless a column was written or emptied, so this only runs after the
		// loop touched it; an empty remainder marks the result as changed.
		if(textLayoutList.size()>=2){
			fakeLayout.setText(textLayoutList.get(1));
			
			if(textLayoutList.get(1).equals("") && fakeLayout.getText().equals("")){
				fakeLayout.setChanged(true);
			}else if(textLayoutList.get(1).length()<=0 && fakeLayout.getText().length()<=0){
				fakeLayout.setChanged(true);
			}
		}					
		
		return fakeLayout;
	}
	
	
	/**
	 * Sets the column background for starred articles, then binds the header, and the footer for
	 * rotated or sticky articles, found inside the given column. It returns a HeaderView built
	 * from the first topic bar, or null when there is no header, no topic bar, or no article flag.
	 */
	public HeaderView createArticleBox(Context context, ViewGroup parentView, View vg, Issue article, Article data, PageDimensions boxSpacing, int columnIndex){			
		HeaderView headerView = null;
		
		if(article.getStarred()) {
			setColumnBackground(vg,article,data,columnIndex);
		}	
			
		// The header is bound for rotated, starred or sticky articles; the footer below only for
		// rotated or sticky ones.
		if(article.getRotated() || article.getStarred() || article.getSticky()){
			ArticleBoxHeader header = (ArticleBoxHeader) vg.findViewById(ViewIds.box_header);
			int headerOffset = 0;
			int footerOffset = 0;	
			
			// Only column 1 gets the header offset.
			if(columnIndex==1){
				headerOffset = boxSpacing.getHeaderOffset();
			}
			
			int columnCount = 1;			
			// Orientation 1 uses two columns when the page index is 2, otherwise one. It applies
			// the footer offset unless the client type is 3 or 4.
			if(ReaderApplication.getScreenInfo().getOrientation() == 1){
				columnCount = ReaderApplication.getPageIndex() == 2 ? 2 : 1;										
				if(AppConfig.getInstance(context).getClientType() == 4 || AppConfig.getInstance(context).getClientType() == 3){
					footerOffset = 0;										
				}else{
					footerOffset = boxSpacing.getFooterOffset();
				}								
			}
			
			// Orientation 0 applies the footer offset only to the last column, or to column 2 of a
			// two-column article.
			if(ReaderApplication.getScreenInfo().getOrientation() == 0){
				columnCount = getColumnCount(context, article);
				// footer offset for the last column
				if(columnIndex==columnCount || columnIndex == 2 && article.getColumns() == 2){
					footerOffset = boxSpacing.getFooterOffset();
				}	 					
			}
			
			if(header!=null) {				
				
				header.bind(article,headerOffset,footerOffset);	
				// topic bar spanning the columns up to this one
				if(data.getTopicBars()!=null && data.getTopicBars().size()>0){	
					// The value is the screen width split by column count, times the column index,
					// minus both offsets. For example, width 1200, 3 columns and column 2 give 400
					// × 2 = 800 before the offsets; integer division happens first.
					data.getTopicBars().get(0).setFontSize( ReaderApplication.getScreenInfo().getWidthOverride()/columnCount * columnIndex - boxSpacing.getHeaderOffset() - boxSpacing.getFooterOffset());
					headerView = new HeaderView(context, data.getTopicBars().get(0), boxSpacing,article);
				}
			}		

			if(article.getRotated() || article.getSticky()){					
				ArticleBoxFooter footer = (ArticleBoxFooter) vg.findViewById(ViewIds.box_footer);
				if(footer!=null) {	
					footer.bind(article,headerOffset,footerOffset);	
				}	
			}
		}
		
		return headerView;
	}


	/**
	 * Sets the separator after column 1 (w1Line) and after column 2 (w2Line) by making them
	 * transparent or visible. It reads captions, section margins, column lines, continuity,
	 * session info and client type, and compares columnArticles by identity. w3Line is always made
	 * transparent.
	 */
	public void applyColumnBackgrounds(ImageView w1Line, ImageView w2Line,ImageView w3Line, Article data, Issue articleIndex, Issue[] columnArticles) {		
		
		if(w1Line!=null){		
			if(articleIndex.hasColumnLines()){				
				// The first separator is needed only when column 2 has a non-empty caption or the
				// second section starts in column 2 (margin 1).
				if(((data.getCaptions().get("col2") != null && data.getCaptions().get("col2").length()>0)) || (data.getSectionList().size()>1 && data.getSectionList().get(1).getMargin()==1)){
					// A continuous article filling both columns gets a transparent line.
					if(articleIndex.isContinuous() && columnArticles!=null && columnArticles[0] == columnArticles[1]){
						w1Line.setBackgroundColor(Color.TRANSPARENT);
					}else{
						w1Line.setVisibility(View.VISIBLE);
						// Session info containing "SPJO" or "SPJC", or client type 2, hides the
						// line when columns 1 and 2 show the same article.
						if((ReaderApplication.getCurrentIssue().getSession().getSessionInfo().contains("SPJO") || ReaderApplication.getCurrentIssue().getSession().getSessionInfo().contains("SPJC")  || AppConfig.getInstance(getContext()).getClientType()==2) && (columnArticles==null || columnArticles[0] == columnArticles[1])){
							w1Line.setBackgroundColor(Color.TRANSPARENT);
						}  
						// Client type 2 also hides the line unless column 2's article is rotated.
						if(AppConfig.getInstance(getContext()).getClientType()==2 && (columnArticles==null || (columnArticles[1]==null || !columnArticles[1].getRotated()) ) ){
							w1Line.setBackgroundColor(Color.TRANSPARENT);
						} 
					}		
				}else{
					w1Line.setBackgroundColor(Color.TRANSPARENT);
				}  		
			}else{
				w1Line.setBackgroundColor(Color.TRANSPARENT);
			}				
			// Top padding from getViewCount() applies to every client type except 2.
			if(AppConfig.getInstance(getContext()).getClientType()!=2){
				w1Line.setPadding(0, data.getViewCount(), 0, 0);
			}
		}
		
		if(w2Line!=null){
				
			if(articleIndex.hasColumnLines()){
				// An empty branch keeps the current color when column 3 has a caption or the
				// second section starts at margin 2 or later; otherwise the line is made
				// transparent, though the block below may still make it visible.
				if(((data.getCaptions().get("col3") != null && data.getCaptions().get("col3").length()>0) || (data.getSectionList() != null && data.getSectionList().size()>=2 && data.getSectionList().get(1).getMargin()>=2))){	
				} else {
					w2Line.setBackgroundColor(Color.TRANSPARENT);
				}  				
				if(columnArticles!=null && columnArticles[1] == columnArticles[2] && articleIndex.isContinuous()){
					w2Line.setBackgroundColor(Color.TRANSPARENT);
				}else{
					w2Line.setVisibility(View.VISIBLE);
					// Same session and client checks as the first separator, against columns 2 and
					// 3, with added null guards on the current issue and session info.
					if(ReaderApplication.getCurrentIssue() != null && ReaderApplication.getCurrentIssue().getSession().getSessionInfo() != null && (ReaderApplication.getCurrentIssue().getSession().getSessionInfo().indexOf("SPJO") > -1 || ReaderApplication.getCurrentIssue().getSession().getSessionInfo().indexOf("SPJC") > -1 || AppConfig.getInstance(getContext()).getClientType()==2) && (columnArticles==null || columnArticles[1] == columnArticles[2])){
						w2Line.setBackgroundColor(Color.TRANSPARENT);
					}  
					if(AppConfig.getInstance(getContext()).getClientType()==2 && (columnArticles==null || (columnArticles[2]==null || !columnArticles[2].getRotated()) ) ){
						w2Line.setBackgroundColor(Color.TRANSPARENT);
					}  
				}
				if(AppConfig.getInstance(getContext()).getClientType()!=2){
					w2Line.setPadding(0, data.getViewCount(), 0, 0);
				}
			}else{
				w2Line.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		
		if(w3Line!=null){ 
			w3Line.setBackgroundColor(Color.TRANSPARENT);
		}
		
	}

	/**
	 * Creates a fresh page model with rank 2, lets createPageVo fill it and build the page, then
	 * attaches the model to the result. The article may be null; it is checked only for logging.
	 */
	public static Story createPage(Context context, Issue article, int rank, int offset, int pageIndex, IntPair clientSettings, ClientFonts clientFonts, ScreenInfo screenConfig, PageDimensions boxSpacing, ColorScheme colorScheme, Boolean printable, int imageMaxScale, String contentDirectory, Boolean isPDF) {
		if(article != null) {
			DebugLog.logSpiegel("multicolumn initial createPageVo: "+article.getHeadline());
		}

		Article pageData = new Article();
		pageData.setRank(2);
		
		Story result = createPageVo(context,article, pageData, rank, offset, pageIndex, clientSettings, clientFonts, screenConfig, boxSpacing, colorScheme,printable, imageMaxScale, contentDirectory,isPDF);
		result.setArticles(pageData);
		
		return result;
		
	}
	
}
