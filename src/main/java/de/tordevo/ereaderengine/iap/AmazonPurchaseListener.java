/*
 * Receives callbacks from the Amazon in-app purchasing service and passes their results to one
 * AmazonIapManager given at construction. User data responses set or clear the tracked user,
 * purchase and purchase-update responses hand each receipt to handlePurchase, and failed or
 * unsupported purchases trigger onPurchaseFailed. Product data responses are only logged. After
 * each purchase response, a tracking event records the SKU, result and status, provided the
 * manager's activity and its application context are present.
 */
package de.tordevo.ereaderengine.iap;

import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;

import de.tordevo.ereaderengine.tracking.InAppPurchaseTrackingEvent;
import de.tordevo.ereaderengine.tracking.TrackingManager;

import java.util.HashSet;
import java.util.Set;

public class AmazonPurchaseListener implements PurchasingListener{

    /**
     * Shared by every callback; it keeps the current user identity and the pending purchase that
     * receipts are applied to.
     */
    private final AmazonIapManager iapManager;

    /**
     * This class is used as an interface to support callbacks
     * from Amazon IAP API
     *
     * @param iapManager
     */
    public AmazonPurchaseListener(final AmazonIapManager iapManager)
    {
        this.iapManager = iapManager;
    }

    @Override
    public void onUserDataResponse(UserDataResponse response) {
        Log.d( "IAPConsumablesApp", "onGetUserDataResponse: requestId (" + response.getRequestId() + ") userIdRequestStatus: " + response.getRequestStatus() + ")");

        switch( response.getRequestStatus() )
        {
            case SUCCESSFUL:
            {
                Log.d( "IAPConsumablesApp", "onUserDataResponse: get user id (" + response.getUserData().getUserId() + ", marketplace (" + response.getUserData().getMarketplace()+ ") " );

                // save user data
                iapManager.updateUser( response.getUserData().getUserId(), response.getUserData().getMarketplace() );

                break;
            }

            case FAILED:
            case NOT_SUPPORTED:
            {
                Log.d("IAPConsumablesApp", "onUserDataResponse failed, status code is " + response.getRequestStatus());

                // reset user data
                iapManager.updateUser( (String) null, (String) null );

                break;
            }
        }
    }

    @Override
    public void onProductDataResponse(ProductDataResponse response) {
        final ProductDataResponse.RequestStatus status = response.getRequestStatus();
        Log.d("IAPConsumablesApp", "onProductDataResponse: RequestStatus (" + status + ")");

        switch ( status ) {
            case SUCCESSFUL:
            {
                Log.d( "IAPConsumablesApp", "onProductDataResponse: successful.  The item data map in this response includes the valid SKUs" );

                //handle any unavailable skus
                final Set<String> unavailableSkus = response.getUnavailableSkus();
                Log.d( "IAPConsumablesApp", "onProductDataResponse: " + unavailableSkus.size() + " unavailable skus" );

                break;
            }
            case FAILED:
            case NOT_SUPPORTED:
            {
                Log.d("IAPConsumablesApp", "onProductDataResponse: failed, should retry request");
                break;
            }
        }

    }

    /**
     * get all restored transactions
     * @param response
     */
    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
        Log.d("IAPConsumablesApp", "onPurchaseUpdatesResponse: requestId (" + response.getRequestId() + ") purchaseUpdatesResponseStatus ("
                + response.getRequestStatus() + ") userId (" + response.getUserData().getUserId() + ")");

