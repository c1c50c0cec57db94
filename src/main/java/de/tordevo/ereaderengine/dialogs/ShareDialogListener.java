/*
 * Callback contract for ShareDialog: onShareSelected receives the target and the button's code,
 * and onDismissed follows each dismissal.
 */
package de.tordevo.ereaderengine.dialogs;

import java.util.EventListener;

import de.tordevo.ereaderengine.model.TextFields;

public interface ShareDialogListener extends EventListener
{
	public void onShareSelected(TextFields sharingTarget, int sharingType);

	public void onDismissed();
}
