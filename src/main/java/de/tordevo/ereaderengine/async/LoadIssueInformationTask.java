/*
 * Resolves one issue's Magazine off the main thread and hands it to an IssueLoadListener:
 * onPreExecute reports the start, doInBackground picks the demo, current or named issue, and
 * onPostExecute delivers the result together with any launch-intent ProductInfo. Each path sets
 * the Magazine's position, a state code that the tracking switch maps to status strings, and
 * sometimes a priority. A copy already on the device is preferred, with the network or a stored
 * fallback issue used otherwise. After loading, a "Mag Select" tracking event is queued and, for
 * the main periodical, the customer type is saved to preferences, session info and Localytics.
 * Connectivity is sampled once in the constructor and read by every background path.
 */
package de.tordevo.ereaderengine.async;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.localytics.android.Localytics;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.Article2;
import de.tordevo.ereaderengine.model.Issue2;
import de.tordevo.ereaderengine.model.IssueDate;
import de.tordevo.ereaderengine.model.Magazine;
import de.tordevo.ereaderengine.tracking.MagSelectTrackingEvent;
import de.tordevo.ereaderengine.tracking.TrackingManager;
import de.tordevo.ereaderengine.util.ArticleIndexDb;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.IssueInformation;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.util.SpiegelConnectionTools;
import de.tordevo.ereaderengine.util.StorageFolders;
import de.tordevo.ereaderengine.util.XmlTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import static de.tordevo.ereaderengine.R.string.PREFERENCES_BASICS;
import static de.tordevo.ereaderengine.R.string.notification_download_demo;
import static de.tordevo.ereaderengine.R.string.pref_basic_current_ghost_id;
import static de.tordevo.ereaderengine.R.string.pref_basic_last_customer_type;
import static de.tordevo.ereaderengine.R.string.pref_basic_last_issue_bytes;
import static de.tordevo.ereaderengine.R.string.pref_basic_token;
import static de.tordevo.ereaderengine.R.string.url_current;
import static de.tordevo.ereaderengine.R.string.url_current_demo;
import static de.tordevo.ereaderengine.R.string.url_gallery_one;

/*
This task loads the information of an issue in background and passes the resulting Magazine to the listener:
	- no issueId: the current issue is loaded
	- "Demo-Heft": the demo issue is loaded
	- otherwise: the issue with the given id is loaded
*/		
public class LoadIssueInformationTask extends AsyncTask<String, Void, Magazine> {
	
	/**
	 * Set through setIssueIntentInfo; it is passed to the listener with the result, and its
	 * favourite flag becomes the result's locked value.
	 */
	private de.tordevo.ereaderengine.model.ProductInfo issueIntentInfo;  // used if launch with intent
	/**
	 * Snapshot of connectivity taken in the constructor; the background paths choose between
	 * network and fallback from it without checking again.
	 */
	private boolean online = true;
	private Context context;
	private String issueId;
	/**
	 * Stays null when the constructor's listener object does not implement IssueLoadListener;
	 * onPreExecute and deliverResult call it without a null check, so callers pass an implementing
	 * object.
	 */
	private IssueLoadListener listener;
	
	public LoadIssueInformationTask(Context context, Object listener, String issueId){
		this.context = context;
		this.issueId = issueId;
		if (listener instanceof IssueLoadListener){
			this.listener = (IssueLoadListener) listener;
		}
		// A connection type of 0 from NetworkUtil is treated as offline.
		if (de.tordevo.ereaderengine.util.network.NetworkUtil.getConnectionType(this.context)==0)
			online = false;
	}
	
	/**
	 * Call before execute, since loadIssue reads the field on the background thread and
	 * deliverResult passes it to the listener.
	 */
	public void setIssueIntentInfo(de.tordevo.ereaderengine.model.ProductInfo info){
		DebugLog.logSpiegel("LoadIssueInformationTask: setIssueIntentInfo: " + info);
		this.issueIntentInfo=info;
	}
	
	@Override
	protected void onPreExecute(){
		// Runs before doInBackground, so the listener learns the id before any result arrives.
		listener.onLoadStarted(issueId);
		DebugLog.logSpiegel("LoadIssueInformationTask: onPreExecute ");
	}
	
	@Override
	protected Magazine doInBackground(String... params) {
		// The issue is chosen by the issueId given to the constructor, not by the execute
		// arguments.
		return loadIssueInformation(params);
	}

