/*
 * Runs the cover area of the home screen for the current issue. It shows the cover image, an
 * optional cover video and, for client type 5, a loaded background; it sets the action, preview,
 * demo and subscription buttons from the issue's position code; and it lists other issues as
 * teasers. Updates arrive through ReaderApplication's issue-info listener:
 * onCurrentIssueInfoUpdated runs updateCover, updateBackground, updateButtons and updateIssueInfo
 * in that order, and the async cover, background and video tasks report back through
 * onCoverLoaded, onBackgroundLoaded and onVideoLoaded. These callbacks share openIssueId and
 * coverIssueId, which let them drop results for another issue and skip reloading a cover that is
 * already shown. Taps on the action button and on the cover go through issueAction, which uses
 * ReaderApplication's current issue state to prompt a download, start a purchase or open the
 * issue, and download progress reaches the overlay through updateProgress.
 */
package de.tordevo.ereaderengine.reader;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import de.tordevo.IssueInfoListener;
import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ColorRes;
import de.tordevo.ereaderengine.DrawableResources;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.Layout2;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.SpiegelHomeActivity;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.async.BackgroundListener;
import de.tordevo.ereaderengine.async.CoverListener;
import de.tordevo.ereaderengine.async.CoverVideoListener;
import de.tordevo.ereaderengine.async.LoadBackgroundTask;
import de.tordevo.ereaderengine.async.LoadCoverTask;
import de.tordevo.ereaderengine.async.LoadCoverVideoTask;
import de.tordevo.ereaderengine.iap.PaymentController;
import de.tordevo.ereaderengine.model.Article2;
import de.tordevo.ereaderengine.model.CoverData;
import de.tordevo.ereaderengine.model.Issue2;
import de.tordevo.ereaderengine.model.Magazine;
import de.tordevo.ereaderengine.model.ProductInfo;
import de.tordevo.ereaderengine.model.PurchaseInfo;
import de.tordevo.ereaderengine.model.ReadingProgress;
import de.tordevo.ereaderengine.dialogs.DownloadListener;
import de.tordevo.ereaderengine.dialogs.DownloadPreviewDialog;
import de.tordevo.ereaderengine.dialogs.ShopChangeListener;
import de.tordevo.ereaderengine.dialogs.ShopChooserDialog;
import de.tordevo.ereaderengine.text.style.CustomTypefaceSpan;
import de.tordevo.ereaderengine.thumbnail.TeaserAdapter;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.util.AutoMeasureGridLayoutManager;
import de.tordevo.ereaderengine.util.AutoMeasureLinearLayoutManager;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.IssueInformation;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.util.SpiegelConnectionTools;
import de.tordevo.ereaderengine.util.StorageFolders;
import de.tordevo.ereaderengine.util.network.NetworkUtil;
import de.tordevo.ereaderengine.util.refresh.IabHelper;
import de.tordevo.ereaderengine.util.refresh.ResultListener;
import de.tordevo.ereaderengine.views.article.RessortHeaderView;
import de.tordevo.ereaderengine.views.helperViews.HotFixRecyclerView;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class HomeCoverFragment extends Fragment implements View.OnClickListener, IssueInfoListener, ShopChangeListener, DownloadListener, BackgroundListener, CoverListener, CoverVideoListener {
	
    /**
     * Bundle key under which savedCoverPath survives recreation: onSaveInstanceState writes it and
     * onCreateView reads it back.
     */
    private static String coverPathKey = "coverpath";
	/**
	 * Title of the issue whose real cover bitmap is shown. onCoverLoaded sets it only when a
	 * bitmap arrived, and updateCover skips reloading while an incoming title equals it. onStop
	 * and onIssueInfoLoaded clear it so that the next update loads the cover again.
	 */
	private String coverIssueId;
	

	/**
	 * Title of the issue being opened, set by onIssueInfoLoaded for index 1. While it is non-null,
	 * onCoverLoaded and onBackgroundLoaded drop results whose title differs, with the demo
	 * exception. A successful cover update puts it back to null.
	 */
	private String openIssueId;
	/**
	 * Issue whose cover video is pending. onVideoLoaded sets it together with videoPath,
	 * updateCover clears both, and setupCoverVideo acts only when both are non-null.
	 */
	Magazine currentIssue;
	/**
	 * File path of the shown cover, kept so the bitmap can be decoded again from storage after the
	 * fragment is recreated; null means there is nothing to restore.
	 */
	private String savedCoverPath;
	/**
	 * Teaser list last handed to the adapter. updateTeaserList compares only its size with the
	 * fresh list to decide whether to rebuild, and sets it to null when the teaser area is hidden.
	 */
	private ArrayList<CoverData> teaserItems;
	/**
	 * Kept so that updateTeaserList can remove the previous touch listener before adding a new
	 * one, which stops the grid from stacking listeners on every rebuild.
	 */
	private CoverTouchListener teaserTouchListener;
	/**
	 * Spacer views beside the cover and the buttons. The plain ones follow the teaser list and the
	 * Xtra ones follow whether any secondary button is visible. Layouts may lack them, so each use
	 * checks the left view for null and then uses the right one directly.
	 */
	private View placeholderLeft;
	private View placeholderRight;
	private View placeholderLeftXtra;
	private View placeholderRightXtra;
	private View buttonPlaceholderRight;
	private View buttonPlaceholderRightXtra;
	private View buttonPlaceholderLeft;
	private View buttonPlaceholderLeftXtra;
	private View issueInfoView;
	private Button demoButton;
	private Button aboButton;
	private Button actionButton;
	private Button previewButton;
    private FrameLayout actionBar;
	/**
	 * Colour handed to the TOC drawer header. It starts as the v2_background resource colour and
	 * takes the first contributor's second colour when one exists; only client type 5 uses it.
	 */
	private int backgroundColor = 0;
	/**
	 * Overlay and drawer for the TOC header, created only for client type 5; tocDrawer stays null
	 * for every other client.
	 */
	private View tocDrawerOverlay;
	private View tocDrawer;
    /**
     * Most recently scheduled hide of the video controls. cancelHideVideoControls removes exactly
     * this pair, so only the latest scheduling can be cancelled.
     */
    private Runnable hideControlsRunnable;
    private Handler hideHandler;
	/**
	 * Local path or URI of the cover video, parsed with Uri.parse in setupCoverVideo.
	 */
	private String videoPath;
    ImageView restartButton;
    ImageView soundToggleButton;
    ImageView coverImage = null;
    VideoView coverVideo = null;
    /**
     * Player for the cover video. Every method that drives playback does nothing while it is null,
     * and resetMediaPlayer stops it and drops the reference.
     */
    MediaPlayer mediaPlayer = null;
    /**
     * Receiver for download-complete broadcasts. It is registered on the activity in onCreateView
     * and unregistered in onDestroyView, so the two calls must stay paired with the view's
     * lifetime.
     */
    private BroadcastReceiver downloadReceiver;
    long downloadId;
    DownloadManager downloadManager;

	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
		DebugLog.logSpiegel("HomeCoverFragment: onAttach");
		((ReaderApplication) activity.getApplication()).addIssueInfoListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		DebugLog.logSpiegel("HomeCoverFragment: onCreateView");
		View homeView = inflater.inflate(Layout2.fragment_home_cover, container,
				false);
        Activity activity = getActivity();
        // Clears fullscreen so the status bar is shown while this screen is up.
        activity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        placeholderLeft = homeView
                .findViewById(ViewIds.home_cover_imageview_placeholder_left);
        placeholderRight = homeView
                .findViewById(ViewIds.home_cover_imageview_placeholder_right);
        placeholderLeftXtra = homeView
                .findViewById(ViewIds.home_cover_imageview_placeholder_left_xtra);
        placeholderRightXtra = homeView
                .findViewById(ViewIds.home_cover_imageview_placeholder_right_xtra);
        buttonPlaceholderRight = homeView
                .findViewById(ViewIds.home_cover_button_placeholder_right);
        buttonPlaceholderRightXtra = homeView
                .findViewById(ViewIds.home_cover_button_placeholder_right_xtra);
        buttonPlaceholderLeft = homeView
                .findViewById(ViewIds.home_cover_button_placeholder_left);
        buttonPlaceholderLeftXtra = homeView
                .findViewById(ViewIds.home_cover_button_placeholder_left_xtra);
        issueInfoView = homeView.findViewById(ViewIds.home_cover_issue_info);
        tocDrawerOverlay = (FrameLayout) homeView
                .findViewById(ViewIds.layout_toc_drawer_overlay);

        // Only the path is read here. The bitmap is decoded in onStart through
        // restoreFromInstanceState, once getView returns this view.
        if (savedInstanceState != null) {
            DebugLog.logSpiegel("HomeCoverFragment: onCreateView -> found InstanceState");
            savedCoverPath = savedInstanceState.getString(coverPathKey);
            DebugLog.logSpiegel("HomeCoverFragment: onCreateView -> found InstanceState -> "
                    + savedCoverPath);
        }

        TextView progressText = (TextView) homeView
                .findViewById(ViewIds.home_cover_progress_text);
        // Custom typefaces are applied only when the app services supply one; otherwise the font
        // from the layout stays.
        if (ReaderApplication.getAppServices().getProgressTypeface() != null) {
            progressText.setTypeface(ReaderApplication.getAppServices()
                    .getProgressTypeface());
        }

        Button progressCancelButton = (Button) homeView
                .findViewById(ViewIds.home_cover_progress_cancel_button);
        progressCancelButton.setTypeface(ReaderApplication.getAppServices()
                .getCancelButtonTypeface());
        // The cancel button of the progress overlay gets the shared click listener class bound to
        // this fragment.
        progressCancelButton
                .setOnClickListener(new HomeActivityClickListener(
                        HomeCoverFragment.this));

        // The new-version box is optional in the layout, and showNewVersionInfo checks for it in
        // the same way before filling it.
        if (homeView.findViewById(ViewIds.new_version_layout) != null) {
            TextView newVersionHeadline = (TextView) homeView
                    .findViewById(ViewIds.new_version_headline);
            if (ReaderApplication.getAppServices()
                    .getNewVersionHeadlineTypeface() != null) {
                newVersionHeadline.setTypeface(ReaderApplication
                        .getAppServices().getNewVersionHeadlineTypeface());
            }

            TextView newVersionText = (TextView) homeView
                    .findViewById(ViewIds.new_version_text);
            if (ReaderApplication.getAppServices().getNewVersionTextTypeface() != null) {
                newVersionText.setTypeface(ReaderApplication.getAppServices()
                        .getNewVersionTextTypeface());
            }

            TextView newVersionButton = (TextView) homeView
                    .findViewById(ViewIds.new_version_button);
            if (ReaderApplication.getAppServices()
                    .getNewVersionButtonTypeface() != null) {
                newVersionButton.setTypeface(ReaderApplication.getAppServices()
                        .getNewVersionButtonTypeface());
            }
        }

        // The demo and action buttons are dereferenced without null checks here and in
        // updateButtons, so every layout used with this fragment must contain them.
        demoButton = (Button) homeView
                .findViewById(ViewIds.home_cover_button_demo);
        demoButton.setTypeface(ReaderApplication.getAppServices()
                .getButtonTypeface());
        demoButton.setOnClickListener(new CoverClickListener(
                HomeCoverFragment.this));

        previewButton = (Button) homeView
                .findViewById(ViewIds.home_cover_button_preview);
        // The preview and subscription buttons are optional; updateButtons and disableButtons
        // check them for null before use.
        if (previewButton != null) {
            previewButton.setTypeface(ReaderApplication.getAppServices()
                    .getButtonTypeface());
            previewButton.setOnClickListener(new CoverModeClickListener(
                    HomeCoverFragment.this));
        }

        aboButton = (Button) homeView
                .findViewById(ViewIds.home_cover_button_abo);
        if (aboButton != null) {
            aboButton.setTypeface(ReaderApplication.getAppServices()
                    .getButtonTypeface());
            aboButton.setOnClickListener(new AboClickListener(
                    HomeCoverFragment.this));
        }

        actionButton = (Button) homeView
                .findViewById(ViewIds.home_cover_button_action);
        // The action button gets its click listener only in updateButtons, so it does nothing
        // until the first issue update.
        actionButton.setTypeface(ReaderApplication.getAppServices()
                .getButtonTypeface());

        ImageView coverImage = (ImageView) homeView
                .findViewById(ViewIds.home_cover_imageview);
        // The video and its two controls start invisible; setupCoverVideo shows them once a video
        // path is known.
        coverVideo = (VideoView) homeView.findViewById(ViewIds.home_cover_video);
        if (coverVideo != null) {
            coverVideo.setVisibility(View.INVISIBLE);
        }
        restartButton = (ImageView) homeView.findViewById(ViewIds.home_cover_btn_restart);
        soundToggleButton = (ImageView) homeView.findViewById(ViewIds.home_cover_btn_sound_toggle);

        if (restartButton != null) {
            restartButton.setVisibility(View.INVISIBLE);
        }

        if (soundToggleButton != null) {
            soundToggleButton.setVisibility(View.INVISIBLE);
        }

        ViewGroup homeContainer = (ViewGroup) homeView
                .findViewById(ViewIds.home_cover_container);

        // layout animation
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // Enables all five transition types, so the buttons and placeholders that
            // updateButtons and updateTeaserList show or hide animate in and out. The layout must
            // declare a transition, otherwise this is skipped.
            final LayoutTransition transition = homeContainer.getLayoutTransition();
            if (transition != null) {
                transition.enableTransitionType(LayoutTransition.APPEARING);
                transition.enableTransitionType(LayoutTransition.DISAPPEARING);
                transition.enableTransitionType(LayoutTransition.CHANGE_APPEARING);
                transition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
                transition.enableTransitionType(LayoutTransition.CHANGING);
            }

            homeContainer.setDrawingCacheEnabled(true);
        }

        // Client type 5 layouts have an action bar holding the TOC drawer. Other clients never
        // create tocDrawer, which is why showOverlay and hideOverlay check the client type first.
        if (AppConfig.getInstance(homeView.getContext())
                .getClientType() == 5) {

            actionBar = (FrameLayout) homeView
                    .findViewById(ViewIds.home_actionbar);
            backgroundColor = getResources().getColor(
                    ColorRes.v2_background);

            // The colour comes from the first contributor only if the current issue, its
            // contributor list, the first entry and that entry's second part all exist. In every
            // other case it stays v2_background.
            if (ReaderApplication.getCurrentIssue() != null) {
                if (ReaderApplication.getCurrentIssue().getContributors() != null
                        && ReaderApplication.getCurrentIssue().getContributors().size() > 0) {
                    Article2 a = ReaderApplication.getCurrentIssue().getContributors().get(0);
                    if (a != null) {
                        if (a.getSecond() != null) {
                            backgroundColor = a.getSecond().getColor();
                        }
                    }
                }
            }
            tocDrawer = new RessortHeaderView(getActivity(), backgroundColor);
            tocDrawer.setVisibility(View.GONE);
            actionBar.addView(tocDrawer);
        }

        // Registered on the activity rather than the fragment, so onDestroyView has to unregister
        // it before the view goes away.
        downloadReceiver = new DownloadCompleteReceiver(this);
        activity.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

		return homeView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		DebugLog.logSpiegel("HomeCoverFragment: onStart");

		setProgressVisible(false);

		if (savedCoverPath != null) {
			DebugLog.logSpiegel("HomeCoverFragment: onStart -> restore Instance State. _savedCoverPath=" + savedCoverPath);
			restoreFromInstanceState(savedCoverPath);
		}

		if (ReaderApplication.getCurrentIssue() != null && ReaderApplication.getCurrentIssue().getIssue() != null) {
			ReaderApplication.getAppServices().syncIssueInfo(getActivity(), ReaderApplication.getCurrentIssue().getIssue().getEan());
		}
	}

	@Override
	public void onStop() {
	    super.onStop();
	    coverIssueId = null;
	}
	
    @Override
    public void onDestroyView(){
        super.onDestroyView();
        getActivity().unregisterReceiver(downloadReceiver);
        resetMediaPlayer();
    }

	/**
	 * Both timestamps are epoch milliseconds held as strings: the new one in the subtitle and the
	 * other in issue.title. Long.parseLong throws on text that is not numeric. The box is shown
	 * only when both exist and their formatted strings differ.
	 */
	private void showNewVersionInfo(Magazine newIssueInfo) {
		String newDateString = null;
        String oldDateString = null;

		if (getView().findViewById(ViewIds.new_version_layout) != null) {
			TextView newVersionText = (TextView) getView().findViewById(
					ViewIds.new_version_text);
			// One German-locale calendar is reused for both timestamps. They are formatted to
			// whole seconds, so two values less than a second apart compare as equal.
			Calendar cal = Calendar.getInstance(Locale.GERMAN);

			if (newIssueInfo != null) {
				if (newIssueInfo.getSubtitle() != null) {
					cal.setTimeInMillis(Long.parseLong(newIssueInfo.getSubtitle()));
					newDateString = DateFormat.format("dd.MM.yyyy HH:mm:ss",
							cal).toString();
				}

			}

			if (newIssueInfo != null && newIssueInfo.issue != null && newIssueInfo.issue.title != null) {
					cal.setTimeInMillis(Long.parseLong(newIssueInfo.issue.title));
					oldDateString = DateFormat.format(
							"dd.MM.yyyy HH:mm:ss", cal).toString();
			}



			// A placeholder is replaced only when its date was formatted; when a date is missing,
			// its #newDate# or #oldDate# marker stays in the text.
			String template = this.getResources().getString(
                    ResourceIds.alert_new_version_info);

			if (newDateString != null) {
                template = template.replace("#newDate#", newDateString);
			}

			if (oldDateString != null) {
                template = template.replace("#oldDate#", oldDateString);
			}
			newVersionText.setText(template);
			
			
			final View warningbox = getView().findViewById (ViewIds.new_version_layout);
			View downloadButton = getView().findViewById(ViewIds.new_version_button);
			if (oldDateString != null && newDateString != null && !oldDateString.equals(newDateString)) {
				warningbox.setVisibility(View.VISIBLE);
				
				// The click listener gets the box and the new issue info so that a tap can start
				// the download and hide the box.
				downloadButton.setOnClickListener(new DownloadClickListener(HomeCoverFragment.this, warningbox, newIssueInfo));
			} else {
				warningbox.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Fills the title line and the line below it from the issue. Nothing happens when the
	 * issue-info view or the issue data is missing. An exception while filling the second line is
	 * only logged, and the title set before it stays.
	 */
	private void updateIssueInfo(Magazine issueInfo) {
		
		if (issueInfoView != null) {
			TextView title = (TextView) issueInfoView
					.findViewById(ViewIds.home_cover_issue_info_text);
			title.setTypeface(ReaderApplication.getAppServices().getIssueInfoTypeface());
			
			Spannable.Factory spannableFactory = Spannable.Factory
					.getInstance();
			
			if (issueInfo != null && issueInfo.getIssue() != null) {
				String headliner = issueInfo.getIssue().buildDisplayTitle();
				Spannable text;
				
				// Without an available price, the title gets the teaser prefix. The span covers
				// characters 0 to prefix length. For example, a 6-character prefix styles
				// characters 0 to 5 in the main colour with the size typeface.
				if (issueInfo.getIssue().getPriceAvailable()) {
					text = spannableFactory.newSpannable(headliner);
				} else {
					String teaserPrefix = getResources().getString(ResourceIds.home_cover_teaserprefix);
					headliner = teaserPrefix + " " + headliner;
					text = spannableFactory.newSpannable(headliner);
					text.setSpan(new CustomTypefaceSpan("", ReaderApplication.getAppServices()
                            .getSizeTypeface(), getResources().getColor(ColorRes.main_color)), 0,
							teaserPrefix.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				
				title.setText(text);
				
				try {
					title = (TextView) issueInfoView
							.findViewById(ViewIds.home_cover_issue_info_size);
					title.setTypeface(ReaderApplication.getAppServices().getSizeTypeface());
					
					// Positions 2 to 4 show the size without brackets, so "(5.0 MB)" becomes "5.0
					// MB". Position 5 shows the formatted price, which the store's SKU price
					// replaces when billing is loaded and the play-store shop is selected. Any
					// other position leaves the second line unchanged.
					switch (issueInfo.getPosition()) {
					case 2:
					case 3:
					case 4:
						String size = formatSizeLabel(issueInfo.getIssue());
						size = size.replace("(", "").replace(")", "");
						title.setText(size);
						break;
					case 5:
						// The shop preference defaults to an empty string here, so an unset
						// preference never matches the play-store value.
						String _shop = PreferenceManager
								.getDefaultSharedPreferences(
										getActivity().getApplicationContext())
								.getString(
										getActivity().getString(
												ResourceIds.pref_default_selected_shop),
										"");
						title.setText(issueInfo.getIssue().formatPrice(getActivity()));
						if (ReaderApplication.loaded
								&& _shop
										.equals(getActivity()
												.getString(ResourceIds.pref_shop_playstore))) {
							if (ReaderApplication.getDataStore() != null) {
							if (ReaderApplication.getDataStore().getSkuDetails(issueInfo.getIssue().description) != null) {
								title.setText(ReaderApplication.getDataStore().getSkuDetails(issueInfo.getIssue().description).getPrice());
							}
							}
						} 
						
						break;
					default:
						break;
					}

				} catch (Exception e) {
					DebugLog.logError("HomeCoverFragment -> updateIssueInfo: " + e);
				}
			
				
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		DebugLog.logSpiegel("HomeCoverFragment onResume");

		int connectionStatus = NetworkUtil.getConnectionState(getActivity());
		setConnectionWarningVisibility(connectionStatus);

		if (getView().findViewById(ViewIds.home_cover_teaser) != null && AppConfig.getInstance(getActivity()).getClientType() != 5) {
			setupTeaserGrid();
		}

		if (ReaderApplication.isUpdating()) {
			((SpiegelHomeActivity) getActivity()).refreshCurrentIssueData(false);
		}

		// The flag is cleared either way, so each time it is set, at most one refresh is
		// requested.
		ReaderApplication.setUpdating(false);
	}
	
	@Override
	public void onDetach() {
	    super.onDetach();
		DebugLog.logSpiegel("HomeCoverFragment -> onDetach");
		((ReaderApplication) getActivity().getApplication()).removeIssueInfoListener(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		DebugLog.logSpiegel("HomeCoverFragment -> onSaveInstanceState");
		outState.putString(coverPathKey, savedCoverPath);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {

		SpiegelHomeActivity activity = (SpiegelHomeActivity) getActivity();
		issueAction(getActivity(), false, v.getId());

	}

	@Override
	public void onCurrentIssueInfoUpdated(Magazine newIssueInfo, ProductInfo info, Boolean darkThemeChanged) {
		DebugLog.logSpiegel("HomeCoverFragment -> onCurrentIssueInfoUpdate: new Issue Info arrived in HomeCoverFragment");
		DebugLog.logSpiegel("HomeCoverFragment -> onCurrentIssueInfoUpdate: info in fragment: " + newIssueInfo.getTitle());
		DebugLog.logSpiegel("HomeCoverFragment -> onCurrentIssueInfoUpdate: issueState: " + newIssueInfo.getPosition());

		if (info != null) {
			DebugLog.logSpiegel("HomeCoverFragment -> issueId from Info = " + newIssueInfo.getTitle() + "/ issueId form Intent = " + info.getName());
		}

		updateCover(newIssueInfo);
		updateBackground(newIssueInfo);
		updateButtons(newIssueInfo);
		updateIssueInfo(newIssueInfo);

		if (AppConfig.getInstance(this.getView().getContext()).isPreviewEnabled(this.getView().getContext())) {
			showNewVersionInfo(newIssueInfo);
		}
		
		// Runs after the buttons so the teaser list reflects the same issue list that
		// updateButtons used for its placeholder decision.
		updateTeaserList();
		
		if (ReaderApplication.getCurrentIssue() != null && ReaderApplication.getCurrentIssue().getIssue() != null) {
			ReaderApplication.getAppServices().syncIssueInfo(getActivity(), ReaderApplication.getCurrentIssue().getIssue().getEan());
		}
	}

	private void updateCover(Magazine issueInfo) {
		// Does nothing when the title equals coverIssueId. Otherwise it clears the pending video
		// and stops playback, then loads the cover. An installed issue is decoded from its file at
		// once and handed to onCoverLoaded with the path stored on the info. Any other issue goes
		// through LoadCoverTask, whose listener is this fragment.
		DebugLog.logSpiegel("HomeCoverFragment -> updateCover: issueInfo=" + issueInfo.getTitle());
		if (coverIssueId != null && issueInfo.getTitle() != null
				&& issueInfo.getTitle().equals(coverIssueId)) {

		} else {
			DebugLog.logSpiegel("HomeCoverFragment -> updateCover: issueInfo=" + issueInfo.getTitle());
            videoPath = null;
            currentIssue = null;
            if (mediaPlayer != null) {
                coverVideo.setVisibility(View.INVISIBLE);
                resetMediaPlayer();
            }
			DebugLog.logSpiegel("HomeCoverFragment -> updateCover: issueInfo=" + issueInfo.getTitle());
			String coverIssueId = issueInfo.getTitle();
			// The isIssueInstalled result is a Boolean that is unboxed by the if below, so it must
			// not be null.
			Boolean issueOnDevice = StorageFolders.isIssueInstalled(coverIssueId, getActivity().getApplicationContext());
			DebugLog.logSpiegel("HomeCoverFragment -> updateCover isInstalled: " + issueOnDevice);

			if (issueOnDevice) {
				// Storing the file path on the info is what lets onCoverLoaded save it as
				// savedCoverPath for a later restore.
				String filePath = ReaderUtils.findCoverPath(getActivity().getApplicationContext(), coverIssueId);
				issueInfo.setFilePath(filePath);
				onCoverLoaded(ReaderUtils.loadBitmap(filePath), issueInfo);
			} else {
				new LoadCoverTask(getActivity(), this).execute(issueInfo);
			}

		}
	}
	
	private void updateBackground(Magazine issueInfo) {
		
		if (AppConfig.getInstance(getActivity()).getClientType() == 5) {
			DebugLog.logSpiegel("HomeCoverFragment -> updateBackground: issueInfo=" + issueInfo.getTitle());
			((SpiegelHomeActivity) getActivity()).showSpinner("HomecoverFragment updateBackground");
			new LoadBackgroundTask(getActivity(), this).execute(issueInfo);
		} 
	}

	/**
	 * Acts only if the demo button exists. It first unregisters from issue info so that no more
	 * updates reach this fragment, then opens the issue with id "Demo-Heft" using CLEAR_TOP and no
	 * transition animation, and finishes the host activity.
	 */
	final void openDemoIssue() {
		Button button = (Button) getView().findViewById(
				ViewIds.home_cover_button_demo);
		if (button != null) {
			((ReaderApplication) getActivity().getApplication()).removeIssueInfoListener(this);

            Intent intent = new Intent(
                    getString(ResourceIds.INTENT_ACTION_OPEN_ISSUE));
            intent.putExtra(getString(ResourceIds.INTENT_EXTRA_OPEN_ISSUE_ID),
                    "Demo-Heft");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
            getActivity().finish();
        }
	}

	/**
	 * Passes the message to the host activity's handleDownloadConfirmed; onDownloadConfirmed calls
	 * it with enterMagKey.
	 */
	void showActivityMessage(String message) {

        SpiegelHomeActivity a = (SpiegelHomeActivity) getActivity();
        a.handleDownloadConfirmed(message);
        
	}
	
	/**
	 * Builds the teaser list from a shallow clone of the app's issue list, so inserting at index 0
	 * leaves the shared list unchanged. The adapter, layout manager and touch listener are rebuilt
	 * only when the count changes. If the list is disabled (preference "showTeaserList" or client
	 * type 5) or empty, the teaser area and its placeholders are hidden.
	 */
	public void updateTeaserList() {
        

		Boolean isTeaserListEnabled = (PreferenceManager
				.getDefaultSharedPreferences(this.getActivity()).getBoolean(
						"showTeaserList", true ))
                && AppConfig.getInstance(this.getActivity()).getClientType() != 5;

		// getView is null before onCreateView returns and after onDestroyView; in those cases
		// nothing is changed.
		if (getView() != null) {
			ScrollView homecoverScrollcontainer = null;

			if (getView().findViewById(ViewIds.scrollcontainer) != null) {
				homecoverScrollcontainer = (ScrollView) getView().findViewById(
						ViewIds.scrollcontainer);
			}

			// The scroll container may be null in layouts without one, and the listener receives
			// it as it is.
			TeaserItemClickListener teaserItemClickListener = new TeaserItemClickListener(
					HomeCoverFragment.this, homecoverScrollcontainer);
			
			if (getView().findViewById(ViewIds.home_cover_teaserheadline) != null) {
				TextView teaserHeadline = (TextView) getView().findViewById(ViewIds.home_cover_teaserheadline);
				teaserHeadline.setTypeface(ReaderApplication.getAppServices().getTeaserHeadlineTypeface());
			}

			final View teaser = getView().findViewById(
					ViewIds.home_cover_teaser);

			if (isTeaserListEnabled
					&& ReaderApplication.getIssueList() != null
					&& ReaderApplication.getIssueList().size() > 0) {
				ArrayList<CoverData> currentTeaserList = (ArrayList<CoverData>) ReaderApplication.getIssueList()
						.clone();
				
				// if the previous (newest) Issue is not yet downloaded, add it to update section
				if (ReaderApplication.getPreviousIssue() != null && ReaderApplication.getCurrentIssue() != null ) {
					// If the previous and current issue titles differ, for example "X" and "Y", a
					// teaser for "X" is put first, with the home_cover_teaser_newest text plus a
					// space in its price field. Equal titles add nothing.
					if (!ReaderApplication.getPreviousIssue().getTitle().equals(ReaderApplication.getCurrentIssue().getTitle())) {
						CoverData newestTeaser = new CoverData();
						newestTeaser.setTitle(ReaderApplication.getPreviousIssue().getTitle());
						newestTeaser.setSubtitle(ReaderApplication.getPreviousIssue().getIssue().getShortTitle());
						newestTeaser.setAuthor(ReaderApplication.getPreviousIssue().getIssue().getReleaseCode());
                        newestTeaser.setPrice(getResources().getString(ResourceIds.home_cover_teaser_newest) + " ");
                        // Without a base URL the thumbnail URL is left as an empty string.
                        if (AppConfig.getInstance(getActivity()).getBaseUrl(getActivity()) != null) {
                            newestTeaser.setThumbnailUrl(AppConfig.getInstance(
                                    this.getActivity()).getCoverUrl(
                                    this.getActivity(),
                                    ReaderApplication.getPreviousIssue().getIssue(),
                                    ReaderApplication.getPreviousIssue().getIssue().getShortTitle(),
                                    ReaderApplication.getPreviousIssue().getIssue().getReleaseCode(),
                                    getResources().getDimensionPixelSize(
                                            EreaderDimens.teaser_item_thumbwidth)));
						} else {
                            newestTeaser.setThumbnailUrl("");
						}
						// The image name joins the EAN, release code, short title and thumbnail
						// width in pixels. For example, EAN 123, release 2, short title 07 and 150
						// px give "t123_2_07_150.jpg".
						newestTeaser.setImageUrl(
                                "t" + ReaderApplication.getPreviousIssue().getIssue().getEan() + "_"
								+ ReaderApplication.getPreviousIssue().getIssue().getReleaseCode() + "_"
								+ ReaderApplication.getPreviousIssue().getIssue().getShortTitle() + "_" 
								+ getResources().getDimensionPixelSize(EreaderDimens.teaser_item_thumbwidth) + ".jpg");
						currentTeaserList.add(0, newestTeaser);
					}
				}
				
				DebugLog.logSpiegel("updateTeaserList _savedTeaserList: " + teaserItems);
				
				// Only the sizes are compared, so a new list with the same number of entries keeps
				// the old adapter and the old teaserItems.
				if (teaserItems != null
						&& teaserItems.size() == currentTeaserList.size()) {
					DebugLog.logSpiegel("updateTeaserList no changes");
				} else {
					teaserItems = currentTeaserList;
					DebugLog.logSpiegel("updateTeaserList has changes");

					TeaserAdapter teaserEntries = new TeaserAdapter(getActivity(), Layout2.teaserlist_entry, currentTeaserList);
                    DebugLog.logSpiegel("CustomLayoutManager home_cover_teasergrid");

					// setupTeaserGrid sets a fresh layout manager before the new adapter is
					// attached.
					HotFixRecyclerView teaserGrid = setupTeaserGrid();

					if (teaserGrid.getAdapter() != null
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        teaserGrid.setAdapter(teaserEntries);
					} else {
                        teaserGrid.setAdapter(teaserEntries);
					}
					
					if (teaserTouchListener != null) {
						teaserGrid.removeOnItemTouchListener(teaserTouchListener);
					}
					// The new touch listener gets the click listener built above, so teaser taps
					// can scroll the container passed to it.
					teaserTouchListener = new CoverTouchListener(HomeCoverFragment.this, getActivity(), teaserItemClickListener);
					teaserGrid.addOnItemTouchListener(teaserTouchListener);

					if (teaser != null) {
						teaser.setVisibility(View.VISIBLE);
					}
					
					// The right placeholders are assumed to exist whenever the left ones do.
					if (placeholderLeft != null) {
                        placeholderLeft.setVisibility(View.VISIBLE);
                        placeholderRight.setVisibility(View.VISIBLE);
					}
					
					if (buttonPlaceholderLeft != null) {
                        buttonPlaceholderLeft.setVisibility(View.VISIBLE);
                        buttonPlaceholderRight.setVisibility(View.VISIBLE);
					}
					
					
				}

			} else {
				if (teaser != null) {
					teaser.setVisibility(View.GONE);
				}
				teaserItems = null;

                if (placeholderLeft != null) {
                    placeholderLeft.setVisibility(View.GONE);
                    placeholderRight.setVisibility(View.GONE);
				}
				
				if (buttonPlaceholderLeft != null) {
                    buttonPlaceholderLeft.setVisibility(View.GONE);
                    buttonPlaceholderRight.setVisibility(View.GONE);
				}
			}
		}
	}

    /**
     * Picks the teaser layout from page index and device type. Page 0 gives 2 columns. Page 1
     * gives 1 column on device type 0 and 3 columns otherwise. Page 2 on device type 1 gives a
     * horizontal list. Every other case gives 1 column. Device type 0 also passes false as the
     * grid's orientation flag.
     */
    private HotFixRecyclerView setupTeaserGrid() {
        if (getView().findViewById(ViewIds.home_cover_teaserheadline) != null) {
            TextView teaserHeadline = (TextView) getView().findViewById(ViewIds.home_cover_teaserheadline);
            teaserHeadline.setTypeface(ReaderApplication.getAppServices()
                    .getTeaserHeadlineTypeface());
        }

        HotFixRecyclerView teaserGrid = (HotFixRecyclerView) getView().findViewById(
                ViewIds.home_cover_teasergrid);

        Boolean landscapeOrientation = true;
        int gridSize = 1;
        if (ReaderApplication.getScreenInfo().getDeviceType() == 0) {
            landscapeOrientation = false;
        }

        if (ReaderApplication.getPageIndex() == 0) {
            gridSize = 2;
        } else if (ReaderApplication.getPageIndex() == 1) {
            if (ReaderApplication.getScreenInfo().getDeviceType() == 0) {
                gridSize = 1;
            } else {
                gridSize = 3;
            }
        }

        if (ReaderApplication.getPageIndex() == 2 && ReaderApplication.getScreenInfo().getDeviceType() == 1) {
            AutoMeasureLinearLayoutManager lm = new AutoMeasureLinearLayoutManager(getActivity(), true);
            lm.setOrientation(LinearLayoutManager.HORIZONTAL);
            teaserGrid.setLayoutManager(lm);
        } else {
            teaserGrid.setLayoutManager(new AutoMeasureGridLayoutManager(getActivity(), gridSize, landscapeOrientation));
        }
        return teaserGrid;
    }

    @Override
	public void onShopChanged() {
		DebugLog.logSpiegel("onSwitchShopDialogConfirm");
		updateButtons(ReaderApplication.getCurrentIssue());
	}
	
	@Override
	public void onIssueInfoLoaded(ProductInfo intentInfo) {

        if (intentInfo != null) {
            DebugLog.logSpiegel("HomeCoverFragment -> onBeginLoadingIssueInformationUpdate: intentType="
                    + intentInfo.getIndex());

            if (intentInfo.getIndex() == 1) {
                disableButtons();

                savedCoverPath = null;
                openIssueId = intentInfo.getName();
                coverIssueId = null;

                DebugLog.logSpiegel("HomeCoverFragment -> onBeginLoadingIssueInformationUpdate: restore blind cover");

                ImageView homeCover = (ImageView) getView().findViewById(
                        ViewIds.home_cover_imageview);
                Drawable cover = getResources().getDrawable(
                        DrawableResources.store_blind_cover);
                homeCover.setImageDrawable(cover);
                homeCover.setVisibility(View.VISIBLE);
            }
        }
	}

	@Override
	public void onCoverLoaded(Bitmap bmp, Magazine issueInfo) {

		if (getView() != null) {
			View spinner = getView().findViewById(ViewIds.home_cover_progress_spinner);
			if (spinner != null) {
				spinner.setVisibility(View.GONE);
			}
		}

		if (getActivity() != null) {
			DebugLog.logSpiegel("HomeCoverFragment -> onLoadCoverTaskComplete: " + issueInfo.getTitle());
			DebugLog.logSpiegel("HomeCoverFragment -> onLoadCoverTaskComplete: issueId=" + issueInfo.getTitle() + "/ _openIssueId=" + HomeCoverFragment.this.openIssueId);

			// Example: openIssueId "A" with a result for "B" is skipped. openIssueId "Demo-Heft"
			// is accepted for any title when the current issue's trimmed display title equals
			// notification_download_demo. A null openIssueId accepts every result.
			Boolean coverIsSame = true;

			// a cover of another issue is skipped, unless the demo issue is the one being opened
			if (HomeCoverFragment.this.openIssueId != null
					&& !HomeCoverFragment.this.openIssueId.equals(issueInfo.getTitle())
					&& (!HomeCoverFragment.this.openIssueId.equals("Demo-Heft")
							|| ReaderApplication.getCurrentIssue() == null
							|| ReaderApplication.getCurrentIssue().getIssue() == null
							|| ReaderApplication.getCurrentIssue().getIssue().buildDisplayTitle() == null
							|| !ReaderApplication.getCurrentIssue().getIssue().buildDisplayTitle().trim()
									.equals(getString(ResourceIds.notification_download_demo)))) {
                DebugLog.logSpiegel("HomeCoverFragment -> onLoadCoverTaskComplete: do not update!");
                coverIsSame = false;
			}
			
			if (coverIsSame) {
				DebugLog.logSpiegel("HomeCoverFragment -> onLoadCoverTaskComplete: update!");

                if (getView() != null) {
                    // The coverImage field is refreshed from the view here; disableButtons,
                    // setupCoverVideo and resetMediaPlayer read it later.
                    coverImage = (ImageView) getView().findViewById(
                            ViewIds.home_cover_imageview);
                }

                DebugLog.logSpiegel("HomeCoverFragment -> onLoadCoverTaskComplete: coverImage: " + coverImage);
                
                if (coverImage != null) {
                    if (bmp != null) {
                        
                        coverImage.setImageBitmap(bmp);
                        coverIssueId = issueInfo.getTitle();
                        
                    } else {
                        Bitmap bmpRec = ((BitmapDrawable)getResources().getDrawable(DrawableResources.store_blind_cover)).getBitmap();
                        coverImage.setImageBitmap(bmpRec); 
                    }
                    
                    // Set even for the blind cover; for issues loaded by the task, the path is
                    // whatever the task left on the info.
                    savedCoverPath = issueInfo.getFilePath();
                    openIssueId = null;
                }
                
                DebugLog.logSpiegel("HomeCoverFragment -> onLoadCoverTaskComplete: coverVideo: " + coverVideo);

                if (coverVideo != null) {
                    if (issueInfo != null && issueInfo.getIssue() != null) {
                        DebugLog.logSpiegel("HomeCoverFragment -> onLoadCoverTaskComplete ssueInfo.getInfo().getCoverVideoPath():"
                                + issueInfo.getIssue().getSlug());

                        // A non-null slug starts the video load, which ends in onVideoLoaded.
                        // Without one, any running video from the previous cover is stopped.
                        if (issueInfo.getIssue().getSlug() != null) {
                            new LoadCoverVideoTask(getActivity(), this).execute(issueInfo);
                        } else {
                            resetMediaPlayer();
                        }
                    }
                }
			}
		}
	}

    @Override
    public void onCoverLoadStarted() {
        if (getView() != null) {
            View spinner = getView().findViewById(
                    ViewIds.home_cover_progress_spinner);
            if (spinner != null) {
                spinner.setVisibility(View.VISIBLE);
            }
        }
    }

	@Override
	public void onVideoLoaded(String path, Magazine issue) {
	    videoPath = path;
	    currentIssue = issue;
        setupCoverVideo();
	}

	/**
	 * Decodes the saved path with loadImageFromSdCard into the cover view. A null path makes the
	 * application reload issue information with a null id.
	 */
	private void restoreFromInstanceState(String path) {
		DebugLog.logSpiegel("HomeCoverFragment -> restoreFromInstanceState -> file: " + path);
		
		ImageView coverImage = (ImageView) getView().findViewById(
                ViewIds.home_cover_imageview);
		
		
		if (path != null) {
			DebugLog.logSpiegel("HomeCoverFragment -> restoreFromInstanceState -> coverpath found -> loading cover: " + path);
			Bitmap bmp =  SpiegelConnectionTools.loadImageFromSdCard(getActivity(), path);
			DebugLog.logSpiegel("HomeCoverFragment -> restoreFromInstanceState -> coverpath found -> bmp:" + bmp);
			coverImage.setImageBitmap(bmp);
		} else {
			DebugLog.logSpiegel("HomeCoverFragment -> restoreFromInstanceState -> no coverpath found in bundle");
			// no cover path found
			((ReaderApplication) this.getActivity().getApplication()).loadIssueInformation((String)null);
		}
	}

	/**
	 * Maps the issue's position to the action label, the enabled flags and the visibilities, then
	 * applies them. Positions 2 to 6, 8 and 5 enable buttons only when online (connection state 0
	 * means offline). Positions 9, 20, 21 and the default ignore the connection. issueInfo must be
	 * non-null because it is logged first; with no view, only the connection check runs.
	 */
	public void updateButtons(Magazine issueInfo) {

		DebugLog.logSpiegel("HomeCoverFragment -> updateButtons state: " + issueInfo.getPosition());
		
		Boolean isConnected = true;
		
        if (NetworkUtil.getConnectionState(getActivity()
                .getApplicationContext()) == 0) {
            isConnected = false;
        }

		if (getView() != null) {

			// Client type 5 puts the main background on the action button on every call; position
			// 9 swaps in the continue drawable further down, so this reset brings the main one
			// back for other positions.
			if (AppConfig.getInstance(getActivity()).getClientType() == 5) {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					actionButton.setBackground(getActivity().getResources().getDrawable(DrawableResources.button_home_main));
				} else {
					actionButton.setBackgroundDrawable(getActivity().getResources().getDrawable(DrawableResources.button_home_main));
				}
			}
			
			Boolean enableAbo = false;
			Boolean enableAction = false;
			Boolean enableDemo = false;
			Boolean enablePreview = false;

			String actionString; // text for action button
			// Start offset of the trailing size or price text that client type 5 draws at half
			// size; 0 means no span.
			int actionStringSizeTag = 0;
			// -1: visible only if no issue is on the device yet
			int demoVisibility = View.GONE;
			int previewVisibility = View.GONE;
			int aboVisibility = View.GONE;
			Boolean enableBuyButton = true;

			switch (issueInfo.getPosition()) {

			case 2:
			case 3:
			case 4:

				DebugLog.logSpiegel("HomeCoverFragment: updateButtons -> DEMO / ABO / PAYED");

				// get file size
				if (AppConfig.getInstance(getActivity()).getClientType() == 3 
						&& ReaderApplication.getScreenInfo().getDeviceType() == 0) {
					actionString = getString(ResourceIds.home_cover_button_laden).replace("##SIZE##", "");
				} else {
					String size = formatSizeLabel(issueInfo.getIssue());
					actionString = getString(ResourceIds.home_cover_button_laden).replace("##SIZE##", size);
					actionStringSizeTag = actionString.length() - size.length();
				}
				if (isConnected) {
					enableAction = true;
					enablePreview = true;
					enableAbo = true;
					enableDemo = true;
				}

				break;

			case 5:
			case 8:
            // This read defaults to an empty string, while issueAction and startPurchase default
            // to null. An unset preference therefore reads as a non-play-store shop here and opens
            // the shop chooser there.
            String _shop = PreferenceManager
                    .getDefaultSharedPreferences(getActivity().getApplicationContext())
                    .getString(getActivity().getString(
                                    ResourceIds.pref_default_selected_shop),
                            "");

				// Position 8 shows the read label without a buy flow unless billing is loaded and
				// the play-store shop is selected; in that case it takes the buy branch below,
				// like position 5.
				if (issueInfo.getPosition() == 8
						&& (!(ReaderApplication.loaded)
								|| !_shop
										.equals(getActivity()
												.getString(ResourceIds.pref_shop_playstore)))) {

					actionString = getString(ResourceIds.home_cover_button_lesen);
					demoVisibility = -1;
					previewVisibility = View.VISIBLE;
					if (isConnected) {
						enableAction = true;
						enableAbo = true;
						enablePreview = true;
						enableDemo = true;
				    }

				} else {

					DebugLog.logSpiegel("HomeCoverFragment: updateButtons -> BUY");
	
					// get issue price
					String price = "";
	
	                // No formatted price gives the plain buy label. Client type 3 on device type 0
	                // gets the buy label without a price. Otherwise the formatted price is used,
	                // replaced by getInAppPrice when billing is loaded with the play-store shop;
	                // that can be "" when no SKU details exist, which leaves the label with an
	                // empty price.
	                if (issueInfo.getIssue().formatPrice(getActivity()) != null) {
	
	                	if (AppConfig.getInstance(getActivity()).getClientType() == 3
	    						&& ReaderApplication.getScreenInfo().getDeviceType() == 0) {
	                		actionString = getString(ResourceIds.home_cover_button_kaufen);
	    				} else {
	    					price = issueInfo.getIssue().formatPrice(getActivity());
	    					if (ReaderApplication.loaded
	    							&& _shop.equals(getActivity().getString(ResourceIds.pref_shop_playstore))) {
							   
								// getInAppPrice also writes its own text to the action button; the
								// text set at the end of this method replaces it.
								price = getInAppPrice();
								
	    					} 
	    					actionString = getString(ResourceIds.home_cover_button_kaufen_preis);
	    					actionString = actionString.replace("##PREIS##", price);
	    					actionStringSizeTag = actionString.length() - price.length();
	    				}
	                } else {
	                	actionString = getString(ResourceIds.home_cover_button_kaufen);
	                }
	
					PaymentController.getInstance((Activity) getActivity())
							.getUnfinishedPurchase();
					
					DebugLog.logSpiegel("HomeCoverFragment: preferredShop: " + _shop);

					if (_shop.equals(getActivity().getString(ResourceIds.pref_shop_playstore))) {
						DebugLog.logSpiegel("HomeCoverFragment: getInventory: " + ReaderApplication.getDataStore());
						if (ReaderApplication.getDataStore() != null) {
						DebugLog.logSpiegel("HomeCoverFragment: SpiegelApplication.getInventory().hasPurchase: " + ReaderApplication.getDataStore().hasPurchase(issueInfo.getIssue().description));
	
							// If the store reports an owned purchase for this issue's SKU,
							// consumePurchase is started and the label becomes the verify-purchase
							// text.
							if (ReaderApplication.getDataStore().hasPurchase(issueInfo.getIssue().description)) {
								ReaderUtils.consumePurchase(getActivity(), null);
								actionString = getString(ResourceIds.home_cover_button_verify_purchase);
							}
						}
					}
					
					// With both ReaderApplication device and session flags set, an unfinished
					// purchase is matched against this issue through ReaderUtils.buildKey. A
					// matching or null title keeps the button enabled with the verify label. Any
					// other issue disables the buy button.
					if (ReaderApplication.amazonDevice && ReaderApplication.sessionStarted) {
						enableBuyButton = true;
						PurchaseInfo info = PaymentController.getInstance((Activity) getActivity()).getUnfinishedPurchase();
						
						if (info != null) {
							String tmpIssueId = ReaderUtils.buildKey(info.getIssueId(),
									info.getPublicationName(), info.getIssueTitle());
							DebugLog.logSpiegel("enable? " + issueInfo.getTitle() + " - " + tmpIssueId);
							if (issueInfo.getTitle() == null || issueInfo.getTitle().equals(tmpIssueId)) {
								enableBuyButton = true;
								actionString = getString(ResourceIds.home_cover_button_verify_purchase);
							} else {
								enableBuyButton = false;
							}
						}
						
					}
					
					DebugLog.logSpiegel("HomeCoverFragment: updateButtons connected: " + isConnected);

					// The buy button's state becomes the action state, and being offline then
					// turns off all four buttons.
					enableAction = enableBuyButton;
					if (!isConnected) {
						enableAction = false;
						enableAbo = false;
						enablePreview = false;
						enableDemo = false;
					} else {
						enableAbo = true;
						enablePreview = true;
						enableDemo = true;
					}
	
					demoVisibility = -1;
					previewVisibility = View.VISIBLE;

				}

				break;

			// Position 6 shows the blocked label; the action and side buttons are enabled only
			// when online.
			case 6:
				DebugLog.logSpiegel("HomeCoverFragment: updateButtons -> BLOCKED");
				actionString = getString(ResourceIds.home_cover_button_blocked);

				demoVisibility = -1;
				previewVisibility = View.VISIBLE;
				if (isConnected) {
					enableAction = true;
					enableAbo = true;
					enablePreview = true;
					enableDemo = true;
				}

				break;

			// During positions 20 and 21 the action button stays disabled while the side buttons
			// stay enabled, even offline.
			case 20:
			case 21:
				DebugLog.logSpiegel("HomeCoverFragment: updateButtons -> DOWNLOADING / EXTRACTING");
				actionString = getString(ResourceIds.home_cover_button_laden);
				enableAbo = true;
				enablePreview = true;
				enableDemo = true;
				break;

			// Position 9 enables everything regardless of connection, and client type 5 gets the
			// continue background on the action button.
			case 9:
				
				DebugLog.logSpiegel("HomeCoverFragment: updateButtons -> IN DB / ON DEVICE");

				actionString = getString(ResourceIds.home_cover_button_lesen);
				enableAction = true;
				enableAbo = true;
				enablePreview = true;
				enableDemo = true;
				
				if (AppConfig.getInstance(getActivity()).getClientType() == 5) {
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
						actionButton.setBackground(getActivity().getResources().getDrawable(DrawableResources.button_home_continue));
					} else {
						actionButton.setBackgroundDrawable(getActivity().getResources().getDrawable(DrawableResources.button_home_continue));
					}
				}
				break;

			default:
				DebugLog.logSpiegel("HomeCoverFragment: updateButtons -> DEFAULT");
				actionString = getString(ResourceIds.home_cover_button_lesen);
				enableAction = true;
				enableAbo = true;
				enablePreview = true;
				enableDemo = true;
				demoVisibility = -1;
				previewVisibility = View.VISIBLE;
				break;

			}
			
			// The sentinel becomes visible only when checkIssueOnDevice, called with a null id,
			// finds no issue. Positions 2 to 4, 20, 21 and 9 keep the demo button gone.
			if (demoVisibility == -1) {
		        if (IssueInformation.checkIssueOnDevice(getActivity(), null) == null) {
		        	demoVisibility = View.VISIBLE;
		        } else {
		        	demoVisibility = View.GONE;
		        }
			}
			
			demoButton.setVisibility(demoVisibility);

			// The customer type preference defaults to "not set". The subscription button is shown
			// only for "unknown" or "registered buyer".
			String customerType = getActivity().getSharedPreferences(getString(ResourceIds.PREFERENCES_BASICS),
		    		Activity.MODE_PRIVATE).getString(getString(ResourceIds.pref_basic_last_customer_type), "not set");
		    DebugLog.logSpiegel("customerType: " + customerType);
		    if (customerType.equals("unknown") || customerType.equals("registered buyer")) {
				aboVisibility = View.VISIBLE;
		    }
			
			if (aboButton != null) {
				aboButton.setVisibility(aboVisibility);
				if (aboVisibility == View.VISIBLE) {
					// The short subscription label is used when the demo button is visible too on
					// page index 0, and the large one otherwise.
					if (demoVisibility == View.VISIBLE && ReaderApplication.getPageIndex() == 0) {
						aboButton.setText(getString(ResourceIds.home_cover_button_abo_small));
					} else {
						aboButton.setText(getString(ResourceIds.home_cover_button_abo_large));
					}
				}
			}

			// For clients other than type 5, previewButton is used here without a null check, so
			// those layouts must contain it.
			if (AppConfig.getInstance(this.getActivity()).getClientType() != 5) {
				previewButton.setVisibility(previewVisibility);
			}
			
			// The extra placeholders are shown when any secondary button is visible, or always on
			// page 2 with device type 0.
			if (placeholderLeftXtra != null) {
				if (demoVisibility == View.VISIBLE 
						|| aboVisibility == View.VISIBLE 
						|| previewVisibility == View.VISIBLE 
						|| (ReaderApplication.getPageIndex() == 2 && ReaderApplication.getScreenInfo().getDeviceType() == 0) ) {
                    placeholderLeftXtra.setVisibility(View.VISIBLE);
                    placeholderRightXtra.setVisibility(View.VISIBLE);
					if (buttonPlaceholderLeftXtra != null) {
                        buttonPlaceholderLeftXtra.setVisibility(View.VISIBLE);
                        buttonPlaceholderRightXtra.setVisibility(View.VISIBLE);
                    }
				} else {
                    placeholderLeftXtra.setVisibility(View.GONE);
                    placeholderRightXtra.setVisibility(View.GONE);
					if (buttonPlaceholderLeftXtra != null) {
                        buttonPlaceholderLeftXtra.setVisibility(View.GONE);
                        buttonPlaceholderRightXtra.setVisibility(View.GONE);
					}
				}
			}
			
			// Unlike updateTeaserList, this check does not exclude client type 5.
			Boolean isTeaserListEnabled = (PreferenceManager
					.getDefaultSharedPreferences(this.getActivity()).getBoolean(
							"showTeaserList", true ));

            if (placeholderLeft != null) {
				if (isTeaserListEnabled && ReaderApplication.getIssueList() != null && ReaderApplication.getIssueList().size() > 0) {
                    placeholderLeft.setVisibility(View.VISIBLE);
                    placeholderRight.setVisibility(View.VISIBLE);
				} else {
                    placeholderLeft.setVisibility(View.GONE);
                    placeholderRight.setVisibility(View.GONE);
				}
			}
			
			if (previewButton != null) {
				previewButton.setEnabled(enablePreview);
			}
			
			if (aboButton != null) {
				aboButton.setEnabled(enableAbo);
			}
			
            demoButton.setEnabled(enableDemo);
            actionButton.setEnabled(enableAction);

			int primaryButtonTextColor;
            int primaryButtonDisabledTextColor;

            int secondaryButtonTextColor;
            int secondaryButtonDisabledTextColor;
			
			// Client type 5 gives the secondary buttons the main-button colours; other clients use
			// the side-button colours.
			if (AppConfig.getInstance(this.getActivity()).getClientType() != 5) {

                primaryButtonTextColor = getResources().getColor(
                        ColorRes.v2_main_button_text_color);
                primaryButtonDisabledTextColor = getResources().getColor(
                        ColorRes.v2_main_button_text_color_disabled);
                
                secondaryButtonTextColor = getResources().getColor(
                        ColorRes.v2_side_button_text_color);
                secondaryButtonDisabledTextColor = getResources().getColor(
                        ColorRes.v2_side_button_text_color_disabled);

            } else {
                
                primaryButtonTextColor = getResources().getColor(
                        ColorRes.v2_main_button_text_color);
                primaryButtonDisabledTextColor = getResources().getColor(
                        ColorRes.v2_main_button_text_color_disabled);
                
                secondaryButtonTextColor = getResources().getColor(
                        ColorRes.v2_main_button_text_color);
                secondaryButtonDisabledTextColor = getResources().getColor(
                        ColorRes.v2_main_button_text_color_disabled);
            }

            if (enablePreview && previewButton != null) {
                previewButton.setTextColor(secondaryButtonTextColor);
            } else if (previewButton != null) {
                previewButton.setTextColor(secondaryButtonDisabledTextColor);
            }

            if (enableAbo && aboButton != null) {
                aboButton.setTextColor(secondaryButtonTextColor);
            } else if (aboButton != null) {
                aboButton.setTextColor(secondaryButtonDisabledTextColor);
            }

            if (enableDemo) {
                demoButton.setTextColor(secondaryButtonTextColor);
            } else {
                demoButton.setTextColor(secondaryButtonDisabledTextColor);
            }

            if (enableAction) {
                actionButton.setTextColor(primaryButtonTextColor);
            } else {
                actionButton.setTextColor(primaryButtonDisabledTextColor);
            }
            
			DebugLog.logSpiegel("HomeCoverFragment -> updateButtons -> actionString: " + actionString);
			SpannableString ss = new SpannableString(actionString);
			
			if (AppConfig.getInstance(getActivity()).getClientType() == 5) {
				if (actionStringSizeTag != 0) {
					// Example: with a tag of 5 and a 13-character label, characters 5 to 12 are
					// drawn at half size.
					ss.setSpan(new RelativeSizeSpan(.5f), actionStringSizeTag, actionString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			
			actionButton.setText(ss);
			// The listener is set again on every update. The cover image is clickable only while
			// the action button is enabled, so a tap on the cover never does more than the button
			// allows.
			actionButton.setOnClickListener(this);

			ImageView homeCover = (ImageView) getView().findViewById(
					ViewIds.home_cover_imageview);

			DebugLog.logSpiegel("HomeCoverFragment -> updateButtons -> coverImage: " + homeCover);
			if (homeCover != null) {
				if (enableAction) {
					homeCover.setOnClickListener(this);
				} else {
					homeCover.setOnClickListener(null);
				}
			}
		}
	}

	/**
	 * Returns the store price of the current issue's SKU, or "" unless the state is 5 or 8,
	 * billing is loaded, the play-store shop is selected and SKU details exist. As a side effect,
	 * when the button text is non-empty and lacks the verify-purchase text, it rewrites the action
	 * button with the buy-price label.
	 */
	public String getInAppPrice() {
		String price = "";
		// Info erhalten
		if (ReaderApplication.getCurrentIssue() != null && ReaderApplication.getCurrentIssue().getIssue() != null) {
			String productId = ReaderApplication.getCurrentIssue().getIssue().description;
			String shop = PreferenceManager
					.getDefaultSharedPreferences(getActivity().getApplicationContext())
					.getString(getActivity().getString(ResourceIds.pref_default_selected_shop), "");

			Button buttonAction = (Button) getView().findViewById(
					ViewIds.home_cover_button_action);

			if (ReaderApplication.getCurrentIssueState() == 5
					|| ReaderApplication.getCurrentIssueState() == 8) {

				if (ReaderApplication.loaded) {
					if (!TextUtils.isEmpty(shop)
							&& shop.equals(getActivity().getString(ResourceIds.pref_shop_playstore))) {

						DebugLog.logSpiegel("HomeCoverFragment updatePrice inventury: " + ReaderApplication.getDataStore());
						if (ReaderApplication.getDataStore() != null) {
							DebugLog.logSpiegel("HomeCoverFragment updatePrice has Details: " + ReaderApplication.getDataStore().hasDetails(productId));
							DebugLog.logSpiegel("HomeCoverFragment updatePrice 2: " + ReaderApplication.getDataStore().getSkuDetails(productId));
							if (ReaderApplication.getDataStore().getSkuDetails(productId) != null) {
								DebugLog.logSpiegel("HomeCoverFragment updatePrice 3 ");
								price = ReaderApplication.getDataStore().getSkuDetails(productId).getPrice();

								DebugLog.logSpiegel("HomeCoverFragment updatePrice inapp: " + price);
							}
						}

						DebugLog.logSpiegel("HomeCoverFragment updatePrice: " + price);

						if (!TextUtils.isEmpty(buttonAction.getText())
								&& !buttonAction.getText().toString().contains(getString(ResourceIds.home_cover_button_verify_purchase))) {
							DebugLog.logSpiegel("HomeCoverFragment updateButton Text ");
							String actionString = getString(ResourceIds.home_cover_button_kaufen_preis);
							actionString = actionString.replace("##PREIS##", price);
							buttonAction.setText(actionString);
						}

					}
				}
			}
		}
		return price;
	}

	/**
	 * Greys out every button with the side or main disabled colour whatever the client type, and
	 * removes the cover's click listener. coverImage may still be null before the first
	 * onCoverLoaded.
	 */
	public void disableButtons() {
		DebugLog.logSpiegel("HomeCoverFragment disableButtons");
        if (previewButton != null) {
            previewButton.setEnabled(false);
            previewButton.setTextColor(getResources().getColor(
                    ColorRes.v2_side_button_text_color_disabled));
        }
        
        if (aboButton != null) {
            aboButton.setEnabled(false);
            aboButton.setTextColor(getResources().getColor(
                    ColorRes.v2_side_button_text_color_disabled));
        }
        
        if (demoButton != null) {
            demoButton.setEnabled(false);
            demoButton.setTextColor(getResources().getColor(
                    ColorRes.v2_side_button_text_color_disabled));
        }
        
        if (actionButton != null) {
            actionButton.setEnabled(false);
            actionButton.setTextColor(getResources().getColor(
                    ColorRes.v2_main_button_text_color_disabled));
        }
		
        if (coverImage != null) {
            coverImage.setOnClickListener(null);
        }
        
		DebugLog.logSpiegel("HomeCoverFragment disableButtons2");
	}
	
	/**
	 * The state comes from ReaderApplication and is 0 when there is no current issue.
	 * hasDownloadPreviewEntry matters only for states 20 and 21; the view id matters only for
	 * state 5.
	 */
	public void issueAction(Context context, Boolean hasDownloadPreviewEntry,
			int viewId) {
		int currentIssueState = 0;

		if (ReaderApplication.getCurrentIssue() != null) {
			currentIssueState = ReaderApplication.getCurrentIssueState();
		}

		DebugLog.logSpiegel("HomeCoverFragment -> issueAction: state="
				+ currentIssueState);

		SpiegelHomeActivity a = (SpiegelHomeActivity) getActivity();

		switch (currentIssueState) {
		case 0:
		case 7:
			DebugLog.logSpiegel("NOT READY YET!");
			break;

		case 2:
		case 3:
		case 4:
			DebugLog.logSpiegel("DOWNLOAD");
			Issue2 issue = ReaderApplication.getCurrentIssue().getIssue();
			a.askForDownload(ReaderApplication.getCurrentIssue(), issue.getShortTitle(), issue.getReleaseCode(), issue.buildDisplayTitle(), false, false);

			break;
        case 5:
			DebugLog.logSpiegel("BUY");
			
			// In state 5, a tap on the cover for a non-client-5 app opens the download preview
			// dialog, which answers through onDownloadConfirmed. A tap on the button buys: with
			// both device and session flags set it starts load task 1, otherwise startPurchase
			// runs.
			if (viewId == ViewIds.home_cover_imageview
					&& AppConfig.getInstance(context).getClientType() != 5) {

				String tag = DownloadPreviewDialog.DOWNLOAD_PREVIEW_TAG;
				DownloadPreviewDialog downloadPreviewDialog = new DownloadPreviewDialog();
				downloadPreviewDialog.setListener(this);
				downloadPreviewDialog.show(getActivity().getSupportFragmentManager(), tag);
				
			} else {
				
				if (ReaderApplication.amazonDevice && ReaderApplication.sessionStarted) {
					disableButtons();
					a.startLoadTask(1, true);
				} else {
					startPurchase();
				}
			}
            
			break;
		case 8:
			DebugLog.logSpiegel("STATE_NO_LOGIN");

            String _shop = PreferenceManager
                    .getDefaultSharedPreferences(getActivity().getApplicationContext())
                    .getString(getString(ResourceIds.pref_default_selected_shop), null);

            // && binds tighter than ||: the no-login dialog (code 3) opens when both device and
            // session flags are set, or billing isn't loaded, or a shop other than play-store is
            // chosen. An unset shop with billing loaded goes to startPurchase, which opens the
            // shop chooser.
            if (ReaderApplication.amazonDevice && ReaderApplication.sessionStarted || !ReaderApplication.loaded || (!TextUtils.isEmpty(_shop)
                    && !_shop.equals(getActivity().getString(ResourceIds.pref_shop_playstore)))) {
				
				a.showAlertNoLoginDialog(3);
			} else {
                startPurchase();
			}
			
			break;
		case 9:
			a.openIssue(false, ReadingProgress.enterMagKey);
			break;
		case 20:
		case 21:
			// onClick always passes false, so a tap during states 20 and 21 tells the host about
			// the running download and calls onPlaceholder(false).
			if (hasDownloadPreviewEntry == false) {
				a.onDownloadRunning();
				a.onPlaceholder(false);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Turns the byte count stored in issueNumber into megabytes with one decimal. Example:
	 * "5242880" gives 5242880 / 1024 / 1024 = 5.0 and so "(5.0 MB)". A missing issue or number
	 * gives "", and Integer.parseInt throws on non-numeric text or values above 2147483647.
	 */
	private String formatSizeLabel(Issue2 currentIssue2){

		if (currentIssue2 == null
				|| currentIssue2.getIssueNumber() == null) {
			return "";
		}

		Double size = (((double) Integer.parseInt(currentIssue2.getIssueNumber())) / 1024.0 / 1024.0);
		// String.format uses the default locale, so locales with a decimal comma produce "5,0";
		// the replace turns it into "5.0".
		String sizeText = "(" + String.format("%.1f", size) + " MB)";
		sizeText = sizeText.replace(",", ".");
		return sizeText;
	}

	/**
	 * With both device and session flags set, starts load task 1. Otherwise: a null shop opens the
	 * shop chooser, billing loaded with the play-store shop launches the in-app flow, and any
	 * other shop opens the store activity with release code, short title and EAN as extras.
	 */
	private void startPurchase() {
        if (ReaderApplication.amazonDevice && ReaderApplication.sessionStarted) {
            SpiegelHomeActivity a = (SpiegelHomeActivity) getActivity();
            a.startLoadTask(1, true);
        } else {
    		
        	String _shop = PreferenceManager
        			.getDefaultSharedPreferences(
        					getActivity().getApplicationContext())
        			.getString(getString(ResourceIds.pref_default_selected_shop),
        					null);
        	
        	DebugLog.logSpiegel("checkPrefferredPurchase shop: " + _shop);
        	DebugLog.logSpiegel("checkPrefferredPurchase SpiegelApplication.playStoreAvailable: " + ReaderApplication.loaded);
        	
        	// The chooser only reports back through onShopChanged, which redraws the buttons; the
        	// purchase itself starts only on a later tap.
        	if (_shop == null) {
        		String tag = ShopChooserDialog.SWITCH_SHOP_TAG;
        		ShopChooserDialog ad = new ShopChooserDialog();
        		ad.setShopListener(this);
        		ad.show(this.getFragmentManager(), tag);
        	} else {
        		if (ReaderApplication.loaded
        				&& _shop.equals(getString(ResourceIds.pref_shop_playstore))) {
        			
        			Issue2 info = ReaderApplication.getCurrentIssue().getIssue();

        			DebugLog.logSpiegel("info.getPlaystoreSKU(): " + info.getDescription());

            		SpiegelHomeActivity a = (SpiegelHomeActivity) getActivity();
        			startPlayStorePurchase(a, a.getIabHelper(), info.getDescription(), ReaderApplication.getCurrentIssue().getIssue().getEan(),
        	                ReaderApplication.getCurrentIssue().getIssue().getShortTitle(), ReaderApplication.getCurrentIssue().getIssue().getReleaseCode(),
        	                ReaderApplication.getCurrentIssue().getIssue().getPrice(), ReaderApplication.getCurrentIssue().getIssue().getReleaseDate(),
        	                ReaderApplication.appVersionName, a);
        		} else {
        			Intent intent = new Intent(
        					getString(ResourceIds.INTENT_ACTION_OPEN_STORE));
        			intent.putExtra(
        					getString(ResourceIds.INTENT_EXTRA_VOLUME),
        					ReaderApplication.getCurrentIssue().getIssue().getReleaseCode());
        			intent.putExtra(
        					getString(ResourceIds.INTENT_EXTRA_ISSUE),
        					ReaderApplication.getCurrentIssue().getIssue().getShortTitle());
        			intent.putExtra(
        					getString(ResourceIds.INTENT_EXTRA_ISSUE_PERIODICAL),
        					ReaderApplication.getCurrentIssue().getIssue().getEan());
        			startActivity(intent);
        		}
        	}
        }
        	
	}

    /**
     * Saves a serialized PurchaseInfo under pref_basic_purchase_info, then launches the billing
     * flow with request code 9000, the given result listener and a random int as payload. commit
     * is synchronous, so the record is written before the flow starts. A null helper saves the
     * record without launching anything.
     */
    public void startPlayStorePurchase(SpiegelHomeActivity activity, IabHelper iAbHelper, String sku, String period, String issueTitle,
            String volume, String date, String shortDate, String versionName, ResultListener resultListener)
    {

        PaymentController.getInstance(activity);
        PaymentController.setPurchaseMode(0);

        // Fields are filled by parameter position: issueTitle, period as issue id, volume as
        // publication name, date, shortDate as price, versionName as currency, and sku as
        // subscription type.
        PurchaseInfo info = new PurchaseInfo();
        info.setIssueTitle(issueTitle);
        info.setIssueId(period);
        info.setPublicationName(volume);
        info.setIssueDate(date);
        info.setPrice(shortDate);
        info.setCurrency(versionName);
        info.setPurchaseId("GOOGLE");
        info.setSubscriptionType(sku);

        DebugLog.logSpiegel("buyPlayStore sku: " + sku);

        SharedPreferences sharedPref = activity.getSharedPreferences(
                activity.getString(ResourceIds.PREFERENCES_BASICS),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(
                activity.getString(ResourceIds.pref_basic_purchase_info),
                info.serialize());
        editor.commit();

        DebugLog.logSpiegel("buyPlayStore info.serialize(): " + info.serialize());

        if (iAbHelper != null) {
            DebugLog.logSpiegel("_iAbHelper activity: " + activity);
            DebugLog.logSpiegel("_iAbHelper sku: " + sku);
            DebugLog.logSpiegel("_iAbHelper listener: " + resultListener);

            // The in-progress flag and prepareForPurchase run before launchPurchaseFlow.
            PaymentController.getInstance(activity).setPurchaseInProgress(true);
            iAbHelper.prepareForPurchase();
            iAbHelper.launchPurchaseFlow(activity, sku, 9000, resultListener,
                    String.valueOf(new SecureRandom().nextInt()));

        }

    }

	
	/**
	 * The Boolean is unboxed, so null throws. getView must be non-null, which holds from onStart
	 * onwards.
	 */
	public void setProgressVisible(Boolean visibility) {
		View progressView = getView().findViewById(ViewIds.home_cover_progress);
		if (visibility) {
			progressView.setVisibility(View.VISIBLE);
		} else {
			progressView.setVisibility(View.GONE);
		}
	}

	/**
	 * The bar always takes progressInteger. States 0 and 2 close the overlay. States 1 and 3 show
	 * download text and state 4 shows extracting text. Any other state changes only the bar.
	 */
	public void updateProgress(String message, int progressInteger, String issueNumber, int state, boolean isPreview) {

		ProgressBar progressBar = (ProgressBar) getView().findViewById(ViewIds.home_cover_progress_bar);
		progressBar.setProgress(progressInteger);
		
		TextView title = (TextView) getView().findViewById(ViewIds.home_cover_progress_text);
		String s;
		if(message!=null) {
			s = message.trim();
		}
		else{
			s = "";
		}
		String text;

		switch (state) {
		case 0:
		case 2:
			// States 0 and 2 end the progress, hide the overlay and redraw the buttons and issue
			// info from the current issue.
			setProgressVisible(false);
			updateButtons(ReaderApplication.getCurrentIssue());

			updateIssueInfo(ReaderApplication.getCurrentIssue());

			break;

		// State 1 disables the buttons and then falls through into state 3, which shows the
		// overlay and disables them again.
		case 1:
			
			DebugLog.logSpiegel("HomeCoverFragment: updateProgress -> DOWNLOAD BEGIN issueId=" + issueNumber);

			setButtonsInactiveWhileDownload(issueNumber);

			// nobreak
		case 3:
			setProgressVisible(true);

			setButtonsInactiveWhileDownload(issueNumber);

			if (isPreview) {
				text = getString(ResourceIds.store_home_overlay_loading_preview);
			} else {
				if (s.equals(getString(ResourceIds.notification_download_demo))) {
					text = getString(ResourceIds.store_home_overlay_loading_demo);
				} else {
					text = getString(ResourceIds.store_home_overlay_loading_issue);
				}
			}

			// "##NR##" is replaced by the trimmed message, so " 12 " becomes "12". A message equal
			// to notification_download_demo selects the demo wording instead of the issue wording.
			title.setText(text.replace("##NR##", s));

			break;

		case 4:

			setProgressVisible(true);

			setButtonsInactiveWhileDownload(issueNumber);
			
			if (isPreview) {
				text = getString(ResourceIds.store_home_overlay_extracting_preview);
			} else {
				if (s.equals(getString(ResourceIds.notification_download_demo))) {
					text = getString(ResourceIds.store_home_overlay_extracting_demo);
				} else {
					text = getString(ResourceIds.store_home_overlay_extracting_issue);
				}
			}

			title.setText(text.replace("##NR##", s));

			break;
			
		default:
			break;

		}

	}

	/**
	 * Buttons are disabled only when a current issue exists and its position is not 9; with no
	 * current issue, nothing changes.
	 */
	private void setButtonsInactiveWhileDownload(String issueNumber) {

		DebugLog.logSpiegel("HomeCoverFragment: setButtonsInactiveWhileDownload: downloadIssueId=" + issueNumber + ", issueId="
				+ (ReaderApplication.getCurrentIssue() != null ? ReaderApplication.getCurrentIssue().getTitle() : null));
		
		
		if (ReaderApplication.getCurrentIssue() != null
				&& ReaderApplication.getCurrentIssue().getPosition() != 9) {
			disableButtons();
		}
	}
	
	public void setConnectionWarningVisibility(int connectionState) {
		// With the "prefOfflineWarning" preference on (its default), state 0 shows the warning and
		// states 1 and 2 hide it; any other state leaves it as it is. With the preference off, the
		// warning is always hidden.
		final View warning = getView().findViewById(
				ViewIds.home_cover_offline_warning);

		Boolean isOfflineWarningEnabled = PreferenceManager
				.getDefaultSharedPreferences(getActivity().getApplicationContext())
				.getBoolean("prefOfflineWarning", true);
		DebugLog.logSpiegel("HomeCoverFragment setConnectionWarningVisibility: "
				+ isOfflineWarningEnabled);
		if (isOfflineWarningEnabled) {
			switch (connectionState) {
			case 0:
				// on connected change: show or hide warning
				warning.setVisibility(View.VISIBLE);
				break;
			case 1:
			case 2:
				warning.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		} else {
			warning.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onBackgroundLoaded(Bitmap bmp, Magazine issueInfo) {
		
		if (getView() != null) {
			
			View coverContainer = getView()
					.findViewById(ViewIds.home_cover_container);
			ImageView bg = (ImageView) getView().findViewById(
					ViewIds.home_cover_background);
			
			if (bg != null && getActivity() != null && coverContainer != null) {
				if (bmp != null) {
			
					((SpiegelHomeActivity) getActivity()).hideSpinner();

					DebugLog.logSpiegel("HomeCoverFragment -> onLoadBackgroundTaskComplete: " + issueInfo.getTitle());
					DebugLog.logSpiegel("HomeCoverFragment -> onLoadBackgroundTaskComplete: issueId=" + issueInfo.getTitle() + "/ _openIssueId=" + HomeCoverFragment.this.openIssueId);

					Boolean coverIsSame = true;

					// a background of another issue is skipped, unless the demo issue is the one being opened
					if (HomeCoverFragment.this.openIssueId != null
							&& !HomeCoverFragment.this.openIssueId.equals(issueInfo.getTitle())
							&& (!HomeCoverFragment.this.openIssueId.equals("Demo-Heft")
									|| ReaderApplication.getCurrentIssue() == null
									|| ReaderApplication.getCurrentIssue().getIssue() == null
									|| ReaderApplication.getCurrentIssue().getIssue().buildDisplayTitle() == null
									|| !ReaderApplication.getCurrentIssue().getIssue().buildDisplayTitle().trim()
											.equals(getString(ResourceIds.notification_download_demo)))) {
						DebugLog.logSpiegel("HomeCoverFragment -> onLoadBackgroundTaskComplete: do not update!");
						coverIsSame = false;
					}

					if (coverIsSame) {
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
							// The container's own background is removed so the loaded image is not
							// drawn over another background.
							coverContainer.setBackground(null);
						} else {
							coverContainer.setBackgroundDrawable(null);
						}
						bg.setImageBitmap(bmp);
						
						int coverImageViewSize;
						
						// The background view is made square, using the phone cover size on device
						// type 0 and the tablet cover size otherwise, and centred in a
						// LinearLayout parent.
						if (ReaderApplication.getScreenInfo().getDeviceType() == 0) {
							coverImageViewSize = ReaderApplication.getScreenInfo().getPhoneCoverSize();
						} else {
							coverImageViewSize = ReaderApplication.getScreenInfo().getTabletCoverSize();
						}
						
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(coverImageViewSize, coverImageViewSize);
						layoutParams.gravity = Gravity.CENTER;
						bg.setLayoutParams(layoutParams);
						
					}

				} else {
					bg.setImageBitmap(null);
				}
			}

		}
	}
	
	/**
	 * alpha ranges from 0 to 255. For example, 128 sets both backgrounds to 128, the drawer's view
	 * alpha to about 0.502 and the header text to white at alpha 128. tocDrawer exists only for
	 * client type 5, which is why showOverlay checks it.
	 */
	public void showTocOverlay(int alpha) {
		
		tocDrawer.setVisibility(View.VISIBLE);
		tocDrawerOverlay.bringToFront();
		tocDrawerOverlay.setVisibility(View.VISIBLE);
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			tocDrawerOverlay.getBackground().setAlpha(alpha);
			tocDrawer.getBackground().setAlpha(alpha);
	        tocDrawer.setAlpha(alpha / 255f);
	        TextView ressortHeaderText = (TextView) tocDrawer.findViewById(ViewIds.toc_ressort_header);
	        ressortHeaderText.setTextColor(Color.argb(alpha, 255, 255, 255));
		}
	}
	
	public void hideTocOverlay() {
		
		tocDrawer.setVisibility(View.GONE);
		tocDrawerOverlay.setVisibility(View.GONE);
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			tocDrawerOverlay.getBackground().setAlpha(0);
			tocDrawer.getBackground().setAlpha(0);
	        tocDrawer.setAlpha(0);
	        ((TextView) tocDrawer.findViewById(ViewIds.toc_ressort_header)).setTextColor(Color.argb(0, 255, 255, 255));
		}
	}

	/**
	 * The TOC overlay without the drawer slide: fully shown or hidden. Like the drawer callbacks,
	 * only client type 5 has it.
	 */
	public void showOverlay() {
		if (AppConfig.getInstance(getActivity()).getClientType() == 5) {
			showTocOverlay(255);
		}
	}

	public void hideOverlay() {
		if (AppConfig.getInstance(getActivity()).getClientType() == 5) {
			hideTocOverlay();
		}
	}

	/**
	 * Wires the restart, sound and touch listeners, sets the URI and makes the video view visible.
	 * The video and both controls start at alpha 0, with the cover drawable as background on Jelly
	 * Bean and later. The cover image's click listener is removed, and the prepared and error
	 * listeners take over from here.
	 */
	public void setupCoverVideo() {

		DebugLog.logSpiegel("VIDEOCOVER -> onLoadCoverVideoComplete: videoPath = " + videoPath);
		DebugLog.logSpiegel("VIDEOCOVER -> onLoadCoverVideoComplete: mCurrentVideoIssue = " + currentIssue);

		// Both values come from onVideoLoaded, and updateCover clears them. A cover change
		// therefore prevents an old video from being set up.
		if (videoPath != null && currentIssue != null) {
		restartButton.setVisibility(View.VISIBLE);
		soundToggleButton.setVisibility(View.VISIBLE);

		restartButton.setOnClickListener(new ButtonClickListener(
                HomeCoverFragment.this));
		soundToggleButton.setOnClickListener(new PreviousClickListener(
                HomeCoverFragment.this));

		coverVideo.setOnTouchListener(new ActivityTouchListener(
                HomeCoverFragment.this));

		Uri uri = Uri.parse(videoPath);
		coverVideo.setVideoURI(uri);
		coverVideo.setVisibility(View.VISIBLE);
		
		if (coverImage != null) {
		    coverImage.setOnClickListener(null);
	        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
	        	if (coverImage.getDrawable() != null) {
	        		coverVideo.setBackground(coverImage.getDrawable());
	        	}
	        }
		}

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
		    coverVideo.setAlpha(0.0f);
		    soundToggleButton.setAlpha(0.0f);
		    restartButton.setAlpha(0.0f);
		}

		coverVideo
                .setOnPreparedListener(new CoverVideoPreparedListener(
                        HomeCoverFragment.this));
		coverVideo.setOnErrorListener(new CoverVideoErrorListener(
                HomeCoverFragment.this));

		}	
	}

	public void restartVideo() {
	    // Makes the video visible and, on Jelly Bean and later, drops the cover background. With a
	    // player, it seeks to 0, starts and schedules the controls to hide again.
	    DebugLog.logSpiegel("VIDEOCOVER -> restartVideo");
	    if (coverVideo != null) {
	        coverVideo.setVisibility(View.VISIBLE);
	        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                coverVideo.setBackground(null);
	        }
	    }

	    DebugLog.logSpiegel("VIDEOCOVER -> restartVideo mediaPlayer: " + mediaPlayer);
		if (mediaPlayer != null) {

			mediaPlayer.seekTo(0);
			mediaPlayer.start();

		    cancelHideVideoControls();
		    hideVideoControlsDelayed();
		}
	}

	/**
	 * mute true always silences. mute false silences too while ReaderApplication's pending-request
	 * flag is set, and only otherwise sets full volume. Each call restarts the 4 s hide timer.
	 */
	void setVideoSound(boolean mute) {
	    DebugLog.logSpiegel("VIDEOCOVER -> setVideoSound: noSound=" + mute);

		if (mediaPlayer != null) {

            if (mute) {
	            mediaPlayer.setVolume(0f,0f);
	            soundToggleButton.setImageResource(DrawableResources.ic_sound_off);
	        } else {
	            if (ReaderApplication.isPendingRequest()) {
		            mediaPlayer.setVolume(0f,0f);
		            soundToggleButton.setImageResource(DrawableResources.ic_sound_off);
		        } else {
			        mediaPlayer.setVolume(1f,1f);
                    soundToggleButton.setImageResource(DrawableResources.ic_sound_on);
		        }
	        }

            cancelHideVideoControls();
            hideVideoControlsDelayed();
	    }
	}

	/**
	 * The pending-request flag doubles as the mute state. If it is set, it is cleared and
	 * setVideoSound(false) sets volume 1; if it is clear, it is set and the video is muted.
	 */
	final void toggleVideoSound() {
	    DebugLog.logSpiegel("VIDEOCOVER -> toggleVideoSound");
	    if (mediaPlayer != null) {
	        if (ReaderApplication.isPendingRequest()) {
	        	ReaderApplication.setPendingRequest(false);
	            setVideoSound(false);
	        } else {
	        	ReaderApplication.setPendingRequest(true);
	            setVideoSound(true);
	        }
	    }
	}

	
	// VIDEOCOVER
	final void showVideoControls() {
	    DebugLog.logSpiegel("VIDEOCOVER -> showVideoControlls");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            cancelHideVideoControls();

            ObjectAnimator videoControlsAnimation = ObjectAnimator.ofFloat(restartButton, "alpha", 0.0f, 1.0f);
            videoControlsAnimation.setDuration(500L);
            videoControlsAnimation.start();

            ObjectAnimator videoSoundControlsAnimation =
                    ObjectAnimator.ofFloat(soundToggleButton, "alpha", 0.0f, 1.0f);
            videoSoundControlsAnimation.setDuration(500L);
            videoSoundControlsAnimation.start();

            hideVideoControlsDelayed();
        } else {
            restartButton.setAlpha(0);
            soundToggleButton.setAlpha(0);
        }

	}

	/**
	 * Removes only the last scheduled runnable from the last handler; earlier handlers created by
	 * hideVideoControlsDelayed are not tracked.
	 */
	private void cancelHideVideoControls() {
	    DebugLog.logSpiegel("VIDEOCOVER -> cancelHideVideoControllsDelayed");
        if (hideHandler != null && hideControlsRunnable != null) {
            hideHandler.removeCallbacks(hideControlsRunnable);
        }
	}

	private void hideVideoControlsDelayed() {
	    DebugLog.logSpiegel("VIDEOCOVER -> hideVideoControllsDelayed");
        // Each call makes a new Handler bound to the calling thread's looper, so it has to be
        // called from a thread with a looper, such as the UI thread.
        hideControlsRunnable = new CoverDelayedRunnable(this);
        hideHandler = new Handler();
        hideHandler.postDelayed(hideControlsRunnable, 4000L); // hide after 4s
	}

	/**
	 * A duration of 0, as resetMediaPlayer passes, hides the controls at once.
	 */
	private void hideVideoControls(int duration) {
	    DebugLog.logSpiegel("VIDEOCOVER -> hideVideoControlls");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            ObjectAnimator restartAnimation =
                    ObjectAnimator.ofFloat(restartButton, "alpha", 1.0f, 0.0f);
            restartAnimation.setDuration(duration);
            restartAnimation.start();

            ObjectAnimator soundAnimation =
                    ObjectAnimator.ofFloat(soundToggleButton, "alpha", 1.0f, 0.0f);
            soundAnimation.setDuration(duration);
            soundAnimation.start();
        } else {
            restartButton.setAlpha(0);
            soundToggleButton.setAlpha(0);
        }
	}

	public void resetMediaPlayer()   {
	    DebugLog.logSpiegel("VIDEOCOVER -> resetMediaPlayer");
		// On Jelly Bean and later with a cover drawable, the video view keeps showing the cover as
		// its background; otherwise it is made invisible.
		if (coverVideo != null) {
		    hideVideoControls(0);

	        if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN && coverImage != null && coverImage.getDrawable() != null) {
                coverVideo.setBackground(coverImage.getDrawable());
            } else {
                coverVideo.setVisibility(View.INVISIBLE);
            }


		}

		// stop is called only while playing, and an IllegalStateException from a player in the
		// wrong state is logged; the reference is dropped either way.
		if (mediaPlayer != null) {
		    try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException ex) {
                DebugLog.logError("VIDEOCOVER -> resetMediaPlayer: IllegalStateException");
            }

			mediaPlayer = null;
		}
	}

	@Override
	public void onDownloadConfirmed() {

		showActivityMessage(ReadingProgress.enterMagKey);
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    SharedPreferences sharedBasicPref = getActivity().getApplicationContext().getSharedPreferences(
                getString(ResourceIds.PREFERENCES_BASICS), Context.MODE_PRIVATE);
        SharedPreferences.Editor basicPrefEditor = sharedBasicPref.edit();
        basicPrefEditor.putBoolean(getString(ResourceIds.pref_basic_remember_read_mode), false);
        basicPrefEditor.apply();
	}

}
