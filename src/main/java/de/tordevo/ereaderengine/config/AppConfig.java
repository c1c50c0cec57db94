package de.tordevo.ereaderengine.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.R;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.model.Issue2;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.SpiegelConnectionTools;

/**
 * Reads app settings from string resources and shared preferences; getInstance shares one instance
 * across callers.
 */
public class AppConfig {

	private static AppConfig instance;

	Context context;

	/**
	 * Constructor
	 *
	 * @param context
	 */
	public AppConfig(Context context) {
		this.context = context;
	}

	/**
	 * Get the Instance of the AppConfig singleton, created with the given context
	 *
	 * @param context
	 * @return AppConfig Singleton Object
	 */
	public static AppConfig getInstance(Context context) {
		// The first caller's context is kept for the life of the instance, and contexts passed on
		// later calls are ignored.
		if( instance == null ) {
			instance = new AppConfig( context );
		}
		return instance;
	}

	/**
	 * Return periodical name according to the desired periodical type
	 * and the periodical overwrite preferences.
	 *
	 * @param requestedPeriodicalType	The type of name to return
	 * @return	The name of the periodical
	 */
	public String getPeriodicalName( int requestedPeriodicalType ) {

		String periodicalName;

		// Only type 1 selects the group periodical name; every other value, including 0 and
		// negatives, selects the regular name.
		switch( requestedPeriodicalType ) {
			case 1:
				periodicalName = context.getString( ResourceIds.param_group_periodical );
				break;
			default:
				periodicalName = context.getString( ResourceIds.param_periodical );
				break;
		}

		// When the overwrite flag is set, "periodicalOverwrite" replaces the resource name; if
		// that key is absent, the resource name is kept.
		if( PreferenceManager.getDefaultSharedPreferences( context ).getBoolean( "usePeriodicalOverwrite", false ) ) {
			periodicalName = PreferenceManager.getDefaultSharedPreferences( context ).getString( "periodicalOverwrite", periodicalName );
		}

		return periodicalName;
	}

	/**
	 * Returns the client type of the app
	 *
	 * @return int clientType
	 */
	public int getClientType() {
		// determine client to return
		String android_spge = context.getString( ResourceIds.client_string );

		// Unknown client strings map to 0.
		if( android_spge.equals( "androidapp-spge" ) ) {
			return 4;
		} else if( android_spge.equals( "androidapp-mm" ) ) {
			return 2;
		} else if( android_spge.equals( "androidapp-hbm" ) ) {
			return 3;
		} else if( android_spge.equals( "androidapp-dein" ) ) {
			return 5;
		} else {
			return 0;
		}
	}

	/**
	 * Returns the Device Description. Normally this is <b>Android</b>, but if the Kindle Fire or BlackBerry
	 * is identified, we adapt the description accordingly.
	 *
	 * @param context
	 * @return A String with the device description
	 */
	public String getDeviceDescription( Context context ) {

		// The Amazon check comes first, so a device flagged as both Amazon and BlackBerry gets the
		// Kindle Fire text.
		String device = context.getResources().getString( ResourceIds.option_device_android );
		if( ReaderApplication.amazonDevice ) {
			device = context.getResources().getString( ResourceIds.option_device_kindlefire );
		} else if( ReaderApplication.blackBerryDevice ) {
			device = context.getResources().getString( ResourceIds.option_device_blackberry );
		}

		// Page index 1 and 2 append their own resolution tag, and any other index falls back to
		// WVGA; every branch then appends the version tag.
		switch( ReaderApplication.getPageIndex() ) {
			case 1:
				device += context.getResources().getString( ResourceIds.option_wsvga ) + context.getResources().getString( ResourceIds.option_version_tag );
				break;
			case 2:
				device += context.getResources().getString( ResourceIds.option_wxga ) + context.getResources().getString( ResourceIds.option_version_tag );
				break;
			default:
				device += context.getResources().getString( ResourceIds.option_wvga ) + context.getResources().getString( ResourceIds.option_version_tag );
				break;
		}

		return device;
	}

