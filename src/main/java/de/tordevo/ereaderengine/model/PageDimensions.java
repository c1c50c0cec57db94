/*
 * Collects the pixel sizes a reader page is laid out with: text sizes, page, header and footer
 * paddings, image limits, and the measures of boxes, mediaboxes and topic boxes. The static load
 * method builds a fresh instance and fills it from the dimension resources of the given Context.
 * It picks a PlayBook branch by device name or a default branch that also reacts to Amazon
 * devices, and getInstance just calls load. Any field a branch does not set keeps Java's default
 * of 0. The alias getters at the end read the same fields under the names the views use, so
 * several names can return one value.
 */
package de.tordevo.ereaderengine.model;

import android.content.Context;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.util.DebugLog;

public class PageDimensions {
    /**
     * Every field holds a pixel value as an int, written by load through the setters; none is
     * derived, so each getter returns exactly what was stored.
     */
    private int pageHeaderPaddingTop;
    private int pageHeaderPaddingBottom;
    /**
     * footerHeight is set only in the default branch, and on Amazon devices it becomes the Amazon
     * footer height plus an offset.
     */
    private int footerHeight;
    private int footerTextSize;
    private int footerLinePadding;
    private int footerTextPadding;
    private int footerPageNumberSize;
    /**
     * copyTextSize is set in both branches and is also returned by getTextSize.
     */
    private int copyTextSize;
    private int boxCopyTextSize;
    private int sublineTextSize;
    /**
     * The four page paddings feed getHorizontalMargin, getHeaderOffset, getFooterOffset,
     * getPageTopMargin and getPageBottomMargin; pagePaddingBottom is set only in the default
     * branch.
     */
    private int pagePaddingLeft;
    private int pagePaddingRight;
    private int pagePaddingTop;
    private int pagePaddingBottom;
    /**
     * pageContentPaddingBottom is a separate value from pagePaddingBottom; load reads the two from
     * different resources.
     */
    private int pageContentPaddingBottom;
    private int pageRessortHeight;
    private int pageRessortTextPaddingTop;
    /**
     * The ksp header, image header and kasten header values are set only in the default branch.
     */
    private int kspHeaderHeight;
    private int kspHeaderPaddingTop;
    private int kspHeaderPaddingBottom;
    private int imageHeaderHeight;
    private int kastenHeaderHeight;
    private int kastenHeaderTextPadding;
    private int kastenHeaderTextPaddingTop;
    private int articleBorderStrokeWidth;
    private int kastenHeaderTitleTextSize;
    /**
     * The five synopsis header values are filled in both branches, each from the resource of the
     * same name with or without the blackberry_ prefix.
     */
    private int synopsisHeaderHeight;
    private int synopsisHeaderTextLargeSize;
    private int synopsisHeaderTextSmallSize;
    private int synopsisHeaderTextPaddingRight;
    private int synopsisHeaderTextPaddingTop;
    /**
     * imagePaddingBottom backs both getImagePaddingBottom and getImageMargin.
     */
    private int imagePaddingBottom;
    private int imagePaddingBottomMinimum;
    /**
     * The three image limits are set only in the default branch.
     */
    private int imageMaxHeight;
    private int imageMaxWidth;
    private int imageMinHeight;

    /**
     * The mediabox values are loaded inside their own try block in the default branch, so they can
     * stay 0 there; the PlayBook branch sets only the two horizontal paddings and the footer top
     * padding.
     */
    private int mediaboxHeaderHeight;
    private int mediaboxPaddingLeft;
    private int mediaboxPaddingRight;
    /**
     * The mediabox has a regular and a small footer title size; only the default branch sets
     * either.
     */
    private int mediaboxFooterTitleSize;
    private int mediaboxFooterTitleSizeSmall;
    private int mediaboxFooterPaddingTop;

    /**
     * The topic box values are loaded inside a try block in the default branch, so any of them can
     * stay 0 there even though load returns normally.
     */
    private int topicBoxHeaderDist;
    private int topicBoxGroupHeaderDist;
    private int topicBoxButtonHeight;
    private int topicBoxHeaderPaddingTop;
    private int topicBoxHeaderPaddingLeft;
    /**
     * topicBoxHeadlineLineWidth and topicBoxHeadlineLinePaddingBottom come only from the default
     * branch's try block.
     */
    private int topicBoxHeadlineLineWidth;
    private int topicBoxHeadlineLinePaddingBottom;
    private int topicBoxButtonText;
    private int topicBoxPadding;
    private int topicBoxButtonPaddingLeft;
    /**
     * topicBoxGroupDist and topicBoxButtonPaddingLeft are read with getDimensionPixelOffset in
     * both branches.
     */
    private int topicBoxGroupDist;
    private int topicBoxPaddingToText;
    
    
    /**
     * Creates an instance with every field at 0; load is what fills it.
     */
    public PageDimensions() {}
    
