package de.tordevo.ereaderengine;

import android.view.View;

/**
 * Toolbar navigation of the settings screen: closes the screen.
 */
class ActivityFinishClickListener implements View.OnClickListener {

	final SpiegelPreferencesActivity activity;

	ActivityFinishClickListener(SpiegelPreferencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
