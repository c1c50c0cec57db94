/*
 * Lists magazine issues in a grid, taken either from installed issue folders on local storage or
 * from a gallery XML feed on the server, and lets the user open, delete or restore them. The year
 * spinner holds three fixed entries (loaded, mine, all) followed by volume years. Its selected
 * index, selectedYear, picks the request URL and volume parameter, and at start-up or after a
 * delete it decides whether LoadGalleryTask runs. Publication checkboxes built by updateFilters
 * feed both the ReaderApplication flags map and the periodical parameter of every request URL, and
 * changing them rebuilds the year list. showProgress and hideProgress share a counter, so
 * overlapping loads share one action bar animation.
 */
package de.tordevo.ereaderengine;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.async.LoadGalleryTask;
import de.tordevo.ereaderengine.iap.PaymentListener;
import de.tordevo.ereaderengine.model.Bookmarks;
import de.tordevo.ereaderengine.model.Cover;
import de.tordevo.ereaderengine.model.IssueDate;
import de.tordevo.ereaderengine.model.Issue2;
import de.tordevo.ereaderengine.model.PurchaseInfo;
import de.tordevo.ereaderengine.tracking.ArchiveLoadTrackingEvent;
import de.tordevo.ereaderengine.tracking.TrackingManager;
import de.tordevo.ereaderengine.thumbnail.GalleryAdapter;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.util.ArticleIndexDb;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.util.SpiegelConnectionTools;
import de.tordevo.ereaderengine.util.StorageFolders;
import de.tordevo.ereaderengine.util.XmlTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

public class SpiegelGaleryActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, PaymentListener {
	/**
	 * Adapter over years. updateYears rebuilds it only when it already exists, so it stays null
	 * until onCreate has created it.
	 */
	ArrayAdapter<String> yearAdapter;
	SharedPreferences prefs;
	/**
	 * False only for client type 5 on a non-staging server. In that case the filter menu item is
	 * removed, local issues are listed without checking publication flags, and every onResume
	 * reloads the gallery.
	 */
	boolean filtersEnabled;
	/**
	 * Same instance as this. It is passed to dialog listeners and used as the context of the year
	 * adapter.
	 */
	SpiegelGaleryActivity self;

	/**
	 * Spinner labels: indices 0 to 2 are fixed entries from resources, and any later index is a
	 * volume year. Null until updateYears runs.
	 */
	private ArrayList<String> years;

	GalleryAdapter issueAdapter;
	Toolbar toolbar;
	GridView galleryGrid;
	Spinner yearSpinner;
	/**
	 * Most recent gallery load. loadGallery overwrites it on each call, so onPause cancels only
	 * the latest task.
	 */
	LoadGalleryTask loadTask;

	/**
	 * onContextItemSelected returns this field rather than a result of its own.
	 */
	public Boolean handled = false;

	/**
	 * Index into years: 0 loaded, 1 mine, 2 all, 3 and above a volume year. It is restored from
	 * and saved to ReaderApplication's retry count.
	 */
	int selectedYear = 0;

	/**
	 * Number of showProgress calls not yet matched by hideProgress. The animation starts when it
	 * goes from 0 to 1 and is removed when it drops back to 0.
	 */
	private int progressCount = 0;

	/**
	 * Sets up the toolbar, filters and year spinner, then shows local issues at once. A server
	 * load follows only if the remembered spinner index is above 0.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layout2.spiegel_gallery);
		prefs = getSharedPreferences(getString(ResourceIds.PREFERENCES_BASICS), 0);
		self = this;
		galleryGrid = (GridView) findViewById(ViewIds.view_gallery_grid);
		yearSpinner = (Spinner) findViewById(ViewIds.gallery_filter_year);

		toolbar = (Toolbar) findViewById(ViewIds.toolbar);
		// Client type 5 gets a different back icon from all other clients.
		if (AppConfig.getInstance(getApplicationContext()).getClientType() == 5)
			toolbar.setNavigationIcon(DrawableResources.ic_navigation_back);
		else
			toolbar.setNavigationIcon(DrawableResources.ic_arrow_back);
		setSupportActionBar(toolbar);
		// Everything below, including the first grid fill, runs only when the layout contains the
		// toolbar view.
		if (toolbar != null) {
			getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);

			// Below Android 4.2 the theme background is set on the action bar explicitly.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
				getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(DrawableResources.actionbar_spiegel_theme_bg));

			// The spinner position comes back from ReaderApplication.getRetryCount, which
			// updateYears writes through setRetryCount.
			selectedYear = ReaderApplication.getRetryCount();
			if (AppConfig.getInstance(getApplicationContext()).getClientType() == 5 && !AppConfig.getInstance(getApplicationContext()).isStagingServer(getApplicationContext()))
				filtersEnabled = false;
			else
				filtersEnabled = true;

			// updateFilters ends in updateYears, which fills years. The adapter can only be built
			// after that, so this order matters.
			if (filtersEnabled) {
				updateFilters();
				if (years != null) {
					yearAdapter = createYearAdapter();
				}
				if (yearSpinner!=null && yearAdapter!=null) {
					yearSpinner.setAdapter(yearAdapter);
					yearSpinner.setSelection(selectedYear);
					yearSpinner.setOnItemSelectedListener(new GalleryItemSelectedListener(this));
				}
			}

			// Local issues fill the grid first, so something is visible before any network result
			// arrives.
			showLocalIssues();
			if (selectedYear > 0) {
				loadGallery(true);
			}			
		}
	}
	
	

	/**
	 * With filters disabled, each resume redisplays local issues and reloads the full gallery.
	 * With filters enabled, the filters are built here only while years is still null, for example
	 * when onCreate skipped its setup.
	 */
	@Override
	public void onResume() {
		super.onResume();

		TrackingManager.getInstance(getApplicationContext()).resumeSession(getApplicationContext(), this);

		if (filtersEnabled) {
			if (years==null) {
				updateFilters();
			}
		} else {
			showLocalIssues();
			loadGallery(true);
		}
	}
	