    public void setCopyTextSize(int copyTextSize) {
        this.copyTextSize = copyTextSize;
    }
    
    public int getCopyTextSize() {
        return copyTextSize;
    }

    public void setSublineTextSize(int sublineTextSize) {
        this.sublineTextSize = sublineTextSize;
    }

    public void setFooterTextSize(int footerTextSize) {
        this.footerTextSize = footerTextSize;
    }

    public void setFooterPageNumberSize(int footerPageNumberSize) {
        this.footerPageNumberSize = footerPageNumberSize;
    }

	public void setTopicBoxGroupHeaderDist(int topicBoxGroupHeaderDist) {
		this.topicBoxGroupHeaderDist = topicBoxGroupHeaderDist;
	}

	public void setTopicBoxButtonHeight(int topicBoxButtonHeight) {
		this.topicBoxButtonHeight = topicBoxButtonHeight;
	}

	public void setTopicBoxHeaderDist(int topicBoxHeaderDist) {
		this.topicBoxHeaderDist = topicBoxHeaderDist;
	}
	
	public int getTopicBoxHeaderDist() {
		return this.topicBoxHeaderDist;
	}

	public void setTopicBoxHeaderPaddingTop(int topicBoxHeaderPaddingTop) {
		this.topicBoxHeaderPaddingTop = topicBoxHeaderPaddingTop;
	}
	
	public int getTopicBoxHeaderPaddingTop() {
		return this.topicBoxHeaderPaddingTop;
	}

	public void setTopicBoxButtonText(int topicBoxButtonText) {
		this.topicBoxButtonText = topicBoxButtonText;
	}

	public void setTopicBoxPadding(int topicBoxPadding) {
		this.topicBoxPadding = topicBoxPadding;
	}
	
	public int getTopicBoxPadding() {
		return this.topicBoxPadding;
	}

	public void setTopicBoxButtonPaddingLeft(int topicBoxButtonPaddingLeft) {
		this.topicBoxButtonPaddingLeft = topicBoxButtonPaddingLeft;
	}
	
	public void setTopicBoxGroupDist(int topicBoxGroupDist) {
		this.topicBoxGroupDist = topicBoxGroupDist;
	}

	public void setMediaboxHeaderHeight(int mediaboxHeaderHeight) {
		this.mediaboxHeaderHeight = mediaboxHeaderHeight;
	}
	
	/**
	 * 0 on the PlayBook path, which does not read a mediabox header height.
	 */
	public int getMediaboxHeaderHeight() {
		return this.mediaboxHeaderHeight;
	}

	public void setMediaboxPaddingLeft(int mediaboxPaddingLeft) {
		this.mediaboxPaddingLeft = mediaboxPaddingLeft;
	}
	
	public int getMediaboxPaddingLeft() {
		return this.mediaboxPaddingLeft;
	}

	public void setMediaboxPaddingRight(int mediaboxPaddingRight) {
		this.mediaboxPaddingRight = mediaboxPaddingRight;
	}
	
	public int getMediaboxPaddingRight() {
		return this.mediaboxPaddingRight;
	}

	public void setMediaboxFooterTitleSize(int mediaboxFooterTitleSize) {
		this.mediaboxFooterTitleSize = mediaboxFooterTitleSize;
	}
	
	public int getMediaboxFooterTitleSize() {
		return this.mediaboxFooterTitleSize;
	}

	public void setMediaboxFooterPaddingTop(int mediaboxFooterPaddingTop) {
		this.mediaboxFooterPaddingTop = mediaboxFooterPaddingTop;
	}
	
	public int getMediaboxFooterPaddingTop() {
		return this.mediaboxFooterPaddingTop;
	}

    /**
     * If the resource for the regular title size fails, this stays 0 as well, since the try block
     * stops at the first failure.
     */
    public int getMediaboxFooterTitleSizeSmall() {
		return mediaboxFooterTitleSizeSmall;
	}

	public void setMediaboxFooterTitleSizeSmall(int mediaboxFooterTitleSizeSmall) {
		this.mediaboxFooterTitleSizeSmall = mediaboxFooterTitleSizeSmall;
	}

