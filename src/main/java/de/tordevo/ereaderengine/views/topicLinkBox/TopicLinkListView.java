/*
 * Stacks one TopicLinkGroup per topic of a section from top to bottom, and for client type 0 adds
 * a one-pixel divider under the last group. Each group is measured at exactly the section's offset
 * width and its topic's model height, so the vertical layout follows the model heights rather than
 * what the items contain. getListHeight sums those same heights plus the topic box padding, so a
 * caller can size the list without waiting for layout. Listeners have to be attached through
 * setTouchListeners after construction.
 */
package de.tordevo.ereaderengine.views.topicLinkBox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.tordevo.ereaderengine.ColorRes;
import de.tordevo.ereaderengine.model.PageDimensions;
import de.tordevo.ereaderengine.model.Section;
import de.tordevo.ereaderengine.model.Topic;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.config.AppConfig;

import java.util.ArrayList;

public class TopicLinkListView extends ViewGroup {

	private ArrayList<TopicLinkGroup> groupViews;
	private Section boxData;
	private ArrayList<Topic> groups;
	private PageDimensions layoutConfig;
	private View divider;
		
	public TopicLinkListView(Context context, Section boxData, PageDimensions layoutConfig2, int boxType) {
		super(context);

		this.boxData = boxData;
		this.groups = boxData.getItems();
		this.layoutConfig = layoutConfig2;

		groupViews = new ArrayList<TopicLinkGroup>();

		for (int i = 0; i < groups.size(); i++) {
			// The group index is passed as the position offset, so only group 0's first item gets
			// position 0 and with it the first-link job background.
			TopicLinkGroup group = new TopicLinkGroup(context, groups.get(i),
					this.boxData, boxType, i);
			addView(group);
			groupViews.add(group);
		}
		
		// An empty group list yields 0 here.
		int last_body_height = groupViews.isEmpty() ? 0 : groupViews.get(groupViews.size() - 1).getMeasuredHeight();
		
		if(AppConfig.getInstance(context).getClientType() == 0){
			divider = new View(context);
			divider.setBackgroundColor(getResources().getColor(ColorRes.hellgrau));
			addView(divider);
		}
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		DebugLog.log("\t\tonMeasure");
		
		DebugLog.log("\t\tgroup size: " + groupViews.size());
		
		for (int i = 0; i < groupViews.size(); i++) {
			TopicLinkGroup group = groupViews.get(i);
			Integer height_group = group.getGroupHeight();

			DebugLog.log("groupHeight: " + height_group);
			// Groups get the exact section offset as width and their model height, ignoring this
			// view's own specs.
			measureChild(group,
					MeasureSpec.makeMeasureSpec(this.boxData.getOffset(),
							MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
							height_group, MeasureSpec.EXACTLY));

		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		if (changed) {

			// Groups start at x 0 and stack with no gaps. With heights 200 and 150 their tops are
			// 0 and 200, and the divider covers 349 to 350 across the last group's measured width,
			// or is zero-wide at -1 to 0 when there are no groups.
			int width = r - l;

			int temp_pad_x = (width / 2) - 100;
			layoutConfig.getTopicBoxPadding();

			DebugLog.log("\t\tgroup size: " + groupViews.size());

			int height = 0;
			int temp_pad_y = 0;
			
			for (int i = 0; i < groupViews.size(); i++) {
				TopicLinkGroup group = groupViews.get(i);
				
				height = group.getMeasuredWidth();
				group.layout(0, temp_pad_y, height,
						temp_pad_y + group.getMeasuredHeight());
				temp_pad_y = temp_pad_y + group.getMeasuredHeight();
			}
			if(divider != null)
				divider.layout(0, temp_pad_y - 1, height, temp_pad_y);

		}
	}

	public void setTouchListeners(OnClickListener click_listener,
			OnTouchListener touch_listener) {
		
		DebugLog.log("\t\tsetTouchListeners");
		
		DebugLog.log("\t\tgroup size: " + groupViews.size());
		
		// Every group passes the listeners on to each of its items.
		for (int i = 0; i < groupViews.size(); i++) {
			TopicLinkGroup group = groupViews.get(i);
			group.setTouchListeners(click_listener, touch_listener);
		}
	}

	/**
	 * Needs no measure pass. With padding 16 and group heights 200 and 150 it returns 366.
	 */
	public int getListHeight() {
		int listHeight = layoutConfig.getTopicBoxPadding();

		for (int i = 0; i < groupViews.size(); i++) {
			listHeight = listHeight
					+ groupViews.get(i).getGroupHeight();
		}
		return listHeight;
	}

}
