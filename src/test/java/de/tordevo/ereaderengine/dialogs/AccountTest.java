/*
 * Drives the launcher home activity under Robolectric through the account flows: each test starts
 * the home screen, opens a dialog from the settings menu, a link or an intent, fills its fields,
 * clicks, and then polls with idleUntil until the screen or the stored preferences show the
 * outcome. Two signals are read throughout: the token preference and the cover's action button
 * text, where a token plus a label starting with "Kaufen" means logged in, and no token plus
 * "Lesen" means logged out. startHome must run first, because every other helper reads the
 * activity it sets.
 */
package de.tordevo.ereaderengine.dialogs;

import static de.tordevo.ereaderengine.AppStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.tordevo.ereaderengine.AppStart;
import de.tordevo.ereaderengine.R;
import de.tordevo.ereaderengine.SpiegelHomeActivity;

/**
 * Login and logout from the account dialog, the LOGIN_FORM and LOGOUT intents,
 * registration and password reset against the server stand-in (user leser@example.org / geheim).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * As a ClassRule, the resource returned by AppStart.standIn wraps the whole class once, not
	 * each test.
	 */
	@ClassRule
	public static final ExternalResource standIn = AppStart.standIn();

	/**
	 * Set by startHome; JUnit makes a new instance per test, so both stay null until startHome
	 * runs.
	 */
	ActivityController<SpiegelHomeActivity> controller;
	SpiegelHomeActivity activity;

	/** The home screen with the current issue loaded; returns the cover's action button. */
	private TextView startHome() throws Exception {
		// Set before setup() so the storage state is already in effect during the activity's
		// lifecycle callbacks.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// setup() takes the activity through create, start, resume and visible, so its views exist
		// when this returns.
		controller = Robolectric.buildActivity(SpiegelHomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		activity = controller.get();
		// The label fills in only after the issue has loaded, so an empty text means the cover is
		// still loading.
		idleUntil(() -> action().getText().length() > 0, 20000);
		return action();
	}

	/**
	 * Looked up on every call, so the lambdas polled by idleUntil always read the view the
	 * activity holds now.
	 */
	private TextView action() {
		return activity.findViewById(R.id.home_cover_button_action);
	}

	private UserAccountDialog openAccountDialog() throws Exception {
		shadowOf(activity).clickMenuItem(R.id.menu_settings);
		// The dialog arrives through a fragment transaction, so the lookup by TAG is polled until
		// that transaction has run.
		idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(UserAccountDialog.TAG) != null, 5000);
		return (UserAccountDialog) activity.getSupportFragmentManager().findFragmentByTag(UserAccountDialog.TAG);
	}

	/**
	 * Returns right after the click; callers must poll for the server's answer themselves.
	 */
	private void login(UserAccountDialog dialog, String user, String password) {
		((TextView) dialog.getView().findViewById(R.id.dialog_input_username_login)).setText(user);
		((TextView) dialog.getView().findViewById(R.id.dialog_input_password_login)).setText(password);
		dialog.getView().findViewById(R.id.dialog_confirm_button).performClick();
	}

	/** Waits until the background tasks started so far have ended, then delivers their results. */
	private void finishBackgroundTasks() throws Exception {
		// SERIAL_EXECUTOR runs tasks one at a time in submission order, so this countdown runs
		// only after every task queued before it has ended.
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		// The test fails if the earlier tasks take longer than 15 seconds.
		assertTrue(done.await(15, TimeUnit.SECONDS));
		// Results posted to the main looper are delivered only when it is idled here.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String feedback(View root) {
		return ((TextView) root.findViewById(R.id.dialog_feedback_text)).getText().toString();
	}

	/**
	 * Returns null when no token is stored; an empty string is a different stored value, which the
	 * registration test checks for.
	 */
	private String token() {
		return activity.getSharedPreferences(activity.getString(R.string.PREFERENCES_BASICS), Context.MODE_PRIVATE)
				.getString(activity.getString(R.string.pref_basic_token), null);
	}

	@Test
	public void loginFromTheAccountDialogAndLogoutAgain() throws Exception {
		assertEquals("Lesen", startHome().getText().toString());
		UserAccountDialog dialog = openAccountDialog();
		login(dialog, "leser@example.org", "geheim");
		// The label is tested with startsWith because it can carry more text after "Kaufen".
		idleUntil(() -> !dialog.isAdded() && action().getText().toString().startsWith("Kaufen"), 15000);
		assertNotNull(token());
		assertEquals(activity.getString(R.string.alert_success_login), ShadowToast.getTextOfLatestToast());
		assertTrue(action().getText().toString(), action().getText().toString().startsWith("Kaufen"));

		// Reopened while logged in, the dialog shows its logout view rather than the login form.
		UserAccountDialog loggedIn = openAccountDialog();
		assertEquals(View.VISIBLE, loggedIn.getView().findViewById(R.id.dialog_logout_view).getVisibility());
		loggedIn.getView().findViewById(R.id.dialog_logout_button).performClick();
		idleUntil(() -> action().getText().toString().equals("Lesen"), 15000);
		assertNull(token());
		assertEquals(activity.getString(R.string.alert_toast_logout), ShadowToast.getTextOfLatestToast());
		assertEquals("Lesen", action().getText().toString());
	}

	@Test
	public void wrongPasswordShowsTheServersError() throws Exception {
		startHome();
		UserAccountDialog dialog = openAccountDialog();
		login(dialog, "leser@example.org", "falsch");
		// The button becoming enabled again is how the test sees that the login request has
		// finished.
		idleUntil(() -> dialog.getView().findViewById(R.id.dialog_confirm_button).isEnabled(), 15000);
		assertEquals("E-Mail oder Passwort falsch", feedback(dialog.getView()));
		assertNull(token());
		// A refused login keeps the dialog open so the user can retry.
		assertTrue(dialog.isAdded());
	}

	@Test
	public void emptyPasswordIsRefused() throws Exception {
		startHome();
		UserAccountDialog dialog = openAccountDialog();
		login(dialog, "leser@example.org", "");
		idleUntil(() -> dialog.getView().findViewById(R.id.dialog_confirm_button).isEnabled(), 15000);
		// An empty password gets the app's own failure text rather than a message from the server.
		assertEquals(activity.getString(R.string.alert_error_login_failed), feedback(dialog.getView()));
		assertNull(token());
	}

	@Test
	public void registerWithATakenAddressShowsTheError() throws Exception {
		startHome();
		UserAccountDialog dialog = openAccountDialog();
		View v = dialog.getView();
		// The first registry button switches the dialog to the registration form.
		v.findViewById(R.id.dialog_registry_button_1).performClick();
		assertEquals(View.VISIBLE, v.findViewById(R.id.dialog_register_view).getVisibility());
		((TextView) v.findViewById(R.id.dialog_input_username_register)).setText("leser@example.org");
		((TextView) v.findViewById(R.id.dialog_input_password_register)).setText("neu12345");
		((TextView) v.findViewById(R.id.dialog_input_firstname)).setText("Lea");
		((TextView) v.findViewById(R.id.dialog_input_lastname)).setText("Leser");
		v.findViewById(R.id.dialog_radio_gender_female).performClick();
		v.findViewById(R.id.dialog_registry_button_2).performClick();
		// The null check keeps the poll from throwing while the feedback view cannot be found.
		idleUntil(() -> v.findViewById(R.id.dialog_feedback_text) != null && feedback(v).contains("registriert"), 15000);
		assertEquals("Diese E-Mail-Adresse ist bereits registriert", feedback(v));
		// After this failed registration the token is an empty string, not null as after a failed
		// login.
		assertEquals("", token());
	}

	/** Taps the middle of the word in the text view and returns the address of the page that opens. */
	private String tap(TextView view, String word) {
		// The offset of the word's middle, e.g. a 19-letter word at index 40 gives 40 + 9 = 49, a
		// character inside the word.
		int at = view.getText().toString().indexOf(word) + word.length() / 2;
		Layout layout = view.getLayout();
		int line = layout.getLineForOffset(at);
		// Layout positions are relative to the text area, so the padding is added to get view
		// coordinates; y is the middle of the line.
		float x = view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at);
		float y = view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
		long now = SystemClock.uptimeMillis();
		// Down and up share the same down time and point, 50 ms apart, so the view treats them as
		// one tap.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Robolectric records started activities instead of launching them; getNextStartedActivity
		// removes the intent it returns, so a second tap reads its own intent.
		Intent page = shadowOf(activity).getNextStartedActivity();
		return page == null ? null : page.getDataString();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text layout, so a touch finds its word
	public void termsAndPrivacyWordsOpenTheirPages() throws Exception {
		startHome();
		UserAccountDialog dialog = openAccountDialog();
		dialog.getView().findViewById(R.id.dialog_registry_button_1).performClick();
		TextView disclaimer = dialog.getView().findViewById(R.id.dialog_disclaimer);
		// A layout exists only after measuring, and with zero width the offsets would have no real
		// screen position.
		idleUntil(() -> disclaimer.getLayout() != null && disclaimer.getWidth() > 0, 5000);
		assertEquals(activity.getString(R.string.url_nutzungsbedingungen), tap(disclaimer, "Nutzungsbedingungen"));
		assertEquals(activity.getString(R.string.url_datenschutz), tap(disclaimer, "Datenschutzbestimmungen"));
	}

	/** Starts home and opens the send-password dialog from the account dialog. */
	PasswordDialog openPasswordDialog() throws Exception {
		startHome();
		UserAccountDialog dialog = openAccountDialog();
		// The forgotten-password link opens a second dialog, found by its own TAG.
		dialog.getView().findViewById(R.id.dialog_password_forgotten).performClick();
		idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(PasswordDialog.TAG) != null, 5000);
		PasswordDialog reset = (PasswordDialog) activity.getSupportFragmentManager().findFragmentByTag(PasswordDialog.TAG);
		return reset;
	}

	@Test
	public void passwordResetIsSent() throws Exception {
		PasswordDialog reset = openPasswordDialog();
		((TextView) reset.getView().findViewById(R.id.dialog_input_username)).setText("leser@example.org");
		reset.getView().findViewById(R.id.dialog_confirm_button).performClick();
		// A successful reset dismisses the dialog, and the toast confirms it.
		idleUntil(() -> !reset.isAdded(), 15000);
		assertEquals(activity.getString(R.string.settings_forgot_password_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void passwordDialogCancelledWhileAFailingResetRuns() throws Exception {
		PasswordDialog reset = openPasswordDialog();
		((TextView) reset.getView().findViewById(R.id.dialog_input_username)).setText("unbekannt@example.org");
		reset.getView().findViewById(R.id.dialog_confirm_button).performClick();
		// Cancelling right after confirming dismisses the dialog while the failing request is
		// still running.
		reset.getView().findViewById(R.id.dialog_cancel_button).performClick();
		// The failed result is then delivered to a dismissed dialog; the test passes if that
		// delivery does not throw and the dialog stays removed.
		finishBackgroundTasks();
		assertFalse(reset.isAdded());
	}

	@Test
	public void loginFormAndLogoutIntentsReachTheHomeScreen() throws Exception {
		startHome();
		// newIntent hands the intent to the running activity instead of starting a new one.
		controller.newIntent(new Intent(activity.getString(R.string.INTENT_ACTION_LOGIN_FORM)));
		idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(UserAccountDialog.TAG) != null, 5000);
		UserAccountDialog dialog = (UserAccountDialog) activity.getSupportFragmentManager().findFragmentByTag(UserAccountDialog.TAG);
		login(dialog, "leser@example.org", "geheim");
		// Both must hold: a stored token and the dialog dismissed.
		idleUntil(() -> token() != null && !dialog.isAdded(), 15000);
		assertNotNull(token());

		// The logout intent alone must clear the token and restore the "Lesen" label, with no
		// dialog involved.
		controller.newIntent(new Intent(activity.getString(R.string.INTENT_ACTION_LOGOUT)));
		idleUntil(() -> action().getText().toString().equals("Lesen"), 15000);
		assertNull(token());
		assertEquals("Lesen", action().getText().toString());
	}
}