	public void setSynopsisHeaderHeight(int synopsisHeaderHeight) {
        this.synopsisHeaderHeight = synopsisHeaderHeight;
    }

    public void setSynopsisHeaderTextLargeSize(int synopsisHeaderTextLargeSize) {
        this.synopsisHeaderTextLargeSize = synopsisHeaderTextLargeSize;
    }

    public void setSynopsisHeaderTextSmallSize(int synopsisHeaderTextSmallSize) {
        this.synopsisHeaderTextSmallSize = synopsisHeaderTextSmallSize;
    }

    public void setSynopsisHeaderTextPaddingRight(int synopsisHeaderTextPaddingRight) {
        this.synopsisHeaderTextPaddingRight = synopsisHeaderTextPaddingRight;
    }
    
    public void setSynopsisHeaderTextPaddingTop(int synopsisHeaderTextPaddingTop) {
        this.synopsisHeaderTextPaddingTop = synopsisHeaderTextPaddingTop;
    }

    public void setPageRessortHeight(int pageRessortHeight) {
        this.pageRessortHeight = pageRessortHeight;
    }

    public void setArticleBorderStrokeWidth(int articleBorderStrokeWidth) {
        this.articleBorderStrokeWidth = articleBorderStrokeWidth;
    }

    public int getPagePaddingLeft() {
        return pagePaddingLeft;
    }

    public void setPagePaddingLeft(int pagePaddingLeft) {
        this.pagePaddingLeft = pagePaddingLeft;
    }

    public int getPagePaddingRight() {
        return pagePaddingRight;
    }

    public void setPagePaddingRight(int pagePaddingRight) {
        this.pagePaddingRight = pagePaddingRight;
    }

    public int getPagePaddingTop() {
        return pagePaddingTop;
    }

    public void setPagePaddingTop(int pagePaddingTop) {
        this.pagePaddingTop = pagePaddingTop;
    }

    public void setPageRessortTextPaddingTop(int pageRessortTextPaddingTop) {
        this.pageRessortTextPaddingTop = pageRessortTextPaddingTop;
    }

    public void setFooterLinePadding(int footerLinePadding) {
        this.footerLinePadding = footerLinePadding;
    }

    public void setFooterTextPadding(int footerTextPadding) {
        this.footerTextPadding = footerTextPadding;
    }

    public void setPageHeaderPaddingTop(int pageHeaderPaddingTop) {
        this.pageHeaderPaddingTop = pageHeaderPaddingTop;
    }

    public void setPageHeaderPaddingBottom(int pageHeaderPaddingBottom) {
        this.pageHeaderPaddingBottom = pageHeaderPaddingBottom;
    }

    public void setBoxCopyTextSize(int boxCopyTextSize) {
        this.boxCopyTextSize = boxCopyTextSize;    
    }

    /**
     * Read directly and through getBoxTextSize; it is 0 on the PlayBook path, which never sets it.
     */
    public int getBoxCopyTextSize() {
        return this.boxCopyTextSize;
    }

    public void setKspHeaderHeight(int kspHeaderHeight) {
        this.kspHeaderHeight = kspHeaderHeight;
    }

    public void setKspHeaderPaddingTop(int kspHeaderPaddingTop) {
        this.kspHeaderPaddingTop = kspHeaderPaddingTop;
    }

    public void setKspHeaderPaddingBottom(int kspHeaderPaddingBottom) {
        this.kspHeaderPaddingBottom = kspHeaderPaddingBottom;
    }

    public void setImageHeaderHeight(int imageHeaderHeight) {
        this.imageHeaderHeight = imageHeaderHeight;
    }

    public void setImagePaddingBottom(int imagePaddingBottom) {
        this.imagePaddingBottom = imagePaddingBottom;   
    }

    public int getImagePaddingBottom() {
        return imagePaddingBottom;
    }

    public void setImageMaxHeight(int imageMaxHeight) {
        this.imageMaxHeight = imageMaxHeight;
    }

    public int getImageMaxHeight() {
        return imageMaxHeight;
    }

    public void setImageMaxWidth(int imageMaxWidth) {
        this.imageMaxWidth = imageMaxWidth;
    }

    public int getImageMaxWidth() {
        return imageMaxWidth;
    }

    public int getKastenHeaderHeight() {
        return this.kastenHeaderHeight;
    }

