package de.tordevo.ereaderengine.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.IssueDate;
import de.tordevo.ereaderengine.tracking.LoginTrackingEvent;
import de.tordevo.ereaderengine.tracking.TrackingManager;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Server access of the reader: plain HTTP requests, login (stored user or ghost id), access check,
 * purchase confirmation, download statistics and the image cache. Replies come in the envelope
 * read by XmlTools.parseApiResponse.
 */
public class SpiegelConnectionTools {

	/**
	 * Logs in with the stored user name and password, or else with the stored ghost id. Returns
	 * the parsed reply (number = errorCode, year = token, month = message, label = sid), or null
	 * when no credentials are stored or no reply came. With rememberLogin a received token is
	 * stored under pref_basic_token.
	 */
	public static IssueDate getSpiegelLoginToken(Context context, boolean rememberLogin, String caller, String trigger, int source) {
		SharedPreferences prefs = context.getSharedPreferences(context.getString(ResourceIds.PREFERENCES_BASICS), 0);
		String user;
		String password;
		int urlId;
		if (hasBasicCredentials(context)) {
			user = prefs.getString(context.getString(ResourceIds.pref_basic_username), null);
			password = prefs.getString(context.getString(ResourceIds.pref_basic_password), null);
			urlId = ResourceIds.url_login;
			if (trigger == null) trigger = TrackingManager.LOGIN_TRIGGER_AUTO_REGISTERED;
		} else {
			user = prefs.getString(context.getString(ResourceIds.pref_basic_current_ghost_id), null);
			password = prefs.getString(context.getString(ResourceIds.pref_basic_current_ghost_password), null);
			urlId = ResourceIds.url_ghost_login;
			if (trigger == null) trigger = TrackingManager.LOGIN_TRIGGER_AUTO_GHOST;
		}
		DebugLog.logSpiegel("getLoginToken von " + caller + " (source " + source + ")");
		if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password)) {
			DebugLog.logSpiegel("getLoginToken: keine Zugangsdaten");
			return null;
		}
		String baseUrl = AppConfig.getInstance(context).getBaseUrl(context);
		if (baseUrl == null) {
			return null;
		}
		String url = context.getString(urlId).replace("#BASEURL#", baseUrl)
				.replace("#USERNAME#", encode(user)).replace("#PASSWORD#", encode(password));
		String reply = loadUrlToString(url);
		IssueDate token = reply != null ? XmlTools.parseApiResponse(reply) : null;
		boolean success = token != null && token.getNumber() == 0 && token.getYear() != null;
		if (success && rememberLogin) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(context.getString(ResourceIds.pref_basic_token), token.getYear());
			if (token.getLabel() != null) {
				editor.putString(context.getString(ResourceIds.pref_basic_sid), token.getLabel());
			}
			editor.commit();
		}
		try {
			LoginTrackingEvent loginEvent = new LoginTrackingEvent(success ? "success" : "failed", token != null ? token.getMonth() : null, trigger);
			TrackingManager.getInstance(context).addTrackEvent(TrackingManager.EVENT_LOGIN, loginEvent);
		} catch (Exception e) {
			DebugLog.logSpiegel("Error tracking login event: " + e.toString());
		}
		return token;
	}

	/**
	 * True when a user name and a password are stored.
	 */
	public static boolean hasBasicCredentials(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(context.getString(ResourceIds.PREFERENCES_BASICS), 0);
		return !TextUtils.isEmpty(prefs.getString(context.getString(ResourceIds.pref_basic_username), null))
				&& !TextUtils.isEmpty(prefs.getString(context.getString(ResourceIds.pref_basic_password), null));
	}

	/**
	 * Access check (url_access); null when no reply came.
	 */
	public static IssueDate getIssueAccess(String url) {
		String reply = loadUrlToString(url);
		return reply != null ? XmlTools.parseApiResponse(reply) : null;
	}

	/**
	 * Sends the purchase XML to url_purchase_complete; null when no reply came.
	 */
	public static IssueDate confirmIssuePurchase(String url, String xml) {
		String reply = postXmlToString(url, xml);
		return reply != null ? XmlTools.parseApiResponse(reply) : null;
	}

	/**
	 * Sends a download statistic (event, issue, duration) to the statistic URL.
	 */
	public static void reportDownloadComplete(Context context, String event, String url, String periodical, String issue, String volume, String token, long duration) {
		String statisticUrl = url + "?event=" + encode(event) + "&periodical=" + encode(periodical) + "&issue=" + encode(issue)
				+ "&volume=" + encode(volume) + "&token=" + encode(token) + "&duration=" + duration
				+ "&client=" + encode(context.getString(ResourceIds.client_string));
		DebugLog.logSpiegel("reportDownloadComplete: " + event);
		loadUrlToString(statisticUrl);
	}

	/**
	 * Loads the image from the cache folder, or downloads it into the cache.
	 */
	public static Bitmap getImageFromCache(Context context, String url, String fileName) {
		String cacheFolder = StorageFolders.getImageCacheFolder(context);
		Bitmap bitmap = null;
		File cached = new File(cacheFolder + fileName);
		if (cached.exists() && cached.length() > 0) {
			bitmap = ReaderUtils.loadBitmap(cacheFolder + fileName);
		}
		if (bitmap == null && url != null) {
			bitmap = ReaderUtils.downloadImage(url, fileName, cacheFolder);
		}
		return bitmap;
	}

	public static Bitmap loadImageFromSdCard(Context context, String path) {
		return ReaderUtils.loadBitmap(path);
	}

	/**
	 * GET; the body, or null on any failure.
	 */
	public static String loadUrlToString(String url) {
		return request(url, "GET", null, null);
	}

	/**
	 * POST of an XML body; the reply body, or null on any failure.
	 */
	public static String postXmlToString(String url, String xml) {
		return request(url, "POST", xml, "text/xml; charset=UTF-8");
	}

	/**
	 * PUT; with sendEmptyBody an empty body is sent.
	 */
	public static String loadUrlToStringPut(String url, boolean sendEmptyBody) {
		return request(url, "PUT", sendEmptyBody ? "" : null, null);
	}

	/**
	 * GET; the open stream of the reply (the caller closes it), or null.
	 */
	public static InputStream openStream(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			if (connection.getResponseCode() >= 400) {
				connection.disconnect();
				return null;
			}
			return connection.getInputStream();
		} catch (Exception e) {
			DebugLog.logSpiegel("openStream error: " + e.toString());
			return null;
		}
	}

	private static String request(String url, String method, String body, String contentType) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			if (contentType != null) {
				connection.setRequestProperty("Content-Type", contentType);
			}
			if (body != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			if (connection.getResponseCode() >= 400) {
				DebugLog.logSpiegel(method + " -> " + connection.getResponseCode());
				return null;
			}
			return ReaderUtils.readStream(connection.getInputStream());
		} catch (Exception e) {
			DebugLog.logSpiegel(method + " error: " + e.toString());
			return null;
		} finally {
			if (connection != null) connection.disconnect();
		}
	}

	private static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
