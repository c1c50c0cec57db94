/*
 * Runs issue downloads as an Android service. Each non-cancel start intent becomes a Metadata
 * request. The request is queued unless one with the same edition is already waiting, then handed
 * to a DownloadTask on a background executor. For each issue the code fetches a login token when
 * needed and provides a large cover. It streams the zip into the temporary folder, extracts it,
 * renames the folder to a key built from the parsed metadata.opf and registers the issue. Progress
 * and outcome are reported both as notifications (updateNotification, fireNotification, the
 * throttled updateProgress) and as INTENT_ACTION_DOWNLOAD_UPDATE broadcasts through
 * broadcastStatus. The shared aborted flag, set by a cancel intent, skips later steps and
 * suppresses most broadcasts, and showProgressNotification must run before updateProgress because
 * it creates the builder that updates reuse.
 */
package de.tordevo.ereaderengine.services;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.BaseActivity;
import de.tordevo.ereaderengine.R;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.IssueDate;
import de.tordevo.ereaderengine.model.Issue2;
import de.tordevo.ereaderengine.model.Metadata;
import de.tordevo.ereaderengine.tracking.MagDownloadTrackingEvent;
import de.tordevo.ereaderengine.tracking.TrackingManager;
import de.tordevo.ereaderengine.util.ArticleIndexDb;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.StorageFolders;
import de.tordevo.ereaderengine.util.SpiegelConnectionTools;
import de.tordevo.ereaderengine.util.XmlTools;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.util.unzip.ZipExtractor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Service to download selected issue in the background
 *
 */
public class SpiegelReaderEngineDownloadService extends Service
{
	/*
	 * Status codes for notifications, broadcasts and progress steps
	 */
	private final int stateStarted = 1;
	
	/**
	 * Two families of codes share these fields: stateStarted to stateQueued (1–8) are steps for
	 * updateNotification, stateBegin to stateErrorCode (0–3) are statuses for broadcastStatus.
	 * Their values overlap (1 is both stateStarted and stateUpdate), so each constant must only go
	 * to the method whose switch it belongs to. In updateNotification this one selects the
	 * login-failed notification, and in updateProgress it switches the text to the extract
	 * message.
	 */
	private final int stateExtracting = 4;
	
	/**
	 * Selects the install-failed notification in updateNotification.
	 */
	private final int stateInstalling = 5;
	
	/**
	 * Selects the extract-failed notification in updateNotification.
	 */
	private final int stateExtractError = 6;
	
	/**
	 * Selects the abort notification in updateNotification.
	 */
	private final int stateAborted = 8;
	
	/**
	 * Refreshes the ongoing progress notification's text with the current queue length.
	 */
	private final int stateProgress = 2;
	
	/**
	 * Posts a separate notification telling the user the request was queued.
	 */
	private final int stateQueued = 7;
	
	/**
	 * Posts the download-complete notification.
	 */
	private final int stateComplete = 3;
	
	/**
	 * Broadcast sent when a request is taken from the queue; carries status 1.
	 */
	private final int stateBegin = 0;
	
	/**
	 * Progress broadcast; its status extra is the caller's errorcode argument.
	 */
	private final int stateUpdate = 1;
	
	/**
	 * Completion broadcast; carries status 2.
	 */
	private final int stateDownloadComplete = 2;
	
	/**
	 * Error broadcast; carries status 0 plus the request's error code.
	 */
	private final int stateErrorCode = 3;
	
	/**
	 * Link to the NotificationManager of Android-System
	 */
	NotificationManager notificationManager;
		
	/**
	 * Time of last update to the Notification centre (to take care of not to many calls for the update)
	 */
	private long lastNotificationTime;
		
	/**
	 * Builder for the progress notification
	 */
	private NotificationCompat.Builder notificationBuilder;
	
	/**
	 * Queue of issues to download and install in background
	 */
	ArrayList<Metadata> downloadQueue;

	/**
	 * Status flag if the current download was of a demo issue. Default: no demo application to run!
	 */
	private Boolean demoIssue=false;
	
	/**
	 * Internal id for the progress notification
	 */
	private int notificationId=1;
	
	/**
	 * Used to count all additional notifications that should NOT be replaced but added to the notification centre
	 */
	private int tickerId=1000;
	
	/**
	 * @see AsyncTask
	 */
	DownloadTask downloadTask;
	
	/**
	 * Some info for tracking (Login)
	 */
	private String loginToken;
	
	/**
	 * state flag whether the current downloads had been aborted
	 */
	Boolean aborted=false;
	
	/**
	 * system time when download started - for statistical trackings
	 */
	long startTime=0;
	
	
	/**
	 * Herstellung der Verbindung zum Activity
	 */
	private final IBinder binder = new ServiceBinder(this);
	
	/**
	 * @see HttpURLConnection
	 */
	HttpURLConnection connection;

