/*
 * Builds the long-press menu for an issue cover in the gallery. It reads the Cover stored as the
 * pressed view's tag and removes the filter entry when the activity has filters off. It then adds
 * an open entry with item id 1, plus a delete entry with item id 0 when the cover is not marked as
 * downloaded.
 */
package de.tordevo.ereaderengine;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

import de.tordevo.ereaderengine.model.Cover;

class GalleryContextMenuListener implements View.OnCreateContextMenuListener {

    final SpiegelGaleryActivity activity;

    GalleryContextMenuListener(final SpiegelGaleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(final ContextMenu contextMenu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {

        // The cast requires the menu to come from an AdapterView, which supplies
        // AdapterContextMenuInfo; targetView is the item view that was pressed.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) contextMenuInfo;
        // The tag can be null. A null issue falls through to the else branch and so gets both the
        // open and the delete entries.
        Cover issue = (Cover) info.targetView.getTag();

        if (!activity.filtersEnabled) {
            // This has an effect only if an item with this id was already in the menu; otherwise
            // nothing is removed.
            contextMenu.removeItem(ViewIds.menu_issue_filter);
        }

        // only "open" for downloaded issues, otherwise "open" and "delete"
        if (issue != null && issue.getDownloaded()) {
            contextMenu.setHeaderTitle(activity.getString(ResourceIds.store_gallery_context_titel));
            // The item ids 1 for open and 0 for delete are what tell the two choices apart when a
            // menu selection is handled.
            contextMenu.add(Menu.NONE, 1, 0, activity.getString(ResourceIds.store_gallery_context_open));
        } else {
            contextMenu.setHeaderTitle(activity.getString(ResourceIds.store_gallery_context_titel));
            contextMenu.add(Menu.NONE, 1, 0, activity.getString(ResourceIds.store_gallery_context_open));
            contextMenu.add(Menu.NONE, 0, 0, activity.getString(ResourceIds.store_gallery_context_delete));
        }


    }

}
