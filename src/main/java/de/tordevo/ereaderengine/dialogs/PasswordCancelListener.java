/*
 * Closes the PasswordDialog it was given whenever the view it is attached to is clicked.
 */
package de.tordevo.ereaderengine.dialogs;

import android.view.View;

class PasswordCancelListener implements View.OnClickListener
{
	final PasswordDialog dialog;

	PasswordCancelListener(PasswordDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
