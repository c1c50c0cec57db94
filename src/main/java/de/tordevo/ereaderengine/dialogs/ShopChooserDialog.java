/*
 * Lets the user pick a shop with two radio buttons in a frameless dialog and hands the choice to
 * ShopChooserConfirmListener when confirm is tapped. Only the playstore radio is passed along,
 * because the listener decides from that one alone. The texts come from the layout, and this class
 * sets only the typefaces and the shared window animation.
 */
package de.tordevo.ereaderengine.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.Layout2;
import de.tordevo.ereaderengine.R;
import de.tordevo.ereaderengine.ViewIds;

public class ShopChooserDialog extends DialogFragment {

	/**
	 * Read by ShopChooserConfirmListener at click time; set it through setShopListener before the
	 * user confirms.
	 */
	ShopChangeListener shopListener;

	public static String SWITCH_SHOP_TAG = "switch_shop_dialog";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SpiegelDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View contentView = inflater
				.inflate(Layout2.dialog_choose_shop, container);

		Button confirmButton = ((Button) contentView
				.findViewById(ViewIds.dialog_confirm_button));

		final RadioButton playstoreRadio = ((RadioButton) contentView
				.findViewById(ViewIds.dialog_playstore));

		final RadioButton spiegelRadio = ((RadioButton) contentView
				.findViewById(ViewIds.dialog_spiegelstore));

		// There is no cancel button here, so the dialog closes through confirm or through the back
		// key, which DialogFragment leaves enabled by default.
		confirmButton.setOnClickListener(new ShopChooserConfirmListener(this, playstoreRadio));

		TextView headline = ((TextView) contentView
				.findViewById(ViewIds.dialog_headline));
		TextView description = ((TextView) contentView
				.findViewById(ViewIds.dialog_description));

		playstoreRadio.setTypeface(ReaderApplication.getAppServices().getRegularTypeface());
		spiegelRadio.setTypeface(ReaderApplication.getAppServices().getRegularTypeface());
		confirmButton.setTypeface(ReaderApplication.getAppServices().getButtonTypeface());
		headline.setTypeface(ReaderApplication.getAppServices().getHeadlineTypeface());
		description.setTypeface(ReaderApplication.getAppServices().getRegularTypeface());

		return contentView;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Skipped when the fragment has no dialog, as when it is shown embedded.
		if (getDialog() != null) {
			getDialog().getWindow().setWindowAnimations(R.style.dialog_animation);
		}
	}

	public void setShopListener(ShopChangeListener listener) {
		this.shopListener = listener;
	}
}
