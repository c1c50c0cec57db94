// Stand-in for the outside Amazon In-App Purchasing SDK (not served by any registry here); not the
// vendor's code. Written from the app's call sites, with only the members the app uses.
// Billing stand-in: every request is answered through the registered listener on the main Looper.
// A purchase is never paid (no receipt, status NOT_SUPPORTED); purchase updates carry no receipts.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.Collections;
import java.util.function.Consumer;

public final class PurchasingService {

    public static final boolean IS_SANDBOX_MODE = true;

    private static final UserData USER_DATA = new UserData("stand-in-user", "DE");

    private static PurchasingListener listener;

    private PurchasingService() {
    }

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    public static RequestId getUserData() {
        final RequestId requestId = new RequestId();
        answer(l -> l.onUserDataResponse(
                new UserDataResponse(requestId, UserDataResponse.RequestStatus.SUCCESSFUL, USER_DATA)));
        return requestId;
    }

    public static RequestId getPurchaseUpdates(boolean reset) {
        final RequestId requestId = new RequestId();
        answer(l -> l.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(requestId,
                PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, USER_DATA, Collections.<Receipt>emptyList(), false)));
        return requestId;
    }

    public static RequestId purchase(String sku) {
        final RequestId requestId = new RequestId();
        answer(l -> l.onPurchaseResponse(
                new PurchaseResponse(requestId, USER_DATA, null, PurchaseResponse.RequestStatus.NOT_SUPPORTED)));
        return requestId;
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult fulfillmentResult) {
        // nothing is sold here, so there is nothing to fulfil
    }

    private static void answer(final Consumer<PurchasingListener> answer) {
        final PurchasingListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> answer.accept(l));
        }
    }
}
