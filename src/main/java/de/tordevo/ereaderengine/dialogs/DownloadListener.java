/*
 * Single callback fired when the user confirms the download preview dialog.
 */
package de.tordevo.ereaderengine.dialogs;

import java.util.EventListener;

public interface DownloadListener extends EventListener {

    public void onDownloadConfirmed();
}
