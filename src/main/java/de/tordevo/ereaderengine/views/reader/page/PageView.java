/*
 * Builds and lays out a lead page. The static factory createPageVo turns one feature of an issue
 * into a Story holding a single Article with a horizontal and a portrait layout block. The
 * constructor renders such an Article on top of the advertisement view, picking a background
 * colour and adding either a footer or a favourites button depending on the client type and the
 * global page index. onMeasure sizes the ressort bar, footer and favourites button, and onLayout
 * pins them to the top and bottom.
 */
package de.tordevo.ereaderengine.views.reader.page;

import android.content.Context;
import android.graphics.Color;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ColorRes;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.Article;
import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.model.ClientFonts;
import de.tordevo.ereaderengine.model.ColorScheme;
import de.tordevo.ereaderengine.model.IntPair;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.model.PageDimensions;
import de.tordevo.ereaderengine.model.PageLayout;
import de.tordevo.ereaderengine.model.ScreenInfo;
import de.tordevo.ereaderengine.model.Story;
import de.tordevo.ereaderengine.model.TextSpan;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.views.FavouritesViewPage;
import de.tordevo.ereaderengine.views.reader.advertisement.AdvertisementView;
import de.tordevo.ereaderengine.views.reader.items.Footer;

public class PageView extends AdvertisementView {

    /**
     * Shared by every PageView: setOffset writes it from the screen density, and onLayout resets
     * it to 0.
     */
    private static int topOffset;
    TextSpan style;
    ScreenInfo layout;
    Article pageData;
    private Footer footer;

