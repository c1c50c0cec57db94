/*
 * Coordinates in-app purchases through Amazon's PurchasingService, mostly through a singleton
 * created lazily by getInstance. confirmPurchase starts a purchase and sets the in-progress flag.
 * Store results arrive through validatePurchase, which saves the purchase and runs
 * BillingVerifyPurchaseTask, and through onPurchaseComplete or onPurchaseError. The pending
 * purchase is kept serialized in shared preferences so getUnfinishedPurchase can recover it.
 * Errors that are not suppressed are broadcast to the home screen as an intent.
 */
package de.tordevo.ereaderengine.iap;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.amazon.device.iap.PurchasingService;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.SpiegelHomeActivity;
import de.tordevo.ereaderengine.async.BillingVerifyPurchaseTask;
import de.tordevo.ereaderengine.async.RestorePurchaseTask;
import de.tordevo.ereaderengine.model.PurchaseInfo;
import de.tordevo.ereaderengine.util.DebugLog;

/**
 * Manages In-App purchases using Amazon's in-app purchase service.
 */
public class PaymentController {

    /**
     * Created on the first getInstance call. Later calls ignore their Activity argument and return
     * this same object.
     */
    private static PaymentController instance = null;

    /**
     * Set to 0, 1 or 2 only when the singleton is first created, from the device type and the
     * selected shop.
     */
    private static int purchaseMode = 0;

    private Activity activity = null;
    /**
     * May be null. Every method here that uses it checks for null first.
     */
    PaymentListener listener;

    /**
     * Set by confirmPurchase(). Cleared by onPurchaseError, and by PurchaseCompletion only when a
     * listener is present at that point.
     */
    boolean purchaseInProgress = false;

    public PaymentController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts the in-App purchase, using the current issue's SKU if it has one.
     */
    public void confirmPurchase() {
        PaymentController.getInstance(activity).setPurchaseInProgress(true);
        // Falls back to the SKU string resource when there is no current issue or the issue has no
        // SKU.
        String sku = activity.getString(ResourceIds.amazon_in_app_purchase_sku);
        if (ReaderApplication.getCurrentIssue() != null && ReaderApplication.getCurrentIssue().getInfo().getSku() != null) {
            sku = ReaderApplication.getCurrentIssue().getInfo().getSku();
        }
        PurchasingService.purchase(sku);
    }

