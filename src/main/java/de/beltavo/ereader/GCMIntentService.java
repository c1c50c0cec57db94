package de.beltavo.ereader;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import de.tordevo.ereaderengine.util.DebugLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * Service handling incoming GCM push messages.
 *
 */
@SuppressLint("NewApi")
public class GCMIntentService extends IntentService {

	/**
	 * Each notification takes the next id, so none replaces an earlier one. The count restarts at
	 * 0 with a new process.
	 */
	static int notificationCounter = 0;

	@SuppressWarnings("deprecation")
	public GCMIntentService() {
		// The name passed to IntentService only names its worker thread; intents run there one at
		// a time.
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		DebugLog.debugTagged("GCMIntentService", "Message recieved");
		DebugLog.debugTagged("GCMIntentService", "intent exras: "	+ intent.getExtras());

		Bundle bundle = intent.getExtras();
		String messageType = getString(R.string.gcm_message);

		// prüfen ob die gleiche Nachricht gerede schon verarbeitet wurde
		int currentHash;
		// Only the title is hashed. A message without a title hashes to 0, the same as the stored
		// default.
		if(bundle.getString("title") != null){
			currentHash = bundle.getString("title").hashCode();
		}else{
			currentHash = 0;
		}

		SharedPreferences preferences = getSharedPreferences(getString(R.string.PREFERENCES_BASICS), Context.MODE_PRIVATE);

		// GCM schickt "Dubletten", wir ignorieren diese mit diesem Hash-Mechanismus.
		int lastHash = preferences.getInt(getString(R.string.pref_basic_gcm_last_hash_int), 0);
		long lastHashTime = preferences.getLong(getString(R.string.pref_basic_gcm_last_hash_time), 0L);
		// A message is dropped only when its title hash equals the last one and it arrives within
		// 1000 ms of it. The same title 400 ms later is skipped; 1500 ms later it is shown again.
		if ((System.currentTimeMillis() - lastHashTime) > 1000 || lastHash != currentHash) {
			// Verarbeite nur eine Nachricht mit neuem hash-Wert oder, wenn
			// der letzte Hashwert wesentlich älter ist.
			
			// Neuen Hash speichern, um ihn beim nächsten Mal zu vergleichen
			SharedPreferences.Editor edit = preferences.edit();
			// The hash is stored before the Localytics and empty-text checks, so skipped messages
			// also restart the 1000 ms window.
			edit.putInt(getString(R.string.pref_basic_gcm_last_hash_int),currentHash);
			edit.putLong(getString(R.string.pref_basic_gcm_last_hash_time),System.currentTimeMillis());
			// commit writes synchronously, so the next intent on the worker thread already sees
			// the new hash.
			edit.commit();
			
			Boolean isLocalyticsMessage = false;
			// Messages from the Localytics sender never produce a notification here.
			if(bundle != null && bundle.get("from") != null && bundle.get("from").toString().equals(getString(R.string.localytics_gcm_sender_id))){
				isLocalyticsMessage = true;
			}
			
			String title = bundle.getString("title");
			String description = bundle.getString("description");
			
			// Kein Benachrichtigung zeigen, wenn kein Text vorhanden ist.
			if(!isLocalyticsMessage && ((title != null && title.length() != 0) || (description != null && description.length() != 0))){
				
				// On API 16 and above the notification is built later, in the task's
				// onPostExecute, once the images have loaded.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
					//JELLY BEAN
					DebugLog.debugTagged("GCMIntentService", "SKD_INT > JELLY_BEAN");
					// Bilder laden. Nachdem dies im Hintergrund erfolgt ist,
					// wird dann die Notification erzeugt.
					loadImages(getApplicationContext(), bundle);					
				}else{
					// BEFORE JELLly_Bean
					// ohne Bilder darstellen, Android < Jelly Bean kann BigPicture-Notifications nicht!
					DebugLog.debugTagged("GCMIntentService", "SKD_INT < JELLY_BEAN");
					generateNotification(getApplicationContext(), bundle, null);
				}				
			}
		}
	}

	private void loadImages(Context context, Bundle bundle) {
		DebugLog.debugTagged("GCMIntentService", "loadNotification: " + bundle);
		// Die Bilder werden asynchron geladen; danach wird
		// die Notification erzeugt.
		BitmapLoadTask task = new BitmapLoadTask(this);
		task.setParameters(context, bundle);
		
		DebugLog.debugTagged("GCMIntentService", "loadNotification: bigPicture=" + bundle.getString("bigPicture"));
		// With an empty or missing bigPicture only the icon is fetched, so the list holds at most
		// one bitmap.
		if (bundle.getString("bigPicture") != null
				&& !"".equals(bundle.getString("bigPicture"))) {
			DebugLog.debugTagged("GCMIntentService", "loadNotification: bigPicture");
			// Order matters here: the content icon becomes index 0 and the big picture index 1 in
			// the delivered bitmap list.
			task.execute(bundle.getString("contentIcon"),bundle.getString("bigPicture"));
		} else {
			DebugLog.debugTagged("GCMIntentService", "loadNotification: only content icon");
			task.execute(bundle.getString("contentIcon"));
		}
	}

	/**
	 * Erzeugt (!) eine neue Notification. Die Notifications werden sequentiel erzeugt.
	 * Es wird kein Update der Notifictions im Notification Center vorgenommen. 
	 * @param context
	 * @param bundle das Bundle, das die Informationen zur Notification enthält
	 */
	final void generateNotification(Context context, Bundle bundle, ArrayList<Bitmap> bmps) {
		/*
		 * Extra Informationen auslesen
		 */

		DebugLog.debugTagged("GCMIntentService", "generateNotification -> bmps="+bmps);
		String title = bundle.getString("title");
		String description = bundle.getString("description");
		
		// JellyBeanStyles
		String contentTitle = bundle.getString("contentTitle");
		String extendedNotificationStyle = bundle.getString("extendedNotificationStyle");
		String contentline1 = bundle.getString("contentline1");
		String contentline2 = bundle.getString("contentline2");
		String contentline3 = bundle.getString("contentline3");
		String summary = bundle.getString("summary");
		String bigText = bundle.getString("bigText");
		String bigPicture = bundle.getString("bigPicture");
		//Intent
		String periodical = bundle.getString("periodical");
		String volume = bundle.getString("volume");
		String issue = bundle.getString("issue");
		String url = bundle.getString("U");;
		
		//URLDecoding
		try {
			// Payload values arrive URL-encoded: '+' becomes a space and %XX escapes are decoded
			// as UTF-8.
			if(title != null){
				title = URLDecoder.decode(title,"UTF-8");
			}
			if(description != null){
				description = URLDecoder.decode(description,"UTF-8");
			}
			// JellyBeanStyles
			if(contentTitle != null){
				contentTitle = URLDecoder.decode(contentTitle,"UTF-8");
			}
			if(extendedNotificationStyle != null){
				extendedNotificationStyle = URLDecoder.decode(extendedNotificationStyle,"UTF-8");
			}
			if(contentline1 != null){
				contentline1 = URLDecoder.decode(contentline1,"UTF-8");
			}
			if(contentline2 != null){
				contentline2 = URLDecoder.decode(contentline2,"UTF-8");
			}
			if(contentline3 != null){
				contentline3 = URLDecoder.decode(contentline3,"UTF-8");
			}
			if(summary != null){
				summary = URLDecoder.decode(summary,"UTF-8");
			}
			if(bigText != null){
				bigText = URLDecoder.decode(bigText,"UTF-8");
			}
			if(bigPicture != null){
				bigPicture = URLDecoder.decode(bigPicture,"UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this does not fire in practice; any fields decoded
			// before it keep their decoded values.
			DebugLog.log("GCMIntentService", "generateNotification: urlDecoding exception");
			e.printStackTrace();
		}

		// Pending Intent ermitteln, evtl. mit Daten zum zu öffnenden Issue
		long when = System.currentTimeMillis();
		Intent notificationIntent;
		// Wenn URL in der Notification Message enthalten ist, URl Intent nutzen.
		if(url != null){
			DebugLog.log("GCMIntentService","generateNotification: found url="+url);
			notificationIntent = new Intent(getString(R.string.INTENT_ACTION_OPEN_URL));
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			try {
				url = URLDecoder.decode(url,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			notificationIntent.putExtra(getString(R.string.INTENT_EXTRA_URL), url);
		}else{
			DebugLog.log("GCMIntentService", "generateNotification: create open IssueIntent. periodical=" +periodical + ", volume="+volume + ", issue="+issue);
			notificationIntent = new Intent(getString(R.string.INTENT_ACTION_OPEN_ISSUE));
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Without all three parts, the intent carries no issue id. For example, "hbm", "12",
			// "3" gives "hbm_12_3".
			if (periodical != null && volume != null && issue != null) {
				DebugLog.log("GCMIntentService","generateNotification: setting intent Extra. periodical="+ periodical + ", volume="+ volume + ", issue=" + issue);
				String issueId = periodical+ "_"+ volume+ "_"+ issue;
				DebugLog.log("GCMIntentService","generateNotification: issueId="+issueId);
				notificationIntent.putExtra(getString(R.string.INTENT_EXTRA_OPEN_ISSUE_ID), issueId);
			}
		}
		
		int pendingFlag = PendingIntent.FLAG_CANCEL_CURRENT;
		
		// The request code equals the notification id, so FLAG_CANCEL_CURRENT only replaces the
		// PendingIntent of a notification that is itself replaced. Every other notification keeps
		// a live target.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationCounter,notificationIntent, pendingFlag);

		// Notification Manager
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = null;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			//Honeycomb or higher
			Notification.Style style = null;
			// Gültigkeit der Daten prüfen
			if((extendedNotificationStyle != null && extendedNotificationStyle.equals("") == false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				if(extendedNotificationStyle.equals("InboxStyle")){
					//InboxStyle with detail Info
					style = new Notification.InboxStyle()
					.addLine(contentline1)
					.addLine(contentline2)
					.addLine(contentline3)
					.setBigContentTitle(contentTitle)
					.setSummaryText(summary);
				}else if(extendedNotificationStyle.equals("BigTextStyle")){
					//BigTextStyle
					style = new Notification.BigTextStyle().bigText(bigText)
							.setSummaryText(summary);
				}
				else if(extendedNotificationStyle.equals("BigPictureStyle") && bmps != null && bmps.size() > 1){
					//BigPictureTextStyle with Picture
					style = new Notification.BigPictureStyle()
					.setBigContentTitle(contentTitle)
					.setSummaryText(summary)
					.bigPicture(bmps.get(1));
				}
			}

			if(style != null){
				//Notification mit Style bauen
				// Ohne geladenes Content-Icon wird das App-Icon verwendet
				Bitmap largeIcon = (bmps != null && !bmps.isEmpty()) ? bmps.get(0) : BitmapFactory.decodeResource(getResources(), R.drawable.icon_notification);
				notification = buildStyledNotification(context, contentTitle, description, R.drawable.icon_notification, largeIcon, style, pendingIntent);
			}else{
				//Normale Notificaiton
				notification = buildNotification(context, title, description, R.drawable.icon_notification, BitmapFactory.decodeResource(getResources(), R.drawable.icon_notification), pendingIntent);
			}
		} else {
			// Before Honeycomb, use old approach
			notification = buildRemoteViewNotification(R.drawable.icon_notification, R.drawable.icon_notification, summary, title, description, pendingIntent);
		}

		// Weitere Flags
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Notification senden
		notificationManager.notify(notificationCounter++,notification);
	}

	/**
	 * 
	 * @param iconId
	 * @param imageResId
	 * @param tickerText Bereich vor dem anwachen
	 * @param title
	 * @param text
	 * @param pendingIntent Intent für den Klick-Event
	 * @return
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private Notification buildRemoteViewNotification(int iconId,
			int imageResId, String tickerText, String title, String text,
			PendingIntent pendingIntent) {
		Notification notification = new Notification();
		// The flags make the notification cancel on tap, repeat its sound until seen, and show
		// lights.
		notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT | Notification.FLAG_SHOW_LIGHTS;
		notification.icon = iconId;
		notification.tickerText = tickerText;

		RemoteViews content = new RemoteViews(getPackageName(),	R.layout.notification_download_complete_issue);
		content.setImageViewResource(R.id.notification_download_complete_image,	imageResId);
		content.setTextViewText(R.id.notification_download_complete_headline, title);
		content.setTextViewText(R.id.notification_download_complete_text, text);

		if (pendingIntent != null) {
			notification.contentIntent = pendingIntent;
		}

		notification.contentView = content;
		return notification;
	}

	/**
	 * Erstellt eine einfache Notification Instanz
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressLint("NewApi")
	private Notification buildNotification(Context context,String contenttitle, String contentText, int smallIcon, Bitmap largeIcon, PendingIntent pendingIntent){
		// The ticker joins title and text with " -  ". "A" and "B" give "A -  B"; a null title
		// gives "null -  B".
		return new Notification.Builder(context)
			.setContentTitle(contenttitle)
			.setContentText(contentText)
			.setSmallIcon(R.drawable.icon_notification)
			.setLargeIcon(largeIcon)
			.setContentIntent(pendingIntent)
			.setTicker(contenttitle + " -  " + contentText)
			.build();
	}

	/**
	 * Erstellt eine Notification Instanz mit Hilfe von BigStyles
	 * 
	 * @param style
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressLint("NewApi")
	private Notification buildStyledNotification(Context context, String contenttitle, String contentText, int smallIcon, Bitmap largeIcon, Notification.Style style, PendingIntent pendingIntent){
		return new Notification.Builder(context)
			.setContentTitle(contenttitle)
			.setContentText(contentText)
			.setSmallIcon(R.drawable.icon_notification)
			.setLargeIcon(largeIcon)
			.setStyle(style)
			.setContentIntent(pendingIntent)
			.setTicker(contenttitle + " -  " + contentText)
			.build();
	}
}
