/*
 * Closes the NoticeDialog it was given whenever the view it is attached to is clicked.
 */
package de.tordevo.ereaderengine.dialogs;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
	final NoticeDialog dialog;

	DismissClickListener(NoticeDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
