/*
 * Sends share code 2 to its ShareDialog on click, which reports the selection and then dismisses.
 */
package de.tordevo.ereaderengine.dialogs;

import android.view.View;

class FacebookShareListener implements View.OnClickListener
{
	final ShareDialog dialog;

	FacebookShareListener(ShareDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.notifyListeners(2);
	}
}
