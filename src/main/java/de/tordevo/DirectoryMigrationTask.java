/*
 * Moves the app's old storage folder to new locations on a background thread. The old cache
 * subfolder goes to the image cache folder first, then the rest of the old folder goes to the
 * external files path. Any exception ends the migration and is only logged.
 */
package de.tordevo;

import android.os.AsyncTask;
import android.text.TextUtils;

import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.util.StorageFolders;

import java.io.File;

class DirectoryMigrationTask extends AsyncTask<Void, Void, Void> {
    final ReaderApplication app;

    DirectoryMigrationTask(ReaderApplication app) {
        this.app = app;
    }

    protected Void migrateDirectories(Void... args) {
        String oldPath = StorageFolders.getStorageFolder(app.getApplicationContext());

        if (!TextUtils.isEmpty(oldPath)) {
            try {
                // oldPath is joined to "cache/" directly, so it must end with a separator. The
                // cache is moved first so that it lands in the image cache folder and does not go
                // along with the main folder.
                File cacheDir = new File(oldPath + "cache/");
                File newCacheDir = new File(StorageFolders.getImageCacheFolder(app.getApplicationContext()));

                if (cacheDir.exists()) {
                    moveDirectory(cacheDir, newCacheDir);
                }

                File oldMainDir = new File(oldPath);
                File newMainDir = new File(StorageFolders.getExternalFilesPath(app.getApplicationContext()));

                if (oldMainDir.exists()) {
                    moveDirectory(oldMainDir, newMainDir);
                }
            } catch (Exception e) {
                DebugLog.logError("MigrateDirectoryTask - Exception while moving");
            }
        }

        return null;
    }

    /**
     * Any existing target is deleted first. If renameTo returns false, for example across file
     * systems, src stays where it is.
     */
    public void moveDirectory(File src, File target) {
        if (target.exists()) {
            ReaderUtils.deleteRecursive(target);
            target.delete();
        }

        if (src.renameTo(target)) {
            ReaderUtils.deleteRecursive(src);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return this.migrateDirectories(params);
    }
}
