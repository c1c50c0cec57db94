/*
 * Sends share code 0 to its ShareDialog on click, which reports the selection and then dismisses.
 */
package de.tordevo.ereaderengine.dialogs;

import android.view.View;

class GenericShareListener implements View.OnClickListener
{
	final ShareDialog dialog;

	GenericShareListener(ShareDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.notifyListeners(0);
	}
}