	/**
	 * Returns the loaded Magazine, which loadIssue can return as null; tracking runs afterwards
	 * for every outcome.
	 */
	protected Magazine loadIssueInformation(String... params){
		
		Magazine issue = new Magazine();
		// Position 0 is the starting state; the offline demo path keeps it and the tracking switch
		// reports it as unknown.
		issue.setPosition(0);
		
		DebugLog.logSpiegel("oprp LoadIssueInformationTask: doInBackground -> issueId=" + issueId);
		/* Demo-Heft: download demo issue information */
		if (issueId!=null && issueId.equals("Demo-Heft")){		
			DebugLog.logSpiegel("LoadIssueInformationTask: load Demo Issue Information");
			// Offline, the demo is not fetched; the empty Magazine keeps position 0 and gets
			// priority 1.
			if (online)
				issue = loadDemoIssue();
			else
				issue.setPriority(1);
		} 
		/* otherwise: load information for the given issue (or the current issue if no issueId is given) */
		else { 
			DebugLog.logSpiegel("LoadIssueInformationTask: load Issue Information");
			issue = loadIssue(issueId);
		}
		/* start tracking Mag Select event, no matter which status */
		try{
			// Any exception in this block, including one caused by a null issue, is only logged,
			// so tracking never keeps the issue from being returned.
			String trackingId = issue.getTitle();
			String statusTracking = null;
			SharedPreferences prefs = context.getSharedPreferences(context.getString(PREFERENCES_BASICS), Activity.MODE_PRIVATE);
			String customerTracking = prefs.getString(context.getString(pref_basic_last_customer_type), "unknown");
			boolean hasBasicCredentials = SpiegelConnectionTools.hasBasicCredentials(context);
			String ghostId = prefs.getString(context.getResources().getString(pref_basic_current_ghost_id),"");
			// Maps the position to a status string and, for some states, a customer type. Example:
			// position 3 with basic credentials gives "payed" and "registered buyer"; without
			// credentials but with a non-empty ghost id it gives "anonymous buyer". Unlisted
			// positions leave the status null and keep the stored customer type.
			switch (issue.getPosition()){
				case 0:
				case 6:
					/* Nothing set - issue loading */
					statusTracking = "unknown";
					customerTracking = "unknown";
					break;
				case 1:
					/* Error loading the Information */
					statusTracking = "error";
					customerTracking = "not set";
					break;
				case 2:
					/* POSITION_SUBSCRIBED_ISSUE: */
					statusTracking = "subscribed";
					customerTracking = "subscriber";
					break;
				case 3:
					statusTracking = "payed";
					if (hasBasicCredentials) customerTracking = "registered buyer";
					else if (!TextUtils.isEmpty(ghostId)) customerTracking = "anonymous buyer";
					else customerTracking = "unknown";
					break;
				case 4:
					// For a demo, a stored "subscriber" becomes "not set", which below keeps the
					// stored type from being overwritten.
					statusTracking = "demo";
					if (customerTracking.equals("subscriber")) customerTracking = "not set";
					else customerTracking = "unknown";
					break;
				case 5:
					/* POSITION_BUY_ISSUE: */
					statusTracking = "buy";
					if (hasBasicCredentials) customerTracking = "registered buyer";
					else if (!TextUtils.isEmpty(ghostId)) customerTracking = "anonymous buyer";
					else customerTracking = "unknown";
					break;
				case 7:
					statusTracking = "loaded";
					customerTracking = "not set";
					break;
				case 8:
					statusTracking = "no login";
					customerTracking = "unknown";
					break;
				case 9:
					statusTracking = "loaded";
					customerTracking = "not set";
					break;
				case 20:
					statusTracking = "downloading";
					customerTracking = "not set";
					break;
				case 21:
					statusTracking = "extracting";
					customerTracking = "not set";
					break;
				default:
					break;
			}
			/* option speichern */
			if (trackingId != null && trackingId.split("_")[0] != null && trackingId.split("_")[0].equals(AppConfig.getInstance(context).getPeriodicalName(0)) && !customerTracking.equals("not set")) {
				/* Session Info setzen */
				ReaderApplication.getSessionInfo().set(0, customerTracking); 
				/* in Speicher ablegen */
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(context.getString(pref_basic_last_customer_type), customerTracking);
				// commit blocks until the preference is written; this code runs on the background
				// thread.
				editor.commit();
				/* dimension setzen */
				Localytics.setCustomDimension(0, customerTracking); 
			}
			/* Event erzeugen und speichern fuer Tracking */
			MagSelectTrackingEvent trackMagSelectEvent = new MagSelectTrackingEvent(trackingId, statusTracking);
			// The event is queued for every outcome, with a null status for unlisted positions.
			TrackingManager.getInstance(context).addTrackEvent("Mag Select", trackMagSelectEvent);
		} catch (Exception ex){ 
			DebugLog.logSpiegel("Error tracking mag select event: " + ex.toString());
		} // end tracking event
		return issue;
	}
	
