/*
 * Resolves an issue name into a Magazine on the device, records a "Mag Select" tracking event for
 * it, and returns the Magazine to a MagSelectListener. The issue's position code selects a
 * tracking category and a user type. For paid and buy positions, the user type depends on whether
 * basic credentials exist or a ghost id is stored. Certain user types are also saved to session
 * info, preferences and analytics custom dimension 0. Tracking errors are logged and swallowed, so
 * the Magazine is still delivered.
 */
package de.tordevo.ereaderengine.async;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.localytics.android.Localytics;

import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.Magazine;
import de.tordevo.ereaderengine.tracking.MagSelectTrackingEvent;
import de.tordevo.ereaderengine.tracking.TrackingManager;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.IssueInformation;
import de.tordevo.ereaderengine.util.SpiegelConnectionTools;
import de.tordevo.ReaderApplication;

public class MagSelectTrackingTask extends AsyncTask {
    private Context context;
    private MagSelectListener listener;

    @Override
    protected Object doInBackground(Object[] params) {
        return trackMagSelect(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Magazine)result);
    }

    /**
     * Only an object implementing MagSelectListener is kept; anything else leaves the field null.
     */
    public MagSelectTrackingTask(Context context, Object l) {
        this.context = context;
        if(l instanceof MagSelectListener) {
            this.listener = (MagSelectListener)l;
        }
    }

    @Override
    protected void onPreExecute() {
        listener.onTaskStarted();
        DebugLog.logSpiegel("LastIssueTask: onPreExecute ");
    }

    /**
     * Returns null when no name is given; otherwise returns whatever checkIssueOnDevice found,
     * even if tracking fails.
     */
    protected Magazine trackMagSelect(String... params) {
        Magazine issue = null;
        if(params.length > 0 && params[0] != null) {
            issue = IssueInformation.checkIssueOnDevice(context, params[0]);
            // A null Magazine makes getTitle throw, which the catch below absorbs, so null is
            // delivered without an event.
            try {
                String fullTitle = issue.getTitle();
                String trackingCategory = null;
                SharedPreferences settings = context.getSharedPreferences(context.getString(ResourceIds.PREFERENCES_BASICS), Context.MODE_PRIVATE);
                // The previously saved type, defaulting to "unknown"; it survives unchanged only
                // for positions the switch does not list.
                String userType = settings.getString(context.getString(ResourceIds.pref_basic_last_customer_type), "unknown");
                boolean isSpiegelLogged = SpiegelConnectionTools.hasBasicCredentials(context);
                String ghostId = settings.getString(context.getResources().getString(ResourceIds.pref_basic_current_ghost_id), "");

                // Unlisted positions leave trackingCategory null and keep the saved user type.
                switch (issue.getPosition()) {
                    case 0:
                    case 6:
                        trackingCategory = "unknown";
                        userType = "unknown";
                        break;
                    case 1:
                        trackingCategory = "error";
                        userType = "not set";
                        break;
                    case 2:
                        trackingCategory = "subscribed";
                        userType = "subscriber";
                        break;
                    case 3:
                        trackingCategory = "payed";
                        if(isSpiegelLogged) {
                            userType = "registered buyer";
                        } else if(!TextUtils.isEmpty(ghostId)) {
                            userType = "anonymous buyer";
                        } else {
                            userType = "unknown";
                        }
                        break;
                    // Example: a saved type of "subscriber" becomes "not set", so it is not
                    // overwritten below; any other saved type becomes "unknown".
                    case 4:
                        trackingCategory = "demo";
                        if(!userType.equals("subscriber")) {
                            userType = "unknown";
                        } else {
                            userType = "not set";
                        }
                        break;
                    // Uses the same user-type rules as position 3.
                    case 5:
                        trackingCategory = "buy";
                        if(isSpiegelLogged) {
                            userType = "registered buyer";
                        } else if(!TextUtils.isEmpty(ghostId)) {
                            userType = "anonymous buyer";
                        } else {
                            userType = "unknown";
                        }
                        break;
                    case 7:
                    case 9:
                        trackingCategory = "loaded";
                        userType = "not set";
                        break;
                    case 8:
                        trackingCategory =  "no login";
                        userType = "unknown";
                        break;
                    case 20:
                        trackingCategory = "downloading";
                        userType = "not set";
                        break;
                    case 21:
                        trackingCategory = "extracting";
                        userType = "not set";
                        break;
                }

                // Example: title ABC_12 with periodical name ABC matches on the prefix before the
                // first underscore; "not set" never replaces a stored type.
                if(fullTitle != null && fullTitle.split("_")[0] != null && fullTitle.split("_")[0].equals(AppConfig.getInstance(context).getPeriodicalName(0)) && !userType.equals("not set")) {
                    ReaderApplication.getSessionInfo().set(0, userType);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString(context.getString(ResourceIds.pref_basic_last_customer_type), userType);
                    // commit writes synchronously, which is acceptable on this background thread.
                    editor.commit();
                    Localytics.setCustomDimension(0, userType);
                }

                // The category may be null for unlisted positions.
                MagSelectTrackingEvent event = new MagSelectTrackingEvent(fullTitle, trackingCategory);
                TrackingManager.getInstance(context).addTrackEvent("Mag Select", event);
            }catch(Exception e) {
                DebugLog.logSpiegel("Error tracking mag select event: " + e.toString());

            }
        }
        return issue;
    }

    protected void deliverResult(Magazine issue) {
        listener.onTaskResult(issue);
        // Releases the receiver after its single delivery.
        listener = null;
    }
}
