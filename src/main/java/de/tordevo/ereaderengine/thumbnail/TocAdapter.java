/*
 * Builds the rows of a table-of-contents list from a list of article entries. The constructor
 * drops hidden entries from the shared list, reads three icon padding dimensions, and copies the
 * favourited article ids out of a cursor before closing it. getView picks a row layout from the
 * entry type, the periodical code and the client type, then fills the headline, prefix, thumbnail,
 * divider, media icons, selection state and favourites view. The padding fields and the id list
 * are set once in the constructor and only read afterwards.
 */
package de.tordevo.ereaderengine.thumbnail;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ColorRes;
import de.tordevo.ereaderengine.DrawableResources;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.Layout2;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.ArticleEntry;
import de.tordevo.ereaderengine.model.Defaults;
import de.tordevo.ereaderengine.text.style.CustomTypefaceSpan;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.util.StorageFolders;
import de.tordevo.ereaderengine.views.FavouritesViewTOC;

import java.util.ArrayList;

/**
 * Adapter for the List View in the Table of contents
 *
 */

public class TocAdapter extends ArrayAdapter<ArticleEntry> {
	
    private Context context;
    /**
     * The same list object is handed to the superclass and belongs to the caller, so entries
     * removed here also disappear from the caller's list and from the adapter's count.
     */
    private ArrayList<ArticleEntry> items;
    /**
     * Article ids read from the constructor's cursor as strings; getView compares them with each
     * entry's numeric id to mark favourites.
     */
    private ArrayList<String> articleIds = new ArrayList<String>();
	
    /**
     * Left padding for the first visible media icon in compact rows (types 1 and 6, and type 6
     * thumbnails).
     */
    private int iconPaddingSmall = 0;
    /**
     * Left padding for the first visible media icon in the other row types; also the starting
     * value in getView.
     */
    private int iconPaddingExtend = 0;
    /**
     * Padding between two visible media icons, used for every icon after the first.
     */
    private int iconPaddingDist = 0;
    
    public TocAdapter(Context context, int layoutResourceId, ArrayList<ArticleEntry> tocItems, Cursor cursor) {
        super(context, layoutResourceId, tocItems);
        this.context = context;
        this.items = tocItems;
 
		// Removes hidden entries in place. The i-- is needed because removal shifts the next
		// element into slot i. Example: hidden entries at 2 and 3: remove 2, the old 3 moves to 2,
		// i-- then i++ checks index 2 again and removes it too.
		for (int i = 0; i < this.items.size(); i++) {
			ArticleEntry entry = this.items.get(i);
			if (entry.isHidden()) {
				this.items.remove(i);
				i--;
			}
		}

    	// Dimensions are read once and cast to int, which drops any fraction of a pixel.
    	iconPaddingSmall = (int) this.context.getResources().getDimension(EreaderDimens.toc_icon_padding_left_type_small);
    	iconPaddingExtend = (int) this.context.getResources().getDimension(EreaderDimens.toc_icon_padding_left_type_extend);
    	iconPaddingDist = (int) this.context.getResources().getDimension(EreaderDimens.toc_icon_padding_dist);
    	
    	//Get all article ids from this issue from the cursor
    	DebugLog.logSpiegel("cursor: " + cursor);
    	// A null cursor leaves articleIds empty, so no row is shown as favourited.
    	if (cursor != null) {
    		DebugLog.logSpiegel("cursor.getCount(): " + cursor.getCount());
    		cursor.moveToFirst();
    		
    		// Walks every row from the first. The column index is looked up on each row, and rows
    		// are skipped when there is no articleId column. An empty cursor runs the loop zero
    		// times.
    		for (int i = 0; i < cursor.getCount(); i++) {
    			int index = cursor.getColumnIndex("articleId");
    			if (index > -1) {
    				articleIds.add(cursor.getString(index));
    			}
    			cursor.moveToNext();
    		}

    		// The adapter closes the cursor here, so the caller must not use it after building the
    		// adapter.
    		cursor.close();
    	}
    }
    
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
 
