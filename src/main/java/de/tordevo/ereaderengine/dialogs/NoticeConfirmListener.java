package de.tordevo.ereaderengine.dialogs;

import android.content.Intent;
import android.view.View;

import de.tordevo.ereaderengine.ResourceIds;

/**
 * Opens the notice's link (kept in getCurrency(), its text in getPeriod()) in the app's URL
 * screen, then closes the NoticeDialog.
 */
class NoticeConfirmListener implements View.OnClickListener
{
	final NoticeDialog dialog;

	NoticeConfirmListener(NoticeDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(dialog.getString(ResourceIds.INTENT_ACTION_OPEN_URL));
		intent.putExtra(dialog.getString(ResourceIds.INTENT_EXTRA_URL), dialog.notice.getCurrency());
		dialog.startActivity(intent);
		dialog.dismiss();
	}
}