	@Override
    protected void onPostExecute(Magazine result) {
		deliverResult(result);
    }
    
    /**
     * Hands the result and the intent info to the listener, then clears the reference so the task
     * no longer holds the listener; a second call would throw.
     */
    protected void deliverResult(Magazine result) {
    	listener.onIssueLoaded(result, issueIntentInfo);
    	listener = null;
    }

	
	
	
	/**
	 * Resolves an issue by id, or the current issue when id is null. Positions set here: 8 for
	 * server data not yet access-checked, 9 installed, 7 on the device but not installed, 1 error;
	 * 8 is replaced by checkAccessCode at the end. Returns null when a named id is neither fetched
	 * nor found on the device.
	 */
	private Magazine loadIssue(String id){

		/* read used credentials */
		String token = context.getSharedPreferences(context.getResources().getString(PREFERENCES_BASICS), Activity.MODE_PRIVATE).getString(context.getResources().getString(pref_basic_token), null);

		String xmlPath;
		Magazine localResult;
		Magazine result = new Magazine();
		/* If no issueId is specified: load current issue from essentials */
		if (id==null){
			if (online){
				DebugLog.logSpiegel("LoadIssueInformationTask: No issueId specified - loading Information from essentials");
				String baseURL = AppConfig.getInstance(context).getBaseUrl(context);
				DebugLog.logSpiegel("LoadIssueInformationTask: baseURL=" + baseURL);
				if (baseURL!=null){		
					// Fills the url_current template's #BASEURL#, #PERIODICAL# (periodical name 1)
					// and #OPTION# placeholders.
					xmlPath = context.getResources().getString(url_current).replace("#BASEURL#", baseURL).replace("#PERIODICAL#", AppConfig.getInstance(context).getPeriodicalName(1)).replace("#OPTION#", AppConfig.getInstance(context).getDeviceDescription(context));
					/* append token if available */
					if (token != null){ 
						xmlPath = xmlPath + "?token=" + token;
					}
					String response = SpiegelConnectionTools.loadUrlToString(xmlPath);
					if (response != null){
						/* obtain entry from api response */
						IssueDate issueDate = XmlTools.parseApiResponse(response);
						DebugLog.logSpiegel("LoadIssueInformationTask: new issue info available: " + issueDate.toString());
						if (issueDate.getYear()!=null){
							DebugLog.logSpiegel("LoadIssueInformationTask: payload=" + issueDate.getYear());
							result.setIssue(XmlTools.parseIssueInfo(issueDate.getYear()));
							result.setTitle(ReaderUtils.buildKey(result.getIssue().getEan(), result.getIssue().getReleaseCode(), result.getIssue().getShortTitle()));
							result.setPosition(8);
							result.setSubtitle(result.issue.title);
							/* store as previous issue if none is set yet */
							if (ReaderApplication.getPreviousIssue()==null){
								ReaderApplication.setPreviousIssue(result);
							}
						} else {
							DebugLog.logSpiegelAlt2("LoadIssueInformationTask: FEHLER - Payload nicht verfuegbar");
							result.setPosition(1);
							result.setPriority(3);
						}
						
						// The title is set only when the payload was present, so the error branch
						// skips the device check.
						if (result.getTitle()!=null){
							localResult = IssueInformation.checkIssueOnDevice(context, result.getTitle());
							DebugLog.logSpiegelAlt2("LoadIssueInformationTask localResult: " + localResult);
							// A copy on the device replaces the server result but keeps the
							// server's issue title as subtitle; its position depends on whether
							// StorageFolders lists it as installed.
							if (localResult!=null){
								localResult.setSubtitle(result.issue.title);
								localResult.setContributors(loadToc(context, localResult));
								if (StorageFolders.isIssueInstalled(localResult.getTitle(), context)){
									DebugLog.logSpiegelAlt2("LoadIssueInformationTask: Aktuelle Ausgabe bereits installiert");
									localResult.setPosition(9);
								} else {
									DebugLog.logSpiegelAlt2("LoadIssueInformationTask: Aktuelle Ausgabe auf device aber nicht in preference list");
									localResult.setPosition(7);
								}
								/* store for later checks */
								if (ReaderApplication.getPreviousIssue()==null){
									ReaderApplication.setPreviousIssue(localResult);
								}
								result = localResult;
							}
						}
						// Attachments are cleared on the returned object itself before it is
						// serialized into the preferences, so neither the stored nor the returned
						// copy has them; error results are stored too.
						result.setAttachments(null);
						/* store for later usage */
						byte[] encodedIssue = ReaderUtils.serializeObject(result);
						ReaderUtils.storeEncodedPref(context, encodedIssue, context.getResources().getString(pref_basic_last_issue_bytes));
					} else {
						/* no response: use fallback issue */
						result = loadFallbackIssue(true);
					}
				} 
			} else {
				/* internet not available: use fallback issue */
				result = loadFallbackIssue(true);
			}
		} else {
			DebugLog.logSpiegel("LoadIssueInformationTask: looking for issue " + id);
			/* check local information */
			localResult = IssueInformation.checkIssueOnDevice(context, id);
			// A device copy is used directly unless preview is enabled; with preview on, the
			// server is asked even when a local copy exists, and that copy is merged further down.
			if (localResult!=null && !AppConfig.getInstance(context).isPreviewEnabled(context)){
				DebugLog.logSpiegel("LoadIssueInformationTask: Issue on Device");
				/* issue is locally available and magazine object can be locally created */
				localResult.setTitle(ReaderUtils.buildKey(localResult.getIssue().getEan(), localResult.getIssue().getReleaseCode(), localResult.getIssue().getShortTitle()));
				localResult.setSubtitle(localResult.issue.title);
				DebugLog.logSpiegel("LoadIssueInformationTask: toc available? " + localResult.getContributors());
				// The table of contents is read only when missing, which also rebuilds the article
				// index.
				if (localResult.getContributors()==null){
					DebugLog.logSpiegel("LoadIssueInformationTask: toc not there - generate");
					localResult.setContributors(loadToc(context, localResult));
				}
				if (StorageFolders.isIssueInstalled(localResult.getTitle(), context)){
					localResult.setPosition(9);
				} else {
					localResult.setPosition(7);
				}
				result = localResult;
			} else { 
				DebugLog.logSpiegel("LoadIssueInformationTask: did not find issue " + id + " on device or using preview services");
				DebugLog.logSpiegel("LoadIssueInformationTask: localResult:  " + localResult);
				if (Boolean.valueOf(true)){
					if (online){
						DebugLog.logSpiegel("LoadIssueInformationTask: connected get issue");
						String baseURL = AppConfig.getInstance(context).getBaseUrl(context);
						if (baseURL!=null){
							// The id must have exactly three underscore-separated parts: "P_12_3"
							// fills #PERIODICAL# with P, #VOLUME# with 12 and #ISSUE# with 3.
							// Other ids skip the request and fall back to localResult, which may
							// be null.
							String[] splittedTitle = id.split("_");
							if (splittedTitle.length == 3){
								xmlPath = context.getResources().getString(url_gallery_one).replace("#BASEURL#", baseURL).replace("#PERIODICAL#", splittedTitle[0]).replace("#VOLUME#", splittedTitle[1]).replace("#ISSUE#", splittedTitle[2]).replace("#OPTION#", AppConfig.getInstance(context).getDeviceDescription(context));
								if (token != null){ 
									xmlPath = xmlPath + "?token=" + token;
								}
								String response = SpiegelConnectionTools.loadUrlToString(xmlPath);
								/* the token is not written to the log */
								DebugLog.logSpiegel("LoadIssueInformationTask: xmlPath: " + (token != null ? xmlPath.replace("?token=" + token, "") : xmlPath));
								if (response != null){
									IssueDate issueDate = XmlTools.parseApiResponse(response);
									if(issueDate.getYear()!=null){
										result = new Magazine();
										result.setIssue(XmlTools.parseIssueInfo(issueDate.getYear()));
										result.setSubtitle(result.issue.title);
										DebugLog.logSpiegel("LoadIssueInformationTask: getInfo: " + result.getIssue());
										DebugLog.logSpiegel("LoadIssueInformationTask: getInfo videopath: " + result.getIssue().getSlug());
	                                    result.setTitle(ReaderUtils.buildKey(result.getIssue().getEan(), result.getIssue().getReleaseCode(), result.getIssue().getShortTitle()));
										result.setPosition(8);
									} else {
										result = new Magazine();
										// A response without payload and a failed request both
										// yield position 1 with priority 3.
										result.setPosition(1);
										result.setPriority(3);
									}
									
								} else { 
										result = new Magazine();
										result.setPosition(1);
										result.setPriority(3);
								}
							} else {
								result = localResult;
							}
						} else {
							result = localResult;
						}
					} else { // special case: no online connection
						DebugLog.logSpiegel("LoadIssueInformationTask: NO CONNECTION");
						/* Preferred Issue is used in case of no Internet Connection */
						Magazine preferredIssue = ReaderApplication.getCurrentIssue();
						if (preferredIssue != null && id.equals(preferredIssue.getTitle()) && preferredIssue.getIssue()!=null){
							if (preferredIssue.getIssue().getHeadline()!=null && !(preferredIssue.getPosition()== 9 || preferredIssue.getPosition()== 7)){
								result = preferredIssue;
								result.setPriority(2);
								DebugLog.logSpiegel("LoadIssueInformationTask: ERROR OFFLINE WITH RESULT");
							} else {
								result = loadFallbackIssue(true);
							}
						} else {
							result = loadFallbackIssue(true);
						}
					}
				} else {
					result = ReaderApplication.getCurrentIssue();
				}
		        // Reached with a local copy only when preview is enabled. The local object is
		        // returned, taking the server's issue title as subtitle (null if none) and, when
		        // the server gave a non-empty slug, its slug, locked and downloaded values.
		        if (localResult!=null){
		            String ghostOption = null;
		            if (result!=null){
		                if(result.issue!=null) ghostOption = result.issue.title;
		                if (result.getIssue()!=null && !TextUtils.isEmpty(result.getIssue().getSlug())){
		                    localResult.getIssue().setSlug(result.getIssue().getSlug());
		                    localResult.getIssue().setLocked(result.getIssue().getLocked());
		                    localResult.getIssue().setDownloaded(result.getIssue().getDownloaded());
		                }
		            }
		            localResult.setSubtitle(ghostOption);

		            localResult.setTitle(ReaderUtils.buildKey(localResult.getIssue().getEan(), localResult.getIssue().getReleaseCode(), localResult.getIssue().getShortTitle()));
		            DebugLog.logSpiegel("LoadIssueInformationTask: toc available? " + localResult.getContributors());
		            if (localResult.getContributors()==null){
		            DebugLog.logSpiegel("LoadIssueInformationTask: toc not there - generate");
		            localResult.setContributors(loadToc(context, localResult));
		            }
		            if (StorageFolders.isIssueInstalled(localResult.getTitle(), context)){
		            localResult.setPosition(9);
		            } else {
		            localResult.setPosition(7);
		            }
		            result = localResult;
		        }
			}
		}
		
		/* das Ergebnis kann hier null sein */
        if (result != null && result.getPosition() == 8){
            // Only server-built results still hold position 8 here; checkAccessCode supplies the
            // final position.
            DebugLog.logSpiegel("LoadIssueInformationTask: not checked - heft access pruefen");
            result.setPosition(IssueInformation.checkAccessCode(context, result, false));
        }

    	/* information from the launch intent is added here */
    	if (issueIntentInfo!=null && result!=null){
    		// The intent's preview flag is applied after the access check.
    		result.setLocked(issueIntentInfo.getFavorite());
    	}
		
		// The intent info is applied last, so its favourite flag sets the locked value on every
		// path that yields a result.
		return result;
	}
	
	
	
	
	/**
	 * Fetches the demo issue from url_current_demo, which also fills #DEVICE_VERSION# with the
	 * device name. A demo found on the device (not necessarily installed) gets position 9,
	 * otherwise 4; failures give position 1 without a priority. With a null base URL, the empty
	 * Magazine is returned unchanged.
	 */
	private Magazine loadDemoIssue(){
		
		Magazine result = new Magazine();
		
		String baseURL = AppConfig.getInstance(context).getBaseUrl(context);
		if (baseURL!=null){
			String xmlPath = context.getResources().getString(url_current_demo).replace("#BASEURL#", baseURL).replace("#PERIODICAL#", AppConfig.getInstance(context).getPeriodicalName(1)).replace("#OPTION#", AppConfig.getInstance(context).getDeviceDescription(context)).replace("#DEVICE_VERSION#", ReaderApplication.deviceName);
			String response = SpiegelConnectionTools.loadUrlToString(xmlPath);
			if (response != null ){
				IssueDate issueDate = XmlTools.parseApiResponse(response);
				if (issueDate.getYear()!=null){
					result = new Magazine();
					result.setIssue(XmlTools.parseIssueInfo(issueDate.getYear()));
					result.setTitle(ReaderUtils.buildKey(result.getIssue().getEan(), result.getIssue().getReleaseCode(), result.getIssue().getShortTitle()));
					if (IssueInformation.checkIssueOnDevice(context, result.getTitle()) !=  null){
						result.setPosition(9);
					} else {
						result.setPosition(4);
					}
					result.setSubtitle(result.issue.title);
				} else {
					result = new Magazine();
					result.setPosition(1);
				}
			} else {
				result = new Magazine();
				result.setPosition(1);
			}
		}

		Issue2 issue  = result.getIssue();
		// When the server gave no subtitle, edition or label, the demo gets the download-demo text
		// as subtitle and empty strings for the other two, then its display title is rebuilt; a
		// value in any of the three leaves all of them untouched.
		if (issue != null && issue.getSubtitle() == null && issue.getEdition() == null && issue.getLabel() == null){
			issue.setSubtitle(context.getString(notification_download_demo));
			issue.setEdition("");
			issue.setLabel("");
			issue.buildDisplayTitle();
		}
		
		return result;
	}
	
	
	/**
	 * Used when the server cannot be reached: prefers the last stored current issue, then whatever
	 * checkIssueOnDevice returns for a null id. A found issue gets position 9 if installed, else
	 * 3, and priority 4; with none found, position 1 and priority 3. Priorities are set only when
	 * showDownloadOption is true.
	 */
	private Magazine loadFallbackIssue(Boolean showDownloadOption){
		Magazine result;
		result = StorageFolders.getLastCurrentIssue(context);
		if (result==null){
			result = IssueInformation.checkIssueOnDevice(context, null);
		} 
		if (result != null){
			// Reloading the table of contents also refreshes the article index for this issue.
			result.setContributors(loadToc(context, result));
			if (StorageFolders.isIssueInstalled(result.getTitle(), context)){
				result.setPosition(9);
			} else {
				result.setPosition(3);
			}
			if (showDownloadOption)
				result.setPriority(4);
		} else { 
			result = new Magazine();
			result.setPosition(1);
			if (showDownloadOption)
				result.setPriority(3);
		}
		return result;
	}

	
	/**
	 * Reads content/toc.xml from the issue folder named by the Magazine's title, parses it into
	 * sections and registers them in the article index. Returns null if the folder or file is
	 * missing, and callers store that null as contributors.
	 */
	private ArrayList<Article2> loadToc(Context appContext, Magazine issue){
		DebugLog.logSpiegel("#### TOC LADEN");
		ArrayList<Article2> toc = null;
		String libraryId = issue.getTitle();
		String filePath = StorageFolders.getIssueFolder(appContext, libraryId);
        File dir = new File(filePath);
        if (dir.exists()){
        	DebugLog.logSpiegel("#### TOC: issue exists");
        	FileInputStream tocStream;
			try {
				DebugLog.logSpiegel("#### heft wird gelesen aus: " + dir.getAbsolutePath());
				DebugLog.logSpiegel("#### toc path: " + dir + "/content/toc.xml");
				tocStream = new FileInputStream(dir + "/content/toc.xml");
				toc = XmlTools.parseSections(appContext, tocStream);
				// A close failure is only printed; the parsed list is still used.
				try {
					tocStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				/* generate list for ArticleIndex */
				ArticleIndexDb.initArticleIndex(toc, libraryId, false, appContext);
	        } catch (FileNotFoundException e1) {
	        	DebugLog.logSpiegelAlt2("#### xml stream not found");
				e1.printStackTrace();
			} 
        } 

        return toc;
	}
	

}
