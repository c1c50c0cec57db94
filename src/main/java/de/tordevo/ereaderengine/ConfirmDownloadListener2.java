/*
 * Dialog button handler that, on click, asks the owning activity to download an issue. It passes
 * the captured title, subtitle, date and reload flag, with true as the fifth argument.
 */
package de.tordevo.ereaderengine;

import android.content.DialogInterface;

import de.tordevo.ereaderengine.model.Magazine;

class ConfirmDownloadListener2 implements DialogInterface.OnClickListener {
	final BaseActivity owner;
	final Magazine issue;
	final String title;
	final String subtitle;
	final String date;
	final Boolean forceReload;

	ConfirmDownloadListener2(BaseActivity owner, Magazine issue, String title, String subtitle, String date, Boolean forceReload) {
		this.owner = owner;
		this.issue = issue;
		this.title = title;
		this.subtitle = subtitle;
		this.date = date;
		this.forceReload = forceReload;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// forceReload is unboxed here, so a null passed to the constructor fails only when the
		// button is clicked.
		owner.askForDownload(issue, title, subtitle, date, true, forceReload.booleanValue());
	}
}
