/*
 * Receives a confirmed alert's argument bundle together with the payload given at creation.
 */
package de.tordevo.ereaderengine.dialogs;

import android.os.Bundle;

import java.util.EventListener;

public interface AlertConfirmCallback extends EventListener {

    public void onDialogConfirmed(Bundle args, Object payload);
}
