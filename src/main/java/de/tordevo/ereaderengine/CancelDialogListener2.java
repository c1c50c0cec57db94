/*
 * Dialog button handler that cancels its dialog, whichever button was pressed.
 */
package de.tordevo.ereaderengine;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
	final BaseActivity owner;
	CancelDialogListener2(BaseActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
