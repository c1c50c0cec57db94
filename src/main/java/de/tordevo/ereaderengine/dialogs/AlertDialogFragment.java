/*
 * Shows a reusable info or confirm dialog whose title, text, button labels, id, type and button
 * layout travel in an argument bundle built by createArguments. onCreateView picks the horizontal
 * or vertical layout and fills in the texts. For a confirm dialog it wires the confirm button to
 * AlertConfirmClickListener, which calls back with the arguments and payload; other types hide
 * that button. The cancel button only dismisses. Callers set the callback after newInstance and
 * before the dialog starts, because onStart closes a confirm dialog that has none.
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

public class AlertDialogFragment extends DialogFragment {

	private Object payload;

	/**
	 * Creates an alert from arguments only; the payload stays null unless setPayload is called
	 * later.
	 */
	public static AlertDialogFragment newInstance(Bundle arguments) {
		AlertDialogFragment fragment = new AlertDialogFragment();

		fragment.setArguments(arguments);

		return fragment;
	}

	/**
	 * Callback and payload are kept only in fields, not in the arguments. A fragment recreated by
	 * the system has neither, and onStart then dismisses it if it is a confirm dialog.
	 */
	public static AlertDialogFragment newInstance(Bundle arguments,
			Object payload) {
		AlertDialogFragment fragment = new AlertDialogFragment();

		fragment.setArguments(arguments);

		fragment.setPayload(payload);

		return fragment;
	}

	/**
	 * Type and layout codes stored under KEY_TYPE and KEY_BUTTON_ORIENTATION. TYPE_ALERT and the
	 * STYLE values are aliases, so STYLE_ALTERNATIVE selects the vertical button layout.
	 */
	public static int TYPE_INFO = 0;
	public static int TYPE_CONFIRM = 1;
	public static int BUTTONS_HORIZONTAL = 0;
	public static int BUTTONS_VERTICAL = 1;
	public static int TYPE_ALERT = TYPE_INFO;
	public static int STYLE_DEFAULT = BUTTONS_HORIZONTAL;
	public static int STYLE_ALTERNATIVE = BUTTONS_VERTICAL;
	/**
	 * Bundle keys; KEY_ACTION has the same value as KEY_ID, so both read the same int.
	 */
	public static String TAG = "alert_dialog";
	public static String KEY_TITLE = "titel";
	public static String KEY_TEXT = "text";
	public static String KEY_ID = "id";
	public static String KEY_ACTION = KEY_ID;
	public static String KEY_TYPE = "type";
	public static String KEY_BUTTON_ORIENTATION = "button orientation";
	public static String KEY_DISMISS_TEXT = "dismiss";
	public static String KEY_CONFIRM_TEXT = "confirm";

	private AlertConfirmCallback callback;

	/**
	 * Stores each value under its key, and the bundle later reaches the callback unchanged.
	 * Example: createArguments(t, x, d, c, 7, TYPE_CONFIRM, BUTTONS_VERTICAL) yields a confirm
	 * dialog with stacked buttons whose callback bundle carries id 7.
	 */
	public static Bundle createArguments(String title, String text,
			String dismiss, String confirm, int dialogID,
			int type, int buttonOrientation) {
		Bundle b = new Bundle();
		b.putString(KEY_TITLE, title);
		b.putString(KEY_TEXT, text);
		b.putString(KEY_CONFIRM_TEXT, confirm);
		b.putString(KEY_DISMISS_TEXT, dismiss);
		b.putInt(KEY_ID, dialogID);
		b.putInt(KEY_TYPE, type);
		b.putInt(KEY_BUTTON_ORIENTATION, buttonOrientation);

		return b;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With the frameless style, the inflated layout supplies its own headline.
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SpiegelDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// A bundle without a type key yields an info dialog, which hides the confirm button.
		int dialogType = getArguments().getInt(KEY_TYPE, TYPE_INFO);
		int dialogId = getArguments().getInt(KEY_ID, 0);

		View contentView;

		// Any value other than BUTTONS_HORIZONTAL, including an unknown one, picks the vertical
		// layout.
		if (getArguments().getInt(KEY_BUTTON_ORIENTATION, BUTTONS_HORIZONTAL) == BUTTONS_HORIZONTAL) {
			contentView = inflater.inflate(Layout2.dialog_basic, container);
		} else {
			contentView = inflater.inflate(
					Layout2.dialog_basic_buttons_vertical, container);
		}

		TextView headline = ((TextView) contentView
				.findViewById(ViewIds.dialog_headline));
		headline.setText(getArguments().getString(KEY_TITLE));

		TextView description = ((TextView) contentView
				.findViewById(ViewIds.dialog_description));
		description.setText(getArguments().getString(KEY_TEXT));

		Button confirmButton = (Button) contentView
				.findViewById(ViewIds.dialog_confirm_button);
		// Only a confirm dialog gets a listener on the confirm button; an info dialog shows the
		// cancel button alone, labelled with the dismiss text.
		if (dialogType == TYPE_CONFIRM) {
			confirmButton.setText(getArguments().getString(KEY_CONFIRM_TEXT));

			confirmButton.setOnClickListener(new AlertConfirmClickListener(
					this));
		} else {
			confirmButton.setVisibility(View.GONE);
		}

		Button cancelButton = (Button) contentView
				.findViewById(ViewIds.dialog_cancel_button);
		cancelButton.setText(getArguments().getString(KEY_DISMISS_TEXT));
		cancelButton.setOnClickListener(new AlertCancelClickListener(this));

		// Typefaces come from the application services and are set on every view, including a
		// hidden confirm button.
		confirmButton.setTypeface(ReaderApplication.getAppServices().getButtonTypeface());
		cancelButton.setTypeface(ReaderApplication.getAppServices().getButtonTypeface());
		headline.setTypeface(ReaderApplication.getAppServices().getDialogHeadlineTypeface());
		description.setTypeface(ReaderApplication.getAppServices().getDialogTextTypeface());

		return contentView;
	}

	@Override
	public void onStart() {
		super.onStart();

		if (getDialog() != null) {
			// A confirm dialog without a callback closes itself before it is seen.
			if (callback == null
					&& getArguments().getInt(KEY_TYPE, TYPE_INFO) == TYPE_CONFIRM) {
				dismiss();
			} else {
				getDialog().getWindow().setWindowAnimations(
						R.style.dialog_animation);
			}
		}
	}

	/**
	 * Relies on onStart having dismissed any confirm dialog without a callback.
	 */
	final void notifyConfirmed() {
		callback.onDialogConfirmed(getArguments(), payload);
	}

	/**
	 * Set it before the dialog is shown so that onStart finds it; it is read again on each confirm
	 * click.
	 */
	public void setCallback(AlertConfirmCallback callback) {
		this.callback = callback;
	}

	/**
	 * The payload object is handed to onDialogConfirmed as it is; null is allowed and passed on.
	 */
	public void setPayload(Object payload) {
		this.payload = payload;
	}
}
