/*
 * Sends share code 1 to its ShareDialog on click, which reports the selection and then dismisses.
 */
package de.tordevo.ereaderengine.dialogs;

import android.view.View;

class GooglePlusShareListener implements View.OnClickListener
{
	final ShareDialog dialog;

	GooglePlusShareListener(ShareDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.notifyListeners(1);
	}
}
