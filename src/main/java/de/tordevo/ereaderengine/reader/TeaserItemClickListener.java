/*
 * Handles a tap on a recommendation teaser, whose CoverData is read from the clicked view's tag. A
 * tracking event is sent first, and then the links decide the action. With both a shop link and an
 * app link, the app link opens if any activity can handle it; otherwise a confirm dialog offers
 * the shop link. With only an app link, it opens only if it can be resolved, and with neither link
 * the teased issue is loaded in the app. A shop link without an app link leads to nothing further.
 */
package de.tordevo.ereaderengine.reader;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.SpiegelHomeActivity;
import de.tordevo.ereaderengine.dialogs.AlertDialogFragment;
import de.tordevo.ereaderengine.model.CoverData;
import de.tordevo.ereaderengine.model.ProductInfo;
import de.tordevo.ereaderengine.tracking.RecommendationSelectedTrackingEvent;
import de.tordevo.ereaderengine.tracking.TrackingManager;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.IntentParser;

import java.util.List;

class TeaserItemClickListener implements AdapterView.OnItemClickListener {
    final HomeCoverFragment fragment;
    final ScrollView scrollView;

    TeaserItemClickListener(HomeCoverFragment fragment, ScrollView scrollView){
        this.fragment = fragment;
        this.scrollView = scrollView;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The item comes from the view's tag, not from position or id, so each teaser view needs
        // its CoverData set as its tag.
        CoverData item = (CoverData) view.getTag();

        DebugLog.logSpiegel("click teaser item.getShopLink(): "+item.getShopLink());
        DebugLog.logSpiegel("click teaser item.getAppLink(): "+item.getAppLink());

        // Tracking failures are logged and do not stop the navigation below.
        try {
            RecommendationSelectedTrackingEvent event = new RecommendationSelectedTrackingEvent(item.getIssueId());
            TrackingManager.getInstance(view.getContext()).addTrackEvent("Recommendation Selected", event);
        } catch (Exception e) {
            DebugLog.logSpiegel("Error track event Recommendation Selected: " + e.toString());
        }

        if (item.getShopLink() != null) {

            if (item.getAppLink() != null) {

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(item.getAppLink()));

                PackageManager packageManager = fragment.getActivity().getPackageManager();
                // Resolving the intent first avoids starting an activity that no installed app can
                // handle, which would throw ActivityNotFoundException.
                List<ResolveInfo> activities = packageManager.queryIntentActivities(i, 0);
                boolean isIntentSafe = activities.size() > 0;
                DebugLog.logSpiegel("click teaser check intent activities: " + activities.size());

                if (isIntentSafe) {
                    fragment.startActivity(i);
                    return;
                }

                // no app can open the link: offer to open the shop instead
                Bundle data = AlertDialogFragment.createArguments(
                        fragment.getString(ResourceIds.alert_open_shop_title).replace("##APPNAME##", item.getAppName()),
                        fragment.getString(ResourceIds.alert_open_shop_message).replace("##APPNAME##", item.getAppName()),
                        fragment.getString(ResourceIds.alert_open_shop_cancel),
                        fragment.getString(ResourceIds.alert_open_shop_ok),
                        6, AlertDialogFragment.TYPE_CONFIRM, AlertDialogFragment.BUTTONS_HORIZONTAL
                );

                // The shop link goes into the dialog arguments under "link", and the ##APPNAME##
                // placeholder in the title and message is replaced by the item's app name.
                data.putString("link", item.getShopLink());
                final SpiegelHomeActivity mainActivity = (SpiegelHomeActivity)fragment.getActivity();
                // The cast requires the fragment to be hosted by the home activity, which shows
                // the dialog together with the item.
                mainActivity.showFragmentDialog(data, item);
            }

        } else if (item.getAppLink() != null) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(item.getAppLink()));

            PackageManager packageManager = fragment.getActivity().getPackageManager();
            List<ResolveInfo> activities = packageManager.queryIntentActivities(i, 0);
            boolean isIntentSafe = activities.size() > 0;
            DebugLog.logSpiegel("click teaser check intent activities: " + activities.size());

            // Without a handler the tap does nothing, and there is no shop fallback here.
            if (isIntentSafe) {

                fragment.startActivity(i);
            }
        } else {
            // neither link is set: open the teased issue
            if (scrollView != null)
                scrollView.scrollTo(0, 0);

            // An open-issue intent carrying the issue id is set on the activity because
            // IntentParser reads the issue from the activity's intent.
            Intent i = new Intent(fragment.getString(ResourceIds.INTENT_ACTION_OPEN_ISSUE));
            i.putExtra(fragment.getString(ResourceIds.INTENT_EXTRA_OPEN_ISSUE_ID), item.getIssueId());
            fragment.getActivity().setIntent(i);
            // The parsed ProductInfo names the issue that loadIssueInformation then loads.
            ProductInfo info = IntentParser.parseIntentForIssueId(fragment.getActivity());
            ((ReaderApplication)fragment.getActivity().getApplication()).loadIssueInformation(info.getName(), info, true);
        }
    }
}