        // Starts from the configured first periodical name and replaces it with the current
        // issue's upper-cased periodical code only when the issue, its periodical and the code are
        // all non-null.
        String periodicalName = AppConfig.getInstance(context).getPeriodicalName(0);
		if (ReaderApplication.getCurrentIssue() != null) {
			if (ReaderApplication.getCurrentIssue().getPeriodical() != null) {
				if (ReaderApplication.getCurrentIssue().getPeriodical().getCode() != null)
				periodicalName = ReaderApplication.getCurrentIssue().getPeriodical().getCode().toUpperCase();
			}
		}
        ArticleEntry tocItem = items.get(position);
       // Default layout and icon padding, used when a case below does not override them.
       int layoutID = Layout2.toc_entry_extended;
       
       int padding = iconPaddingExtend;
       
       // Chooses the row layout from the entry type. Periodical codes are matched with contains
       // for some values and equals for others, so "SP" and "SPPRE" must match exactly.
       switch (tocItem.getType()) {
        case 1:
           
           if (periodicalName.contains("SPJO")) {
               layoutID = Layout2.toc_spjo_entry;
           } else {
               layoutID = Layout2.toc_entry;
           }

           padding = iconPaddingSmall;
           
           break;
        case 2:
           // A separator with a null or empty headline gets the empty layout; the filling step for
           // type 2 then skips it.
           if (tocItem.getHeadline() != null && tocItem.getHeadline().length() != 0) { 
               if (periodicalName.contains("SPJO")) {
                   layoutID = Layout2.toc_spjo_separator;
               } else if (periodicalName.contains("SPJC") || periodicalName.equals("SP") || periodicalName.equals("SPPRE")) {
                   // Only the separator at position 0 gets the first-separator layout, and only
                   // for the listed codes.
                   if (position == 0) {
                       layoutID = Layout2.toc_separator_first;
                   } else {
                       layoutID = Layout2.toc_separator;
                   }
               } else {
                   layoutID = Layout2.toc_separator;
               }
           } else {
               layoutID = Layout2.toc_empty;
           }
           break;
        case 0:
           if (periodicalName.contains("SPJO")) {
               layoutID = Layout2.toc_spjo_entry_extended;
           } else if (periodicalName.equals("SP") || periodicalName.equals("SPPRE") || periodicalName.contains("SPJC")) {
               layoutID = Layout2.toc_entry;
           } else {
               layoutID = Layout2.toc_entry_extended;
           }
           
           break;
        case 3:
           if (periodicalName.contains("SPJO")) {
               layoutID = Layout2.toc_entry_search_extended;
           } else if (periodicalName.equals("SP") || periodicalName.equals("SPPRE") || periodicalName.contains("SPJC")) {
               layoutID = Layout2.toc_entry_search;
           } else {
               layoutID = Layout2.toc_entry_search_extended;
           }
           break;
        case 4:
           if (periodicalName.contains("SPJO")) {
        	   layoutID = Layout2.toc_entry_search;
           } else {
        	   layoutID = Layout2.toc_entry_search;
           }
           break;
        case 5:
           // Thumbnail layouts are used only when the current issue's toc type is 9.
           if (ReaderApplication.getCurrentIssue().getTocType() == 9) {
               if (periodicalName.contains("SPJO")) {
                   layoutID = Layout2.toc_spjo_entry_thumbnail_extended;
               } else {
                   if (AppConfig.getInstance(getContext()).getClientType() == 0 || AppConfig.getInstance(getContext()).getClientType() == 2) {
                       layoutID = Layout2.toc_entry_thumbnail;
                   } else {
                       layoutID = Layout2.toc_entry_thumbnail_extended;
                   }
               }
               // extended Thumbnails
               padding = iconPaddingExtend;
           } else {
               // Otherwise the entry's type is permanently rewritten to 0, so this and later calls
               // fill it as a plain extended entry without a thumbnail.
               tocItem.setType(0);
               if (periodicalName.contains("SPJO")) {
                   layoutID = Layout2.toc_spjo_entry_extended;
               } else if (periodicalName.equals("SP") || periodicalName.equals("SPPRE") || periodicalName.contains("SPJC")) {
                   layoutID = Layout2.toc_entry;
               } else {
                   layoutID = Layout2.toc_entry_extended;
               }
           }
           break;
        case 6:
           // fixed Thumbnails
           if (ReaderApplication.getCurrentIssue().getTocType() == 9) {
               if (periodicalName.contains("SPJO")) {
                   layoutID = Layout2.toc_spjo_entry_thumbnail;
               } else {
                   layoutID = Layout2.toc_entry_thumbnail;
               }
           		padding = iconPaddingSmall;
           } else {
               // As in case 5, but rewrites the entry to type 1, so it is filled as a compact
               // entry from now on.
               tocItem.setType(1);
               if (periodicalName.contains("SPJO")) {
                   layoutID = Layout2.toc_spjo_entry;
               } else {
                   layoutID = Layout2.toc_entry;
               }
           	padding = iconPaddingSmall;
           }
           break;
       default:
           layoutID = Layout2.toc_entry;
        }
 
        LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
        // An empty spannable is the fallback when neither branch below sets text.
        Spannable htmlString = spannableFactory.newSpannable("");

        
        // Prefix and headline in one text, the prefix part in its own typeface
        if (tocItem.getPrefix() != null && tocItem.getHeadline() != null && (periodicalName.equals("SP") || periodicalName.equals("SPPRE") || periodicalName.contains("SPJC"))) {
            htmlString = spannableFactory.newSpannable(tocItem.getPrefix() + " " + tocItem.getHeadline());
            Spannable span = htmlString;
            // The typeface span covers the prefix plus the joining space. Example: prefix "Ab",
            // headline "Cd" gives "Ab Cd" with the span over 0 to 3. The span is built only for
            // the listed codes and only when prefix and headline are both non-null.
            span.setSpan(new CustomTypefaceSpan("sans-serif", ReaderApplication.getAppServices().getSpanTypeface(), this.context.getResources().getColor(ColorRes.textcolor)), 0, tocItem.getPrefix().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Without a usable prefix, only a non-empty headline becomes the text; otherwise it
            // stays empty.
            if (tocItem.getHeadline() != null && tocItem.getHeadline().length() > 0) {
                htmlString = spannableFactory.newSpannable(tocItem.getHeadline());
            }
        }
 
        if (tocItem != null) {
        	
        	// Inflated without a parent, so layout params in the row's root are not applied
        	// against the list.
        	v = vi.inflate(layoutID, null);
            
        // For client types 0, 2 and 5, an entry flagged to hide its divider loses it. Otherwise
        // client type 5 tints the divider with the header style colour when there is one.
        if (tocItem.isDividerHidden() && (AppConfig.getInstance(getContext()).getClientType() == 0 || AppConfig.getInstance(getContext()).getClientType() == 2 || AppConfig.getInstance(getContext()).getClientType() == 5)) {
         if (v.findViewById(ViewIds.divider) != null) {
             v.findViewById(ViewIds.divider).setVisibility(View.GONE);
         }
     } else if (AppConfig.getInstance(getContext()).getClientType() == 5) {
         if (v.findViewById(ViewIds.divider) != null) {
             if (tocItem.getHeaderStyleVO() != null)
                 v.findViewById(ViewIds.divider).setBackgroundColor(tocItem.getHeaderStyleVO().getBackgroundColor());
         }
     }
 
     // The row is filled according to the entry type after any rewrite in the switch above, which
     // is why types 5 and 6 can arrive here as 0 or 1.
     if (tocItem.getType() == 1) {
         TextView articleHeadline = (TextView) v.findViewById(ViewIds.toc_article_headline);
         articleHeadline.setTypeface(ReaderApplication.getAppServices().getHeadlineTypeface());
         if (AppConfig.getInstance(getContext()).getClientType() == 3) {
             // Client type 3 shows the headline upper-cased in the prefix typeface. toString drops
             // any typeface span built above.
             articleHeadline.setText(htmlString.toString().toUpperCase());
             articleHeadline.setTypeface(ReaderApplication.getAppServices().getPrefixTypeface());
         } else {
             articleHeadline.setText(htmlString);
         }
         
         if (tocItem.getStartPosition() != null) {
             // An entry whose start position has priority equal to Defaults.majorVersion gets the
             // highlight typeface, which replaces the one set earlier.
             if (tocItem.getStartPosition().getPriority() == Defaults.majorVersion) {
           	  articleHeadline.setTypeface(ReaderApplication.getAppServices().getHighlightTypeface());
             }
         }
 
     } else if (tocItem.getType() == 6) {
         TextView articleHeadline = (TextView) v.findViewById(ViewIds.toc_article_headline);
         articleHeadline.setTypeface(ReaderApplication.getAppServices().getHeadlineTypeface());
         articleHeadline.setText(htmlString);
         // imagepath
         Bitmap thumbnail = ReaderUtils.loadBitmap(StorageFolders.getIssueFolder(context, ReaderApplication.getCurrentIssue().getIssueId()) + "content/" + tocItem.getImagePath().getPath());
                 
         ImageView image = (ImageView) v.findViewById(ViewIds.toc_article_thumbnail);
         image.setImageBitmap(thumbnail);
         
         if (tocItem.getStartPosition() != null) {
            if (tocItem.getStartPosition().getPriority() == Defaults.majorVersion) {
          	  articleHeadline.setTypeface(ReaderApplication.getAppServices().getHighlightTypeface());
            }
         }
     } else if (tocItem.getType() == 0) {
         if (v.findViewById(ViewIds.toc_article_prefix) != null) {
             TextView articlePrefix = (TextView) v.findViewById(ViewIds.toc_article_prefix);
             articlePrefix.setTypeface(ReaderApplication.getAppServices().getPrefixTypeface());
             articlePrefix.setText(tocItem.getPrefix());
             // Grey special colour is applied first. A header style colour, set after it, wins
             // when both exist.
             if (tocItem.getSpecialColor() != null && tocItem.getSpecialColor().equals("grey")) {
                 articlePrefix.setTextColor(this.context.getResources().getColor(ColorRes.toc_special_color_grey));
             }
             if (tocItem.getHeaderStyleVO() != null) {
                 articlePrefix.setTextColor(tocItem.getHeaderStyleVO().getBackgroundColor());
             }
         }
     
         TextView articleHeadline = (TextView) v.findViewById(ViewIds.toc_article_headline);
         articleHeadline.setTypeface(ReaderApplication.getAppServices().getHeadlineTypeface());
         if (AppConfig.getInstance(this.context).getClientType() == 3) {
             // Client type 3 parses the headline as HTML, so markup in it is rendered and any span
             // from above is lost.
             articleHeadline.setText(Html.fromHtml(htmlString.toString()));
         } else {
             articleHeadline.setText(htmlString);
         }
         
         if (tocItem.getStartPosition() != null) {
             if (tocItem.getStartPosition().getPriority() == Defaults.majorVersion) {
           	  articleHeadline.setTypeface(ReaderApplication.getAppServices().getHighlightTypeface());
             }
         }
      } else if (tocItem.getType() == 5) {
          // Prefix is optional in thumbnail rows; it is styled only if the layout has that view.
          TextView articlePrefix = (TextView) v.findViewById(ViewIds.toc_article_prefix);
          if (articlePrefix != null) {
              articlePrefix.setTypeface(ReaderApplication.getAppServices().getPrefixTypeface());
              articlePrefix.setText(tocItem.getPrefix());
              if (tocItem.getSpecialColor() != null && tocItem.getSpecialColor().equals("grey")) {
                  articlePrefix.setTextColor(this.context.getResources().getColor(ColorRes.toc_special_color_grey));
              }
          }
      
          TextView articleHeadline = (TextView) v.findViewById(ViewIds.toc_article_headline);
          articleHeadline.setTypeface(ReaderApplication.getAppServices().getHeadlineTypeface());
          
          articleHeadline.setText(htmlString);
         // imagepath
          Bitmap thumbnail = ReaderUtils.loadBitmap(StorageFolders.getIssueFolder(context, ReaderApplication.getCurrentIssue().getIssueId()) + "content/" + tocItem.getImagePath().getPath());
         
          ImageView image = (ImageView) v.findViewById(ViewIds.toc_article_thumbnail);
          image.setImageBitmap(thumbnail);

          if (tocItem.getStartPosition() != null) {
             if (tocItem.getStartPosition().getPriority() == Defaults.majorVersion) {
           	  articleHeadline.setTypeface(ReaderApplication.getAppServices().getHighlightTypeface());
             }
          }
      } else if (tocItem.getType() == 2) {
         // Rows using the empty layout have no separator text view, so they are left as inflated.
         if (layoutID != Layout2.toc_empty) {
             TextView separatorText = (TextView) v.findViewById(ViewIds.toc_separator_text);
             separatorText.setTypeface(ReaderApplication.getAppServices().getSeparatorTypeface());
             separatorText.setText(htmlString);

             // A fixed magazine name gets its own separator background drawable and padding. The
             // padding values are raw pixels, not dimensions.
             if (tocItem.getHeadline().toUpperCase().equals("KULTURSPIEGEL")) {
                 separatorText.setBackgroundResource(DrawableResources.table_separator_ksp);
                 separatorText.setPadding(10, 5, 10, 5);
             }
             
             // The first separator in the list never shows a divider.
             if (position == 0) {
                 if (v.findViewById(ViewIds.divider) != null) {
                     v.findViewById(ViewIds.divider).setVisibility(View.GONE);
                 }
             }
             
             // Colour and background tweaks apply only to client type 0, chosen by periodical
             // code. A later header style colour can still replace the background.
             if (AppConfig.getInstance(this.context).getClientType() == 0) {
                 if (periodicalName.contains("SPJC") || periodicalName.equals("SP") || periodicalName.equals("SPPRE") || periodicalName.contains("DIG")) {
                     separatorText.setTextColor(this.context.getResources().getColor(ColorRes.toc_rubrik));
                     if (position == 0) {
                         separatorText.setBackgroundResource(0);
                     }
                 } else if (periodicalName.contains("SPJO")) {
                     // remove backgroundcolor
                     separatorText.setBackgroundResource(0);
                     separatorText.setText(separatorText.getText());
                 } else {
                     separatorText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                 }
             }
 
             DebugLog.logSpiegel("tocItem.getHeaderStyleVO(): " + tocItem.getHeaderStyleVO());
             // A non-zero header style colour replaces any background drawable set above. Clearing
             // the resource first ensures the plain colour is used.
             if ((tocItem.getHeaderStyleVO() != null) && (tocItem.getHeaderStyleVO().getBackgroundColor() != 0)) {
                 DebugLog.logSpiegel("tocItem.getHeaderStyleVO().getBackgroundColor(): " + tocItem.getHeaderStyleVO().getBackgroundColor());
                 separatorText.setBackgroundResource(0);
                 separatorText.setBackgroundColor(tocItem.getHeaderStyleVO().getBackgroundColor());
             }
             
             //Disable separator if empty -> If category is empty
             if ((separatorText.getText() == null) || (separatorText.getText().length() == 0)) {
                 // Hides the whole row when the separator ends up with no text.
                 v.setVisibility(View.GONE);
             }
         }
          
      } else if (tocItem.getType() == 3) {
          // Search result rows: an optional prefix plus the headline, with no thumbnail or
          // highlight handling.
          TextView articlePrefix = (TextView) v.findViewById(ViewIds.toc_article_prefix);
          if (articlePrefix != null) {
              articlePrefix.setTypeface(ReaderApplication.getAppServices().getPrefixTypeface());
              articlePrefix.setText(tocItem.getPrefix());
              if (tocItem.getSpecialColor() != null && tocItem.getSpecialColor().equals("grey")) {
                  articlePrefix.setTextColor(this.context.getResources().getColor(ColorRes.toc_special_color_grey));
              }
          }
      
          TextView articleHeadline = (TextView) v.findViewById(ViewIds.toc_article_headline);
          articleHeadline.setTypeface(ReaderApplication.getAppServices().getHeadlineTypeface());
          articleHeadline.setText(htmlString);
      } else if (tocItem.getType() == 4) {
          TextView articleHeadline = (TextView) v.findViewById(ViewIds.toc_article_headline);
          articleHeadline.setTypeface(ReaderApplication.getAppServices().getHeadlineTypeface());
          articleHeadline.setText(htmlString);
      }
 
 
     //Show icons and items dynamic
     String defaultServer = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(ResourceIds.pref_default_server), "live");
     
     // Tracks whether an icon is already visible. The first visible icon gets the row's starting
     // padding and each later one gets iconPaddingDist. Example: a type 1 entry with video and
     // slideshow: video is shown without new padding, then the slideshow gets iconPaddingDist.
     // With only a slideshow, it gets iconPaddingSmall.
     Boolean hasPrevIcons = false;
     
     // The video icon counts as a preceding icon, but its own padding is never changed.
     ImageView videoIcon = (ImageView) v.findViewById(ViewIds.toc_icon_video);
     if (tocItem.getVideoCount() < 1) {
         if (videoIcon != null) {
             videoIcon.setVisibility(View.GONE);
         }
     } else {
         if (videoIcon != null) {
       	  hasPrevIcons = true;
         }
     }
     
     ImageView interactiveIcon = (ImageView) v.findViewById(ViewIds.toc_icon_interactive);
     // Interactive icons are also hidden when ReaderApplication.deviceId is 0.
     if (tocItem.getInteractiveCount() < 1 || ReaderApplication.deviceId == 0) {
         if (interactiveIcon != null) {
             interactiveIcon.setVisibility(View.GONE);
         }
     } else {
         if (interactiveIcon != null) {
       	  if (hasPrevIcons) {
       		  padding = iconPaddingDist;
       	  }
       	  hasPrevIcons = true;
       	  interactiveIcon.setPadding(padding, 0, 0, 0);
         }
     }
     
     ImageView slideshowIcon  = (ImageView) v.findViewById(ViewIds.toc_icon_slideshow);
     if (tocItem.getSlideshowCount() < 1) {
         if (slideshowIcon != null) {
             slideshowIcon.setVisibility(View.GONE);
         }
     } else {
         if (slideshowIcon != null) {
       	  if (hasPrevIcons) {
       		  padding = iconPaddingDist;
       	  }
       	  hasPrevIcons = true;
       	  slideshowIcon.setPadding(padding, 0, 0, 0);
         }
     }
 
     ImageView image360 = (ImageView) v.findViewById(ViewIds.toc_icon_360);
     if (tocItem.getPanoramaCount() < 1) {
         if (image360 != null) {
             image360.setVisibility(View.GONE);
         }
     } else {
         if (image360 != null) {
             if (hasPrevIcons) {
           	  padding = iconPaddingDist;
             }
             hasPrevIcons = true;
             image360.setPadding(padding, 0, 0, 0);
         }
     }
 
     ImageView advertisment = (ImageView) v.findViewById(ViewIds.toc_icon_ad);
     // Advert icons show only when the default server preference is not "live". "live" is also the
     // value used when the preference is unset.
     if (tocItem.getAdCount() < 1 || defaultServer.equals("live")) {
         if (advertisment != null) {
             advertisment.setVisibility(View.GONE);
         }
     } else {
         if (advertisment != null) {
       	  if (hasPrevIcons) {
       		  padding = iconPaddingDist;
       	  }
       	  hasPrevIcons = true;
       	  advertisment.setPadding(padding, 0, 0, 0);
         }
     }
 
     ImageView advertisementInside = (ImageView) v.findViewById(ViewIds.toc_icon_ad_inside);
     if (tocItem.getAdInsideCount() < 1 || defaultServer.equals("live")) {
         if (advertisementInside != null) {
             advertisementInside.setVisibility(View.GONE);
         }
     } else {
         if (advertisementInside != null) {
       	  if (hasPrevIcons) {
       		  padding = iconPaddingDist;
       	  }
       	  hasPrevIcons = true;
       	  advertisementInside.setPadding(padding, 0, 0, 0);
         }
     }
 
     // For the fixed magazine name the icons are swapped for alternative drawables. Clearing each
     // drawable's callback detaches it from the view that now shows it.
     if (tocItem.getMagazineName() != null && tocItem.getMagazineName().toUpperCase().equals("KULTURSPIEGEL")) {
         if (videoIcon != null) {
             videoIcon.setImageDrawable(this.context.getResources().getDrawable(DrawableResources.ic_toc_video_ksp));
             videoIcon.getDrawable().setCallback(null);
         }
         if (slideshowIcon != null) {
             slideshowIcon.setImageDrawable(this.context.getResources().getDrawable(DrawableResources.ic_toc_images_ksp));
             slideshowIcon.getDrawable().setCallback(null);
         }
         if (interactiveIcon != null) {
             interactiveIcon.setImageDrawable(this.context.getResources().getDrawable(DrawableResources.ic_toc_interactive_ksp));
             interactiveIcon.getDrawable().setCallback(null);
         }
         if (image360 != null) {
             image360.setImageDrawable(this.context.getResources().getDrawable(DrawableResources.ic_toc_360_ksp));
             image360.getDrawable().setCallback(null);
         }
     }
     
     //Highlighted headline
     if (tocItem.isSelected()) {
     	if (periodicalName.contains("SPJO")) {
         	v.setBackgroundResource(0);
         	v.setBackgroundColor(getContext().getResources().getColor(ColorRes.toc_active_job));
     	} else {
         	v.setBackgroundResource(DrawableResources.toc_bg_selected);
     	}
         if (v.findViewById(ViewIds.divider) != null) {
             // Line should not be shown after selected item
             v.findViewById(ViewIds.divider).setVisibility(View.GONE);
         }
     }
 
     // Line should not be shown before selected item
     if (tocItem.isBeforeSelected()) {
         if (v.findViewById(ViewIds.divider) != null) {
             // A row just before the selected one hides its divider, except separator rows, which
             // keep theirs.
             if (tocItem.getType() != 2) {
                 v.findViewById(ViewIds.divider).setVisibility(View.GONE);
             }
         }
     }
     
     FavouritesViewTOC fav = (FavouritesViewTOC) v.findViewById(ViewIds.toc_favourites);
     if (fav != null) {
         
         // Linear scan of the favourite ids. Each stored string is parsed to an int and compared
         // with the entry's id, stopping at the first match.
         Boolean favourited = false;
         
         for (String id : articleIds) {
         	if (Integer.parseInt(id) == tocItem.getArticleId()) {
         		favourited = true;
         		break;
         	}
         }
         
         ArrayList<String> authors = tocItem.getAuthors();
         
         // The favourites view gets the whole id list along with this entry's state, authors,
         // periodical code and article info.
         fav.init(tocItem.getArticleId(), favourited, articleIds, authors, periodicalName, tocItem.getArticleInfo());

     }
     
     // Attaches the entry to the row so code handling the row can reach the entry it shows.
     v.setTag(tocItem);
 
        }
        return v;
    }
}
