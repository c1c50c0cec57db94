/*
 * Draws a topic box: a black rule, a wrapped headline below it, and a coloured background on which
 * a TopicLinkListView of the issue's topics sits, optionally inside a ScrollView. The static
 * buildData path assembles a Section from the Issue, holding the label, topics, fonts, the box
 * width as offset and the box height as limit. create stores that Section on the issue. bind takes
 * such a Section plus page metrics, picks a colour style, and builds the headline layout and
 * children. onMeasure, onLayout and onDraw all stack the same vertical pieces (header padding top,
 * image header height, headline line padding bottom, headline height), so changing one means
 * changing all three.
 */
package de.tordevo.ereaderengine.views.topicLinkBox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ColorRes;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.model.Article;
import de.tordevo.ereaderengine.model.ClientFonts;
import de.tordevo.ereaderengine.model.ColorScheme;
import de.tordevo.ereaderengine.model.IntPair;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.model.PageDimensions;
import de.tordevo.ereaderengine.model.Section;
import de.tordevo.ereaderengine.model.Topic;
import de.tordevo.ereaderengine.model.TopicBox;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.views.reader.ReaderPageView;

import java.util.ArrayList;

public class TopicLinkBoxView extends ViewGroup {

    /**
     * These fields are static and therefore shared by every instance; each bind overwrites them
     * from the dimension resources.
     */
    public static Integer buttonPaddingLeft = 0;
    public static Integer groupDistance = 0;

    /**
     * Data that the box represents
     */
    private Section boxData;
    private PageDimensions layoutMetrics;
    private Article readerSettings;
    /**
     * When true, the list sits inside a ScrollView clipped to the box height. The value comes from
     * the article's first section and is forced off below API 14.
     */
    private Boolean scrollEnabled = false;

    /**
     * Headline of the topic box
     */
    private StaticLayout headlineLayout = null;

    private TopicLinkListView contentView;
    /**
     * Style 0 is the default, 1 an expanded box, 2 an issue with 12 max pages, and 3 an issue key
     * containing "SPJO". Styles 1 and 2 draw the inverse background.
     */
    private int colorStyle = 0;
    private ScrollView scrollView;

    Paint backgroundPaint;
    Paint linePaint;
    private Context context = null;

    public TopicLinkBoxView(Context context) {
        super(context);
        // Enables onDraw for this ViewGroup
        setWillNotDraw(false);
        this.context = context;
    }


    public TopicLinkBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    /**
     * bind must run before the view is measured, laid out or drawn, since those steps read
     * boxData, layoutMetrics and headlineLayout. The article's first section decides scrolling
     * and, through its max page count, colour style 2.
     */
    public void bind(Section data, PageDimensions layoutMetrics, Article pageData) {
        this.boxData = data;
        this.layoutMetrics = layoutMetrics;
        scrollEnabled = pageData.getFirstSection().getInteractive();
        this.readerSettings = pageData;

        buttonPaddingLeft = getResources().getDimensionPixelOffset(
                EreaderDimens.topic_box_button_padding_left);
        groupDistance = getResources().getDimensionPixelOffset(
                EreaderDimens.topic_box_group_dist);

        backgroundPaint = new Paint();
        linePaint = new Paint();
        linePaint.setColor(Color.BLACK);

        // Scrolling is only used from API level 14 on
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.scrollEnabled = false;
        }

        int headlineColor = 0;
        // The checks run in order, so an expanded box always gets style 1, even in a 12-page or
        // "SPJO" issue.
        if (boxData.getExpanded()) {
            colorStyle = 1;
            headlineColor = getResources().getColor(
                    ColorRes.headline_textcolor_inverse_box);
        } else if (this.readerSettings.getFirstSection().getMaxPages()==12) {
            colorStyle = 2;
            headlineColor = getResources().getColor(
                    ColorRes.kulturspiegel_main_color);
        } else if (ReaderApplication.getCurrentIssue().getIssue().getIssueKey().contains("SPJO")) {
            colorStyle = 3;
            headlineColor = getResources().getColor(
                    ColorRes.headline_textcolor_default_box);
        } else {
            colorStyle = 0;
            headlineColor = getResources().getColor(
                    ColorRes.headline_textcolor_default_box);
        }