    public void validatePurchase(PurchaseInfo purchase) {
        DebugLog.logDebug("PaymentController verifyPurchase: " + purchase);
        // The purchase is saved before verification, so getUnfinishedPurchase can still return it
        // if the verify task does not finish.
        savePurchaseInfo(purchase);
        try {
            if (listener == null) {
                // If no listener is set, the singleton takes the activity as its listener when the
                // activity is the home activity type. Otherwise the cast exception is caught and
                // the listener stays unset.
                PaymentController.getInstance(activity).setListener((SpiegelHomeActivity) activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.showMessage("Kauf abschliessen", "Bitte warten Sie einen Moment bis der Kauf synchronisiert wurde.");
        }
        DebugLog.logDebug("PaymentController verifyPurchase BillingVerifyPurchaseTask" );
        // Verification runs asynchronously and receives this controller to report back to.
        new BillingVerifyPurchaseTask(activity, this).execute(purchase);
    }

    public void restorePurchases() {
        DebugLog.logDebug("PaymentController restorePurchases " );
        new RestorePurchaseTask(activity, this).execute();
    }

    /**
     * Status codes as logged: 1 cheating, 2 identical, 3 provider, 4 unknown, 5 verification, 6
     * invalid receipt, and anything else connection. Codes 1, 2 and 3 also clear the stored
     * purchase.
     */
    public void onPurchaseError(int statusCode) {
        DebugLog.logNotice("PaymentController purchase Error: " + statusCode);

        if (listener != null) {
            listener.hideWaitDialog();
        }
        Intent errorPurchaseIntent = new Intent(activity.getString(ResourceIds.INTENT_ACTION_UPDATE_HOMESCREEN));
        errorPurchaseIntent.putExtra(activity.getApplicationContext().getString(ResourceIds.INTENT_EXTRA_ERROR_PURCHASE), "error");
        String message = "";
        // On Amazon devices most errors are not broadcast to the home screen.
        Boolean sendBroadcast = true;
        switch (statusCode) {
            case 3:
                DebugLog.logNotice("PaymentController error provider");
                message = activity.getString(ResourceIds.alert_error_purchase) + " Fehler: k3";
                clearPurchaseInfo();
                if (ReaderApplication.amazonDevice) {
                    sendBroadcast = false;
                }
                break;
            case 6:
                DebugLog.logNotice("PaymentController error invalid receipt");
                message = activity.getString(ResourceIds.alert_error_purchase) + " Fehler: k5";
                break;
            // Although the default case stands mid-switch, Java matches cases by value, so it is
            // taken only for codes not listed.
            default:
                DebugLog.logNotice("PaymentController error connection");
                message = activity.getString(ResourceIds.alert_error_purchase_connection);
                if (ReaderApplication.amazonDevice) {
                    sendBroadcast = false;
                }
                break;
            case 2:
                DebugLog.logDebug("PaymentController error identical");
                message = activity.getString(ResourceIds.alert_error_purchase_identical) + " Fehler: k2";
                clearPurchaseInfo();
                if (ReaderApplication.amazonDevice) {
                    sendBroadcast = false;
                }
                break;
            case 1:
                DebugLog.logNotice("PaymentController error cheating");
                message = activity.getString(ResourceIds.alert_error_purchase_cheating) + " Fehler: k1";
                clearPurchaseInfo();
                if (ReaderApplication.amazonDevice) {
                    sendBroadcast = false;
                }
                break;
            case 5:
                DebugLog.logNotice("PaymentController error verification");
                message = activity.getString(ResourceIds.alert_error_purchase_unknown);
                break;
            case 4:
                DebugLog.logNotice("PaymentController error unknown");
                message = activity.getString(ResourceIds.alert_error_purchase) + " Fehler: k4";
                if (ReaderApplication.amazonDevice) {
                    sendBroadcast = false;
                }
                break;
        }
        // Cleared for every code, whether or not a broadcast follows.
        purchaseInProgress = false;
        // Example: codes 5 and 6 broadcast on every device, while code 3 on an Amazon device sends
        // nothing.
        if (sendBroadcast) {
            errorPurchaseIntent.putExtra(activity.getString(ResourceIds.INTENT_EXTRA_ERROR_PURCHASE_MESSAGE), message);
            errorPurchaseIntent.putExtra(activity.getString(ResourceIds.INTENT_EXTRA_ERROR_PURCHASE_TITEL), activity.getString(ResourceIds.alert_error_purchase_titel));
            activity.sendBroadcast(errorPurchaseIntent);
        }
    }

    /**
     * isUpdated is passed on as the restored flag of PurchaseCompletion. new Handler() binds to
     * the calling thread, so that thread needs a Looper.
     */
    public void onPurchaseComplete(PurchaseInfo info, boolean isUpdated) {
        DebugLog.logNotice("PaymentController purchaseComplete");

        // Same listener fallback as in validatePurchase.
        try {
            if (listener == null) {
                PaymentController.getInstance(activity).setListener((SpiegelHomeActivity) activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Notify the listener after one second.
        new Handler().postDelayed(new PurchaseCompletion(this, info, isUpdated), 1000);
    }

    /**
     * Without a listener, the restore result is dropped.
     */
    public void onRestoreComplete(boolean success, String title, String msg) {
        DebugLog.logNotice("PaymentController restoreComplete");
        if (listener != null) {
            listener.onRestoreComplete(success, title, msg);
        }
    }

    public static void setPurchaseMode(int mode) {
        purchaseMode = mode;
    }

    public void savePurchaseInfo(PurchaseInfo purchase){
        DebugLog.logDebug("PaymentController saveInfoToPreferences " + purchase);
        SharedPreferences settings = activity.getSharedPreferences(activity.getString(ResourceIds.PREFERENCES_BASICS), 0);
        SharedPreferences.Editor editor = settings.edit();

        // Only one purchase is stored, so a new save replaces the previous one.
        editor.putString(activity.getString(ResourceIds.pref_basic_purchase_info), purchase.serialize());
        editor.commit();
    }

    public void clearPurchaseInfo(){
        DebugLog.logDebug("PaymentController clearPreferences");
        SharedPreferences settings = activity.getSharedPreferences(activity.getString(ResourceIds.PREFERENCES_BASICS), 0);
        SharedPreferences.Editor editor = settings.edit();

        // Writing null removes the key, so getUnfinishedPurchase returns null afterwards.
        editor.putString(activity.getString(ResourceIds.pref_basic_purchase_info), null);
        editor.commit();
    }

    /**
     * Returns the last saved purchase that has not been cleared, or null when none is stored.
     */
    public PurchaseInfo getUnfinishedPurchase() {
        DebugLog.logDebug("PaymentController getUnfinishedTransaction");
        SharedPreferences settings = activity.getSharedPreferences(activity.getString(ResourceIds.PREFERENCES_BASICS), 0);
        String serialized = settings.getString(activity.getString(ResourceIds.pref_basic_purchase_info), null);

        PurchaseInfo purchase = null;
        DebugLog.logDebug("PaymentController getUnfinishedTransaction: serialized=" + serialized);
        if (serialized != null) {
            purchase = PurchaseInfo.deserialize(serialized);
            DebugLog.logDebug("PaymentController getUnfinishedTransaction: info=" + purchase.toString());
        }
        return purchase;
    }

    public static PaymentController getInstance(Activity activity) {
        if (instance == null) {
            // Choose the purchase mode from the device type and the selected shop.
            if (ReaderApplication.amazonDevice && ReaderApplication.sessionStarted) {
                setPurchaseMode(1);
            }
            else {
                // Mode 1 needs an Amazon device with a started session. Mode 0 needs the app
                // loaded and the Play Store shop selected. Every other case, including no shop
                // setting, gives mode 2.
                String shopSelector = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getString(activity.getString(ResourceIds.pref_default_selected_shop), "");
                if (ReaderApplication.loaded && shopSelector.equals(activity.getString(ResourceIds.pref_shop_playstore))) {
                    setPurchaseMode(0);
                }
                else {
                    setPurchaseMode(2);
                }
            }
            instance = new PaymentController(activity);
        }
        return instance;
    }

    public void setListener(PaymentListener listener) {
        this.listener = listener;
    }

    public void removeListener(){
        this.listener = null;
    }

    /**
     * Reports only this object's flag.
     */
    public Boolean isInPurchase() {
        return this.purchaseInProgress;
    }

    public void setPurchaseInProgress(boolean inProgress) {
        this.purchaseInProgress = inProgress;
    }
}
