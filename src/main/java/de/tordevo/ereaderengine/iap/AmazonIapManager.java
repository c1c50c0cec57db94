package de.tordevo.ereaderengine.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;

import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.SpiegelHomeActivity;
import de.tordevo.ereaderengine.model.PurchaseInfo;
import de.tordevo.ereaderengine.util.DebugLog;

/**
 * This class handles the results of calls to the Amazon IAP API.
 * It keeps track of the current Amazon user and fulfills
 * consumable purchases.
 */
public class AmazonIapManager {

    private UserIdentity userIdentity;
    /**
     * Set through setPurchaseHandler; while null, purchases are fulfilled without being saved or
     * verified.
     */
    private PurchaseInfo purchaseHandler;
    private final SpiegelHomeActivity activity;
    private final Context context;

    /**
     * a simple constructor that stores the parent
     * object and application context
     * @param activity the parent object
     */
    public AmazonIapManager( final SpiegelHomeActivity activity )
    {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    /**
     * A null id clears the identity. A new identity is built only when the id changes, so a new
     * marketplace under the same id is not stored.
     */
    public void updateUser(final String userId, final String marketplace) {
        // If we don't get a userId, that means we don't have a user, so clear the user data.
        if ( userId == null ) {
            if ( userIdentity != null ) {
                userIdentity = null;
            }
            return;
        }

        // If this is an existing user, just update the settings if we have a different user id
        if (userIdentity == null || !userId.equals(userIdentity.getUserId())) {
            userIdentity = createUserIdentity( userId, marketplace );
        }
    }

    public void purchase( PurchaseInfo purchaseInfo)
    {
        purchaseHandler = purchaseInfo;
    }
    /**
     * handle successful consumable purchase
     * @param receipt Receipt for purchase
     * @param userData User data for purchase
     */
    public void fulfillConsumable(final Receipt receipt, final UserData userData) {

        DebugLog.logSpiegel( "AmazonIapManager handleConsumablePurchase" );

        // SAVE purchase info from store
        if (purchaseHandler != null) {

            // The serialized purchase is written before fulfillment is reported and before
            // verification starts.
            SharedPreferences sharedPreferences = context.getSharedPreferences( context.getString( ResourceIds.PREFERENCES_BASICS ), Context.MODE_PRIVATE );
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString( context.getString( ResourceIds.pref_basic_purchase_info), purchaseHandler.serialize() );
            editor.apply();
        }

        // Fulfill the consumable so that it can be purchased again, and not show up as already purchased
        PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);

        // Runs after notifyFulfillment, so the receipt is already reported as fulfilled when
        // verification begins.
        applyUserData(receipt.getReceiptId(), userData);

    }

    /**
     * handle purchase receipt, only consumables are fulfilled
     * @param receipt Receipt for purchase
     * @param userData User data for purchase
     */
    public void handlePurchase(final Receipt receipt, final UserData userData)
    {
        // Entitlement and subscription receipts are ignored here.
        if( ProductType.CONSUMABLE == receipt.getProductType() )
        {
            fulfillConsumable( receipt, userData );
        }
    }

    /**
     * reset purchase state and update the home screen after a failed purchase
     */
    public void onPurchaseFailed() {

        DebugLog.logSpiegel( "AmazonIapManager purchaseFailed mainActivity: " + activity );

        if( activity != null ) {

            // Clears the in-progress flag before the broadcast, so the refreshed home screen sees
            // no pending purchase.
            PaymentController.getInstance((Activity) activity).setPurchaseInProgress(false);

            Intent intent = new Intent( context.getString( ResourceIds.INTENT_ACTION_UPDATE_HOMESCREEN ) );
            activity.sendBroadcast(intent);
        }
    }
    /**
     * create new user info
     * @param userId
     * @param marketplace
     * @return new UserIdentity
     */
    private UserIdentity createUserIdentity(final String userId, final String marketplace) {
        return new UserIdentity(userId, marketplace);
    }

    /**
     * apply user data
     * @param receiptId
     * @param userData
     */
    private void applyUserData(final String receiptId, final UserData userData) {

        // The shared handler is changed in place and then passed to verifyPurchase.
        if( purchaseHandler != null )
        {
            purchaseHandler.setPurchaseDate( userData.getUserId() );
            purchaseHandler.setReceipt( receiptId );

            // Verify the purchase data
            PaymentController.getInstance((Activity) activity).validatePurchase( purchaseHandler );
        }

    }

    /**
     * get reference to mainActivity
     * @return mainActivity
     */
    public SpiegelHomeActivity getActivity() {
        return activity;
    }

}