	/**
	 * Check if the preview feature is enabled, i.e. any server other than live is selected
	 *
	 * @param context
	 * @return true | false
	 */
	public Boolean isPreviewEnabled( Context context ) {

		Boolean usePreview = false;

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences( context );
		// With no stored server choice the value is "live". Any stored value other than entry 0 of
		// pref_server_values counts as preview, so stage and preview both return true.
		String serverUrl = sharedPreferences.getString( context.getString( ResourceIds.pref_default_server ), "live" );
		String preview = context.getResources().getStringArray( R.array.pref_server_values )[3];
		String stage = context.getResources().getStringArray( R.array.pref_server_values )[2];
		String live = context.getResources().getStringArray( R.array.pref_server_values )[0];

		DebugLog.logSpiegel( "++++++++++++++++++++++++++++++++++++" );
		if( !serverUrl.equals( live ) ) {
			usePreview = true;
			DebugLog.logSpiegel( "+++ USE PREVIEW" );
		} else {
			usePreview = false;
			DebugLog.logSpiegel( "+++ NO PREVIEW" );
		}
		DebugLog.logSpiegel( "++++++++++++++++++++++++++++++++++++" );

		return usePreview;
	}


	/**
	 * Returns a boolean if the preview server is used
	 *
	 * @param context
	 * @return true | false
	 */
	public Boolean isStagingServer( Context context ) {

		Boolean usePreview = false;

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences( context );
		String serverUrl = sharedPreferences.getString( context.getString( ResourceIds.pref_default_server ), "live" );
		String preview = context.getResources().getStringArray( R.array.pref_server_values )[3];
		DebugLog.logSpiegel( "++++++++++++++++++++++++++++++++++++" );
		// True only when the stored server equals entry 3 of pref_server_values, so the array must
		// have at least four entries.
		if( serverUrl.equals( preview ) ) {
			usePreview = true;
			DebugLog.logSpiegel( "+++ USE PREVIEW" );
		} else {
			usePreview = false;
			DebugLog.logSpiegel( "+++ NO PREVIEW" );
		}
		DebugLog.logSpiegel( "++++++++++++++++++++++++++++++++++++" );

		return usePreview;
	}

	/**
	 * Returns the "savedBaseUrl"
	 *
	 * @param context
	 * @return baseUrl or NULL
	 */
	public String getSavedBaseUrl( Context context ) {
		// Reads only the persisted value and never loads it; null when nothing has been saved.
		String baseUrl = null;

		SharedPreferences sharedPreferences = context.getSharedPreferences( context.getString( ResourceIds.PREFERENCES_BASICS ), Context.MODE_PRIVATE );
		baseUrl = sharedPreferences.getString( context.getString( ResourceIds.pref_basic_base_url ), null );

		return baseUrl;
	}

	/**
	 * Returns the "baseUrl"
	 *
	 * @param context
	 * @return baseUrl
	 */
	public String getBaseUrl( Context context ) {
		DebugLog.logSpiegel("getBaseUrlAuto");

		// Resolution order: saved URL, then the alternative gateway if enabled, then a load when
		// still null, and finally config_url.
		SharedPreferences sharedPreferences = context.getSharedPreferences( context.getString( ResourceIds.PREFERENCES_BASICS ), Context.MODE_PRIVATE );
		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences( context );
		String baseUrl = sharedPreferences.getString( context.getString( ResourceIds.pref_basic_base_url ), null );

		DebugLog.logSpiegel("baseURL saved: " + baseUrl);

		// An enabled gateway replaces even a saved URL; if the gateway preference is unset,
		// baseUrl becomes null and the load below runs.
		Boolean userAlternativeGateway = defaultSharedPreferences.getBoolean( context.getString( ResourceIds.pref_default_use_alternative_gateway ), false );
		if( userAlternativeGateway ) {
			baseUrl = defaultSharedPreferences.getString( context.getString( ResourceIds.pref_default_alternative_gateway ), null );
			DebugLog.logSpiegel("baseURL useGateWay: " + baseUrl);
		}

		if( baseUrl == null ) {
			// "live" loads from the config_url resource; any other stored server value is itself
			// used as the address to load.
			String serverUrl = defaultSharedPreferences.getString( context.getString( ResourceIds.pref_default_server ), "live" );
			DebugLog.logSpiegel( "SpiegelActivity serverURL: " + serverUrl );
			if( serverUrl.equals( "live" ) ) {
				baseUrl = SpiegelConnectionTools.loadUrlToString( context.getResources().getString( ResourceIds.config_url ) );
			} else {
				baseUrl = SpiegelConnectionTools.loadUrlToString( serverUrl );
			}
			//Persist the baseUrl
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString( context.getString( ResourceIds.pref_basic_base_url ), baseUrl );
			editor.commit();
		}

		// This second attempt always uses config_url, and its result is not persisted.
		if( baseUrl == null ) {
			baseUrl = SpiegelConnectionTools.loadUrlToString( context.getResources().getString( ResourceIds.config_url ) );
		}

		DebugLog.logSpiegel( "baseURL: " + baseUrl );

		return baseUrl;
	}

