/*
 * Handles download broadcasts. On ACTION_DOWNLOAD_COMPLETE it queries the host's DownloadManager
 * by the host's stored downloadId and logs when that download's status column reads
 * STATUS_SUCCESSFUL. It ignores every other action.
 */
package de.tordevo.ereaderengine.reader;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import de.tordevo.ereaderengine.util.DebugLog;

class DownloadCompleteReceiver extends BroadcastReceiver
{
	final HomeCoverFragment host;

	DownloadCompleteReceiver(HomeCoverFragment host)
	{
		this.host = host;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
			intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(host.downloadId);
			Cursor c = host.downloadManager.query(query);
			if (c.moveToFirst()) {
				int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
				if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
					DebugLog.logSpiegel("Download Cover Video completed");
				}
			}
			// The cursor is closed whether or not the query returned a row.
			c.close();
		}
	}
}
