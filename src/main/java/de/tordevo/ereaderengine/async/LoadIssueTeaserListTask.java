/*
 * Downloads the issue teaser list in the background and turns it into CoverData objects for the
 * store. loadTeasers fills the URL template from resources, fetches the XML, and caches it in
 * preferences when the fetch succeeds. When the fetch fails, it falls back to the last cached
 * copy. The parsed issues are mapped field by field onto CoverData. publishTeasers then stores a
 * non-empty result in ReaderApplication and broadcasts an update intent, so receivers read the
 * list from the application rather than from the intent.
 */
package de.tordevo.ereaderengine.async;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.BaseActivity;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.CoverData;
import de.tordevo.ereaderengine.model.IssueDate;
import de.tordevo.ereaderengine.model.Issue2;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.util.SpiegelConnectionTools;
import de.tordevo.ereaderengine.util.XmlTools;

import java.util.ArrayList;

public class LoadIssueTeaserListTask extends AsyncTask<Void, Void, ArrayList<CoverData>> {
	
	Context context;

	public LoadIssueTeaserListTask(Context context) {
		this.context = context;
		DebugLog.log("LoadIssueTeaserListTask ");
	}

	@Override
	protected ArrayList<CoverData> doInBackground(Void... params) {
		return loadTeasers(params);
	}

	@Override
	protected void onPostExecute(ArrayList<CoverData> teasers) {
		publishTeasers(teasers);
	}
	
	@Override
	protected void onPreExecute() {

	}

    protected ArrayList<CoverData> loadTeasers(Void... cntxt) {
    	
		ArrayList<CoverData> issueList = new ArrayList<CoverData>();

		// With no base URL, nothing is fetched and an empty list is returned, which publishTeasers
		// ignores.
		String baseUrl = AppConfig.getInstance(this.context).getBaseUrl(this.context);
		
		if(baseUrl != null){

			String teaserListPath = this.context.getResources().getString(ResourceIds.url_teaserlist);
			// Each placeholder token in the resource template is replaced in turn. A template
			// without a given token leaves the string unchanged.
			teaserListPath = teaserListPath.replace("#BASEURL#", baseUrl);
			teaserListPath = teaserListPath.replace("#PERIODICAL#", AppConfig.getInstance(this.context).getPeriodicalName(0));
			teaserListPath = teaserListPath.replace("#OPTION#", BaseActivity.downloadOption);
			teaserListPath = teaserListPath.replace("#DEVICE_VERSION#", ReaderApplication.deviceName);
			
			DebugLog.log("teaserlist xmlPath: " + teaserListPath);

			String rawData = SpiegelConnectionTools.loadUrlToString(teaserListPath);
			
			// Only a successful download overwrites the cache, so a failed fetch keeps the
			// previous list available offline.
			if(rawData != null){
				
				cacheTeaserList(rawData, this.context);
			}
			else{
				
				//preferences
				SharedPreferences values = this.context.getSharedPreferences(this.context.getResources().getString(ResourceIds.PREFERENCES_BASICS), 0);
				// Defaults to an empty string when nothing was cached yet, which the length check
				// below turns into an empty result.
				rawData = values.getString(this.context.getResources().getString(ResourceIds.pref_basic_last_teaser_list), "");
			}
			
			if(rawData != null && rawData.length() > 0){
				IssueDate galleryInfo = XmlTools.parseApiResponse(rawData);

				// A response without a year value makes the method return null instead of an empty
				// list. Both cases are ignored by publishTeasers.
				if(galleryInfo.getYear() != null){

					ArrayList<Issue2> galleryList = XmlTools.parseGalleryInfo(galleryInfo.getYear());

					for(int i = 0; i < galleryList.size(); i++){

						CoverData issueCover = new CoverData();
						issueCover.setPublisher(galleryList.get(i).getHeadline());

						issueCover.setPrice(galleryList.get(i).buildDisplayTitle());
						issueCover.setIsbn(galleryList.get(i).getSummary());

						//COVER IMAGES
						String currentCoverUrl = AppConfig.getInstance(this.context).getCoverUrl(this.context, galleryList.get(i), galleryList.get(i).getShortTitle(), galleryList.get(i).getReleaseCode(), this.context.getResources().getDimensionPixelSize(EreaderDimens.teaser_item_thumbwidth));
						issueCover.setThumbnailUrl(currentCoverUrl);
						
						// The local file name joins EAN, release code, short title and thumbnail
						// width. For example, 123, 05, ABC and 200 give t123_05_ABC_200.jpg, so a
						// different width gets its own file.
						String imageFileName = "t" + galleryList.get(i).getEan() + "_" + galleryList.get(i).getReleaseCode() + "_" + galleryList.get(i).getShortTitle() + "_" + this.context.getResources().getDimensionPixelSize(EreaderDimens.teaser_item_thumbwidth) + ".jpg";
						issueCover.setImageUrl(imageFileName);
						
						issueCover.setPurchased(galleryList.get(i).getPriceAvailable());

						// The title holds a key built from EAN, release code and short title
						// rather than a display headline.
						issueCover.setTitle(ReaderUtils.buildKey(galleryList.get(i).getEan(), galleryList.get(i).getReleaseCode(), galleryList.get(i).getShortTitle()));
						
						issueCover.setSubtitle(galleryList.get(i).getShortTitle());
						issueCover.setAuthor(galleryList.get(i).getReleaseCode());

						issueCover.setPdfUrl(galleryList.get(i).getPrice());
						issueCover.setShopUrl(galleryList.get(i).getReleaseDate());

						issueCover.setCategory(galleryList.get(i).getOfferCode());

						issueCover.setReleaseDate(galleryList.get(i).getOfferText());
						
						issueCover.setDescription(galleryList.get(i).getPackageId());
						
						issueList.add(issueCover);
					}
				}
				else{
					issueList = null;
				}
			}
		}

        return issueList;
    }
	
	/**
	 * commit writes synchronously, which is acceptable here because this runs on the background
	 * thread.
	 */
	private void cacheTeaserList(String xmlData, Context cntxt){
		
		SharedPreferences pref = cntxt.getSharedPreferences(cntxt.getResources().getString(ResourceIds.PREFERENCES_BASICS), 0);
		SharedPreferences.Editor prefsEditor = pref.edit();
		prefsEditor.putString(cntxt.getResources().getString(ResourceIds.pref_basic_last_teaser_list),xmlData);
		prefsEditor.commit();
	}

    /**
     * Runs on the UI thread. A null or empty list leaves the stored issue list untouched and sends
     * no broadcast.
     */
    protected void publishTeasers(ArrayList<CoverData> teasers) {

    	if(teasers != null && teasers.size() > 0){	
    		ReaderApplication.setIssueList(teasers);

    		Intent updateTeaserList = new Intent(this.context.getString(ResourceIds.INTENT_ACTION_UPDATE_TEASERLIST));
    		this.context.sendBroadcast(updateTeaserList);
    	}
    }
}
