/*
 * Shows a notice dialog without a title bar. Its headline, description and confirm label come from
 * the Subscription that ReaderApplication.getAppConfig() returns when the fragment is constructed.
 * onCreate applies the dialog style, onCreateView inflates and fills the layout, and onStart sets
 * the window animation once a dialog window exists. The confirm button is shown only when the
 * subscription has a currency, and its clicks then go to a NoticeConfirmListener. The cancel
 * button always dismisses through DismissClickListener.
 */
package de.tordevo.ereaderengine.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.Layout2;
import de.tordevo.ereaderengine.R;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.model.Subscription;

public class NoticeDialog extends DialogFragment
{
	public static String tag = "nutzer_hinweis_dialog";
	Subscription notice;

	/**
	 * The subscription is read once, here. A fragment instance keeps the values it saw at
	 * construction even if the app config changes later.
	 */
	public NoticeDialog()
	{
		notice = ReaderApplication.getAppConfig();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setStyle(STYLE_NO_TITLE, R.style.SpiegelDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		View v = inflater.inflate(Layout2.dialog_basic, container);
		TextView headline = (TextView) v.findViewById(ViewIds.dialog_headline);
		headline.setText(notice.getTitle());
		TextView description = (TextView) v.findViewById(ViewIds.dialog_description);
		// The description shows the subscription's price, and the confirm button below shows its
		// period.
		description.setText(notice.getPrice());
		Button confirmButton = (Button) v.findViewById(ViewIds.dialog_confirm_button);
		// A null currency hides the confirm button and leaves it without a listener, so only
		// cancel remains usable.
		if (notice.getCurrency() != null)
		{
			confirmButton.setText(notice.getPeriod());
			confirmButton.setOnClickListener(new NoticeConfirmListener(this));
		} else
		{
			confirmButton.setVisibility(View.GONE);
		}
		Button cancelButton = (Button) v.findViewById(ViewIds.dialog_cancel_button);
		cancelButton.setOnClickListener(new DismissClickListener(this));
		// Typefaces are applied to both buttons in every case, including a confirm button that has
		// been set to GONE.
		confirmButton.setTypeface(ReaderApplication.getAppServices().getButtonTypeface());
		cancelButton.setTypeface(ReaderApplication.getAppServices().getButtonTypeface());
		headline.setTypeface(ReaderApplication.getAppServices().getHeadlineTypeface());
		description.setTypeface(ReaderApplication.getAppServices().getDescriptionTypeface());
		return v;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// getDialog() is null when the fragment is embedded rather than shown as a dialog, so the
		// animation is only set for a real dialog window.
		if (getDialog() != null)
		{
			getDialog().getWindow().setWindowAnimations(R.style.dialog_animation);
		}
	}
}