    public PageView(Context context, Article pageData, ScreenInfo layout,
                    String aftientFilesRoot, ClientFonts clientFont, PageDimensions pageDimensions, IntPair sectionName, String url) {
        super(context, pageData, layout, aftientFilesRoot);
        this.layout = layout;
        this.pageData = pageData;

        style = findTextSpan(
                this.pageData.getFirstSection(),
                this.pageData.getFirstSection().getIntro());
        // The background colour is decided in order, with later checks winning. It starts at -1
        // (opaque white as an ARGB int). The section priority replaces it unless the priority is
        // -1; otherwise client type 0 gets beige. A hidden section forces black, and a text span
        // with a start offset other than -1 overrides everything. Example: priority -1, client
        // type 0, not hidden and no span gives beige.
        int went_shit_color = -1;

        if (this.pageData.getFirstSection().getPriority() != -1) {
            went_shit_color = this.pageData.getFirstSection().getPriority();
        } else if (AppConfig.getInstance(context).getClientType() == 0) {
            went_shit_color = getResources().getColor(ColorRes.v2_beige);
        }
        if (this.pageData.getFirstSection().getHidden()) {
            went_shit_color = Color.BLACK;
        }
        if (style != null && style.getStartOffset() != -1) {
            went_shit_color = style.getStartOffset();
        }
        setBackgroundColor(went_shit_color);
        // Client types 2 and 3 get a transparent ressort strip, and every other type repeats the
        // page colour.
        if (ressortBar != null)
            ressortBar.findViewById(ViewIds.ressort).setBackgroundColor((AppConfig.getInstance(context).getClientType() == 2 || AppConfig.getInstance(context).getClientType() == 3) ? Color.TRANSPARENT : went_shit_color);

        // A footer is added only for client type 2 when the global page index is not 0.
        if (AppConfig.getInstance(context).getClientType() == 2
                && ReaderApplication.getPageIndex() != 0) {
            footer = new Footer(context);
            footer.populate(this.pageData, url, this, true);
            this.addView(footer);
        }
        // Taken together: client type 0 gets neither footer nor favourites. Type 2 gets a footer,
        // except on page 0, where it gets nothing. Any other type gets the favourites button.
        if (AppConfig.getInstance(context).getClientType() != 0
                && footer == null) {
            // client type 2 only gets the favourites button together with a footer
            if ((AppConfig.getInstance(context).getClientType() == 2 && ReaderApplication
                    .getPageIndex() == 0)) {
            } else {
                setFavouritesView(new FavouritesViewPage(context, null));
                addView(getFavouritesView());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // measure ressortBar
        if (ressortBar != null) {
            final int width = ReaderApplication.getScreenInfo().getWidthOverride();
            // The ressort bar may be narrower than the screen-width override but is forced to the
            // full available height below the action bar.
            measureChild(ressortBar,
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(layout.getAvailableHeightMinusActionBar(),
                            MeasureSpec.EXACTLY));
        }
        if (footer != null) {
            final int width = ReaderApplication.getScreenInfo().getWidthOverride();
            // The footer height comes from resources, with a separate value on Amazon devices past
            // page 0. It is passed as UNSPECIFIED, so the footer may measure to its own height.
            int height = getResources().getDimensionPixelSize(
                    EreaderDimens.footer_height);
            if (ReaderApplication.amazonDevice && ReaderApplication.getPageIndex() != 0) {
                height = getResources().getDimensionPixelSize(
                        EreaderDimens.amazon_footer_height);
            }
            measureChild(footer,
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
        }

        if (getFavouritesView() != null) {
            getFavouritesView().getDrawable();
            // The favourites button is measured as an exact square whose side is
            // footer_favourite_height.
            measureChild(
                    getFavouritesView(),
                    MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(
                            EreaderDimens.footer_favourite_height),
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(
                            EreaderDimens.footer_favourite_height),
                            MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout children

        final int w = ReaderApplication.getScreenInfo().getWidthOverride();
        DebugLog.logSpiegel("LAYOUT ADD IMAGE/LEADPAGE: " + 0 + "/" + t + "/" + w
                + "/" + b);
        // Children are placed again only when the bounds changed, and the parent gets left 0 and
        // the screen-width override as its right edge.
        if (changed) {
            super.onLayout(changed, 0, t, w, b);
            int childLeft = 0;

            int childTop = 0;
            // Both offsets are zeroed right before use, so the ressort bar's top is 0 on every
            // layout.
            offsetY = 0;
            topOffset = 0;
            if (ressortBar != null) {
                ressortBar.layout(childLeft, topOffset + offsetY, childLeft
                        + layout.getWidthOverride(), topOffset + offsetY
                        + ressortBar.getMeasuredHeight());
            }
            if (footer != null) {
                // The footer is pinned to the bottom edge b. It never appears together with the
                // favourites button, because the constructor adds favourites only when there is no
                // footer.
                childTop = (b - footer.getMeasuredHeight());
                footer.layout(0, childTop, layout.getWidthOverride(), b);
            } else {
                if (getFavouritesView() != null) {

                    // The favourites button sits at the bottom left of the area below the action
                    // bar, indented by the page padding for client type 2.
                    if (AppConfig.getInstance(getContext()).getClientType() == 2)
                        childLeft = getResources().getDimensionPixelSize(
                                EreaderDimens.page_padding_left);
                    getFavouritesView().layout(
                            childLeft,
                            layout.getAvailableHeightMinusActionBar()
                                    - getFavouritesView().getMeasuredHeight(),
                            childLeft + getFavouritesView().getMeasuredWidth(),
                            layout.getAvailableHeightMinusActionBar());
                }
            }
        }
    }

    public static Story createPageVo(Context context, Issue page, int leadPageCount,
                                     int position, IntPair issueName, ClientFonts clientFont,
                                     ScreenInfo screen, PageDimensions pageDimension,
                                     ColorScheme colorScheme, Boolean previewMode) {

        DebugLog.logSpiegel("lead gallery createPageVo pageIndex: "
                + leadPageCount);
        setOffset(screen.getDensity());
        Story vo = new Story();
        Article contentVO = new Article();

        // leadPageCount counts from 1, so it must lie between 1 and the feature count. A locked
        // feature turns the whole issue's priority black.
        if (page.getFeatures().get(leadPageCount - 1).getLocked()) {
            page.setPriority(Color.BLACK);
        }

        // Block 0 carries the horizontal variant and block 1 the portrait variant, as built by
        // createPageItem.
        contentVO.getBlocks().add(
                createPageItem(page.getFeatures().get(leadPageCount - 1), 0));
        contentVO.getBlocks().add(
                createPageItem(page.getFeatures().get(leadPageCount - 1), 1));
        // For client type 4 on page 0, an Article without a cover takes the last entry of its
        // blocks as its cover.
        if (AppConfig.getInstance(context).getClientType() == 4) {
            if(ReaderApplication.getPageIndex() == 0)if (contentVO.getCover() == null) {
                if (contentVO.getBlocks() != null && contentVO.getBlocks().size() > 0) {
                    contentVO.setCover(contentVO.getBlocks()
                            .get(contentVO.getBlocks().size() - 1));
                }
            }
        }

        contentVO.setCategory(10);
        if (!((page.getFeatures().get(leadPageCount - 1)).getFlagged()))
            contentVO.setVisible(false);
        else
            contentVO.setVisible(true);

        applyArticleStyles(context, page, contentVO, colorScheme);
        // The summary is formatted only for the first lead page, so an issue's summary is
        // formatted once per build.
        if (leadPageCount == 1) { // add summary
            page.setSummary(formatArticleText(context, page.getSummary(),
                    page, clientFont, colorScheme, previewMode, false, page.getElements()));
        }

        contentVO.setHeadline(page.getKey());
        // Starred marks an issue whose summary is null or empty and which has no notes.
        if (page.getSummary() == null && page.getNotes().size() <= 0) {
            contentVO.setStarred(true);
        }else if(page.getSummary() != null && page.getSummary().length() <= 0 && page.getNotes().size() <= 0){
            contentVO.setStarred(true);
        }
        // The share count is 1 if the issue is hidden or the first block is expanded, a flag
        // createPageItem copies from the feature's locked state. For example, a visible issue with
        // a locked feature gives 1, and one with an unlocked feature gives 0.
        if(page.getHidden())
            contentVO.setShareCount(1);
        else if ((contentVO.getBlocks().get(0) != null) && contentVO.getBlocks().get(0).getExpanded())
            contentVO.setShareCount(1);
        else
            contentVO.setShareCount(0);

        vo.setSummary(page.getSummary());



        vo.addArticle(contentVO);

        return vo;
    }

    /**
     * Copies the layout fields common to both orientations into a new Article4, then copies the
     * orientation-specific fields chosen by options.
     */
    public static Article4 createPageItem(PageLayout pageLayoutVo, int options) {

        Article4 pageItemVO = new Article4();
        pageItemVO.setEnabled(true);
        pageItemVO.setNavigation(pageLayoutVo.getLayout());
        pageItemVO.setHeadline(pageLayoutVo.getTag());
        pageItemVO.setCategory(pageLayoutVo.getExtra());
        pageItemVO.setLineCount(pageLayoutVo.getPageCount());
        pageItemVO.setExpanded(pageLayoutVo.getLocked());
        pageItemVO.setSubtitle(pageLayoutVo.getTitle());

        switch (options) {
            // Option 0 takes the horizontal lead, index and span together with the port page
            // count. Option 1 takes the portrait ones with the horizontal page count. Any other
            // value leaves the title, offsets and text blocks unset.
            case 0:
                pageItemVO.setTitle(pageLayoutVo.getLeadHorizontal());
                pageItemVO.setOffsetX(pageLayoutVo.getHorizontalIndex());
                pageItemVO.setOffsetY(pageLayoutVo.getHorizontalSpan());
                pageItemVO.setTextBlocks(pageLayoutVo.getPortPages());
                break;
            case 1:
                pageItemVO.setTitle(pageLayoutVo.getLeadPortrait());
                pageItemVO.setOffsetX(pageLayoutVo.getPortraitIndex());
                pageItemVO.setOffsetY(pageLayoutVo.getPortraitSpan());
                pageItemVO.setTextBlocks(pageLayoutVo.getHorPages());
                break;
            default:
                break;
        }
        pageItemVO.setLines(pageLayoutVo.getRects());
        return pageItemVO;
    }


    /**
     * Stores 20 scaled by the density, through multiplyToInt, in the shared static topOffset.
     */
    private static void setOffset(float density) {
        topOffset = multiplyToInt(20.0F, density);

    }
}
