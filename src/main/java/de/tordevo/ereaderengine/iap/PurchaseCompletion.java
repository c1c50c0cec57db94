/*
 * Runs on the Handler posted by onPurchaseComplete. The listener is read only when run executes,
 * so a listener removed during the delay is not called.
 */
package de.tordevo.ereaderengine.iap;

import de.tordevo.ereaderengine.model.PurchaseInfo;

/**
 * Notifies the controller's listener that a purchase has completed.
 */
class PurchaseCompletion implements Runnable {
    
    final PaymentController owner;
    final PurchaseInfo purchase;
    /**
     * Holds the isUpdated argument of onPurchaseComplete and is passed to the listener as
     * isUpdate.
     */
    final boolean restored;
    
    PurchaseCompletion(PaymentController controller, PurchaseInfo purchaseInfo, boolean restored) {
        this.owner = controller;
        this.purchase = purchaseInfo;
        this.restored = restored;
    }
    
    @Override
    public void run() {
        // Dismiss any waiting dialogs.
        if (owner.listener != null) {
            owner.listener.hideWaitDialog();
            owner.listener.onPurchaseComplete(purchase, restored);
            owner.purchaseInProgress = false;
        }
    }
}
