/*
 * Sends share code 3 to its ShareDialog on click, which reports the selection and then dismisses.
 */
package de.tordevo.ereaderengine.dialogs;

import android.view.View;

class TwitterShareListener implements View.OnClickListener
{
	final ShareDialog dialog;

	TwitterShareListener(ShareDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.notifyListeners(3);
	}
}