	/**
	 * Generate URL for book cover
	 *
	 * @param context
	 * @param issue
	 * @param issueNumber
	 * @param volume
	 * @param coverSize
	 * @return String
	 */
	public String getCoverUrl( Context context, Issue2 issue, String issueNumber, String volume, int coverSize ) {

		SharedPreferences sharedPreferences = context.getSharedPreferences( context.getString( ResourceIds.PREFERENCES_BASICS ), Context.MODE_PRIVATE );

		String coverUrl = context.getResources().getString( ResourceIds.url_get_single_cover );
		// May load and persist the base URL if none is saved yet.
		String baseUrl = getBaseUrl( context );

		// The literal "PERIODICAL" is used when there is no issue or it has no EAN.
		String periodical = "PERIODICAL";

		if( issue != null && issue.getEan() != null )
			periodical = issue.getEan();

		// With no base URL, the template is returned with its placeholders unfilled.
		if( baseUrl != null ) {

			// volume and issueNumber must be non-null, because String.replace throws
			// NullPointerException for a null replacement.
			coverUrl = coverUrl
					.replace( "#BASEURL#", baseUrl )
					.replace( "#PERIODICAL#", periodical )
					.replace( "#VOLUME#", volume )
					.replace( "#ISSUE#", issueNumber )
					.replace( "#COVER_WIDTH#", "" + coverSize );

			// add token if available
			if( sharedPreferences == null ) {
				// no saved preferences
			} else {

				String token = sharedPreferences.getString( context.getString( ResourceIds.pref_basic_token ), "" );

				if( token == null ) {
					// no token, so no access
				} else {
					// The token is appended only in preview mode; an empty token still adds
					// "&token=" with nothing after it.
					if( isPreviewEnabled( context ) == true ) {
						coverUrl = coverUrl + "&token=" + token;
					}
				}
			}
		}

		DebugLog.debugTagged( "SPIEGEL", "cover URL: " + coverUrl );

		return coverUrl;
	}

	/**
	 * Generates URL for selected/downloaded book background
	 *
	 * @param context
	 * @param issue
	 * @param coverSize
	 * @return the background URL, or the unfilled URL template if no issue is given
	 */
	public String getBackgroundUrl( Context context, Issue2 issue, int coverSize ) {
		SharedPreferences sharedPreferences = context.getSharedPreferences( context.getString( ResourceIds.PREFERENCES_BASICS ), Context.MODE_PRIVATE );

		String backgroundUrl = context.getResources().getString( ResourceIds.url_get_single_background );

		String periodical;
		String volume;
		String issueNumber;

		// Without an issue, the raw template is returned unfilled.
		if( issue == null ) {
			return backgroundUrl;
		} else {
			// Release code fills #VOLUME# and short title fills #ISSUE#; both must be non-null for
			// the replace calls below.
			volume = issue.getReleaseCode();
			issueNumber = issue.getShortTitle();
		}

		String baseUrl = getBaseUrl( context );

		periodical = "PERIODICAL";

		if( issue.getEan() != null ) {
			periodical = issue.getEan();
		}

		if( baseUrl != null ) {

			backgroundUrl = backgroundUrl
					.replace( "#BASEURL#", baseUrl )
					.replace( "#PERIODICAL#", periodical )
					.replace( "#VOLUME#", volume )
					.replace( "#ISSUE#", issueNumber )
					.replace( "#BACKGROUND_WIDTH#", "" + coverSize );

			// add token if available
			if( sharedPreferences == null ) {
				// no saved preferences
			} else {

				String token = sharedPreferences.getString( context.getString( ResourceIds.pref_basic_token ), "" );

				if( token == null ) {
					// no token, so no access
				} else {
					if( isPreviewEnabled( context ) == true ) {
						backgroundUrl = backgroundUrl + "&token=" + token;
					}
				}
			}
		}
		DebugLog.debugTagged( "SPIEGEL", "background URL: " + backgroundUrl );

		return backgroundUrl;
	}

	/**
	 * Returns the current display density
	 *
	 * @return int the current display density
	 */
	public int getDisplayDensity() {
		return (int) (ReaderApplication.getScreenInfo().getDensity() * android.util.DisplayMetrics.DENSITY_DEFAULT);
	}

	/**
	 * Images are served below the base URL.
	 */
	public String getImageBaseUrl() {
		return getBaseUrl( context );
	}

	/**
	 * URL of an article image: base URL, image path and file name.
	 */
	public String getImageUrl( Context context, String imageBaseUrl, String imagePath, String imageName, int width ) {
		return imageBaseUrl + imagePath + imageName;
	}

}
