/*
 * When a subscription is selected, marks the application as needing a reload. For an active
 * subscription only, it also stores that subscription as the app configuration and broadcasts the
 * INTENT_ACTION_NUTZER_HINWEIS action.
 */
package de.tordevo.ereaderengine;

import android.content.Intent;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.async.ItemSelectionListener;
import de.tordevo.ereaderengine.model.Subscription;
import de.tordevo.ereaderengine.util.DebugLog;

class NoticeLoadedReceiver implements ItemSelectionListener {

    final SpiegelHomeActivity activity;

    NoticeLoadedReceiver(SpiegelHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(Subscription subscription) {
        DebugLog.logSpiegel("HINWEIS geladen sende Intent");
        // The reload flag is set for inactive subscriptions too.
        ReaderApplication.setReloadRequired(true);

        if (subscription.getActive()) {
            ReaderApplication.setAppConfig(subscription);
            // The intent carries only an action, with no extras or target, so any receiver
            // registered for that action gets it.
            final Intent i = new Intent();
            i.setAction(activity.getString(R.string.INTENT_ACTION_NUTZER_HINWEIS));
            activity.sendBroadcast(i);
        }
    }
}
