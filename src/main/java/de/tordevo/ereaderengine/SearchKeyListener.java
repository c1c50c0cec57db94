/*
 * Starts a search from the drawer's search field when Enter is pressed, then hides the keyboard.
 */
package de.tordevo.ereaderengine;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

class SearchKeyListener implements View.OnKeyListener {

    final SpiegelHomeActivity activity;

    SearchKeyListener(SpiegelHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(final View view, final int keyCode, final KeyEvent keyEvent) {
        // Checking only ACTION_DOWN makes one Enter press search once, not again on key up.
        if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            final EditText editText = (EditText) activity.drawerLayout.findViewById(ViewIds.search_text);
            if (null != editText.getText()) {
                activity.search(editText.getText().toString(), true);
                activity.hideKeyboard(editText);
            }
        }
        // Returning false leaves the key unconsumed, so default handling still runs.
        return false;
    }
}
