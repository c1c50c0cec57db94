package de.tordevo.ereaderengine;

import static de.tordevo.ereaderengine.AppStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.webkit.HttpAuthHandler;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import de.tordevo.ereaderengine.dialogs.ShopChooserDialog;
import de.tordevo.ereaderengine.dialogs.UserAccountDialog;
import de.tordevo.ereaderengine.iap.PaymentController;
import de.tordevo.ereaderengine.util.refresh.Inventory;
import de.tordevo.ReaderApplication;

/**
 * Purchases against the server stand-in and the billing stand-ins: buying the paid
 * issue (shop chooser, web shop; Amazon answers unpaid), the subscription shop, the URL overlay and
 * the store sync on resume. Paid issues stay locked.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	@ClassRule
	public static final ExternalResource standIn = AppStart.standIn();

	SpiegelHomeActivity home;

	/** Billing state and the payment singleton (it keeps its first activity) start fresh for each test. */
	@After
	public void resetBillingState() throws Exception {
		ReaderApplication.loaded = false;
		ReaderApplication.setDataStore(null);
		java.lang.reflect.Field instance = PaymentController.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** The home screen with the current issue, logged in through the account dialog. */
	private void startHomeLoggedIn() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		home = Robolectric.buildActivity(SpiegelHomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		idleUntil(() -> action().getText().length() > 0, 20000);
		shadowOf(home).clickMenuItem(R.id.menu_settings);
		idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(UserAccountDialog.TAG) != null, 5000);
		UserAccountDialog dialog = (UserAccountDialog) home.getSupportFragmentManager().findFragmentByTag(UserAccountDialog.TAG);
		((TextView) dialog.getView().findViewById(R.id.dialog_input_username_login)).setText("leser@example.org");
		((TextView) dialog.getView().findViewById(R.id.dialog_input_password_login)).setText("geheim");
		dialog.getView().findViewById(R.id.dialog_confirm_button).performClick();
		idleUntil(() -> action().isEnabled() && action().getText().toString().startsWith("Kaufen"), 15000);
	}

	private TextView action() {
		return home.findViewById(R.id.home_cover_button_action);
	}

	private SpiegelWebshopActivity openShop(Intent intent) throws Exception {
		SpiegelWebshopActivity shop = Robolectric.buildActivity(SpiegelWebshopActivity.class, intent).setup().get();
		idleUntil(() -> shop.webView != null && shadowOf(shop.webView).getLastLoadedUrl() != null, 15000);
		return shop;
	}

	/** The shop page's login link: the shop's own login dialog, which keeps the page's callback URL. */
	private AlertDialog shopLoginDialog(SpiegelWebshopActivity shop) {
		assertTrue(shop.webViewClient.shouldOverrideUrlLoading(shop.webView, "http://ereader/login?callbackURL=epaper%2Fandroid%2Fabo%2Fstart.html%3FsessionId%3D__session__"));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void enter(AlertDialog dialog, String user, String password) {
		((TextView) dialog.findViewById(R.id.view_input_username)).setText(user);
		((TextView) dialog.findViewById(R.id.view_input_password)).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void buyingGoesThroughTheShopChooserToTheWebShopAndTheIssueStaysLocked() throws Exception {
		startHomeLoggedIn();
		action().performClick();
		idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(ShopChooserDialog.SWITCH_SHOP_TAG) != null, 5000);
		ShopChooserDialog chooser = (ShopChooserDialog) home.getSupportFragmentManager().findFragmentByTag(ShopChooserDialog.SWITCH_SHOP_TAG);
		chooser.getView().findViewById(R.id.dialog_playstore).performClick();
		chooser.getView().findViewById(R.id.dialog_confirm_button).performClick();
		idleUntil(() -> !chooser.isAdded(), 5000);

		// Play billing is unavailable here, so the Play shop goes to the web shop as well
		action().performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(home.getString(R.string.INTENT_ACTION_OPEN_STORE), open.getAction());
		SpiegelWebshopActivity shop = openShop(open);
		String url = shadowOf(shop.webView).getLastLoadedUrl();
		// the shop signs in again itself and hands its fresh session on
		assertTrue(url, url.matches("http://localhost:8765/epaper/android/pay/MAG/2024/2/start\\.html\\?sessionId=\\w+"));
		assertTrue(fetch(url).contains("ein Kauf ist hier nicht m\u00f6glich"));

		// the page's way back: the shop closes, the home screen comes back, the issue is still for sale
		assertTrue(shop.webViewClient.shouldOverrideUrlLoading(shop.webView, "http://ereader/backToAppError?periodical=MAG&volume=2024&issue=2"));
		assertTrue(shop.isFinishing());
		assertEquals(SpiegelHomeActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
		assertEquals(5, ReaderApplication.getCurrentIssueState());
		assertTrue(action().getText().toString().startsWith("Kaufen"));
	}

	@Test
	public void amazonPurchaseIsAnsweredUnpaidAndTheIssueStaysLocked() throws Exception {
		// what the app's own device check finds on a Kindle (manufacturer "Amazon")
		ReaderApplication.amazonDevice = true;
		startHomeLoggedIn();
		action().performClick();
		// the billing stand-in's answer: NOT_SUPPORTED, without a receipt
		idleUntil(() -> ShadowLog.getLogsForTag("IAPConsumablesApp").stream().anyMatch(l -> l.msg.startsWith("onPurchaseResponse: failed iapManager")), 15000);
		idleUntil(() -> action().isEnabled(), 5000);
		assertTrue(ShadowLog.getLogsForTag("IAPConsumablesApp").stream().anyMatch(l -> l.msg.contains("purchaseRequestStatus (NOT_SUPPORTED)")));
		assertFalse(PaymentController.getInstance(home).isInPurchase());
		assertNull(PaymentController.getInstance(home).getUnfinishedPurchase());
		assertEquals(5, ReaderApplication.getCurrentIssueState());
		assertTrue(action().getText().toString().startsWith("Kaufen"));
		// the code has no message for a refused Amazon purchase: no dialog, the last toast is the login's
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(home.getString(R.string.alert_success_login), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playPurchaseWithBillingUnavailableLeavesTheIssueLocked() throws Exception {
		// billing state as after a store setup; the purchase flow itself answers billing unavailable
		ReaderApplication.loaded = true;
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(app.getString(R.string.pref_default_selected_shop), app.getString(R.string.pref_shop_playstore)).commit();
		startHomeLoggedIn();
		idleUntil(() -> ReaderApplication.getCurrentIssueState() == 5, 10000);
		action().performClick();
		assertEquals(5, ReaderApplication.getCurrentIssueState());
		assertTrue(action().getText().toString().startsWith("Kaufen"));
		// the code has no message for it: no dialog
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void restorePurchasesFromTheArchiveRestoresNothing() throws Exception {
		// billing state after a successful store setup with an empty inventory (here billing is unavailable)
		ReaderApplication.loaded = true;
		java.lang.reflect.Constructor<Inventory> empty = Inventory.class.getDeclaredConstructor();
		empty.setAccessible(true);
		ReaderApplication.setDataStore(empty.newInstance());
		SpiegelGaleryActivity gallery = Robolectric.buildActivity(SpiegelGaleryActivity.class).setup().get();
		RoboMenu menu = new RoboMenu(gallery);
		gallery.onPrepareOptionsMenu(menu);
		gallery.onOptionsItemSelected(menu.findItem(R.id.menu_restore_purchases));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(gallery.getString(R.string.alert_restore_start), shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm, 15000);
		// the stand-in restores nothing
		assertEquals(gallery.getString(R.string.alert_restore_error) + "\nFehler (r5)",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** The subscription shop from the home menu, without a login. */
	private SpiegelWebshopActivity openAboShop() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		home = Robolectric.buildActivity(SpiegelHomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		shadowOf(home).clickMenuItem(R.id.menu_shop);
		Intent abo = shadowOf(home).getNextStartedActivity();
		assertEquals(home.getString(R.string.INTENT_ACTION_OPEN_STORE_ABO), abo.getAction());
		return openShop(abo);
	}

	@Test
	public void subscriptionShopOpensFromTheHomeMenu() throws Exception {
		SpiegelWebshopActivity shop = openAboShop();
		assertEquals("http://localhost:8765/epaper/android/abo/start.html?sessionId=", shadowOf(shop.webView).getLastLoadedUrl());

		// an HTTP login asked by the shop's server gets the shop's credentials, one asked by another host none
		String[] answer = new String[1];
		HttpAuthHandler handler = new HttpAuthHandler() {
			@Override
			public void proceed(String user, String password) {
				answer[0] = user;
			}

			@Override
			public void cancel() {
				answer[0] = "cancel";
			}
		};
		shop.webViewClient.onReceivedHttpAuthRequest(shop.webView, handler, "example.org", "Shop");
		assertEquals("cancel", answer[0]);
		shop.webViewClient.onReceivedHttpAuthRequest(shop.webView, handler, "localhost", "Shop");
		assertEquals("<http-auth-user>", answer[0]);

		// the page asks for a login: the shop signs in and loads the page's callback with the new session
		enter(shopLoginDialog(shop), "leser@example.org", "geheim");
		idleUntil(() -> shadowOf(shop.webView).getLastLoadedUrl().matches(".*sessionId=\\w+"), 15000);
		String url = shadowOf(shop.webView).getLastLoadedUrl();
		assertTrue(url, url.matches("http://localhost:8765/epaper/android/abo/start\\.html\\?sessionId=\\w{32}"));
		assertTrue(fetch("http://localhost:8765/EpubDelivery/account/session?token=" + url.substring(url.indexOf('=') + 1)).contains("<errorCode>0<"));
	}

	@Test
	public void shopLoginDialogResetsPasswordsAndRegistersANewUser() throws Exception {
		Context context = org.robolectric.RuntimeEnvironment.getApplication();
		SpiegelWebshopActivity shop = openAboShop();
		AlertDialog login = shopLoginDialog(shop);

		// "Passwort vergessen?": a known address gets the reset answer, an unknown one the error
		for (String[] reset : new String[][] { { "leser@example.org", context.getString(R.string.settings_forgot_password_success) },
				{ "niemand@example.org", context.getString(R.string.settings_forgot_password_error) } }) {
			login.findViewById(R.id.button_forgot_password).performClick();
			AlertDialog forgot = ShadowAlertDialog.getLatestAlertDialog();
			((TextView) forgot.findViewById(R.id.view_input_current_email)).setText(reset[0]);
			forgot.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idleUntil(() -> reset[1].equals(ShadowToast.getTextOfLatestToast()), 15000);
			assertEquals(reset[1], ShadowToast.getTextOfLatestToast());
		}

		// "Neues Konto": the new user is registered and logged in, the page's callback gets the session
		login.findViewById(R.id.view_radio_register).performClick();
		enter(login, "neu@example.org", "neu12345");
		idleUntil(() -> shadowOf(shop.webView).getLastLoadedUrl().matches(".*sessionId=\\w+"), 15000);
		assertEquals(context.getString(R.string.alert_success_register), ShadowToast.getTextOfLatestToast());
		String token = shop.basicPrefs.getString(context.getString(R.string.pref_basic_token), "");
		assertEquals("http://localhost:8765/epaper/android/abo/start.html?sessionId=" + token, shadowOf(shop.webView).getLastLoadedUrl());
	}

	@Test
	public void urlOverlayLoadsTheGivenPage() throws Exception {
		Context context = org.robolectric.RuntimeEnvironment.getApplication();
		Intent overlay = new Intent(context.getString(R.string.INTENT_ACTION_OPEN_URL))
				.putExtra(context.getString(R.string.INTENT_EXTRA_URL), "http%3A%2F%2Flocalhost%3A8765%2Finfo%2Fdatenschutz.html");
		SpiegelWebshopActivity shop = openShop(overlay);
		assertEquals("http://localhost:8765/info/datenschutz.html", shadowOf(shop.webView).getLastLoadedUrl());
	}

	@Test
	public void urlOverlayWithoutUrlGoesBackHome() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context context = org.robolectric.RuntimeEnvironment.getApplication();
		SpiegelWebshopActivity shop = Robolectric.buildActivity(SpiegelWebshopActivity.class, new Intent(context.getString(R.string.INTENT_ACTION_OPEN_URL))).setup().get();
		assertTrue(shop.isFinishing());
		assertEquals(SpiegelHomeActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
	}
}