        switch ( response.getRequestStatus() ) {
            case SUCCESSFUL:

                // Refreshes the identity from this response before its receipts are processed.
                iapManager.updateUser( response.getUserData().getUserId(), response.getUserData().getMarketplace() );

                // handlePurchase fulfills only consumable receipts; receipts of other product
                // types pass through with no effect.
                for ( final Receipt receipt : response.getReceipts() ) {

                    iapManager.handlePurchase(receipt, response.getUserData());

                }

                // Updates arrive in pages; each further page comes back as another call of this
                // method, and passing false continues from the last returned position instead of
                // starting over.
                if ( response.hasMore()) {
                    PurchasingService.getPurchaseUpdates(false);
                }
                break;

            case FAILED:
            case NOT_SUPPORTED:
                Log.d("IAPConsumablesApp", "onProductDataResponse: failed, should retry request");
                break;

        }

    }

    /**
     * get response from purchase request
     * @param response
     */
    @Override
    public void onPurchaseResponse(PurchaseResponse response) {
        // Both strings stay "unknown" for any status the switch does not match, and the tracking
        // event then reports "unknown".
        String purchaseRequestStatusString = "unknown";
        String purchaseRequestResultString = "unknown";
        // Only a successful purchase carries a receipt.
        final String purchaseSKU = response.getReceipt() != null ? response.getReceipt().getSku() : null;
        final String requestId = response.getRequestId().toString();
        final String userId = response.getUserData().getUserId();
        final PurchaseResponse.RequestStatus purchaseRequestStatus = response.getRequestStatus();
        Log.d( "IAPConsumablesApp", "onPurchaseResponse: requestId (" + requestId + ") userId (" + userId + ") purchaseRequestStatus (" + purchaseRequestStatus + ")" );

        switch ( purchaseRequestStatus ) {
            // A success sets both strings to "success"; handlePurchase then saves the pending
            // purchase info, reports fulfillment to the store and starts validation.
            case SUCCESSFUL:
                purchaseRequestStatusString = "success";
                purchaseRequestResultString = "success";

                // user bought something
                final Receipt receipt = response.getReceipt();
                iapManager.updateUser( response.getUserData().getUserId(), response.getUserData().getMarketplace() );
                Log.d( "IAPConsumablesApp", "onPurchaseResponse: receipt json:" + receipt.toJSON() );

                iapManager.handlePurchase(receipt, response.getUserData());

                break;

            // Only the status strings and the log are set here; the manager is not called, so no
            // purchase state is reset on this path.
            case ALREADY_PURCHASED:
                purchaseRequestStatusString = "item already owned";
                purchaseRequestResultString = "failed";
                Log.d("IAPConsumablesApp", "onPurchaseResponse: already purchased, should never get here for a consumable.");

                break;

            case INVALID_SKU:
                purchaseRequestStatusString = "invalid sku";
                purchaseRequestResultString = "failed";

                Log.d("IAPConsumablesApp", "onPurchaseResponse: invalid SKU!  onProductDataResponse should have disabled buy button already.");
                final Set<String> unavailableSkus = new HashSet<>();
                unavailableSkus.add(response.getReceipt().getSku());

                break;

            case FAILED:
            case NOT_SUPPORTED:
                purchaseRequestStatusString = "failed";
                purchaseRequestResultString = "failed";

                Log.d("IAPConsumablesApp", "onPurchaseResponse: failed so remove purchase request from local storage");
                Log.d("IAPConsumablesApp", "onPurchaseResponse: failed iapManager: " + iapManager);

                // onPurchaseFailed clears the purchase-in-progress flag of PaymentController and
                // broadcasts the home-screen update intent, both only when the activity is set.
                iapManager.onPurchaseFailed();

                break;
        }

        // The tracking manager is obtained from the activity's application context, so tracking is
        // skipped when either is missing.
        if(( iapManager.getActivity() != null ) && ( iapManager.getActivity().getApplicationContext() != null ))
        {
            // tracking event for in app purchases
            InAppPurchaseTrackingEvent inappevent = new InAppPurchaseTrackingEvent( purchaseSKU, purchaseRequestResultString, purchaseRequestStatusString, "sid", "amazon" );

            TrackingManager tm = TrackingManager.getInstance(iapManager.getActivity().getApplicationContext());

            tm.addTrackEvent( "InApp Purchase", inappevent );
        }

    }
}
