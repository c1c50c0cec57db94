/*
 * Shows a title and a message with up to two buttons chosen by a bit mask in the arguments, and
 * reports the choice through a MessageCallback. The back key and outside touches cannot cancel the
 * dialog, so its buttons are the only way out; with neither bit set it has no button at all. Each
 * view is null-checked, so a layout that lacks one of them still works.
 */
package de.tordevo.ereaderengine.dialogs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import de.tordevo.ereaderengine.Layout2;
import de.tordevo.ereaderengine.ViewIds;

@SuppressLint("NewApi")
public class MessageDialog extends DialogFragment {

    MessageCallback callback;

    public static MessageDialog newInstance(String title, String message, int buttons) {

        MessageDialog dialog = new MessageDialog();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putInt("buttons", buttons);

        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // Runs in onCreateView, before the content is added, because a window feature has to be
        // requested before that point.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // From here on the back key and outside touches no longer close the dialog.
        setCancelable(false);

        View contentView = inflater.inflate(Layout2.dein_spiegel_jsdialog, container);

        TextView headline = ((TextView) contentView.findViewById(ViewIds.dialog_headline));
        if (headline != null) {

            headline.setText(getArguments().getString("title"));
        }

        TextView description = ((TextView) contentView.findViewById(ViewIds.dialog_description));
        if (description != null) {

            description.setText(getArguments().getString("message"));
        }

        Button confirmButton = ((Button) contentView.findViewById(ViewIds.dialog_confirm_button));
        if (confirmButton != null) {

            // Bit 1 shows OK and bit 2 shows Cancel: a value of 1 gives OK only, 2 gives Cancel
            // only, 3 gives both and 0 gives neither.
            if ((getArguments().getInt("buttons") & 1) == 1) {

                confirmButton.setText(getString(android.R.string.ok));
                confirmButton.setOnClickListener(new MessageConfirmClickListener(this));

            } else {

                confirmButton.setVisibility(View.GONE);
            }
        }

        Button cancelButton = ((Button) contentView.findViewById(ViewIds.dialog_cancel_button));
        if (cancelButton != null) {

            if ((getArguments().getInt("buttons") & 2) == 2) {

                cancelButton.setText(getString(android.R.string.cancel));
                cancelButton.setOnClickListener(new MessageCancelClickListener(this));

            } else {

                cancelButton.setVisibility(View.GONE);
            }
        }

        return contentView;
    }

    /**
     * Set it before the user clicks; with a null callback both buttons still dismiss the dialog.
     */
    public void setCallback(MessageCallback callback) {

        this.callback = callback;
    }

}