	/**
	 * Cancels the running gallery task and the adapter's downloads before tracking is paused and
	 * the superclass is paused.
	 */
	@Override
	public void onPause() {
		if (loadTask != null)
			loadTask.cancel(true);

		if (issueAdapter != null)
			issueAdapter.cancelDownloads();

		TrackingManager.getInstance(getApplicationContext()).pauseSession(getApplicationContext(), this);	

		super.onPause();
	}

	/**
	 * The menu is cleared and inflated again on every call, so the filter icon follows the current
	 * visibility of the filter panel. hideProgress calls supportInvalidateOptionsMenu to rerun
	 * this.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		getMenuInflater().inflate(R.menu.gallery_menu, menu);

		RelativeLayout filterWrapper = (RelativeLayout) findViewById(ViewIds.layout_gallery_filter);

		if (filtersEnabled) {
			MenuItem filterItem = menu.findItem(ViewIds.menu_issue_filter);
			if(filterWrapper.getVisibility() == View.VISIBLE) {
				filterItem.setIcon(DrawableResources.ic_filter_on);
			} else {
				filterItem.setIcon(DrawableResources.ic_filter);
			}
		} else {
			menu.removeItem(ViewIds.menu_issue_filter);
		}
		// Restore purchases is offered only while ReaderApplication.loaded is true.
		if(!ReaderApplication.loaded) {
			menu.removeItem(ViewIds.menu_restore_purchases);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = false;

		// The filter item is matched by resource name lookup, while the other items compare
		// against ViewIds constants. It toggles the filter panel and sets the icon to match the
		// new state.
		if(item.getItemId() == getResources().getIdentifier("menu_issue_filter", "id", getPackageName())) {
			RelativeLayout filterSelection = (RelativeLayout) findViewById(ViewIds.layout_gallery_filter);

			if(filterSelection.getVisibility() == View.VISIBLE) {
				filterSelection.setVisibility(View.GONE);
				item.setIcon(DrawableResources.ic_filter);
			} else {
				filterSelection.setVisibility(View.VISIBLE);
				item.setIcon(DrawableResources.ic_filter_on);
			}
			handled = true;
		} else if(item.getItemId() == ViewIds.menu_refresh_gallery_list) {
			loadGallery(true);
			
			handled = true;
		} else if(item.getItemId() == ViewIds.menu_delete_all_issues) {
			confirmDeleteAll();

			handled = true;
		} else if (item.getItemId() == ViewIds.menu_restore_purchases) {
			DebugLog.logSpiegel("menu_restore_purchases");
			if (ReaderApplication.getDataStore() != null) {
				confirmRestore(this);
			} else {
				onRestoreComplete(false, "no inventury", "r7");
			}

			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	/**
	 * A null list, which loadLocalIssues returns for an empty issues folder, leaves the current
	 * grid untouched.
	 */
	public void showLocalIssues() {
		ArrayList<Cover> list = loadLocalIssues();

		if (list != null) {
			showIssues(list);
		}
	}

	/**
	 * Tapping an item and long-pressing for the context menu are both handled by listener classes
	 * that hold this activity.
	 */
	public void setItemListeners(AbsListView listView) {
		listView.setOnItemClickListener(new GalleryItemClickListener(this));

		listView.setOnCreateContextMenuListener(new GalleryContextMenuListener(this));
	}

	/**
	 * Replaces the click listener with a logging one and removes the context menu. showIssues
	 * calls setItemListeners right after this, so the logger does not stay in place there.
	 */
	public void clearItemListeners(AbsListView listView) {
		listView.setOnItemClickListener(new GalleryItemClickLogger(this));
		listView.setOnCreateContextMenuListener(null);
	}

	/**
	 * Item id 0 deletes and id 1 opens the long-pressed cover. The position comes from the adapter
	 * context menu info, so the cover is read from the grid's current adapter.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		switch (item.getItemId()) {
			case 0:
				DebugLog.logSpiegel("Heft loeschen");
				confirmDeleteIssue((Cover) galleryGrid.getAdapter().getItem(info.position));
				return handled;
			case 1:
				DebugLog.logSpiegel("Heft oeffnen");
				openIssue((Cover) galleryGrid.getAdapter().getItem(info.position));
				return handled;
			default:
				return handled;
		 }
	}

	/**
	 * Creates a new adapter for every list. issueAdapter therefore always refers to the adapter
	 * shown in the grid, which onPause and onIssueDeleted rely on.
	 */
	public void showIssues(ArrayList<Cover> list) {
		issueAdapter = new GalleryAdapter(this, Layout2.gallery_entry, list);
		galleryGrid.setAdapter(issueAdapter);

		clearItemListeners(galleryGrid);
		setItemListeners(galleryGrid);

		// The scroll listener is attached only when ReaderApplication.getPageIndex() is 0 and on
		// Android 4.1 or later.
		if ((ReaderApplication.getPageIndex() == 0) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			galleryGrid.setOnScrollListener(new GalleryScrollListener(this));
		}
	}

