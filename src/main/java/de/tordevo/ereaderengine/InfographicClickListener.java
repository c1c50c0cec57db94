package de.tordevo.ereaderengine;

import android.view.View;

import de.tordevo.ereaderengine.model.Bounds;
import de.tordevo.ereaderengine.util.DebugLog;

/**
 * Shared click listener of the infographic hotspots: each hotspot carries its Bounds as the
 * key_data tag, and the view with that image id is shown.
 */
class InfographicClickListener implements View.OnClickListener {

	final SpiegelReaderInfographicActivity activity;

	InfographicClickListener(final SpiegelReaderInfographicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DebugLog.logSpiegel("infographic hotspot clicked");
		activity.updateViewSwitcher((Bounds) v.getTag(ViewIds.key_data));
	}
}