        TextPaint headlinePaint = ReaderPageView.createPaint(data
                .getSource().getButtonFont(), getResources()
                .getDimensionPixelSize(EreaderDimens.topicbox_headline),
                headlineColor);
        String headline = data.getLabel();

        // The headline wraps at the box width stored as the Section's offset.
        headlineLayout = new StaticLayout(headline, headlinePaint,
                data.getOffset(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f,
                true);

        // Adding Items children
        contentView = new TopicLinkListView(context, data, this.layoutMetrics, colorStyle);

        // Exactly one of contentView or its ScrollView wrapper becomes this view's direct child.
        if (scrollEnabled) {
            scrollView = new ScrollView(context);
            addView(scrollView);
            scrollView.addView(contentView);
        } else {
            addView(contentView);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        @SuppressWarnings("unused") int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The ScrollView is fixed at the box width and at the Section's limit, which is the capped
        // content height.
        if (scrollEnabled && scrollView != null) {
            measureChild(scrollView, MeasureSpec.makeMeasureSpec(
                    boxData.getOffset(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(boxData.getLimit(),
                            MeasureSpec.EXACTLY));
        }

        // The list is measured at its full height. The box height stacks header padding, rule
        // height, line padding, headline and list, e.g. 10 + 2 + 8 + 40 + 300 = 360, and the width
        // is always the Section's offset.
        if (contentView != null) {
            measureChild(contentView,
                    MeasureSpec.makeMeasureSpec(boxData.getOffset(),
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentView.getListHeight(),
                            MeasureSpec.EXACTLY));

            // Set total height for Parent
            heightSize = headlineLayout.getHeight()
                    + layoutMetrics.getTopicBoxHeaderPaddingTop()
                    + layoutMetrics.getImageHeaderHeight()
                    + layoutMetrics.getTopicBoxHeadlineLinePaddingBottom()
                    + contentView.getListHeight();
        }

        this.setMeasuredDimension(boxData.getOffset(), heightSize);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        {

            // This extra padding is added in onLayout only; onMeasure and onDraw do not include
            // it.
            int headlineLinePadding = getResources().getDimensionPixelSize(
                    EreaderDimens.topicbox_headline_line_padding_bottom);

            if (contentView != null) {
                if (scrollEnabled && scrollView != null) {
                    // The ScrollView starts right under the headline and ends at the limit,
                    // measured from this view's top.
                    int top = headlineLayout.getHeight()
                            + layoutMetrics.getTopicBoxHeaderPaddingTop()
                            + layoutMetrics.getImageHeaderHeight()
                            + layoutMetrics.getTopicBoxHeadlineLinePaddingBottom();
                    scrollView.layout(0, top, scrollView.getMeasuredWidth(),
                            boxData.getLimit());

                    contentView.layout(0, headlineLinePadding,
                            contentView.getMeasuredWidth(),
                            headlineLinePadding
                                    + contentView.getMeasuredHeight());
                } else {
                    // Without scrolling, the list starts one extra headline line padding lower and
                    // stretches to the bottom of this view.
                    int top = headlineLinePadding
                            + headlineLayout.getHeight()
                            + layoutMetrics.getTopicBoxHeaderPaddingTop()
                            + layoutMetrics.getImageHeaderHeight()
                            + layoutMetrics
                            .getTopicBoxHeadlineLinePaddingBottom();
                    contentView.layout(0, top, contentView.getMeasuredWidth(),
                            b - t);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The headline is drawn first, then the background below it, then the black rule in the
        // band between the top padding and the image header height.
        int headlineLeft = layoutMetrics.getTopicBoxHeaderPaddingLeft();

        // Draw Headline
        if (headlineLayout != null) {
            // The headline's top lies below the rule: top padding plus rule height plus line
            // padding.
            drawLayout(canvas, headlineLayout, headlineLeft, layoutMetrics
                    .getTopicBoxHeaderPaddingTop()
                    + layoutMetrics.getImageHeaderHeight()
                    + layoutMetrics.getTopicBoxHeadlineLinePaddingBottom());
        }

        if (layoutMetrics != null) {
            if ((colorStyle == 1) || (colorStyle == 2)) {
                backgroundPaint.setColor(getResources().getColor(
                        ColorRes.topicbox_background_invers));
            } else {
                backgroundPaint.setColor(getResources().getColor(
                        ColorRes.topicbox_background));
            }
            int top = headlineLayout.getHeight()
                    + layoutMetrics.getTopicBoxHeaderPaddingTop()
                    + layoutMetrics.getImageHeaderHeight()
                    + layoutMetrics.getTopicBoxHeadlineLinePaddingBottom();

            // The background spans the box width and the Section's limit, starting right under the
            // headline, e.g. from y 60 down to 60 + 300.
            canvas.drawRect(0, top, boxData.getOffset(), top + boxData.getLimit(),
                    backgroundPaint);

            // Line above the headline
            canvas.drawRect(0, layoutMetrics.getTopicBoxHeaderPaddingTop(),
                    boxData.getOffset(), layoutMetrics.getTopicBoxHeaderPaddingTop()
                            + layoutMetrics.getImageHeaderHeight(), linePaint);
        }
    }

    /**
     * Translating back restores the canvas origin, so the rectangles drawn afterwards use view
     * coordinates.
     */
    private void drawLayout(Canvas canvas, Layout layout, int l, int t) {
        canvas.translate(l, t);
        layout.draw(canvas);
        canvas.translate(-l, -t);
    }

    /**
     * Builds the Section the box binds. The label is the issue's folder name, uppercased for
     * client type 2, or a default string when there is none. The topics become the items, the
     * header width the offset, and the content height capped at the page height the limit. The
     * issue's starred flag becomes expanded.
     */
    public static Section buildData(Context context, int headerWidth, Issue issue, IntPair expandButtonSize, ClientFonts fonts, PageDimensions layoutMetrics, ColorScheme colorScheme, int pageHeight) {
        ArrayList<Topic> notes = issue.getNotes();

        Section data = new Section();

        if (issue.getFolderName() != null) {
            if (AppConfig.getInstance(context).getClientType() == 2) {
            	data.setLabel(issue.getFolderName().toUpperCase());
			} else {
				data.setLabel(issue.getFolderName());
			}
        } else {
            data.setLabel(context.getResources().getString(
                    ResourceIds.reader_topicbox_headline_default));
        }
        data.setItems(notes);
        data.setSource(fonts);
        data.setOffset(headerWidth);
        data.setLimit(computeContentHeight(context, notes, layoutMetrics, headerWidth, pageHeight)
                .intValue());
        if (issue.getStarred()) {
            data.setExpanded(true);
        } else {
            data.setExpanded(false);
        }
        return data;
    }

    /**
     * Builds the topic box data with buildData and keeps it as the issue's layout, which the page
     * views bind. The returned TopicBox carries the box height for the page calculation.
     */
    public static TopicBox create(Context context, int headerWidth, Issue issue, IntPair expandButtonSize, ClientFonts fonts, PageDimensions layoutMetrics, ColorScheme colorScheme, int pageHeight) {
        Section data = buildData(context, headerWidth, issue, expandButtonSize, fonts, layoutMetrics, colorScheme, pageHeight);
        issue.setLayout(data);
        TopicBox topicBox = new TopicBox();
        topicBox.setHeight(data.getLimit());
        return topicBox;
    }

    public void setClickListeners(OnClickListener onClickListeners,
                                  OnTouchListener onTouchListener) {
        // Before bind there is no list, so this call does nothing.
        if (contentView != null) {
            contentView.setTouchListeners(onClickListeners, onTouchListener);
        }
    }

    /**
     * Sums the fixed header parts and each topic's measured height at the given width, then caps
     * the total at pageHeight. For example, header parts of 60 plus three topics of 100 give 360,
     * which is capped to 300 on a 300 px page. An empty list yields the header parts alone. notes
     * must not be null.
     */
    public static Integer computeContentHeight(Context context,
                                              ArrayList<Topic> notes, PageDimensions layoutMetrics, int headerWidth, int pageHeight) {

        Integer contentheight = layoutMetrics.getTopicBoxHeaderDist()
                + layoutMetrics.getTopicBoxHeaderPaddingTop()
                + layoutMetrics.getTopicBoxPadding()
                + layoutMetrics.getImageHeaderHeight()
                + layoutMetrics.getTopicBoxHeadlineLinePaddingBottom();

        for (int noteIndex = 0; noteIndex < notes.size(); noteIndex++) {
            Topic note = notes.get(noteIndex);

            contentheight += note.measure(context, layoutMetrics, headerWidth);
        }

        return Math.min(pageHeight, contentheight);
    }
}
