/*
 * Saves the shop picked in ShopChooserDialog to the default shared preferences, notifies the
 * dialog's ShopChangeListener and closes the dialog.
 */
package de.tordevo.ereaderengine.dialogs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;

import de.tordevo.ereaderengine.ResourceIds;

class ShopChooserConfirmListener implements View.OnClickListener {

    final ShopChooserDialog dialog;

    final RadioButton playStoreRadioButton;

    ShopChooserConfirmListener(final ShopChooserDialog dialog, final RadioButton playStoreRadioButton) {

        super();

        this.dialog = dialog;

        this.playStoreRadioButton = playStoreRadioButton;

    }

    /**
     * The key and both possible values are string resources. Only the playstore radio is checked,
     * so any other state, even with nothing selected, stores the value of the other shop resource.
     * commit writes synchronously before onShopChanged, so a listener that reads the preference
     * sees the new value. shopListener has to be set, because it is called without a check.
     */
    @Override
    public void onClick(View v) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(dialog
                .getActivity().getApplicationContext());

        SharedPreferences.Editor editor = prefs.edit();

        if (playStoreRadioButton.isChecked()) {
            editor.putString(
                    dialog.getString(ResourceIds.pref_default_selected_shop),
                    dialog.getString(ResourceIds.pref_shop_playstore));

        } else {
            editor.putString(
                    dialog.getString(ResourceIds.pref_default_selected_shop),
                    dialog.getString(ResourceIds.pref_shop_spiegel));
        }

        editor.commit();

        dialog.shopListener.onShopChanged();

        dialog.dismiss();
    }

}