    public void setKastenHeaderHeight(int kastenHeaderHeight) {
        this.kastenHeaderHeight = kastenHeaderHeight;    
    }

    public int getKastenHeaderTextPadding() {
        return this.kastenHeaderTextPadding;
    }

    public void setKastenHeaderTextPadding(int kastenHeaderTextPadding) {
        this.kastenHeaderTextPadding = kastenHeaderTextPadding;    
    }

    public int getKastenHeaderTitleTextSize() {
        return this.kastenHeaderTitleTextSize;
    }

    public void setKastenHeaderTitleTextSize(int kastenHeaderTitleTextSize) {
        this.kastenHeaderTitleTextSize = kastenHeaderTitleTextSize;    
    }

    public int getTopicBoxHeadlineLineWidth() {
        return this.topicBoxHeadlineLineWidth;
    }

	public void setTopicBoxHeadlineLineWidth(int topicBoxHeadlineLineWidth) {
		this.topicBoxHeadlineLineWidth = topicBoxHeadlineLineWidth;
	}

	public int getTopicBoxHeadlineLinePaddingBottom() {
		return topicBoxHeadlineLinePaddingBottom;
	}

	public void setTopicBoxHeadlineLinePaddingBottom(
			int topicBoxHeadlineLinePaddingBottom) {
		this.topicBoxHeadlineLinePaddingBottom = topicBoxHeadlineLinePaddingBottom;
	}

	public int getKastenHeaderTextPaddingTop() {
        return this.kastenHeaderTextPaddingTop;
    }

    public void setKastenHeaderTextPaddingTop(int kastenHeaderTextPaddingTop) {
        this.kastenHeaderTextPaddingTop = kastenHeaderTextPaddingTop;    
    }

    /**
     * On Amazon devices this is the sum computed at the end of the default branch, not the raw
     * resource value.
     */
    public int getFooterHeight() {
        return footerHeight;
    }

    public void setFooterHeight(int footerHeight) {
        this.footerHeight = footerHeight;
    }

    public int getPagePaddingBottom() {
        return this.pagePaddingBottom;
    }

    public void setPagePaddingBottom(int pagePaddingBottom) {
        this.pagePaddingBottom = pagePaddingBottom;
        
    }

    public int getPageContentPaddingBottom() {
        return pageContentPaddingBottom;
    }

    public void setPageContentPaddingBottom(int pageContentPadding) {
        this.pageContentPaddingBottom = pageContentPadding;
    }

    public int getImageMinHeight() {
        return imageMinHeight;
    }

    public void setImageMinHeight(int imageMinHeight) {
        this.imageMinHeight = imageMinHeight;
    }

	public int getTopicBoxPaddingToText() {
		return topicBoxPaddingToText;
	}

	public void setTopicBoxPaddingToText(int topicBoxPaddingToText) {
		this.topicBoxPaddingToText = topicBoxPaddingToText;
	}

	public void setImagePaddingBottomMinimum(int imagePaddingBottomMinimum) {
		this.imagePaddingBottomMinimum = imagePaddingBottomMinimum;
	}
	
	public int getTopicBoxHeaderPaddingLeft() {
		return topicBoxHeaderPaddingLeft;
	}

	public void setTopicBoxHeaderPaddingLeft(int topicBoxHeaderPaddingLeft) {
		this.topicBoxHeaderPaddingLeft = topicBoxHeaderPaddingLeft;
	}
	