	/**
	 * Starts a new LoadGalleryTask with the refresh flag. The task receives this activity.
	 */
	public void loadGallery(Boolean refresh) {
		loadTask = new LoadGalleryTask(this);
		loadTask.execute(refresh);
	}




	/**
	 * Builds the gallery URL from the spinner state, loads the demo XML and the gallery XML over
	 * the network, and maps each parsed Issue2 to a Cover. It returns null when there is no base
	 * URL or the response has no year element. When the gallery XML cannot be loaded it returns
	 * the empty list, except for the "mine" entry: there it logs in again once and calls itself
	 * with forceLiveMode true, and that flag prevents a second retry.
	 */
	public ArrayList<Cover> fetchGalleryIssues(Boolean forceLiveMode) {

		ArrayList<Cover> galleryList = new ArrayList<Cover>();

		Issue2 demoIssue = null;


			// no base url
			if (AppConfig.getInstance(getApplicationContext()).getBaseUrl(getApplicationContext())==null) {
				return null;
			}

			String galleryUrl;
			// Index 1 ("mine") uses the personal gallery URL template. Every other index uses the
			// all-issues template.
			if (selectedYear == 1) {
				galleryUrl = getResources().getString(ResourceIds.url_gallery_my);
			} else {
				galleryUrl = getResources().getString(ResourceIds.url_gallery_all);
			}
			galleryUrl = galleryUrl.replace("#BASEURL#", AppConfig.getInstance(getApplicationContext()).getBaseUrl(getApplicationContext())).replace("#PERIODICAL#", buildPeriodicalParam()).replace("#OPTION#", downloadOption).replace("#DEVICE_VERSION#", ReaderApplication.deviceName);


			String spieg_memberid = getSharedPreferences(getResources().getString(ResourceIds.PREFERENCES_BASICS), 0).getString(getResources().getString(ResourceIds.pref_basic_token), "");

			// The token goes into the path only for the "mine" entry. Otherwise the placeholder is
			// replaced with nothing.
			if (spieg_memberid != null && selectedYear == 1) {
				galleryUrl = galleryUrl.replace("#TOKEN#", spieg_memberid);
			} else {
				galleryUrl = galleryUrl.replace("#TOKEN#", "");
			}

			// The '?' is always appended, so the volume and token parameters can follow directly.
			galleryUrl = galleryUrl + "?";
			// Index 2 ("all") and out-of-range indices add no volume. With years [loaded, mine,
			// all, 2012, 2011], index 4 appends "volume=2011&".
			if (years != null && selectedYear > 2 && selectedYear < years.size()) {
				galleryUrl = galleryUrl + "volume=" + years.get(selectedYear) + "&";
			}

			DebugLog.logSpiegel("gallery getUsePreviewServices() : " + AppConfig.getInstance(getApplicationContext()).isPreviewEnabled(getApplicationContext()));
			// In preview mode the token is added as a query parameter whatever the spinner index.
			if (AppConfig.getInstance(getApplicationContext()).isPreviewEnabled(getApplicationContext())) {
				if (spieg_memberid != null) {
					galleryUrl = galleryUrl + "token=" + spieg_memberid;
				} else {
					galleryUrl = galleryUrl + "token=";
				}
			}

			// If the demo feed loads, its year element is parsed into demoIssue, which is used to
			// label the matching gallery entry.
			String demoUrl = getString(ResourceIds.url_current_demo).replace("#BASEURL#", AppConfig.getInstance(getApplicationContext()).getBaseUrl(getApplicationContext())).replace("#PERIODICAL#", buildPeriodicalParam()).replace("#OPTION#", downloadOption);
			DebugLog.logSpiegel("Lade Demo XML: " + demoUrl);
			String demoXML = SpiegelConnectionTools.loadUrlToString(demoUrl);

			if (demoXML != null) {
				IssueDate issueDate = XmlTools.parseApiResponse(demoXML);
				demoIssue = XmlTools.parseDemoIssueInfo(issueDate.getYear());
			}

			// the token is masked so it does not end up in the log
			String loggedUrl = TextUtils.isEmpty(spieg_memberid) ? galleryUrl : galleryUrl.replace(spieg_memberid, "***");
			DebugLog.logSpiegel("Lade Gallery XML: " + loggedUrl);
			String resultXML = SpiegelConnectionTools.loadUrlToString(galleryUrl);
			if (resultXML != null) {
				DebugLog.logSpiegel("gallery resultXML: " + resultXML);
				IssueDate resultIssue = XmlTools.parseApiResponse(resultXML);
				if (resultIssue.getYear() != null) {
					ArrayList<Issue2> issues = XmlTools.parseGalleryInfo(resultIssue.getYear());
					// Walks from last to first, so the gallery list is in reverse feed order.
					for (int i = issues.size() - 1; i >= 0; i--) {
						Issue2 issue = issues.get(i);

						Cover galleryIssue = new Cover();

						// A feed entry with the same ean, release code and short title as the
						// demo, and with no subtitle, edition or label, gets the demo notification
						// text as subtitle and empty edition and label. openIssue compares the
						// cover's display title against that same text.
						if (demoIssue != null && issue.getEan().equals(demoIssue.getEan()) && issue.getReleaseCode().equals(demoIssue.getReleaseCode()) && issue.getShortTitle().equals(demoIssue.getShortTitle()) && issue.getSubtitle() == null && issue.getEdition() == null && issue.getLabel() == null) {
							issue.setSubtitle(getString(ResourceIds.notification_download_demo));
							issue.setEdition("");
							issue.setLabel("");
						}

						// Cover fields carry issue data under other names: publisher holds the
						// headline, coverUrl the display title, isbn the summary, title the issue
						// key, author the short title, description the release code, fileName the
						// price and checksum the release date.
						galleryIssue.setPublisher(issue.getHeadline());
						galleryIssue.setCoverUrl(issue.buildDisplayTitle());

						galleryIssue.setPriceAvailable(issue.getPriceAvailable());
						galleryIssue.setIsbn(issue.getSummary());

						// Get cover thumbnail
						String coverUrl = AppConfig.getInstance(getApplicationContext()).getCoverUrl(getApplicationContext(), issue, issue.getShortTitle(), issue.getReleaseCode(), getApplicationContext().getResources().getDimensionPixelSize(EreaderDimens.gallery_item_thumbwidth));

						// In preview mode the token is also appended to the cover image URL.
						if (prefs != null && (spieg_memberid != null && AppConfig.getInstance(getApplicationContext()).isPreviewEnabled(getApplicationContext()))) {
							coverUrl = coverUrl + "&token=" + spieg_memberid;
						}

						// Name of the cached thumbnail, which loadLocalIssues rebuilds the same
						// way. For example, ean 123, release 05, short title X and width 150 give
						// "t123_05_X_150.jpg".
						String tmpCoverFileName = "t" + issue.getEan() + "_" + issue.getReleaseCode() + "_" + issue.getShortTitle() + "_" + getApplicationContext().getResources().getDimensionPixelSize(EreaderDimens.gallery_item_thumbwidth) + ".jpg";

						galleryIssue.setPath(coverUrl);
						galleryIssue.setLocalPath(tmpCoverFileName);

						// This key names the issue folder checked below and is what openIssue
						// sends as the issue id.
						String eanReleaseCode = ReaderUtils.buildKey(issue.getEan(), issue.getReleaseCode(), issue.getShortTitle());
						galleryIssue.setTitle(eanReleaseCode);

						galleryIssue.setAuthor(issue.getShortTitle());
						galleryIssue.setDescription(issue.getReleaseCode());

						galleryIssue.setFileName(issue.getPrice());

						galleryIssue.setChecksum(issue.getReleaseDate());

						// Set download button if issue is not installed
						File check = new File(StorageFolders.getIssuesFolder(this) + galleryIssue.getTitle());
						// The flag is true when the folder is missing or the issue is not
						// installed, and false when it is installed. onIssueDeleted sets true
						// after a delete.
						if (!check.exists() || !StorageFolders.isIssueInstalled(galleryIssue.getTitle(), this)) {
							galleryIssue.setDownloaded(true);
							DebugLog.logSpiegel("gallery no downloadbatch ");
						} else {
							galleryIssue.setDownloaded(false);
							DebugLog.logSpiegel("gallery downloadbatch  ");
						}
						galleryList.add(galleryIssue);
					}
				} else {
					galleryList = null;
				}

				// Tracking Event für Archivaufruf
				String galleryType = "none";
				try {
					if (years!=null && selectedYear>2 && selectedYear < years.size()) {
						galleryType = years.get(selectedYear);
					} else if (years!=null && selectedYear == 1) {
						galleryType = "my";
					}
					ArchiveLoadTrackingEvent trackingEvent = new ArchiveLoadTrackingEvent(buildPeriodicalParam(), galleryType);
					TrackingManager.getInstance(getApplicationContext()).addTrackEvent("Archive Load", trackingEvent);
				} catch (Exception ex) {
					DebugLog.logSpiegel("Error tracking Event Archive Load: " + ex.toString());
				}
			} else {
				DebugLog.logSpiegel("Error no gallery resultXML ");
				// The login retry applies only to the "mine" entry and only on the first call.
				if (selectedYear==1 && !forceLiveMode) {
					DebugLog.logSpiegel("try again with new login");
					// The recursive fetch runs only if the refreshed login returns a non-empty
					// year.
					IssueDate issueDate = SpiegelConnectionTools.getSpiegelLoginToken(this, true, "SpiegelGaleryActivity", null, 3);
					if (issueDate!=null && !TextUtils.isEmpty(issueDate.getYear())) {
						galleryList = fetchGalleryIssues(true);
					}
				}
			}

		return galleryList;
	}


