/*
 * Dialog button handler that cancels the current dialog and then opens another managed dialog on
 * the owner by id.
 */
package de.tordevo.ereaderengine;

import android.content.DialogInterface;

class ShowDialogOnCancelListener implements DialogInterface.OnClickListener {
	final BaseActivity owner;
	final int dialogId;

	ShowDialogOnCancelListener(BaseActivity owner, int dialogId) {
		this.owner = owner;
		this.dialogId = dialogId;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// A negative id such as -1 means cancel only, with no follow-up dialog.
		if (dialogId > -1)
			owner.showDialog(dialogId);
	}
	
}