    /**
     * Reads ReaderApplication.deviceName and amazonDevice, so these static values must be set
     * before the first call for the right branch and footer height to be chosen.
     */
    public static PageDimensions load(Context context) {
        PageDimensions mPageDimensions = new PageDimensions();
        
        // The device-name test picks between two sets of resources; the PlayBook branch reads
        // blackberry_ resources and sets fewer fields, leaving the rest at 0.
        if(ReaderApplication.deviceName.indexOf("PlayBook") > 1) {

            // getDimension returns a float pixel value for the current display, and the int cast
            // truncates it, so 15.75 becomes 15.
            mPageDimensions.setCopyTextSize((int)context.getResources().getDimension(EreaderDimens.blackberry_page_copy_text_size));
            mPageDimensions.setSublineTextSize((int)context.getResources().getDimension(EreaderDimens.blackberry_page_subline_text_size));
            
            mPageDimensions.setPagePaddingLeft((int)context.getResources().getDimension(EreaderDimens.blackberry_page_padding_left));
            mPageDimensions.setPagePaddingRight((int)context.getResources().getDimension(EreaderDimens.blackberry_page_padding_right));
            mPageDimensions.setPagePaddingTop((int)context.getResources().getDimension(EreaderDimens.blackberry_page_padding_top));

            mPageDimensions.setFooterTextSize((int)context.getResources().getDimension(EreaderDimens.blackberry_footer_text_size));
            mPageDimensions.setFooterPageNumberSize((int)context.getResources().getDimension(EreaderDimens.blackberry_footer_pagenumber_size));
            mPageDimensions.setFooterLinePadding((int)context.getResources().getDimension(EreaderDimens.blackberry_footer_line_padding));
            mPageDimensions.setFooterTextPadding((int)context.getResources().getDimension(EreaderDimens.blackberry_footer_text_padding));
            
            // The PlayBook branch sets the synopsis, ressort and border values from its own
            // resources, the same fields the default branch fills further down.
            mPageDimensions.setSynopsisHeaderHeight((int)context.getResources().getDimension(EreaderDimens.blackberry_synopsis_header_height));
            mPageDimensions.setSynopsisHeaderTextPaddingRight((int)context.getResources().getDimension(EreaderDimens.blackberry_synopsis_header_text_padding_right));
            mPageDimensions.setSynopsisHeaderTextPaddingTop((int)context.getResources().getDimension(EreaderDimens.blackberry_synopsis_header_text_padding_top));
            mPageDimensions.setSynopsisHeaderTextLargeSize((int)context.getResources().getDimension(EreaderDimens.blackberry_synopsis_header_text_large_size));
            mPageDimensions.setSynopsisHeaderTextSmallSize((int)context.getResources().getDimension(EreaderDimens.blackberry_synopsis_header_text_small_size));

            mPageDimensions.setPageRessortHeight((int)context.getResources().getDimension(EreaderDimens.blackberry_page_ressort_height));
            mPageDimensions.setPageRessortTextPaddingTop((int)context.getResources().getDimension(EreaderDimens.blackberry_page_ressort_text_padding_top));

            mPageDimensions.setArticleBorderStrokeWidth((int)context.getResources().getDimension(EreaderDimens.blackberry_article_border_stroke_width));
            
            // getDimensionPixelSize rounds instead and makes any non-zero size at least 1 pixel,
            // so 10.6 becomes 11 here but would become 10 through the cast above.
            mPageDimensions.setMediaboxPaddingLeft(context.getResources().getDimensionPixelSize(EreaderDimens.blackberry_mediabox_padding_left));
            mPageDimensions.setMediaboxPaddingRight(context.getResources().getDimensionPixelSize(EreaderDimens.blackberry_mediabox_padding_right));
            mPageDimensions.setMediaboxFooterPaddingTop(context.getResources().getDimensionPixelSize(EreaderDimens.blackberry_mediabox_footer_padding_top));
            
            // Eight topic box setters run here; topicBoxHeaderPaddingLeft, the headline line width
            // and its padding, and topicBoxPaddingToText stay 0 on this path.
            mPageDimensions.setTopicBoxHeaderDist((int)context.getResources().getDimension(EreaderDimens.blackberry_topic_box_header_dist));
            mPageDimensions.setTopicBoxGroupHeaderDist((int)context.getResources().getDimension(EreaderDimens.blackberry_topic_box_group_header_dist));
            mPageDimensions.setTopicBoxButtonHeight((int)context.getResources().getDimension(EreaderDimens.blackberry_topic_box_button_height));
            mPageDimensions.setTopicBoxHeaderPaddingTop((int)context.getResources().getDimension(EreaderDimens.blackberry_topic_box_header_padding_top));
            mPageDimensions.setTopicBoxButtonText((int)context.getResources().getDimension(EreaderDimens.blackberry_topicbox_button_text));
            mPageDimensions.setTopicBoxPadding((int)context.getResources().getDimension(EreaderDimens.blackberry_topic_box_dist));
            // getDimensionPixelOffset truncates like the cast, so 10.6 gives 10; only these two
            // topic box values use it in this branch.
            mPageDimensions.setTopicBoxButtonPaddingLeft(context.getResources().getDimensionPixelOffset(EreaderDimens.blackberry_topic_box_button_padding_left));
            mPageDimensions.setTopicBoxGroupDist(context.getResources().getDimensionPixelOffset(EreaderDimens.blackberry_topic_box_group_dist));
        
        } else {
        
            // The default branch has no surrounding try for these unconditional reads, so a
            // missing resource among them throws Resources.NotFoundException out of load.
            mPageDimensions.setCopyTextSize((int)context.getResources().getDimension(EreaderDimens.page_copy_text_size));
            // Only this branch sets the box copy size, the image bottom padding and its minimum.
            mPageDimensions.setBoxCopyTextSize((int)context.getResources().getDimension(EreaderDimens.page_box_copy_text_size));
            mPageDimensions.setSublineTextSize((int)context.getResources().getDimension(EreaderDimens.page_subline_text_size));
            mPageDimensions.setImagePaddingBottom((int)context.getResources().getDimension(EreaderDimens.page_image_padding_bottom));
            mPageDimensions.setImagePaddingBottomMinimum((int)context.getResources().getDimension(EreaderDimens.page_image_padding_bottom_minimum));
            
            // Page paddings are read with the int cast and so truncated; they back the margin and
            // offset aliases at the end.
            mPageDimensions.setPagePaddingLeft((int)context.getResources().getDimension(EreaderDimens.page_padding_left));
            mPageDimensions.setPagePaddingRight((int)context.getResources().getDimension(EreaderDimens.page_padding_right));
            mPageDimensions.setPagePaddingTop((int)context.getResources().getDimension(EreaderDimens.page_padding_top));
            mPageDimensions.setPagePaddingBottom((int)context.getResources().getDimension(EreaderDimens.page_padding_bottom));
            mPageDimensions.setPageContentPaddingBottom((int)context.getResources().getDimension(EreaderDimens.page_content_padding_bottom));

            // Footer text, page number and padding sizes exist in both branches; the footer height
            // is set just below and depends on the Amazon flag.
            mPageDimensions.setFooterTextSize((int)context.getResources().getDimension(EreaderDimens.footer_text_size));
            mPageDimensions.setFooterPageNumberSize((int)context.getResources().getDimension(EreaderDimens.footer_pagenumber_size));
            mPageDimensions.setFooterLinePadding((int)context.getResources().getDimension(EreaderDimens.footer_line_padding));
            mPageDimensions.setFooterTextPadding((int)context.getResources().getDimension(EreaderDimens.footer_text_padding));
            
            // Amazon devices get a different base footer height; the offset added further down
            // builds on this value.
            if(ReaderApplication.amazonDevice) {
                mPageDimensions.setFooterHeight((int)context.getResources().getDimension(EreaderDimens.amazon_footer_height));
            } else {
                // Non-Amazon devices use footer_height and get no offset added later.
                mPageDimensions.setFooterHeight((int)context.getResources().getDimension(EreaderDimens.footer_height));
            }
            
            mPageDimensions.setSynopsisHeaderHeight((int)context.getResources().getDimension(EreaderDimens.synopsis_header_height));
            mPageDimensions.setSynopsisHeaderTextPaddingRight((int)context.getResources().getDimension(EreaderDimens.synopsis_header_text_padding_right));
            mPageDimensions.setSynopsisHeaderTextPaddingTop((int)context.getResources().getDimension(EreaderDimens.synopsis_header_text_padding_top));
            mPageDimensions.setSynopsisHeaderTextLargeSize((int)context.getResources().getDimension(EreaderDimens.synopsis_header_text_large_size));
            mPageDimensions.setSynopsisHeaderTextSmallSize((int)context.getResources().getDimension(EreaderDimens.synopsis_header_text_small_size));
            
            mPageDimensions.setPageHeaderPaddingTop((int)context.getResources().getDimension(EreaderDimens.page_header_padding_top));
            mPageDimensions.setPageHeaderPaddingBottom((int)context.getResources().getDimension(EreaderDimens.page_header_padding_bottom));
            
            mPageDimensions.setPageRessortHeight((int)context.getResources().getDimension(EreaderDimens.page_ressort_height));
            mPageDimensions.setPageRessortTextPaddingTop((int)context.getResources().getDimension(EreaderDimens.page_ressort_text_padding_top));
            
            mPageDimensions.setKspHeaderHeight((int)context.getResources().getDimension(EreaderDimens.ksp_header_height));
            mPageDimensions.setKspHeaderPaddingTop((int)context.getResources().getDimension(EreaderDimens.ksp_header_padding_top));
            mPageDimensions.setKspHeaderPaddingBottom((int)context.getResources().getDimension(EreaderDimens.ksp_header_padding_bottom));
            
            // imageHeaderHeight is read back through getImageHeaderHeight near the end of the
            // class.
            mPageDimensions.setImageHeaderHeight((int)context.getResources().getDimension(EreaderDimens.image_header_height));
            
            // The four kasten header values back the box paddings and the kasten header getters.
            mPageDimensions.setKastenHeaderHeight((int)context.getResources().getDimension(EreaderDimens.kasten_header_height));
            mPageDimensions.setKastenHeaderTextPadding((int)context.getResources().getDimension(EreaderDimens.kasten_header_text_padding));
            mPageDimensions.setKastenHeaderTextPaddingTop((int)context.getResources().getDimension(EreaderDimens.kasten_header_text_padding_top));
            mPageDimensions.setKastenHeaderTitleTextSize((int)context.getResources().getDimension(EreaderDimens.kasten_header_title_text_size));

            mPageDimensions.setArticleBorderStrokeWidth((int)context.getResources().getDimension(EreaderDimens.article_border_stroke_width));
            
            mPageDimensions.setImageMaxHeight((int)context.getResources().getDimension(EreaderDimens.image_max_height));
            mPageDimensions.setImageMaxWidth((int)context.getResources().getDimension(EreaderDimens.image_max_width));
            mPageDimensions.setImageMinHeight((int)context.getResources().getDimension(EreaderDimens.image_min_height));

            // This try must come after the footer height is set above, because the addition reads
            // getFooterHeight; if the offset resource is missing, the exception is caught and
            // logged and the footer keeps the plain Amazon height.
            try {
                // only for amazon kindle
                if(ReaderApplication.amazonDevice) {
                    // Example: an Amazon footer height of 48 pixels and an offset of 12 give a
                    // footer height of 60.
                    mPageDimensions.setFooterHeight((int)context.getResources().getDimension(EreaderDimens.page_text_padding_bottom_amazon_offset) + mPageDimensions.getFooterHeight());
                }
            } catch(Exception e) {
                // Logs that the Amazon dimension is not available; load carries on.
                DebugLog.logSpiegel("Reader Dimension fuer amazon kindle nicht verfuegbar.");
            }
            
            // If one mediabox resource is missing, the setters that ran before it keep their
            // values, the rest stay 0, and load continues with the topic box block.
            try {
                // The mediabox values use getDimensionPixelSize, so they are rounded rather than
                // truncated.
                mPageDimensions.setMediaboxHeaderHeight(context.getResources().getDimensionPixelSize(EreaderDimens.mediabox_header_height));
                mPageDimensions.setMediaboxPaddingLeft(context.getResources().getDimensionPixelSize(EreaderDimens.mediabox_padding_left));
                mPageDimensions.setMediaboxPaddingRight(context.getResources().getDimensionPixelSize(EreaderDimens.mediabox_padding_right));
                mPageDimensions.setMediaboxFooterTitleSize(context.getResources().getDimensionPixelSize(EreaderDimens.mediabox_footer_title_size));
                // Stored only if all four mediabox reads before it succeeded.
                mPageDimensions.setMediaboxFooterTitleSizeSmall(context.getResources().getDimensionPixelSize(EreaderDimens.mediabox_footer_title_size_small));
                mPageDimensions.setMediaboxFooterPaddingTop(context.getResources().getDimensionPixelSize(EreaderDimens.mediabox_footer_padding_top));
                
            } catch(Exception e) {
                // Logs that the mediabox dimensions are not available for this device class.
                DebugLog.logSpiegel("Reader Dimension fuer mediabox fuer diese Geraeteklasse nicht verfuegbar.");
            }

            // Same partial-fill rule as the mediabox block: a missing resource stops the remaining
            // topic box setters, and those values stay 0.
            try {
                // Logged on every load, before any topic box value is read.
                DebugLog.logSpiegel("set topic box dimensions");
                mPageDimensions.setTopicBoxHeaderDist((int)context.getResources().getDimension(EreaderDimens.topic_box_header_dist));
                mPageDimensions.setTopicBoxHeaderPaddingLeft((int)context.getResources().getDimension(EreaderDimens.topic_box_header_padding_left));
                mPageDimensions.setTopicBoxHeadlineLineWidth((int)context.getResources().getDimension(EreaderDimens.topicbox_headline_line_width));
                mPageDimensions.setTopicBoxGroupHeaderDist((int)context.getResources().getDimension(EreaderDimens.topic_box_group_header_dist));
                mPageDimensions.setTopicBoxButtonHeight((int)context.getResources().getDimension(EreaderDimens.topic_box_button_height));
                mPageDimensions.setTopicBoxHeaderPaddingTop((int)context.getResources().getDimension(EreaderDimens.topic_box_header_padding_top));
                mPageDimensions.setTopicBoxHeadlineLinePaddingBottom((int)context.getResources().getDimension(EreaderDimens.topicbox_headline_line_padding_bottom));
                mPageDimensions.setTopicBoxButtonText((int)context.getResources().getDimension(EreaderDimens.topicbox_button_text));
                // Topic box padding comes from topic_box_padding_top here, while the PlayBook
                // branch reads blackberry_topic_box_dist for the same field.
                mPageDimensions.setTopicBoxPadding((int)context.getResources().getDimension(EreaderDimens.topic_box_padding_top));
                // The last three values use getDimensionPixelOffset and so are truncated like the
                // cast.
                mPageDimensions.setTopicBoxButtonPaddingLeft(context.getResources().getDimensionPixelOffset(EreaderDimens.topic_box_button_padding_left));
                mPageDimensions.setTopicBoxGroupDist(context.getResources().getDimensionPixelOffset(EreaderDimens.topic_box_group_dist));
                // This is the last setter of the block, so any missing topic box resource earlier
                // in the list leaves it 0.
                mPageDimensions.setTopicBoxPaddingToText(context.getResources().getDimensionPixelOffset(EreaderDimens.topic_box_padding_to_text));
            } catch(Exception e) {
                // Logs that the topic box dimensions are not available for this device class.
                DebugLog.logSpiegel("Reader Dimension fuer Topic Box fuer diese Geraeteklasse nicht verfuegbar.");
            }
            
        } 
        
        // Returned even when some blocks failed, so callers get 0 for the values that could not be
        // read.
        return mPageDimensions;
    }