	/**
	 * Scans the issues folder and builds Covers for installed issue directories. It also stores
	 * the names of all installed folders, joined by "#", in the basic preferences. It returns null
	 * when the folder has no entries.
	 */
	private ArrayList<Cover> loadLocalIssues() {
		DebugLog.logSpiegel("SHOW LOCAL ISSUES");

		ArrayList<Cover> galleryList = new ArrayList<Cover>();

		File parentDir = new File(StorageFolders.getIssuesFolder(this));
		// mkdirs creates the issues folder on first use before it is listed.
		parentDir.mkdirs();
		File[] experiments = parentDir.listFiles();
		// Files are sorted in reverse natural path order, so names that sort higher come first.
		Arrays.sort(experiments, Collections.reverseOrder());

		StringBuilder sb = new StringBuilder("");
		int installedCount = 0;
		if (experiments.length != 0) {

			for (int i = 0; i < experiments.length; i++) {
				String comps [] = experiments[i].toString().split("/");
				String heftName = comps[comps.length - 1];

				Boolean isInstalled = StorageFolders.isIssueInstalled(heftName, this);

				// check if abo exists for this issue
				String heftnamecompo = heftName.split("_")[0];
				Boolean abo = false;
				if (ReaderApplication.getFlags() != null && ReaderApplication.getFlags().containsKey(heftnamecompo)) {
					abo = ReaderApplication.getFlags().get(heftnamecompo);
				}

				if (experiments[i].isDirectory() && isInstalled) {
					// With filters enabled, only folders whose publication flag is true are shown.
					// With filters disabled, every installed folder is shown.
					if (abo || !filtersEnabled) {
						try {
							Cover heft = new Cover();
							String filename = experiments[i].getAbsolutePath() + "/metadata.opf";
							DebugLog.logSpiegel("issue found at: " + filename );

							// If metadata.opf is missing, a FileNotFoundException skips this
							// cover, but the folder is still counted and recorded below.
							FileInputStream fis = new FileInputStream(filename);

							Issue2 issue = XmlTools.parseHeftInfoFromMetaData(getApplicationContext(), fis);
							try {
								fis.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
							heft.setPublisher(issue.getHeadline());
							heft.setIsbn(issue.getSummary());
							heft.setCoverUrl(issue.buildDisplayTitle());

							String tmpCoverFileName = "t" + issue.getEan() + "_" + issue.getReleaseCode() + "_" + issue.getShortTitle() + "_" + getApplicationContext().getResources().getDimensionPixelSize(EreaderDimens.gallery_item_thumbwidth) + ".jpg";
							// The cached thumbnail is preferred. Otherwise content/title.jpg is
							// scaled to fit the thumbnail width and twice that height.
							Bitmap cover = loadCoverFromSDCard(this, tmpCoverFileName);

							if (cover != null) {
								heft.setImage(cover);
							} else {
								Bitmap image = BitmapFactory.decodeFile(experiments[i].getAbsolutePath() + "/content/title.jpg");
								if (image != null) {
									heft.setImage(ReaderUtils.scaleBitmap(image, getApplicationContext().getResources().getDimensionPixelSize(EreaderDimens.gallery_item_thumbwidth), getApplicationContext().getResources().getDimensionPixelSize(EreaderDimens.gallery_item_thumbwidth) * 2));
								}
							}

							String eanReleaseCode = ReaderUtils.buildKey(issue.getEan(), issue.getReleaseCode(), issue.getShortTitle());
							heft.setTitle(eanReleaseCode);

							heft.setAuthor(issue.getShortTitle());
							heft.setDescription(issue.getReleaseCode());

							galleryList.add(heft);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
					// Every installed directory is recorded, whether shown or filtered out.
					// Folders "a_1" and "b_2" produce "a_1#b_2".
					if (sb.length() == 0)
						sb.append(heftName);
					else
						sb.append("#" + heftName);
					installedCount++;
				}
			}
		} else {
			galleryList = null;
		}
		DebugLog.logSpiegel("i: " + installedCount);
		DebugLog.logSpiegel("ALTE LISTE DER INSTALLIERTEN HEFTE: "+basicPrefs.getString(getString(ResourceIds.pref_basic_issue_list), ""));
		DebugLog.logSpiegel("NEUE LISTE DER INSTALLIERTEN HEFTE: "+sb.toString());

		// The stored list is replaced only when at least one installed issue was found. The same
		// names are then passed to ArticleIndexDb.deleteIssueDependencies with true.
		if (installedCount > 0 && sb.toString().length() != 0) {
			SharedPreferences.Editor edit = basicPrefs.edit();
			edit.putString(getString(ResourceIds.pref_basic_issue_list), sb.toString());
			edit.commit();

			ArticleIndexDb.deleteIssueDependencies(getApplicationContext(), sb.toString().split("#"), true);
		}

		return galleryList;
	}

	/**
	 * Sends the open-issue intent with the cover key as id, or "Demo-Heft" for the demo entry. It
	 * clears activities above the target, plays the push transition and finishes this activity.
	 */
	public void openIssue(Cover issue) {
		DebugLog.logSpiegel("INTENT: open issue sent");

		String issueId = issue.getTitle();

		Intent reindent = new Intent(getString(ResourceIds.INTENT_ACTION_OPEN_ISSUE));

		if (issue.getCoverUrl().trim().equals(getString(ResourceIds.notification_download_demo))) {
			issueId = "Demo-Heft";
		}
		reindent.putExtra(getString(ResourceIds.INTENT_EXTRA_OPEN_ISSUE_ID), issueId);
		reindent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(reindent);
		overridePendingTransition(AnimationIds.push_right_out, AnimationIds.push_right_in);
		finish();
	}

	/**
	 * Shows a non-cancelable dialog with the quoted headline in place of ##TITLE##.
	 * DeleteIssueListener carries the cover and this activity for the delete.
	 */
	public void confirmDeleteIssue(Cover issue) {
		self = this;

		String message = getString(ResourceIds.alert_delete_issue);
		message = message.replace("##TITLE##", "\"" + issue.getPublisher() + "\"");

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(getString(ResourceIds.alert_delete_titel));
		alertDialog.setMessage(message);
		alertDialog.setCancelable(false);

		alertDialog.setPositiveButton(getString(ResourceIds.alert_button_delete), new DeleteIssueListener(self, issue));
		alertDialog.setNegativeButton(getString(ResourceIds.alert_button_cancel), new CancelDialogListener(self));
		alertDialog.create().show();
	}
	
	/**
	 * Marks the cover as not installed and redraws the grid. Then it reloads from the server when
	 * the spinner index is above 0, and otherwise rebuilds the local list, which also rewrites the
	 * stored installed list.
	 */
	public void onIssueDeleted(Cover issue) {
		issue.setDownloaded(true);
		issueAdapter.notifyDataSetChanged();
		
		if (selectedYear > 0) {
			loadGallery(true);
		} else {
			showLocalIssues();
		}
	}

	/**
	 * The -1 is passed unchanged to showAlert.
	 */
	public void showDeleteSuccess() {
		showAlert(getString(ResourceIds.alert_success_titel), getString(ResourceIds.alert_success_delete), -1);
	}

	/**
	 * Asks for confirmation in a non-cancelable dialog. DeleteAllConfirmListener acts on confirm.
	 */
	public void confirmDeleteAll() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(getString(ResourceIds.alert_delete_all_titel));
		alertDialog.setMessage(getString(ResourceIds.alert_delete_issue_all));
		alertDialog.setCancelable(false);

		// handlers
		alertDialog.setPositiveButton(getString(ResourceIds.alert_button_delete), new DeleteAllConfirmListener(this));

		alertDialog.setNegativeButton(getString(ResourceIds.alert_button_cancel), new CancelDialogListenerB(this));
		alertDialog.create().show();

	}
	
	/**
	 * After deleting everything, the gallery is always reloaded from the server, whatever the
	 * spinner index.
	 */
	public void onDeleteAllDone() {
		showAlert(getString(ResourceIds.alert_success_titel), getString(ResourceIds.alert_success_delete_all), -1);
		loadGallery(true);
	}	



	/**
	 * Wraps the current years list. Below Android 4.0 a separate dropdown layout is used.
	 */
	private ArrayAdapter<String> createYearAdapter() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(self, android.R.layout.simple_spinner_item, android.R.id.text1, years);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		else
			adapter.setDropDownViewResource(Layout2.actionbar_spinner_item_old_devices);
		return adapter;
	}

	/**
	 * Rebuilds the spinner labels. With stored publications, it adds the tags of each publication
	 * whose flag is true. Without them, it adds every year from 2010 up to the later of the
	 * current year and the current issue's year. A non-live server forces index 2. If the adapter
	 * exists, it is rebuilt, the previously selected label is selected again, and the index is
	 * saved through setRetryCount.
	 */
	public void updateYears() {

		Date dNow = new Date();
		DebugLog.logSpiegel("setYearsToSpinner. current year: " + dNow.getYear());

		int lastIssueYear = 0;
		// The current issue's year is the second underscore-separated field of its id, read as an
		// int.
		if (ReaderApplication.getCurrentIssue() != null && ReaderApplication.getCurrentIssue().getIssueId() != null && ReaderApplication.getCurrentIssue().getIssueId().length() > 0) {
			String dateStr = ReaderApplication.getCurrentIssue().getIssueId();
			String sp[] = dateStr.split("_");
			lastIssueYear = Integer.parseInt(sp[1]);
		}


		ArrayList<String> years = new ArrayList<String>();
		years.add(getResources().getString(ResourceIds.store_gallery_spinner_loaded));
		years.add(getResources().getString(ResourceIds.store_gallery_spinner_mine));
		years.add(getResources().getString(ResourceIds.store_gallery_spinner_all));

		Bookmarks lastBookmarks = ReaderApplication.restorePublications(getApplicationContext());
		if (lastBookmarks!=null && lastBookmarks.getBookmarks()!=null) {
			for (int i=0; i<lastBookmarks.getBookmarks().size(); i++) {
				if (lastBookmarks.getBookmarks().get(i).getTags() == null) {
					continue;
				}
				// Only publications whose flag is set contribute volume tags.
				boolean fullAccess = ReaderApplication.getFlags().get(lastBookmarks.getBookmarks().get(i).getAuthor());
				if (fullAccess) {
					// Tags are taken from last to first and added only if no existing label,
					// including the three fixed ones, already equals them.
					for (int y = lastBookmarks.getBookmarks().get(i).getTags().size() - 1; y >= 0; y--) {
						Boolean exists = false;
						for (int i2 = 0; i2 < years.size(); i2++) {
							exists = (years.get(i2).equals(lastBookmarks.getBookmarks().get(i).getTags().get(y))) ? true : exists;
						}
						if (!exists) {
							years.add(lastBookmarks.getBookmarks().get(i).getTags().get(y));
						}
					}
				}
			}
		} else {
			// Date.getYear counts years since 1900, so adding 1900 gives the calendar year.
			if (lastIssueYear < dNow.getYear()+1900) {
				lastIssueYear = dNow.getYear()+1900;
			}
			// Each year is inserted at index 3, pushing earlier years down. For 2010 to 2012 the
			// list becomes [loaded, mine, all, 2012, 2011, 2010].
			for (int i = 2010; i <= lastIssueYear; i++) {
				years.add(3, ""+i);
			}
		}
		this.years = null;
		this.years = years;
		for (int i=0; i<this.years.size(); i++) {
			DebugLog.logSpiegel("setYearsToSpinner: spinner value: "+this.years.get(i));
		}

		// Any server setting other than "live", which is also the default, selects the "all"
		// entry.
		String serverType = defaultPrefs.getString(getString(ResourceIds.pref_default_server), "live");

		if (!serverType.equals("live")) {
			this.selectedYear = 2;
			DebugLog.logSpiegel("setYearsToSpinner preview  ");
		}

		DebugLog.logSpiegel("setYearsToSpinner adapter: " + yearAdapter);
		if (yearAdapter != null) {
			yearAdapter = createYearAdapter();
			DebugLog.logSpiegel("setYearsToSpinner: selectedItem: "+yearSpinner.getSelectedItem());
			// The selected label is read before the adapter is swapped, so it can be found again
			// by text in the new list.
			String findyear = (String) yearSpinner.getSelectedItem();
			yearSpinner.setAdapter(yearAdapter);
			if (!serverType.equals("live")) {
				selectedYear = 2;
			} else {
				for (int c = 0; c < this.years.size(); c++) {
					if (this.years.get(c).equals(findyear)) {
						selectedYear = c;
						DebugLog.logSpiegel("setYearsToSpinner: findyear=" + findyear + " / dropdownValue=" + this.years.get(c));
						DebugLog.logSpiegel("setYearsToSpinner: new selected Year = " + selectedYear);
					}
				}
				// If the label is not found, selectedYear keeps its old value. If that value is
				// past the end of the new list, it falls back to 2.
				if (selectedYear > this.years.size() - 1) {
					selectedYear = 2;
				}
			}
			ReaderApplication.setRetryCount(selectedYear);
			yearSpinner.setSelection(selectedYear);
		}
	}

	/**
	 * Only the first call starts an animation: an animated action bar background on Android 4.1
	 * and later, or an animated icon on older versions. Nested calls only increase the count.
	 */
	public void showProgress() {
		if (progressCount == 0) {
			AnimationDrawable anim;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				anim = (AnimationDrawable) getResources().getDrawable(DrawableResources.actionbar_line_animation);
				getSupportActionBar().setBackgroundDrawable(anim);
			} else {
				anim = (AnimationDrawable) getResources().getDrawable(DrawableResources.actionbar_spinner);
				getSupportActionBar().setIcon(anim);
			}

			anim.start();
		}

		progressCount++;
	}