	/**
	 * Create the download queue and get the NotificationManager
	 */
	@Override
	public void onCreate()
	{
		// The queue must exist before onStartCommand, which the system calls only after onCreate.
		super.onCreate();
		DebugLog.debug("SPIEGELSERVICE", "CREATED DOWNLOAD SERVICE");
		this.downloadQueue=new ArrayList<Metadata>();
		notificationManager= (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	/**
	 * @see Service
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
    {
	   // A null intent is ignored; the cancel action sets aborted before stopSelf, so onDestroy
	   // and the running steps see the flag.
	   if(intent!=null)
	   {
		   if(intent.getAction().equals(getString(R.string.INTENT_ACTION_CANCEL)))
	       {
	    	   aborted=true;
	    	   stopSelf();
	       }
	       else
	       {
		    	// The Metadata setters carry the intent extras as mapped here: title holds the
		    	// download URL, author the target file name, publisher the temporary folder,
		    	// edition the issue ID, coverPath the periodical, isbn the issues folder, category
		    	// the image cache folder, issueNumber the base URL, volume the cover URL,
		    	// subscribed the preview flag and checksum the display name; later methods read
		    	// them back with these meanings.
		    	Metadata data= new Metadata();
		    	data.setTitle(intent.getStringExtra(getString(R.string.INTENT_EXTRA_DOWNLOAD_URL)));
		    	data.setAuthor(intent.getStringExtra(getString(R.string.INTENT_EXTRA_TARGET_FILE_NAME)));
		    	data.setPublisher(intent.getStringExtra(getString(R.string.INTENT_EXTRA_TMP_FOLDER)));
		    	data.setEdition(intent.getStringExtra(getString(R.string.INTENT_EXTRA_ISSUE_ID)));
		    	data.setCoverPath(intent.getStringExtra(getString(R.string.INTENT_EXTRA_ISSUE_PERIODICAL)));
		    	data.setIsbn(intent.getStringExtra(getString(R.string.INTENT_EXTRA_ISSUE_FOLDER)));
		    	// keywords are the underscore-separated parts of the issue ID, e.g. "A_12_B"
		    	// yields {"A","12","B"}; downloadInBackground parses part 1 as an integer and the
		    	// failure report reads parts 1 and 2.
		    	data.setKeywords(data.getEdition().split("_"));
		    	data.setCategory(intent.getStringExtra(getString(R.string.INTENT_EXTRA_IMAGE_CACHE_FOLDER)));
		    	data.setIssueNumber(intent.getStringExtra(getString(R.string.INTENT_EXTRA_BASE_URL)));
		    	data.setVolume(intent.getStringExtra(getString(R.string.INTENT_EXTRA_COVER_URL)));
		    	data.setSubscribed(intent.getBooleanExtra(getString(R.string.INTENT_EXTRA_ISSUE_PREVIEW),false));
		    	data.setChecksum(intent.getStringExtra(getString(R.string.INTENT_EXTRA_ISSUE_DISPLAY_NAME)));
		    	// format is the zip path, temporary folder plus target file name, so the folder
		    	// value needs a trailing separator to place the zip inside it.
		    	data.setFormat( data.getPublisher() + data.getAuthor());
		    	
		    	// A request whose edition is already waiting is dropped here without any
		    	// notification or broadcast.
		    	if (enqueue(data))
		    	{
		    		// wenn noch Download laeuft, ne Meldung anzeigen, dass der Download abgelegt wurde
			    	if(downloadTask!=null && downloadTask.getStatus().equals(AsyncTask.Status.FINISHED)==false )
			    	{
			    		// While another download runs, the request only waits: the progress text
			    		// is refreshed with the new queue length and a separate queued
			    		// notification is posted.
			    		updateNotification(stateProgress, data);
			    		updateNotification(stateQueued, data);
			    	}
			    	// A null task means nothing has run since the service was created, and a
			    	// FINISHED task means the service was idle; in both cases the next queued
			    	// request starts at once.
			    	if(downloadTask==null)
					{
			    		startNextDownload();	
					}
			    	else
			    	{
			    		// download service was started but was idle -> start the first download
			    		if(downloadTask.getStatus() == AsyncTask.Status.FINISHED)
			    		{
			    			startNextDownload();		
			    		}
			    	}
		    	}
	       }
       }
       // START_NOT_STICKY keeps the system from recreating the service after it is killed, so
       // requests held in the in-memory queue are lost then.
       return Service.START_NOT_STICKY;
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		DebugLog.debug("SPIEGELSERVICE", "STOP SERVICE");
	    
		
		// stop the async task
		if(downloadTask != null)
		{
			// cancel(true) marks the AsyncTask cancelled and interrupts its worker thread.
			downloadTask.cancel(true);
		}
		// The abort work runs on its own thread, created with this service, so onDestroy does not
		// wait for it.
		startAbortThread();
		
	}
	
	/**
	 * @see IBinder
	 */
	@Override
	public IBinder onBind(Intent intent) 
	{
		return binder;
	}
	
	/**
	 * try to enqueue the download request. The returned value informs the calling activity whether the enqueue was successfull or not.
	 * @param data
	 */
	private Boolean enqueue(Metadata data) 
	{
		// Linear scan by edition; only waiting requests are compared, since startNextDownload
		// removes the running one from the list.
		Boolean result=true;
		
		// first check whether the issue is alreay in queue - then don't add it twice
		for (int i = 0; i < downloadQueue.size(); i++)
		{
			if(downloadQueue.get(i).getEdition().equals(data.getEdition()))
			{
				result = false;
				DebugLog.debug("SPIEGELSERVICE", "JOB schon in Queue - nicht hinzufuegen");
				break;
			}
		}
		if(result)
		{
			this.downloadQueue.add(data);	
		}
		return result;
		
	}

	@SuppressLint("NewApi")
	final void startNextDownload() 
	{
		DebugLog.debug("SPIEGELSERVICE", "download next item");
		// remove(0) makes the queue first-in first-out and throws IndexOutOfBoundsException on an
		// empty list, so this must only be called when a request is waiting.
		Metadata data=this.downloadQueue.remove(0);
		
		// The -1 is ignored by the stateBegin case, which always sends status 1.
		broadcastStatus(stateBegin, -1, 0, data);
		downloadTask= new DownloadTask(this);
		
		// From Honeycomb on, execute() runs AsyncTasks one after another on a single shared
		// thread, so THREAD_POOL_EXECUTOR lets the download run alongside the app's other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
		{
		    downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Metadata[]{data});
		} 
		else 
		{
		    downloadTask.execute(new Metadata[]{data});    
		}
	}
	
	private void startAbortThread() 
	{
		AbortDownloadThread abort= new AbortDownloadThread(this);
		abort.start();
	}


	/**
	 * Start the actual download of the given issue
	 * @param data
	 */
	final void downloadInBackground(Metadata data) 
	{
		DebugLog.debug("SPIEGELSERVICE", "download in background: "+data.getEdition());
		// startTime is shared by the failure report, the tracking event and the acknowledgement,
		// which all measure elapsed milliseconds from here.
		startTime=System.currentTimeMillis();
		
		// create notification and send it
		showProgressNotification(getString(R.string.notification_ticker_download), getString(R.string.notification_downloading_message), data);
		
		// The builder from showProgressNotification must exist for this step to update; with two
		// waiting requests the text gains " (+2 in Warteschlange)".
		updateNotification(stateProgress, data);
		
		Boolean error=false;
		InputStream input = null;
		OutputStream output = null;
		
		try
		{
			getSharedPreferences(getString(R.string.PREFERENCES_BASICS), 0);
			
			// The URL starts as the plain download URL; only full, non-demo issues get a login
			// token appended.
			String token=data.getTitle();
			
			// demo file requested
			if(data.getEdition().equals("Demo-Heft"))
			{
				// demoIssue is a field, so it also selects the demo texts in queued notifications
				// for other requests while this one runs, and it skips the acknowledgement in
				// onDownloadComplete.
				demoIssue=true;
				token=data.getTitle();
				
			}
			// subscribed issue
			else
			{
				
				demoIssue=false;
				
				// preview content available?
				if(data.getSubscribed())
				{
					// subscribed holds the preview flag, so preview downloads use the URL without
					// a token.
					token=data.getTitle();	
				}
				// no - need to login and get token
				else
				{
					// download real issue
					DebugLog.debug("SPIEGELSERVICE", "login ink. checkSession durchführen!");
					// The login result carries the token in its year field; it is kept in
					// loginToken for the reports and appended as an extra query parameter.
					IssueDate payload= SpiegelConnectionTools.getSpiegelLoginToken(getApplicationContext(),false,  "SpiegelReaderEngineDownloadService", null, 3);
					DebugLog.debug("SPIEGELSERVICE", "payload: "+payload);
					if(payload!=null && payload.getYear()!=null)
					{
						loginToken=payload.getYear();
						token=data.getTitle()+"&token="+loginToken;
					}
					else
					{
						DebugLog.debug("SPIEGELSERVICE", "Login fehlgeschlagen!");
						// Error code 3 marks a download or login failure; stateExtracting selects
						// the login-failed notification, whose intent opens the login form.
						data.setSizeBytes(3);
						updateNotification(stateExtracting, data);
						broadcastStatus(stateErrorCode, 0, 0, data);
					}

				}
			}
			DebugLog.debug("SPIEGELSERVICE", "download url: "+data.getTitle());
			
			
			// publisher is the temporary folder that receives the zip, the big cover and later the
			// extracted content.
			File file= new File(data.getPublisher());
			file.mkdirs();
			
			// make sure we have the big size cover available
			if(data.getEdition().equals("Demo-Heft"))
			{
				DebugLog.debug("SPIEGELSERVICE", "DEMO ISSUE does not have big cover");
			}
			else
			{
				// Requires the issue ID's part 1 to be numeric; a missing or non-numeric part
				// throws and lands in the catch below as a failed download. Example: parts
				// {"A","12"} and cover width W look for category+"cover_12_W.jpg".
				int issueNumber = Integer.valueOf(data.getKeywords()[1]);
				File bigCover=new File(data.getCategory()+"cover_"+issueNumber+"_"+BaseActivity.coverWidth+".jpg");
				File currentTarget= new File(data.getPublisher()+"content");
				currentTarget.mkdirs();
				DebugLog.debug("SPIEGELSERVICE", "check for big cover in cache: "+bigCover);
				
				// A cached cover is copied; otherwise it is fetched from the cover URL; either way
				// it ends up as content/title_big.jpg in the temporary folder.
				if (bigCover.exists())
				{
					DebugLog.debug("SPIEGELSERVICE", "found big cover in cache: copying");
					ReaderUtils.copyFile(bigCover.getAbsolutePath(),data.getPublisher()+"content/"+"title_big.jpg");
				}
				else
				{
					DebugLog.debug("SPIEGELSERVICE", "big cover missing in cache: downloading");
					ReaderUtils.downloadImage(data.getVolume(), "title_big.jpg", data.getPublisher()+"content/");
				}
				
			}
			URL url= new URL(token);
			
			
		    connection = null;
		    connection = (HttpURLConnection) url.openConnection();
			  
			  // getContentLength returns -1 when the length is unknown, in which case the loop
			  // reports progress 0 throughout.
			  int fileLength = connection.getContentLength();

			  // this will be useful so that you can show a tipical 0-100% progress bar
			  
			  input = new BufferedInputStream(connection.getInputStream());
			  
			  // The zip is written to format, the temporary folder plus target file name.
			  output = new FileOutputStream(data.getFormat());
			  
			  byte data2[] = new byte[1024];
			  long total = 0;
			  int count=0, step=0;
			  DebugLog.debug("SPIEGELSERVICE", "lese input stream");
			 // Each read of up to 1024 bytes updates the percentage: for a 4096-byte file, after
			 // two full reads total is 2048 and step is 2048*100/4096 = 50. total is a long, so
			 // total*100 stays exact for large files before the cast to int.
			 while	((count = input.read(data2)) != -1) {
				  total += count;
		    // publishing the progress....
				  step=(fileLength>0) ? ((int)(total * 100 / fileLength)) : 0;
		    // updateProgress drops calls within a second of its last update; the 3 is passed as
		    // its step and becomes the status extra of the update broadcast.
		    updateProgress(notificationManager,step, 3, data.getEdition(), data);
		    output.write(data2, 0, count);
		  }
		  
			  DebugLog.debug("SPIEGELSERVICE", "inputstream vollstaendig");
			  // Closing here completes the zip before the finally block runs; closing an already
			  // closed stream again has no further effect.
			  output.flush();
			  
			  output.close();
			  input.close();
			  
			}
			catch (Exception e) 
			{
				
				DebugLog.debug("SPIEGELSERVICE", "error downloading file");

				DebugLog.debug("SPIEGELSERVICE", "EXCEPTION:"+e);
				DebugLog.debug("SPIEGELSERVICE", "EXCEPTION:"+e.getMessage());
				
				// Any exception above, including the cover, URL and parse steps, ends here with
				// error code 3, the download-error notification (step stateStarted) and an error
				// broadcast.
				data.setSizeBytes(3);
				updateNotification(stateStarted , data);
				broadcastStatus(stateErrorCode, 0, 0, data);
	    		
				DebugLog.logSpiegel("data.getIssueInfo(): "+data.getKeywords());
				error=true;
	    		// Parts 1 and 2 of the issue ID feed the report's version and authentication
	    		// fields; IDs with fewer parts leave them empty.
	    		String authentication="";
	    		String version="";
	    		
	    		// anzahl stellen des Info-Feldes variiert
	    		if(data.getKeywords().length>=2)
	    		{
	    			version=data.getKeywords()[1];
	    		}
	    		if(data.getKeywords().length>=3)
	    		{
	    			authentication=data.getKeywords()[2];
	    		}
	    		
				long time=System.currentTimeMillis()-startTime;
				// aborted chooses between a failed and an aborted report; both go to the base URL
				// plus EpubDelivery/statistic/ together with the periodical value.
				if(aborted==false)
				{
	    			SpiegelConnectionTools.reportDownloadComplete(getApplicationContext(), "failed_epub", data.getIssueNumber()+"EpubDelivery/statistic/", data.getCoverPath(), authentication, version, loginToken, time);
				}
				else
				{
					SpiegelConnectionTools.reportDownloadComplete(getApplicationContext(), "aborted_epub", data.getIssueNumber()+"EpubDelivery/statistic/", data.getCoverPath(), authentication, version, loginToken, time);
				}
	    		// The temporary folder with any partial zip and cover is removed, so a retry
	    		// starts from an empty folder.
	    		ReaderUtils.deleteRecursive(new File(data.getPublisher()));
			}
			finally
			{
				// Runs on every path, closing the streams and disconnecting the connection field
				// whether or not the copy finished.
				if (output != null) try { output.close(); } catch (IOException ignored) {}
				if (input != null) try { input.close(); } catch (IOException ignored) {}
				if (connection != null) connection.disconnect();
			}
		
		// The progress notification is removed here; unzipIssue posts it again with the same
		// builder.
		notificationManager.cancel(notificationId);

		// Extraction runs only after a download that neither failed nor was aborted.
		if (!error && !aborted) 
		{
				unzipIssue(data);
		}
	
		
		try
		{
			// TRACKING
			String version=data.getEdition();
			// aborted takes precedence over failed when both flags are set.
			String status="success";
			
			
			long time= System.currentTimeMillis()-startTime;
			
			if(aborted)
			{
				status="aborted";
			}
			else if(error)
			{
				status="failed";
			}
			
			// connetion-type
			String connection="offline";
			try
			{
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				// With no active network, getActiveNetworkInfo returns null; the resulting
				// NullPointerException is swallowed below and the value stays "offline".
				int type = cm.getActiveNetworkInfo().getType();
				// Are we connected?
				if(cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()){
				 switch (type)
			     {
			       // WIFI and WIMAX count as wifi, the mobile variants as mobile, any other type
			       // as unknown.
			       case ConnectivityManager.TYPE_WIFI:
			       case ConnectivityManager.TYPE_WIMAX:
			            connection = "wifi";
				            break;
				        case ConnectivityManager.TYPE_MOBILE:
				        case ConnectivityManager.TYPE_MOBILE_DUN:
				        case ConnectivityManager.TYPE_MOBILE_HIPRI:
				        case ConnectivityManager.TYPE_MOBILE_MMS:
				        case ConnectivityManager.TYPE_MOBILE_SUPL:
				            connection = "mobile";
				            break;
				        default:
				            connection = "unknown";
				            break;
			     }
			   }
				else
				{
					connection="offline";
				}
			}catch(Exception e){}
			String deviceDescription=AppConfig.getInstance(this).getDeviceDescription(this);
			
			String contentType="full";
			
			// The preview flag decides between the preview and full content types.
			if(data.getSubscribed())
			{
				contentType="preview";
			}
			else
			{
				contentType="full";
			}
			
			MagDownloadTrackingEvent ev = new MagDownloadTrackingEvent(version, status, time, connection, deviceDescription, contentType);
			TrackingManager.getInstance(getApplicationContext()).addTrackEvent("Mag Download", ev);

		}
		catch(Exception e)
		{
			// Tracking failures are only logged, so they never change the download outcome.
			DebugLog.logSpiegel("Error tracking download event: " + e.toString());
		}
	
	}

	private void unzipIssue(Metadata data) 
	{
		// Re-posts the progress notification, cancelled by the caller just before, with the
		// current queue count.
		updateNotification(stateProgress, data);
		
		DebugLog.debug("SPIEGELSERVICE", "unzip: "+data.getFormat());
		DebugLog.debug("SPIEGELSERVICE", "unzip to: "+data.getPublisher());
		try
		{
			
			// Extracts the zip at format into the temporary folder; the progress listener is built
			// from this service and the request.
			ZipExtractor extractor= new ZipExtractor(data.getFormat(), data.getPublisher());
			extractor.setProgressListener(new DownloadProgressListener(this, data));
			extractor.unzip();
			
			// delete zip from outside storage
			File file= new File(data.getFormat());
			// The zip is deleted once extraction returns, whether or not a cancel arrived
			// meanwhile.
			file.delete();
			
			if(aborted==false)
			{
				moveAndRename(data);
			}
		}
		catch(FileNotFoundException fnf)
		{
			// FileNotFoundException is a subclass of IOException and so must be caught first; both
			// paths report error code 4 with the extract-error notification.
			DebugLog.debug("SPIEGELSERVICE", "FnF EXCEPTION:"+fnf.getMessage());
			fnf.printStackTrace();				
			
			data.setSizeBytes(4);
			updateNotification(stateExtractError , data);
			broadcastStatus(stateErrorCode, 0, 0, data);
		}
		catch(IOException ioe)
		{
			DebugLog.debug("SPIEGELSERVICE", "IO EXCEPTION: "+ioe.getMessage());
			ioe.printStackTrace();				
			
			data.setSizeBytes(4);
			updateNotification(stateExtractError , data);
			broadcastStatus(stateErrorCode, 0, 0, data);
		}
		// Removes the progress notification after installation finished or failed; a
		// fireNotification call may already have cleared it.
		notificationManager.cancel(notificationId);
		
	}


	private void moveAndRename(Metadata data) 
	{
		// metadata.opf, extracted into the temporary folder, supplies the EAN, release code and
		// short title for the installed folder's key.
		File file = new File(data.getPublisher()+"metadata.opf");
		DebugLog.debug("SPIEGELSERVICE", "move and rename: "+file.getAbsolutePath());			 
		try 
		{
			FileInputStream in1 = new FileInputStream(file);
			
			Issue2 issueInfo=XmlTools.parseHeftInfoFromMetaData(getApplicationContext(), in1);
			
			// calculate the destination folder name
			String name=ReaderUtils.buildKey(issueInfo.getEan(), issueInfo.getReleaseCode(), issueInfo.getShortTitle());
			// From here edition and keywords hold the new key, so the completion notification, the
			// broadcasts and fireNotification's cover lookup use the installed folder name, not
			// the requested issue ID.
			data.setKeywords(name.split("_"));
			data.setEdition(name);
			File source = new File(data.getPublisher());
			// isbn holds the issues folder; the destination is that folder plus the key.
			File destination = new File(data.getIsbn()+name+"/");
			
			// An existing install under the same key is removed; otherwise mkdirs creates any
			// missing parent folders.
			if( destination.exists())
			{
				ReaderUtils.deleteRecursive(destination);
			}
			else
			{
				destination.mkdirs();
			}
			                    		
			// keep it save and cleanup
			if(destination.exists())
			{
				// The leaf folder is deleted again (it is empty in the mkdirs case), leaving its
				// parents so renameTo can move the temporary folder into a free path.
				destination.delete();
			}
			
			// renameTo returns false instead of throwing, e.g. when source and destination lie on
			// different file systems.
			boolean success = source.renameTo(destination);
			
			File tmpFolder2 = new File(data.getPublisher());			 
			DebugLog.debug("SPIEGELSERVICE", "ziel: "+ destination.getAbsolutePath()+" - quelle: "+tmpFolder2.getAbsolutePath());
			// After a successful rename the temporary path no longer exists; after a failed one
			// this removes the extracted files.
			ReaderUtils.deleteRecursive(tmpFolder2);
			
			DebugLog.debug("SPIEGELSERVICE", "verschieben: "+success);		
			if(!success)
			{
				
				// rename did not work
				if(!aborted)
				{
					// Error code 4 is only set when not aborted; for aborted requests
					// broadcastStatus suppresses the error broadcast anyway unless the code is 2.
					data.setSizeBytes(4);
				}
				updateNotification(stateInstalling, data);
				broadcastStatus(stateErrorCode, 0, 0, data);
			}
			else
			{
				// The table of contents is loaded from the installed folder under the new key.
				ArticleIndexDb.loadIssueToc(destination.getAbsolutePath(), name, true, getApplicationContext());		
				// preview heft geschichte, nach erfolgreichem download loeschen!
		    	if (data.getSubscribed()==false && StorageFolders.isPreviewAvailable(name, getApplicationContext()))
		    	{
		    		// A full issue replaces any preview with the same key, so the preview folder
		    		// is deleted.
		    		File previewToDelete=new File(StorageFolders.getPreviewsFolder(getApplicationContext())+name+"/");
		    		ReaderUtils.deleteRecursive(previewToDelete);
		    	}
				
				if(!aborted)
				{
					// Completion handling runs only if no cancel arrived during extraction and
					// renaming.
					onDownloadComplete(issueInfo, name, data);
				}
			
			}
		}
		catch(FileNotFoundException fnf)
		{
			DebugLog.debug("SPIEGELSERVICE", "FnF EXCEPTION:"+fnf.getMessage());
			fnf.printStackTrace();				
			// A missing metadata.opf counts as an install failure with code 4.
			data.setSizeBytes(4);
			updateNotification(stateInstalling, data);
			broadcastStatus(stateErrorCode, 0, 0, data);
		}
	}


	/**
	 * called when the download was complete - cleanup, update the ui, send the tracking, update the shared pref data
	 * @param issueInfo the meta data of the issue 
	 * @param name the name of the folder where the issue was installed
	 * @param data
	 */
	private void onDownloadComplete(Issue2 issueInfo, String name, Metadata data) 
	{
		// clean the index db entries of the current issue if available
		if(ReaderApplication.getCurrentIssue()!=null)
		{
			// Drops the article index of the issue currently open in the app, keyed by its issue
			// number.
			ArticleIndexDb.deleteArticleIndex(getApplicationContext(), ReaderApplication.getCurrentIssue().getIssueNumber());
		}
		
		// update the preferences with the downloaded filename
		SharedPreferences prefs= getSharedPreferences(getString(R.string.PREFERENCES_BASICS), 0);

		String issuelist;
		if(!data.getSubscribed())
		{  
			// Full issues are added to a '#'-separated list, e.g. "" becomes "K1" and "K1" becomes
			// "K1#K2"; previews are not listed, and no check for an existing entry is made.
			issuelist=prefs.getString(getString(R.string.pref_basic_issue_list), "");
			if (issuelist.equals(""))
			{
	    	    issuelist = name;
			}
			else
			{
			    issuelist = issuelist + "#" + name;
			}

		  SharedPreferences.Editor editor=prefs.edit();
		  
		  editor.putString("issuelist", issuelist);
		  // apply writes to disk asynchronously while the in-memory preferences show the new list
		  // at once.
		  editor.apply();
		}

		DebugLog.debug("SPIEGELSERVICE", "DOWNLOAD COMPLETE, creating notification for issue: " + name);
		//Aktualisiere Notification
		updateNotification(stateComplete, data);
		
		// The completion broadcast carries status 2 and the installed key as issue ID.
		broadcastStatus(stateDownloadComplete, 0, 0, data);
		
		// send ack
		if(demoIssue==false && !data.getSubscribed())
		{
			// Only full, non-demo issues are acknowledged; the base URL comes from the "baseurl"
			// preference rather than from the request.
			String token= prefs.getString("baseurl", null);
			
			// A fresh token is fetched; if that fails, the token kept from the download, if any,
			// is sent.
			IssueDate payload= SpiegelConnectionTools.getSpiegelLoginToken(getApplicationContext(),false,  "SpiegelReaderEngineDownloadService", null, 3);
			if(payload!=null && payload.getYear()!=null)
			{
				loginToken=payload.getYear();
			}
			else
			{
				DebugLog.debug("SPIEGELSERVICE", "Login fuer Tracking fehlgeschlagen!");	
			}
			
			long time=System.currentTimeMillis()-startTime;

			// Reports the EAN, short title and release code from metadata.opf, with elapsed time
			// since startTime that includes extraction and installation.
			SpiegelConnectionTools.reportDownloadComplete(getApplicationContext(), "acknowledge", token+"EpubDelivery/statistic/", issueInfo.getEan(),issueInfo.getShortTitle() ,  issueInfo.getReleaseCode(), loginToken, time);
			
		}
	}


	/**
	 * Add a new notification after receiving the issue-download request
	 * @param tickerText
	 * @param infoMessage
	 * @param data
	 */
	private void showProgressNotification(String tickerText, String infoMessage, Metadata data)
	{
    	DebugLog.debug("SPIEGELSERVICE", "createProgressNotification: tickerText=" + tickerText + ", infoMessage=" + infoMessage);

    	// Replaces any earlier builder; updateProgress and the stateProgress case reuse this one,
    	// always under notificationId.
    	notificationBuilder=null;
    	// An indeterminate bar with maximum 100, marked ongoing so the user cannot swipe it away
    	// until it is cancelled.
    	notificationBuilder= new NotificationCompat.Builder(getApplicationContext())
    		.setSmallIcon(R.drawable.icon_notification)
    		.setContentTitle(data.getChecksum())
    		.setContentText(infoMessage)
    		.setTicker(tickerText)
    		.setProgress(100,0,true)
    		.setOngoing(true);
    	
    	// create the target intent and wrap it in pending intent
		Intent intent= new Intent(getString(R.string.INTENT_ACTION_OPEN_ISSUE));
		
		intent.putExtra(getString(R.string.INTENT_EXTRA_OPEN_ISSUE_ID), data.getEdition());
		intent.putExtra(getString(R.string.INTENT_EXTRA_ISSUE_PREVIEW), data.getSubscribed());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent and overwrites its
		// extras with this issue's ID and preview flag.
		PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	
	
    	// add the intent
    	notificationBuilder.setContentIntent(pIntent);
    	
	   // notification centre update
    	notificationManager.notify(notificationId, notificationBuilder.build());
    
	}
 
	/**
	 * Update the progress of the download as notification
	 * @param notificationManager
	 * @param progress
	 * @param step
	 * @param message
	 * @param data
	 */
	final void updateProgress(NotificationManager notificationManager, int progress, int step, String message, Metadata data) 
	{
		// Allows at most one update per second: with lastNotificationTime at 5000, a call at 5800
		// is dropped and one at 6001 is shown; the very first call passes because the field starts
		// at 0. The broadcast below is throttled along with it.
		if(System.currentTimeMillis()>lastNotificationTime+1000)
		{
			notificationBuilder.setTicker("");
			// Needs the builder from showProgressNotification; the bar becomes determinate from 0
			// to 100.
			notificationBuilder.setProgress(100,progress,false);
			
			// Only a step of 4 (stateExtracting) switches the text; the download loop passes 3,
			// which leaves it unchanged.
			if(step==stateExtracting)
			{
				notificationBuilder.setContentText(getString(R.string.notification_extract_message));
			}
			
		    notificationManager.notify(notificationId, notificationBuilder.build());
		    lastNotificationTime=System.currentTimeMillis();
		    
		    // step becomes the status extra of the update broadcast.
		    broadcastStatus(stateUpdate, step, progress, data);
		}
	}
	
	/**
	 * Send the state of the current process back to the activity
	 * @param status
	 * @param errorcode
	 * @param progress
	 * @param data
	 */
	final void broadcastStatus(int status, int errorcode, int progress, Metadata data)
	{
		
		// The state constants are final fields with constant initializers, which is what lets them
		// serve as case labels; every case sends INTENT_ACTION_DOWNLOAD_UPDATE with the issue ID
		// and display name.
		switch(status)
		{
			case stateBegin:
				DebugLog.debug("SPIEGELSERVICE", "broadCast -> BEGIN");		
				// Begin, update and completion broadcasts are suppressed once aborted is set.
				if(aborted==false)
				{
					Intent intent= new Intent(getString(R.string.INTENT_ACTION_DOWNLOAD_UPDATE));
					intent.putExtra(getString(R.string.INTENT_EXTRA_DOWNLOAD_STATUS), 1);
			    	intent.putExtra(getString(R.string.INTENT_EXTRA_OPEN_ISSUE_ID), data.getEdition());
			    	intent.putExtra(getString(R.string.INTENT_EXTRA_DOWNLOAD_PROGRESS), progress);
			    	intent.putExtra(getString(R.string.INTENT_EXTRA_ISSUE_PREVIEW), data.getSubscribed());
			    	intent.putExtra(getString(R.string.INTENT_EXTRA_ISSUE_DISPLAY_NAME), data.getChecksum());
			    	sendBroadcast(intent);
				}
			break;
			case stateUpdate:
				if(aborted==false)
				{
					Intent intent= new Intent(getString(R.string.INTENT_ACTION_DOWNLOAD_UPDATE));
					// The status extra here is the caller's errorcode argument, e.g. 3 from the
					// download loop.
					intent.putExtra(getString(R.string.INTENT_EXTRA_DOWNLOAD_STATUS), errorcode);
			    	intent.putExtra(getString(R.string.INTENT_EXTRA_OPEN_ISSUE_ID), data.getEdition());
			    	intent.putExtra(getString(R.string.INTENT_EXTRA_DOWNLOAD_PROGRESS), progress);
			    	intent.putExtra(getString(R.string.INTENT_EXTRA_ISSUE_PREVIEW), data.getSubscribed());
			    	intent.putExtra(getString(R.string.INTENT_EXTRA_ISSUE_DISPLAY_NAME), data.getChecksum());
			    	sendBroadcast(intent);
				}
			break;
			case stateDownloadComplete:
				if(aborted==false)
				{
					DebugLog.logSpiegel("DOWNLAD COMPLETE - preview="+data.getSubscribed());
					Intent intent= new Intent(getString(R.string.INTENT_ACTION_DOWNLOAD_UPDATE));
					// Status 2 is sent without a progress extra.
					intent.putExtra(getString(R.string.INTENT_EXTRA_DOWNLOAD_STATUS), 2);
			    	intent.putExtra(getString(R.string.INTENT_EXTRA_OPEN_ISSUE_ID), data.getEdition());
			    	intent.putExtra(getString(R.string.INTENT_EXTRA_ISSUE_PREVIEW), data.getSubscribed());
			    	intent.putExtra(getString(R.string.INTENT_EXTRA_ISSUE_DISPLAY_NAME), data.getChecksum());
			    	sendBroadcast(intent);
				}
			break;
			case stateErrorCode:
				// Sends status 0 with sizeBytes as the error code (3 for download or login, 4 for
				// extract or install in this service); after an abort only error code 2 still gets
				// through.
				if(aborted==false || (aborted==true && data.getSizeBytes()==2))
				{
					Intent intent= new Intent(getString(R.string.INTENT_ACTION_DOWNLOAD_UPDATE));
					intent.putExtra(getString(R.string.INTENT_EXTRA_DOWNLOAD_STATUS), 0);
			    	intent.putExtra(getString(R.string.INTENT_EXTRA_OPEN_ISSUE_ID), data.getEdition());
			    	intent.putExtra(getString(R.string.INTENT_EXTRA_ISSUE_DISPLAY_NAME), data.getChecksum());
			    	intent.putExtra(getString(R.string.INTENT_EXTRA_ERROR_CODE), data.getSizeBytes());
			    	sendBroadcast(intent);
				}
			break;
		}
    	
	}
	
	/**
	 * Update the Notification Centre
	 * @param step
	 * @param data
	 */
	final void updateNotification(int step, Metadata data)
	{
		// Previews (subscribed set) and null data get no notifications; every other step except
		// stateProgress posts a separate notification through fireNotification.
		if(data!=null && data.getSubscribed()==false)
		{
			   String infoMessage="";
			   String tickerText="";
			   String message="";
			   Intent intent=null;
			   
			   switch(step)
			   {
			   		// In this switch stateStarted is the download-failed notification, whose tap
			   		// opens the issue.
			   		case stateStarted:
			   			// download failed
			   			tickerText=getString(R.string.notification_ticker_error);
			   			infoMessage=getString(R.string.notification_download_error_header);
			   			message=getString(R.string.notification_download_error_message);
			   			
			   			intent= new Intent(getString(R.string.INTENT_ACTION_OPEN_ISSUE));
			   			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			   			intent.putExtra(getString(R.string.INTENT_EXTRA_OPEN_ISSUE_ID), data.getEdition());
			   			intent.putExtra(getString(R.string.INTENT_EXTRA_ISSUE_PREVIEW), data.getSubscribed());
			   			fireNotification(R.drawable.icon_notification, tickerText, infoMessage, message, intent, data);
			   		break;
			   		case stateProgress:
			   			// Only touches the progress notification once showProgressNotification has
			   			// created the builder.
			   			if(notificationBuilder!=null)
			   			{
				   			// update the queue in the message text
							infoMessage=getString(R.string.notification_downloading_message);
							// The count covers only waiting requests, not the one currently
							// running.
							if(downloadQueue.size()>0)
							{
								infoMessage=infoMessage+" (+"+ downloadQueue.size()+" in Warteschlange)";
							}
							
				    		
				    		notificationBuilder.setTicker("");
				   			notificationBuilder.setContentText(infoMessage);
					
					    	// notification centre update
					    	notificationManager.notify(notificationId, notificationBuilder.build());
			   			}
			   		break;
			   		case stateInstalling:
			   			// installing failed
			   			tickerText=getString(R.string.notification_ticker_error);
			   			infoMessage=getString(R.string.notification_install_error_header);
			   			message=getString(R.string.notification_install_error_message);
			   			
			   			intent= new Intent(getString(R.string.INTENT_ACTION_OPEN_ISSUE));
			   			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			   			intent.putExtra(getString(R.string.INTENT_EXTRA_OPEN_ISSUE_ID), data.getEdition());
			   			intent.putExtra(getString(R.string.INTENT_EXTRA_ISSUE_PREVIEW), data.getSubscribed());
			   			fireNotification(R.drawable.icon_notification, tickerText, infoMessage, message, intent, data);
			   		break;
			   		case stateExtractError:
			   			// extracting failed
			   			// create new notification with ERROR
			   			tickerText=getString(R.string.notification_ticker_error);
			   			infoMessage=getString(R.string.notification_extract_error_header);
			   			message=getString(R.string.notification_extract_error_message);
			   			
			   			intent= new Intent(getString(R.string.INTENT_ACTION_OPEN_ISSUE));
			   			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			   			intent.putExtra(getString(R.string.INTENT_EXTRA_OPEN_ISSUE_ID), data.getEdition());
			   			intent.putExtra(getString(R.string.INTENT_EXTRA_ISSUE_PREVIEW), data.getSubscribed());
			   			fireNotification(R.drawable.icon_notification, tickerText, infoMessage, message, intent, data);
			   		break;
			   		
			   		case stateQueued:
			   			String stateQueuedHeader=getString(R.string.notification_added_queue_header);
			   			if(demoIssue)
			   			{
			   				stateQueuedHeader=getString(R.string.notification_added_queue_header_demo);
			   			}
			   			else
			   			{
			   				// ##NR## in the header is replaced by the display name; when demoIssue
			   				// is set, a separate demo header is used instead.
			   				stateQueuedHeader = stateQueuedHeader.replace("##NR##", data.getChecksum());
			   			}
			   			
			   			// update the queue message in notification centre
			   			
			   			tickerText=getString(R.string.notification_ticker_queue);
			   			message=getString(R.string.notification_added_queue_message);
			   			intent= new Intent(getString(R.string.INTENT_ACTION_OPEN_ISSUE));
			   			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			   			intent.putExtra(getString(R.string.INTENT_EXTRA_OPEN_ISSUE_ID), data.getEdition());
			   			intent.putExtra(getString(R.string.INTENT_EXTRA_ISSUE_PREVIEW), data.getSubscribed());
			   			fireNotification(R.drawable.icon_notification, tickerText, stateQueuedHeader, message, intent, data);
			   		break;
			   		case stateComplete:
			   			// create new notification with COMPLETE
			   			if(demoIssue)
			   			{
			   				infoMessage=getString(R.string.notification_download_complete_header_demo);
			   			}
			   			else
			   			{
				   			// Non-demo completions use the display name as the notification title.
				   			infoMessage=data.getChecksum();
			   			}
			   			
			   			tickerText=getString(R.string.notification_ticker_complete);
			   			message=getString(R.string.notification_download_complete_message);
			   			
			   			intent= new Intent(getString(R.string.INTENT_ACTION_OPEN_ISSUE));
			   			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			   			intent.putExtra(getString(R.string.INTENT_EXTRA_OPEN_ISSUE_ID), data.getEdition());
			   			intent.putExtra(getString(R.string.INTENT_EXTRA_ISSUE_PREVIEW), data.getSubscribed());
			   			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			   			fireNotification(R.drawable.icon_notification, tickerText, infoMessage, message, intent, data);
			   		break;
			   		case stateExtracting:
			   			// login failed --> open the login form
			   			tickerText=getString(R.string.notification_ticker_error);
			   			infoMessage=getString(R.string.notification_login_error_header);
			   			message=getString(R.string.notification_login_error_message);
			   			
			   			intent= new Intent(getString(R.string.INTENT_ACTION_LOGIN_FORM));
			   			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			   			fireNotification(R.drawable.icon_notification, tickerText, infoMessage, message, intent, data);
			   		break;
			   		case stateAborted:
	
			   			// download aborted --> in app notification about error
			   			tickerText=getString(R.string.notification_ticker_error);
			   			// The abort notification's intent carries the preview flag but no issue
			   			// ID.
			   			infoMessage=getString(R.string.notification_abort_error_header);
			   			message=getString(R.string.notification_abort_error_message);
			   			
			   			intent= new Intent(getString(R.string.INTENT_ACTION_OPEN_ISSUE));
			   			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			   			intent.putExtra(getString(R.string.INTENT_EXTRA_ISSUE_PREVIEW), data.getSubscribed());
			   			fireNotification(R.drawable.icon_notification, tickerText, infoMessage, message, intent, data);
			   		break;
			   }
		}
	}
	
	
	/**
	 * Fire some notifications
	 * @param icon
	 * @param ticker
	 * @param infoHeader
	 * @param info
	 * @param intent
	 * @param data
	 */
	private void fireNotification(int icon, String ticker ,String infoHeader, String info, Intent intent, Metadata data)
	{
		
		DebugLog.debug("SPIEGELSERVICE", "fireNotification: ticker=" + ticker + ", message=" + info);
		// cancelAll clears every notification this app has posted, including the ongoing progress
		// one, so only the newest message stays visible.
		notificationManager.cancelAll();
		NotificationCompat.Builder builder= new NotificationCompat.Builder(getApplicationContext())
		.setSmallIcon(icon)
		.setContentTitle(infoHeader)
		.setContentText(info)
		.setTicker(ticker)
		.setAutoCancel(true);
		
		// The large icon is the installed issue's content/title.jpg, found by edition under the
		// issues folder; after moveAndRename, edition is the installed key.
		String cover=StorageFolders.getIssuesFolder(getApplicationContext())+ data.getEdition()+ "/content/title.jpg";
		DebugLog.debug("SPIEGELSERVICE", "fireNotification: looking for cover="+cover);
		File coverFile= new File(cover);
		if(coverFile.exists())
		{
			DebugLog.debug("SPIEGELSERVICE", "fireNotification: set cover="+cover);
			builder.setLargeIcon(ReaderUtils.loadBitmap(cover));
		}
		DebugLog.logSpiegel("fireNotification: set pendingIntent="+intent);
		if(intent!=null)
		{
			DebugLog.logSpiegel("fireNotification: set pendingIntent -> action="+intent.getAction()+", issueId="+intent.getStringExtra(getString(R.string.INTENT_EXTRA_OPEN_ISSUE_ID)));
			// tickerId serves as both request code and notification ID, which keeps each
			// PendingIntent distinct; FLAG_ONE_SHOT lets it be sent only once.
			PendingIntent pendingIntent=PendingIntent.getActivity(getApplicationContext(), tickerId, intent, PendingIntent.FLAG_ONE_SHOT);
			builder.setContentIntent(pendingIntent);
		}	

		// IDs start at 1000 and so never collide with notificationId 1 of the progress
		// notification.
		notificationManager.notify(tickerId, builder.build());
		
		// increase the unique messageId each time!
		tickerId++;
	
	}
}
