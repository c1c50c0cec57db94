/*
 * Asks the user to confirm a download in a frameless dialog built from the basic dialog layout.
 * The texts come from string resources and the two buttons get fixed literal labels. The confirm
 * button calls the DownloadListener set through setListener, and the cancel button only dismisses.
 * onStart adds the shared window animation once the dialog exists.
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
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.R;
import de.tordevo.ereaderengine.ViewIds;

public class DownloadPreviewDialog extends DialogFragment {

    public static String DOWNLOAD_PREVIEW_TAG = "download_preview_dialog";

    /**
     * Read by DownloadConfirmClickListener at click time, so it may be set any time before the
     * user confirms; as a plain field it is not restored when the system recreates the fragment.
     */
    DownloadListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SpiegelDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // Unlike AlertDialogFragment, this always uses the horizontal layout, and both buttons
        // always show.
        View contentView = inflater.inflate(Layout2.dialog_basic, container);

        TextView headline = (TextView) contentView.findViewById(ViewIds.dialog_headline);
        headline.setText(getString(ResourceIds.dialog_download_preview_headline));

        TextView description = (TextView) contentView.findViewById(ViewIds.dialog_description);
        description.setText(getString(ResourceIds.dialog_download_preview_text));

        Button confirmButton = ((Button) contentView.findViewById(ViewIds.dialog_confirm_button));
        confirmButton.setText("Ja");
        confirmButton.setOnClickListener(new DownloadConfirmClickListener(this));

        Button cancelButton = ((Button) contentView.findViewById(ViewIds.dialog_cancel_button));
        cancelButton.setText("Nein");
        cancelButton.setOnClickListener(new DownloadCancelClickListener(this));

        confirmButton.setTypeface(ReaderApplication.getAppServices().getButtonTypeface());
        cancelButton.setTypeface(ReaderApplication.getAppServices().getButtonTypeface());
        // Uses the general headline and regular typefaces rather than the dialog-specific ones
        // that AlertDialogFragment uses.
        headline.setTypeface(ReaderApplication.getAppServices().getHeadlineTypeface());
        description.setTypeface(ReaderApplication.getAppServices().getRegularTypeface());

        return contentView;
    }

    @Override
    public void onStart() {

        super.onStart();

        // getDialog() returns null when the fragment is shown embedded rather than as a dialog, so
        // the window is touched only when it exists.
        if (getDialog() != null) {

            getDialog().getWindow().setWindowAnimations(R.style.dialog_animation);
        }
    }

    public void setListener(DownloadListener listener) {

        this.listener = listener;
    }
}