	/**
	 * Decrements the count and restores the bar only at 0 or below. On 4.1 and later it clears the
	 * title, restores the theme background and refreshes the menu. On older versions it sets the
	 * logo icon again.
	 */
	public void hideProgress() {
		progressCount--;
		if (progressCount > 0)
			return;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			getSupportActionBar().setTitle("");
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(DrawableResources.actionbar_spiegel_theme_bg));
			this.supportInvalidateOptionsMenu();
		} else {
			getSupportActionBar().setIcon(getResources().getDrawable(DrawableResources.activity_logo));
		}
	}

	/**
	 * Progress callbacks go through the shared counter, so each start needs exactly one matching
	 * end.
	 */
	public void onProgressStart(String reason, String info) {
		showProgress();
	}

	public void onProgressEnd() {
		hideProgress();
	}
	

	/**
	 * Messages sent through this callback are not displayed by this activity.
	 */
	@Override
	public void showMessage(String title, String message) {
		
	}

	/**
	 * Wait-dialog hide requests need no action here.
	 */
	@Override
	public void hideWaitDialog() {
		
	}	

	/**
	 * If unchecking would leave no box checked, the box is checked again and nothing is saved in
	 * this call. That setChecked(true) fires this listener again with isChecked true, and that
	 * second call saves the state and rebuilds the years.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		CheckBox tag = (CheckBox) buttonView;
		DebugLog.logSpiegel("onCheckedChanged: CompoundButton="+buttonView+", checked="+isChecked);
		DebugLog.logSpiegel("onCheckedChanged: changed "+tag.getTag());
		DebugLog.logSpiegel("onCheckedChanged: new filter string: " + buildPeriodicalParam());

		boolean storeFilters = true;
		if (!isChecked) {
			LinearLayout layout = (LinearLayout) findViewById(ViewIds.layout_gallery_filter_list);
			// check if at least one checkbox is choosen
			boolean allUnselected = true;
			for (int i=0; i<layout.getChildCount();i++) {
				if (((CheckBox)layout.getChildAt(i)).isChecked()) {
					allUnselected = false;
				}
			}
			if (allUnselected) {
				tag.setChecked(true);
				storeFilters = false;
			}
		}
		// Because unchecked events return early only when blocked, this condition is false only in
		// the all-unselected case.
		if (storeFilters || isChecked) {
			saveFilterState();
			updateYears();
		}
	}

	/**
	 * Replaces the flags map with a new one holding each checkbox tag (the publication id) and its
	 * checked state, so publications without a box are dropped.
	 */
	private void saveFilterState() {
		LinearLayout layout = (LinearLayout) findViewById(ViewIds.layout_gallery_filter_list);
		ReaderApplication.setFlags(new HashMap<String, Boolean>());

		if (layout.getChildCount() > 0) {
			for (int i=0; i<layout.getChildCount();i++) {
				CheckBox tmpBox = (CheckBox) layout.getChildAt(i);
				ReaderApplication.getFlags().put(tmpBox.getTag().toString(), tmpBox.isChecked());
			}
		}
	}

	/**
	 * Adds one checkbox per stored publication, restoring each checked state from the flags map.
	 * The only box is hidden when there is a single publication. Then it saves the filter state
	 * and rebuilds the years, which also happens when no publications are stored.
	 */
	private void updateFilters() {
		DebugLog.logSpiegel("updateFilters");
		LinearLayout layout = (LinearLayout) findViewById(ViewIds.layout_gallery_filter_list);
		Bookmarks lastBookmarks = ReaderApplication.restorePublications(getApplicationContext());

		DebugLog.logSpiegel("updateFilters: publications "+lastBookmarks);
		if (lastBookmarks!=null && lastBookmarks.getBookmarks()!=null) {
			DebugLog.logSpiegel("updateFilters: publications available");
			for (int i=0; i<lastBookmarks.getBookmarks().size(); i++) {
				LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				margin.topMargin = getResources().getDimensionPixelOffset(EreaderDimens.filter_checkbox_margin);
				DebugLog.logSpiegel("updateFilters: i="+i+", name="+lastBookmarks.getBookmarks().get(i).getTitle()+", periodical= "+lastBookmarks.getBookmarks().get(i).getAuthor());
				View checkboxView = View.inflate(getApplicationContext(), Layout2.filter_checkbox, null);
				CheckBox tmpTest = (CheckBox)checkboxView.findViewById(ViewIds.layout_filter_checkbox);
				if (ReaderApplication.getFlags() != null && ReaderApplication.getFlags().containsKey(lastBookmarks.getBookmarks().get(i).getAuthor())) {
					boolean value = ReaderApplication.getFlags().get(lastBookmarks.getBookmarks().get(i).getAuthor());
					tmpTest.setChecked(value);
				}
				tmpTest.setText(lastBookmarks.getBookmarks().get(i).getTitle());
				tmpTest.setLayoutParams(margin);
				tmpTest.setTag(lastBookmarks.getBookmarks().get(i).getAuthor());
				tmpTest.setOnCheckedChangeListener(this);
				layout.addView(tmpTest);

				if (lastBookmarks.getBookmarks().size() == 1) {
					tmpTest.setVisibility(View.GONE);
				}
			}

			saveFilterState();
		}
		updateYears();
	}


	/**
	 * With no checkboxes, the parameter is AppConfig's periodical name for 1. Otherwise it joins
	 * the tags of the checked boxes with "-": tags A and C checked give "A-C", and no box checked
	 * gives an empty string.
	 */
	private String buildPeriodicalParam() {
		String periodicalParam = AppConfig.getInstance(getApplicationContext()).getPeriodicalName(1);
		LinearLayout layout = (LinearLayout) findViewById(ViewIds.layout_gallery_filter_list);
		if (layout.getChildCount() > 0) {
			periodicalParam = "";
			for (int i=0; i<layout.getChildCount();i++) {
				CheckBox tmpBox = (CheckBox) layout.getChildAt(i);
				DebugLog.logSpiegel("onCheckedChanged: " + tmpBox.getTag() + "=" + tmpBox.isChecked());
				if (tmpBox.isChecked()) {
					periodicalParam = (periodicalParam.equals("")) ? periodicalParam + tmpBox.getTag() : periodicalParam + "-" + tmpBox.getTag();
				}
			}
		}
		return periodicalParam;
	}

	/**
	 * The message depends on the outcome. Warning "r6" selects the connection error text, any
	 * other failure selects the general error text, and the warning code is appended to both.
	 */
	@Override
	public void onRestoreComplete(boolean success, String info, String warning) {
		DebugLog.logSpiegel("SpiegelGaleryActivity setOnPurchaseRestored");
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(getString(ResourceIds.alert_restore_titel));
		if (success) {
			alertDialog.setMessage(getString(ResourceIds.alert_restore_desc));
		} else {
			if (!TextUtils.isEmpty(warning) && warning.equals("r6")) {
				alertDialog.setMessage(getString(ResourceIds.alert_restore_error_connection) + "\nFehler (" + warning + ")");
			} else {
				alertDialog.setMessage(getString(ResourceIds.alert_restore_error) + "\nFehler (" + warning + ")");
			}
		}
		alertDialog.setCancelable(false);
		alertDialog.setPositiveButton(getString(ResourceIds.alert_restore_button), new DismissDialogListener(this));
		alertDialog.create().show();
	}

	/**
	 * The dialog has one button and cannot be cancelled. ConfirmDownloadListener receives both
	 * this activity and the passed instance.
	 */
	private void confirmRestore(SpiegelGaleryActivity spiegelGaleryActivity) {
		DebugLog.logSpiegel("SpiegelGaleryActivity onStartRestore");
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(getString(ResourceIds.alert_restore_titel));
		alertDialog.setMessage(getString(ResourceIds.alert_restore_start));
		alertDialog.setCancelable(false);

		// handlers
		alertDialog.setPositiveButton(getString(ResourceIds.alert_restore_button), new ConfirmDownloadListener(this, spiegelGaleryActivity));

		alertDialog.create().show();
	}

	/**
	 * Purchase results are not handled in this activity.
	 */
	@Override
	public void onPurchaseComplete(PurchaseInfo purchaseInfo, boolean success) {

	}
}
