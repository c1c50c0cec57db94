/*
 * Holds one issue's metadata as public String and boolean fields with accessors, and derives
 * display strings from them. buildDisplayTitle joins the subtitle, the edition or short title, and
 * the label or release code. It also sets priceAvailable as a side effect, so getPriceAvailable
 * reflects only what that method has seen. buildFooterText, also reached through getIssueLabel,
 * builds a similar reference and pads or reformats it according to AppConfig's client type.
 * formatPrice pairs the price with a currency code read from releaseDate, and getContentRoot turns
 * ean, releaseCode and shortTitle into a storage folder via ReaderUtils.buildKey.
 */
package de.tordevo.ereaderengine.model;

import android.content.Context;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.util.StorageFolders;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Issue2 implements Serializable
{
	/**
	 * Public fields can be assigned directly, which skips the &amp; decoding in setHeadline and
	 * setSummary and the dot insertion in setFormattedDate.
	 */
	public String issueNumber; 
	public String headline;
	public String title;
	public String price;
	public String shortTitle;
	public String edition;
	public String label;
	public String subtitle;
	public String coverText;
	public String summary;
	public String description;
	public String releaseCode;
	public String formattedDate;
	public String releaseDate;
	public String imageUrl;
	public String imageName;
	public String shopUrl;
	public String offerText;
	public String offerCode;
	public String ean;
	public String packageId;

	public String slug;

	public boolean downloaded;
	public boolean locked;
	public String footerText;
	public String footerTitle;

	/**
	 * Starts false and is only ever set to true, by buildDisplayTitle; nothing in this class
	 * resets it.
	 */
	public Boolean priceAvailable = false;

	public Issue2()
	{

	}
	
	public void setIssueNumber(String number)
	{
		issueNumber = number;
	}
	
	public String getIssueNumber()
	{
		return issueNumber;
	}
	
	public void setHeadline(String text)
	{
		// text must be non-null. Only the &amp; entity is decoded; other entities are kept as they
		// are.
		this.headline = text.replace("&amp;", "&");
	}
	
	public String getHeadline()
	{
		return headline;
	}
	
	public void setEdition(String edition)
	{
		this.edition = edition;
	}
	
	public String getEdition()
	{
		return edition;
	}
	
	public void setLabel(String label)
	{
		this.label = label;
	}
	
	public String getLabel()
	{
		return label;
	}
	
	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}
	
	public String getSubtitle()
	{
		return subtitle;
	}

	/**
	 * For example, subtitle "Extra", edition "12" and label "2021" give "Extra 12/2021". With
	 * edition and label null, short title "5" and release code "2021" give "5/2021". A subtitle or
	 * an edition marks priceAvailable true.
	 */
	public String buildDisplayTitle()
	{
		String text = "";
		
		if(getSubtitle() != null) 
		{
			text = getSubtitle() + " ";
			priceAvailable = true;
		}

		// An empty edition still counts here: it appends nothing but sets priceAvailable.
		if(getEdition() != null) 
		{
			text += getEdition();
			priceAvailable = true;
		}
		else if(getReleaseCode() != null && getShortTitle() != null)
		{
			text += getShortTitle();
		}

		// A label with no edition adds nothing and also blocks the release-code branch, since that
		// else runs only when label is null; an empty label after an edition adds no slash.
		if(getLabel() != null) 
		{ 
			if(getEdition() != null && getEdition().length() > 0)
			{
				if(!getLabel().equals("")) 
				{ 
					text += "/";
				}

				text += getLabel();
				priceAvailable = true;
			}
		} 
		else if (getReleaseCode() != null && getReleaseCode().length() > 0 && getShortTitle() != null && getShortTitle().length() > 0)
		{
			if(!getReleaseCode().equals("")) 
			{ 
				text  += "/";
			}

			text += getReleaseCode();
		}

		return text;
	}

	public String buildFooterText(Context context)
	{
		String tail = (getLabel() != null) ? getLabel() : getReleaseCode();
		String head = (getSubtitle() != null) ? getSubtitle() : getCoverText();
		String tailEdition = (getEdition() != null) ? getEdition(): getShortTitle();
		String reference = "";
		String footerText = "";
		
		if(getEdition() != null) {
			reference = reference + getEdition();
		} else {
			reference = reference + getShortTitle();
		}
		if(getLabel() != null) { 
			if(!getLabel().equals("")) reference += "/"; 
			reference += getLabel();
		} else if (getReleaseCode() != null) {
			if(!getReleaseCode().equals("")) reference += "/";
			reference += getReleaseCode();
		}

		// Reads the application's current issue only for this log line, so it needs
		// ReaderApplication.getCurrentIssue() and its getIssue() to be non-null, or it throws.
		DebugLog.log("ALIASES: issueId - Page: " + reference + " - " + getSubtitle() + " - " + ReaderApplication.getCurrentIssue().getIssue().getEdition());

		// For client types 2 and 3, the reference becomes a German month name and year. For
		// example, tailEdition "3" and tail "2021" form "01-3-2021", which parses as 1 March 2021
		// and becomes "März 2021". A subtitle replaces that result, and a ParseException leaves
		// the edition/label reference unchanged.
		if(AppConfig.getInstance(context).getClientType() == 3 || AppConfig.getInstance(context).getClientType() == 2)
		{
			SimpleDateFormat sdf;
			String key = "01-" + tailEdition + "-" + tail;

			try
			{
				Date d;
				// SimpleDateFormat is lenient by default, so "01-13-2021" parses as January 2022
				// instead of failing.
				d = new SimpleDateFormat("dd-MM-yyyy", Locale.GERMAN).parse(key);
				sdf = new SimpleDateFormat("MMMM", Locale.GERMAN);
				reference = sdf.format(d) + " " + tail;
				reference = (getSubtitle() != null) ? getSubtitle() : reference;
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			} 
		}

		// Without subtitle and edition, the padding depends on the client type: 0 gives two
		// spaces, 3 four spaces plus uppercase, 4 empty text, 2 three spaces plus uppercase, and
		// any other type one space. For example, type 3 turns "März 2021" into "    MÄRZ 2021".
		if(getSubtitle() == null && getEdition() == null)
		{
			if(AppConfig.getInstance(context).getClientType() == 0)
			{
				footerText = "  " + reference;
			}
			else 
			{
				if(AppConfig.getInstance(context).getClientType() == 3)
				{
					footerText = "    " + reference.toUpperCase();
				}
				else if(AppConfig.getInstance(context).getClientType() == 4)
				{
					footerText = "";
				}
				else if(AppConfig.getInstance(context).getClientType() == 2)
				{
					footerText = "   " + reference.toUpperCase();
				}
				else
				{
					footerText = " " + reference;
				}
			}
		}
		else
		{
			// With subtitle "Extra" and reference "12/3" this yields "  Extra  12/3"; without a
			// subtitle but with an edition it is two spaces and the reference.
			footerText = "  " + ((getSubtitle() != null) ? getSubtitle() + "  " : "") + reference;
		}

		DebugLog.log("ALIASES: footerString: " + footerText);

		return footerText;
	}
	
	public void setPrice(String newPrice)
	{
		price = newPrice;
	}
	
	public String getPrice()
	{
		return price;
	}
	
	public void setShortTitle(String text)
	{
		this.shortTitle = text;
	}
	
	public String getShortTitle()
	{
		return this.shortTitle;
	}
	
	public void setCoverText(String text)
	{
		this.coverText = text;
	}

	public String getCoverText()
	{
		return this.coverText;
	}
	
	public void setSummary(String text)
	{
		// Like setHeadline, this needs a non-null argument and decodes only &amp;.
		this.summary = text.replace("&amp;", "&");
	}
	
	public String getSummary()
	{
		return summary;
	}
	
	public void setReleaseCode(String text)
	{
		releaseCode = text;
	}
	
	public String getReleaseCode()
	{
		return releaseCode;
	}
	
	public void setFormattedDate(String date)
	{
		// Needs at least four characters: "24122021" becomes "24.12.2021" and "2412" becomes
		// "24.12."; a shorter string throws StringIndexOutOfBoundsException, and null throws
		// NullPointerException.
		formattedDate = date.substring(0, 2) + "." + date.substring(2, 4) + "." + date.substring(4);
	}
	
	public void setReleaseDate(String date)
	{
		releaseDate = date;
	}
	
	public String getReleaseDate()
	{
		return releaseDate;
	}
	
	public String toString()
	{
		// Null fields appear as the text "null" between the slashes.
		return (	issueNumber + "/" + 
				headline + "/" + 
				price + "/" +
				shortTitle + "/" +
				coverText + "/" +
				summary + "/" +
				releaseCode + "/" +
				formattedDate + "/" +
				releaseDate
				);
	}
	
	public void setImageUrl(String url)
	{
		imageUrl = url;
	}
	
	public String formatPrice(Context context)
	{
		// A null price becomes the "---" marker, which makes the method return null at the end.
		String price = (getPrice() != null) ? getPrice() : "---";
		String currency = getReleaseDate();
		
		// Only a price without a comma is reparsed. "3.5" is read as 3.5 and formatted with two
		// decimals using the default locale's separator, for example "3,50" in a German locale. A
		// value of 0 keeps the original string, a price with a comma is used unchanged, and text
		// that is not a number throws NumberFormatException.
		if(price.indexOf(",") == -1 && !price.equals("---"))
		{
			DecimalFormat format = new DecimalFormat("##0.00");
			DebugLog.log("preisberechnung: " + price);
			float value = Float.valueOf(price);
			DebugLog.log("preisberechnung: " + value);
			if(value != 0) price = format.format(value);
		}
		
		currency = (currency != null) ? currency : ""; 

		// "EUR" and "USD" are swapped for resource strings; any other non-empty code is kept as is
		// and, like them, gets a trailing space before the price.
		if(currency.equals("EUR"))
		{
			currency = context.getResources().getString(ResourceIds.home_cover_button_currency_eur);
		}
		else if(currency.equals("USD"))
		{
			currency = context.getResources().getString(ResourceIds.home_cover_button_currency_usd);
		}
		
		currency = (!currency.equals("")) ? currency + " " : "";
		
		if(currency == null || price == null || price.equals("---"))
		{
			return null;
		}
		else
		{
			return currency + price;
		}
	}

	public String getEan() {
		return ean;
	}

	public void setEan(String ean) {
		this.ean = ean;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getOfferCode() {
		return offerCode;
	}

	public void setOfferCode(String offerCode) {
		this.offerCode = offerCode;
	}

	public String getOfferText() {
		return offerText;
	}

	public void setOfferText(String offerText) {
		this.offerText = offerText;
	}

	public String getShopUrl() {
		return shopUrl;
	}

	public void setShopUrl(String shopUrl) {
		this.shopUrl = shopUrl;
	}
	
	public Boolean getPriceAvailable() {
		return priceAvailable;
	}

	public void setTitle(String value)
    {
	  this.title = value;
	}


	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getSlug() {
		return slug;
	}

	public void setSlug(String slug) {
		this.slug = slug;
	}

	public boolean getDownloaded() {
		return downloaded;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	public boolean getLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	// Names the reader uses for what XmlTools.parseIssueInfo stores: periodicalcode in ean,
	// volume in releaseCode, issue in shortTitle, google-sku in description, the cover video url
	// in slug, its loop flag in locked and its audio flag in downloaded.
	public String getPeriodicalCode()
	{
		return ean;
	}

	public String getProductCode()
	{
		return ean;
	}

	public String getMagazineCode()
	{
		return ean;
	}

	public String getCode()
	{
		return ean;
	}

	public String getKey()
	{
		return ean;
	}

	public String getIssueKey()
	{
		return ean;
	}

	public String getSessionInfo()
	{
		return ean;
	}

	public String getVolume()
	{
		return releaseCode;
	}

	public String getTitle()
	{
		return title;
	}

	public String getSku()
	{
		return description;
	}

	public String getCoverVideoUrl()
	{
		return slug;
	}

	public boolean isLoopEnabled()
	{
		return locked;
	}

	public boolean isSoundToggleEnabled()
	{
		return downloaded;
	}

	// the cover URL takes the issue number ("issue") and the volume ("volume")
	public String getCoverId()
	{
		return shortTitle;
	}

	public String getCoverVersion()
	{
		return releaseCode;
	}

	public String getFooterText()
	{
		return footerText;
	}

	public String getFooterTitle()
	{
		return footerTitle;
	}

	/**
	 * Gives the same result and has the same preconditions as buildFooterText, including the read
	 * of the current issue for logging.
	 */
	public String getIssueLabel(Context context)
	{
		return buildFooterText(context);
	}

	public String getContentRoot(Context context)
	{
		// Uses the same three fields that getPeriodicalCode, getVolume and getCoverId expose, so
		// changing ean, releaseCode or shortTitle changes the folder.
		return StorageFolders.getIssueFolder(context, ReaderUtils.buildKey(getEan(), getReleaseCode(), getShortTitle()));
	}
}
