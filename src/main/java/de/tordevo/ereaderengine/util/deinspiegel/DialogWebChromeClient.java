/*
 * Shows JavaScript alert and confirm prompts as MessageDialog fragments and answers them through
 * the stored JsResult when the dialog calls back. Each prompt overwrites jsResult, so the
 * callbacks always answer the most recent one. Returning true tells WebView that the prompt is
 * handled here. Console messages are not consumed.
 */
package de.tordevo.ereaderengine.util.deinspiegel;

import android.support.v4.app.FragmentManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import de.tordevo.ereaderengine.dialogs.MessageCallback;
import de.tordevo.ereaderengine.dialogs.MessageDialog;

public class DialogWebChromeClient extends WebChromeClient implements MessageCallback {
	private JsResult jsResult;
	private FragmentManager fragmentManager;

	public DialogWebChromeClient(FragmentManager manager) {
		fragmentManager = manager;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		//show the alert in a dialog fragment
		jsResult = result;
		MessageDialog dialog = MessageDialog.newInstance(view.getTitle(), message, 1);
		dialog.setCallback(DialogWebChromeClient.this);
		// The same tag is used for alerts and confirms.
		dialog.show(fragmentManager, "DeinJSAlertDialog");
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		//show the confirmation in a dialog fragment
		jsResult = result;
		MessageDialog dialog = MessageDialog.newInstance(view.getTitle(), message, 3);
		dialog.setCallback(DialogWebChromeClient.this);
		dialog.show(fragmentManager, "DeinJSAlertDialog");
		return true;
	}

	@Override
	public void onConsoleMessage(String message, int lineNumber, String sourceID) {
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		// Returning false leaves console messages to WebView's default handling.
		return false;
	}

	@Override
	public void onConfirmed() {
		// The waiting script resumes only once confirm or cancel is called on the result.
		jsResult.confirm();
	}

	@Override
	public void onCancelled() {
		jsResult.cancel();
	}
}
