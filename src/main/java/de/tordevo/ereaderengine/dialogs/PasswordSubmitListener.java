/*
 * Takes the current text of the dialog's username field and passes it to requestPasswordReset when
 * clicked.
 */
package de.tordevo.ereaderengine.dialogs;

import android.view.View;

class PasswordSubmitListener implements View.OnClickListener
{
	final PasswordDialog dialog;

	PasswordSubmitListener(PasswordDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.requestPasswordReset(dialog.usernameInput.getText().toString());
	}
}
