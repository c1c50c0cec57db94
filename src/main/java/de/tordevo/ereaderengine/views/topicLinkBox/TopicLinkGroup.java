/*
 * Builds a vertical column of tappable link buttons for one topic: one TopicLinkItem per link
 * bound, then one per media entry, each tagged with an action name and its data object so one
 * shared click listener can tell them apart. Button sizes come from dimension resources and the
 * section's offset, and they are stored in static fields, so each construction overwrites values
 * that every group reads while measuring and laying out. onMeasure gives each item the shared
 * button width and its own precomputed height, and onLayout stacks the items top-down with
 * paddingTop above each one.
 */
package de.tordevo.ereaderengine.views.topicLinkBox;

import android.content.Context;
import android.view.ViewGroup;

import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.model.Bounds;
import de.tordevo.ereaderengine.model.Section;
import de.tordevo.ereaderengine.model.TextStyle;
import de.tordevo.ereaderengine.model.Topic;
import de.tordevo.ereaderengine.R;
import de.tordevo.ereaderengine.util.DebugLog;

import java.util.ArrayList;

public class TopicLinkGroup extends ViewGroup {

	private ArrayList<TopicLinkItem> linkViews;
	private Topic topic;
	private Section boxData;
	/**
	 * These static sizes are shared by all group instances, and every constructor call rewrites
	 * them, so the most recently built group's resources and section offset decide them for all
	 * groups.
	 */
	public static Integer buttonHeight = 0;
	public static Integer buttonWidth = 0;
	public static Integer paddingTop = 0;
	public static Integer paddingLeft = 0;
	public static Integer groupHeaderDist = 0;
	public static Integer groupSpacing = 0;
	/**
	 * Copied from the topic's height. The list view reads it to measure this group exactly and to
	 * sum the list height, while this class's own layout ignores it.
	 */
	private int groupHeight;

	public TopicLinkGroup(Context context, Topic topicLink, Section boxData, int boxType, int position_offset) {
		super(context);

		setWillNotDraw(false);

		setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		this.boxData = boxData;
		this.topic = topicLink;

		setGroupHeight(topic.getHeight());
		paddingLeft = getResources().getDimensionPixelOffset(
				R.dimen.topic_box_button_padding_left);
		// Buttons span the section width minus the left padding on both sides, for example an
		// offset of 600 and a padding of 20 give 560.
		buttonWidth = this.boxData.getOffset() - (paddingLeft * 2);
		buttonHeight = getResources().getDimensionPixelOffset(
				R.dimen.topic_box_button_height);
		paddingTop = getResources().getDimensionPixelOffset(
				R.dimen.topic_box_padding_top);
		groupHeaderDist = getResources().getDimensionPixelOffset(
				R.dimen.topic_box_group_header_dist);

		linkViews = new ArrayList<TopicLinkItem>();

		DebugLog.logAlt("topicLink.getLinks().size(): " + topicLink.getLinks().size());
		DebugLog.log("topicLink.getVideos().size(): " + topicLink.getMedia().size());
		
		for (int i = 0; i < topicLink.getLinks().size(); i++) {
			Bounds link = topicLink.getLinks().get(i);
			DebugLog.log("topicLink group i: " + i);
			DebugLog.log("topicLink group size: " + linkViews.size());
			DebugLog.log("topicLink getType(): " + link.getId());

			
			// The item position continues across both loops as position_offset plus the items
			// already built, so group index 1 with two links and one video numbers its items 1, 2
			// and 3.
			TopicLinkItem topic_link = new TopicLinkItem(context,
					topicLink.getTitle(), link.getUrl(), boxType,
					this.boxData.getOffset(), position_offset + linkViews.size());
			
			addView(topic_link);
			// equals is called on the id, so getId() must not be null. The mapping rewrites the
			// shared Bounds id as well as tagging the view: "images" becomes the singular "image",
			// and any unrecognised id becomes "external-weblink" with the action "url".
			if(link.getId().equals("infographic")){
				link.setId("infographic");
				topic_link.setTag(ViewIds.key_action, "infographic");
				topic_link.setTag(ViewIds.key_data, link);
			}else if (link.getId().equals("slideshow")) {
				link.setId("slideshow");
				topic_link.setTag(ViewIds.key_action, "slideshow");
				topic_link.setTag(ViewIds.key_data, link);
			} else if (link.getId().equals("images")) {
				link.setId("image");
				topic_link.setTag(ViewIds.key_action, "image");
				topic_link.setTag(ViewIds.key_data, link);
			} else if (link.getId().equals("html")) {

				link.setId("html");
				topic_link.setTag(ViewIds.key_action, "html");
				topic_link.setTag(ViewIds.key_data, link);
			} else {
				link.setId("external-weblink");
				topic_link.setTag(ViewIds.key_action, "url");
				topic_link.setTag(ViewIds.key_data, link);
			}

			DebugLog.log("link gettype: " + link.getId());
			topic_link.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			
			linkViews.add(topic_link);

		}

		// Media entries are added after all links, so they sit below them. Each uses the topic's
		// video title as headline and the entry's text as body, tagged "video" with the TextStyle
		// itself as data.
		for (int i = 0; i < topicLink.getMedia().size(); i++) {
			TextStyle video = topicLink.getMedia().get(i);
			TopicLinkItem topic_link = new TopicLinkItem(context,
					topicLink.getVideoTitle(), video.getText(), boxType,
					this.boxData.getOffset(), position_offset + linkViews.size());
			addView(topic_link);
			topic_link.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			topic_link.setTag(ViewIds.key_action, "video");
			topic_link.setTag(ViewIds.key_data, video);
			linkViews.add(topic_link);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The group's own size is taken unchanged from the incoming specs, which the list view
		// sends as exact values. Children get the exact shared button width and their own
		// calculated height, regardless of the group's size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		for (int i = 0; i < linkViews.size(); i++) {
			TopicLinkItem link = linkViews.get(i);
			measureChild(link,
					MeasureSpec.makeMeasureSpec(buttonWidth,
							MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
							link.getCalculatedHeight(), MeasureSpec.EXACTLY));
			DebugLog.log("mztbox btn height: "
					+ link.getCalculatedHeight());
		}

		setMeasuredDimension(width, height);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// Items are repositioned only when this group's bounds changed. With paddingTop 10 and
		// item heights 80 and 60, the tops come out at 10 and 100.
		if (changed) {

			Integer tempPaddingY = paddingTop;
			Integer tempPaddingX = paddingLeft;

			for (int i = 0; i < linkViews.size(); i++) {

				TopicLinkItem link = linkViews.get(i);

				link.layout(tempPaddingX, tempPaddingY,
						tempPaddingX + link.getMeasuredWidth(), tempPaddingY
								+ link.getMeasuredHeight());
				tempPaddingY = tempPaddingY
						+ link.getMeasuredHeight()
						+ paddingTop;
			}
		}
	}

	/**
	 * Every item gets the same pair of listeners, and each item passes them on to its background
	 * image as well.
	 */
	public void setTouchListeners(OnClickListener click_listener,
			OnTouchListener touch_listener) {
		for (int i = 0; i < linkViews.size(); i++) {
			TopicLinkItem link = linkViews.get(i);
			link.setOnClickListener(click_listener);
			link.setOnTouchListener(touch_listener);
		}
	}

	public void setGroupHeight(int groupHeight) {
		this.groupHeight = groupHeight;
	}

	public int getGroupHeight() {
		return groupHeight;
	}
}