    // Names the reader views use for the dimensions above.
    public static PageDimensions getInstance(Context context) {
        // Does no caching: every call runs load again and returns a new object.
        return load(context);
    }

    /**
     * Same value as getPagePaddingBottom, which is 0 on the PlayBook path.
     */
    public int getPageBottomMargin() {
        return getPagePaddingBottom();
    }

    /**
     * Same value as getPagePaddingTop, which both branches set.
     */
    public int getPageTopMargin() {
        return getPagePaddingTop();
    }

    /**
     * Box padding maps to the kasten header values: the top padding to kastenHeaderTextPaddingTop
     * here, the bottom padding to kastenHeaderTextPadding in getBoxBottomPadding.
     */
    public int getBoxTopPadding() {
        return getKastenHeaderTextPaddingTop();
    }

    public int getBoxBottomPadding() {
        return getKastenHeaderTextPadding();
    }

    /**
     * Same value as getImagePaddingBottom, set only in the default branch.
     */
    public int getImageMargin() {
        return getImagePaddingBottom();
    }

    /**
     * Horizontal margin and header offset both return the left page padding, while getFooterOffset
     * returns the right one; with left 24 and right 16 they give 24, 24 and 16.
     */
    public int getHorizontalMargin() {
        return getPagePaddingLeft();
    }

