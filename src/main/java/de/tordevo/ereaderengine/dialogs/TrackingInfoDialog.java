/*
 * Shows an information text in a frameless dialog whose description comes from an HTML string
 * resource and carries one clickable link. Linkify turns each match of a fixed pattern into a
 * link, and TrackingLinkFilter replaces its target with a fixed address. Confirm dismisses through
 * TrackingOkClickListener and cancel goes to TrackingCancelClickListener; both buttons get the
 * app's button typeface. onStart sets the shared animation and makes the window resize for the
 * soft keyboard.
 */
package de.tordevo.ereaderengine.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.regex.Pattern;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.Layout2;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.R;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.util.DebugLog;

public class TrackingInfoDialog extends DialogFragment {
    public static TrackingInfoDialog newInstance(final Bundle arguments) {

        TrackingInfoDialog fragment = new TrackingInfoDialog();

        fragment.setArguments(arguments);

        return fragment;
    }

    public static String TRACKING_INFO_TAG = "tracking_info_dialog";

    /**
     * Returns an empty bundle; the dialog reads nothing from its arguments.
     */
    public static Bundle createArguments() {

        Bundle b = new Bundle();

        return b;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SpiegelDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        DebugLog.logSpiegel("TrackingInfoDialog: onCreateView");

        View contentView = inflater.inflate(Layout2.dialog_tracking_info, container);

        // The headline keeps the text set in the layout; only its typeface is changed below.
        TextView headline = ((TextView) contentView.findViewById(ViewIds.dialog_headline));
        TextView description = ((TextView) contentView.findViewById(ViewIds.dialog_description));
        // Html.fromHtml keeps markup as spans, and Linkify runs afterwards so its link spans are
        // added to that styled text with an empty scheme prefix.
        description.setText(Html.fromHtml(getString(ResourceIds.dialog_tracking_info_desc)));

        // enable clickable text in description
        Linkify.addLinks(description, Pattern.compile("www.localytics.com"), "",
            null, new TrackingLinkFilter(this));

        Button confirmButton = ((Button) contentView.findViewById(ViewIds.dialog_confirm_button));
        confirmButton.setTypeface(ReaderApplication.getAppServices().getButtonTypeface());
        confirmButton.setOnClickListener(new TrackingOkClickListener(this));

        Button cancelButton = ((Button) contentView.findViewById(ViewIds.dialog_cancel_button));
        cancelButton.setTypeface(ReaderApplication.getAppServices().getButtonTypeface());
        cancelButton.setOnClickListener(new TrackingCancelClickListener(this));

        headline.setTypeface(ReaderApplication.getAppServices().getDialogHeadlineTypeface());
        description.setTypeface(ReaderApplication.getAppServices().getDialogTextTypeface());

        return contentView;
    }

    @Override
    public void onStart() {

        super.onStart();

        if (getDialog() != null) {

            getDialog().getWindow().setWindowAnimations(R.style.dialog_animation);
            // ADJUST_RESIZE shrinks the dialog window when the soft keyboard opens, so the
            // keyboard does not cover it.
            getDialog().getWindow().setSoftInputMode(
                    android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
