/*
 * Runs a password-reset request from a dialog. newInstance takes a Bundle from createArguments,
 * and the string in that bundle pre-fills the username field. A click on submit reaches
 * requestPasswordReset through PasswordSubmitListener. That method starts a PasswordResetTask with
 * this dialog as its PasswordResetListener. The task's callbacks then drive the UI: onResetStarted
 * shows a loading spinner in the feedback area. onResetFinished either shows a success toast and
 * dismisses, or writes an error into that same area.
 */
package de.tordevo.ereaderengine.dialogs;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.DrawableResources;
import de.tordevo.ereaderengine.Layout2;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.R;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.async.PasswordResetListener;
import de.tordevo.ereaderengine.async.PasswordResetTask;
import de.tordevo.ereaderengine.util.DebugLog;

public class PasswordDialog extends DialogFragment implements PasswordResetListener
{
	public static String TAG = "password_dialog";
	/**
	 * Despite the name, the string stored under this key fills usernameInput in onCreateView, not
	 * the title view.
	 */
	public static String titleKey = "titel";

	/**
	 * This field is package-private so that PasswordSubmitListener can read the entered name. It
	 * is null until onCreateView has run.
	 */
	TextView usernameInput;

	/**
	 * The args must be non-null, because onCreateView reads them through getArguments() without
	 * checking.
	 */
	public static PasswordDialog newInstance(Bundle args)
	{
		PasswordDialog dialog = new PasswordDialog();
		dialog.setArguments(args);
		return (dialog);
	}

	public static Bundle createArguments(String titel)
	{
		Bundle args = new Bundle();
		args.putString(titleKey, titel);
		return (args);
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

		DebugLog.logSpiegel("UserAccountDialog: onCreateView");

		View v = inflater.inflate(Layout2.dialog_send_password, container);
		TextView titel = (TextView) v.findViewById(ViewIds.dialog_titel);
		TextView description = (TextView) v.findViewById(ViewIds.dialog_description);
		TextView feedback_text = (TextView) v.findViewById(ViewIds.dialog_feedback_text);
		usernameInput = (TextView) v.findViewById(ViewIds.dialog_input_username);
		usernameInput.setText(getArguments().getString(titleKey));
		Button cofirmButton = (Button) v.findViewById(ViewIds.dialog_confirm_button);
		cofirmButton.setText(getString(ResourceIds.dialog_send_password_button));
		cofirmButton.setTypeface(ReaderApplication.getAppServices().getButtonTypeface());
		cofirmButton.setOnClickListener(new PasswordSubmitListener(this));
		Button cancelButton = (Button) v.findViewById(ViewIds.dialog_cancel_button);
		cancelButton.setText(getString(ResourceIds.alert_button_cancel));
		cancelButton.setTypeface(ReaderApplication.getAppServices().getButtonTypeface());
		cancelButton.setOnClickListener(new PasswordCancelListener(this));
		titel.setTypeface(ReaderApplication.getAppServices().getDialogTitleTypeface());
		description.setTypeface(ReaderApplication.getAppServices().getDialogTextTypeface());
		feedback_text.setTypeface(ReaderApplication.getAppServices().getDialogTextTypeface());
		return v;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		if (getDialog() != null)
		{
			getDialog().getWindow().setWindowAnimations(R.style.dialog_animation);
			// With ADJUST_RESIZE the window shrinks when the soft keyboard opens, so the input and
			// buttons stay reachable.
			getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
	}

	/**
	 * This needs an attached fragment, because getActivity() is dereferenced. The task gets the
	 * application context, and the listener is set before execute so that both callbacks reach
	 * this dialog.
	 */
	final void requestPasswordReset(String username)
	{
		PasswordResetTask task = new PasswordResetTask(getActivity().getApplicationContext());
		task.setListener(this);
		task.execute(username);
	}

	/**
	 * Mode 0 shows the spinner and ignores message, while mode 1 shows the attention icon with
	 * message. Any other mode only makes the feedback area visible. getView() must be non-null.
	 */
	private void displayFeedback(int mode, String message)
	{
		DebugLog.logSpiegel("UserAccountDialog: displayFeedback -> message: " + message);
		View messageview = getView().findViewById(ViewIds.dialog_feedback_message);
		ImageView icon = (ImageView) getView().findViewById(ViewIds.dialog_feedback_icon);
		TextView text = (TextView) getView().findViewById(ViewIds.dialog_feedback_text);
		messageview.setVisibility(View.VISIBLE);
		switch (mode)
		{
			case 0: // loading
				icon.setImageResource(DrawableResources.actionbar_spinner);
				text.setText(ResourceIds.settings_loading_password_request);
				// The cast holds only while actionbar_spinner is an animation drawable; any other
				// drawable type throws ClassCastException here.
				AnimationDrawable loading = (AnimationDrawable) icon.getDrawable();
				loading.start();
				break;
			case 1: // error
				icon.setImageResource(DrawableResources.ic_attention_padded);
				text.setText(message);
				break;
		}
	}

	@Override
	public void onResetFinished(Boolean result)
	{
		if (result)
		{
			try
			{
				Toast t = Toast.makeText(getActivity(), ResourceIds.settings_forgot_password_success, 0);
				TextView v = (TextView) t.getView().findViewById(android.R.id.message);
				v.setTextColor(0xffffffff);
				t.show();
				dismiss();
			} catch (Exception e)
			{
			}
		} else if (getActivity() != null && getView() != null)
		{
			displayFeedback(1,
					getActivity().getApplicationContext().getString(ResourceIds.settings_forgot_password_error));
		}
	}

	@Override
	public void onResetStarted()
	{
		// The empty message is unused in mode 0. Unlike the failure path, there is no getView()
		// check here.
		displayFeedback(0, "");
	}

}
