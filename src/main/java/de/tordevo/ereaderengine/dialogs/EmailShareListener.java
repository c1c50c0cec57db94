/*
 * Sends share code 4 to its ShareDialog on click, which reports the selection and then dismisses.
 */
package de.tordevo.ereaderengine.dialogs;

import android.view.View;

class EmailShareListener implements View.OnClickListener
{
	final ShareDialog dialog;

	EmailShareListener(ShareDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.notifyListeners(4);
	}
}
