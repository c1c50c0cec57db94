/*
 * UI callbacks from PaymentController: show a message, hide the wait dialog, and report restore
 * results or a completed purchase.
 */
package de.tordevo.ereaderengine.iap;

import de.tordevo.ereaderengine.model.PurchaseInfo;

import java.util.EventListener;

public interface PaymentListener extends EventListener {

    public void showMessage(String title, String message);

    public void onRestoreComplete(boolean success, String title, String message);

    public void onPurchaseComplete(PurchaseInfo purchaseInfo, boolean isUpdate);

    public void hideWaitDialog();
}
