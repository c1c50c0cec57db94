/*
 * Dialog button handler that cancels its dialog on any press, which also fires any cancel listener
 * set on that dialog.
 */
package de.tordevo.ereaderengine;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
	final BaseActivity owner;
	DismissDialogListener2(BaseActivity owner) {
		this.owner = owner;
	}
		
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