    /**
     * The small-image names read the general image limits; there are no separate small-image
     * fields.
     */
    public int getSmallImageMaxWidth() {
        return getImageMaxWidth();
    }

    public int getSmallImageMaxHeight() {
        return getImageMaxHeight();
    }

    public int getMinImageHeight() {
        return getImageMinHeight();
    }

    /**
     * Returns topicBoxPaddingToText, which is never set on the PlayBook path.
     */
    public int getTopicBoxMargin() {
        return getTopicBoxPaddingToText();
    }

    /**
     * getTextSize returns copyTextSize, and getBoxTextSize returns boxCopyTextSize.
     */
    public int getTextSize() {
        return getCopyTextSize();
    }

    public int getBoxTextSize() {
        return getBoxCopyTextSize();
    }

    /**
     * The text paddings come from the mediabox paddings, so on the default path they depend on the
     * mediabox block having reached those setters.
     */
    public int getTextPaddingLeft() {
        return getMediaboxPaddingLeft();
    }

    public int getTextPaddingRight() {
        return getMediaboxPaddingRight();
    }

    public int getImageHeaderHeight() {
        return imageHeaderHeight;
    }

    public int getHeaderOffset() {
        return getPagePaddingLeft();
    }

    public int getFooterOffset() {
        return getPagePaddingRight();
    }

}
