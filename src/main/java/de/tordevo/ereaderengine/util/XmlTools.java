/*
 * Converts XML text and streams from the reading app's server and issue packages into its model
 * objects: API and register responses, notice hints, publication lists, settings flags, issue and
 * gallery metadata, section tables of contents, picture pages, article details and search hits.
 * Most methods build their own XmlPullParser from XmlPullParserFactory and walk events until
 * END_DOCUMENT. On each START_TAG they match the tag name and read its text with nextText, while
 * boolean flags set on a block's start tag and cleared on its end tag track the enclosing block.
 * parseArticleInfo hands its parser to parseTopThemen for toc articles, and parseSearchResult
 * relies on findMatches. Several methods read global state from ReaderApplication and AppConfig,
 * so their output depends on the current issue, page index, device id and client type.
 */
package de.tordevo.ereaderengine.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.ArticleEntry;
import de.tordevo.ereaderengine.model.Article2;
import de.tordevo.ereaderengine.model.Article3;
import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.model.Bookmark;
import de.tordevo.ereaderengine.model.Bookmarks;
import de.tordevo.ereaderengine.model.Bounds;
import de.tordevo.ereaderengine.model.FeatureFlags;
import de.tordevo.ereaderengine.model.IssueDate;
import de.tordevo.ereaderengine.model.ItemCell;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.model.Issue2;
import de.tordevo.ereaderengine.model.MediaItem;
import de.tordevo.ereaderengine.model.Navigation;
import de.tordevo.ereaderengine.model.Orientation;
import de.tordevo.ereaderengine.model.PageLayout;
import de.tordevo.ereaderengine.model.Section2;
import de.tordevo.ereaderengine.model.Subscription;
import de.tordevo.ereaderengine.model.Tag;
import de.tordevo.ereaderengine.model.TextStyle;
import de.tordevo.ereaderengine.model.Topic;
import de.tordevo.ereaderengine.model.TopicBox;
import de.tordevo.ereaderengine.model.TextSpan;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds only static methods and no fields, so calls share no state inside this class. The state
 * they depend on comes from ReaderApplication, AppConfig and StorageFolders.
 */
public class XmlTools {
	
	/**
	 * Returns the text of the last element named searchTag anywhere in the document, because each
	 * match overwrites result; it returns null when no such element appears. A matching element
	 * with child elements makes nextText throw XmlPullParserException, which ends the scan and
	 * returns the value found so far. A null textToParse makes the StringReader throw
	 * NullPointerException, which is not caught here.
	 */
	public static String findElementText(String textToParse, String searchTag){
		String result = null;
		try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        	XmlPullParser parser = factory.newPullParser();
        	parser.setInput(new StringReader(textToParse));
        	// The first event is START_DOCUMENT, whose getName is null, so the tag name is only
        	// compared inside the START_TAG case.
        	int currentElement = parser.getEventType();
        	result = null;
        	while (currentElement != XmlPullParser.END_DOCUMENT) {
                // getName is null for text and document events; the switch keeps those values from
                // being dereferenced.
                String tagName = parser.getName();

                switch (currentElement) {
                    case XmlPullParser.START_TAG:
                    	if(tagName.equals(searchTag)){
                    		// nextText leaves the parser on the element's END_TAG, and the
                    		// following next() moves past it, so the element is not visited twice.
                    		// Example: for <a><b>x</b><b>y</b></a> with searchTag b the result is
                    		// y.
                    		result = parser.nextText();
                    	}
                        break;
                }
                currentElement = parser.next();
            }
        } catch (XmlPullParserException factoryEx) {
            factoryEx.printStackTrace();
        } catch (IOException readEx) {
            readEx.printStackTrace();
        }
		return result;
	}
	
	/**
	 * Maps an API response onto an IssueDate: errorCode goes to number, errorMessage and
	 * errorMessageLong both go to month, payload goes to year and fid goes to label. Elements
	 * match by name at any depth, and a later match overwrites an earlier one, so an
	 * errorMessageLong after errorMessage replaces it even when empty. Elements that are absent
	 * leave the IssueDate defaults.
	 */
	public static IssueDate parseApiResponse(String xmlText) {
		// Created before the try so that a parse error still returns the fields read up to that
		// point.
		IssueDate responseDate = new IssueDate();
		try {
        	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        	XmlPullParser parser = factory.newPullParser();
        	parser.setInput(new StringReader(xmlText));
        	int currentElement = parser.getEventType();
        	while (currentElement != XmlPullParser.END_DOCUMENT) {
                String tagName = parser.getName();
                switch (currentElement) {
                    case XmlPullParser.START_TAG:
	                    // Only one name can equal tagName, so at most one of these branches calls
	                    // nextText for each start tag.
	                    if(tagName.equals("errorCode")){
	                    	responseDate.setNumber(parser.nextText());	
	                    }
	                    if(tagName.equals("errorMessage")){
	                    	responseDate.setMonth(parser.nextText());
	                    }
	                    if(tagName.equals("errorMessageLong")){
	                    	responseDate.setMonth(parser.nextText());
	                    }
	                    if(tagName.equals("payload")){
	                    	responseDate.setYear(parser.nextText());
	                    }
	                    if(tagName.equals("fid")){
	                    	responseDate.setLabel(parser.nextText());
	                    }
	                    break;
                }
                currentElement = parser.next();
            }
        } catch (XmlPullParserException factoryEx) {
            factoryEx.printStackTrace();
        } catch (IOException readEx) {
            readEx.printStackTrace();
        }
		// The result is logged through toString before it is returned, also after a parse error.
		DebugLog.log("return payload: " + responseDate.toString());
		return responseDate;
	}

	/**
	 * Reads a notice hint into a Subscription. kein_hinweis switches the hint off and can set the
	 * trial flag, while id, titel, text and link fill the product id, title, price, currency and
	 * period. active is only ever cleared here and never set to true, so a hint stays active only
	 * through the Subscription's initial value.
	 */
	public static Subscription parseNoticeHint(String xmlText) {
		Subscription nh = new Subscription();
		DebugLog.log("nuzerhinweis: "+xmlText);
		try {
        	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        	XmlPullParser parser = factory.newPullParser();
        	parser.setInput(new StringReader(xmlText));
        	int currentElement = parser.getEventType();
        	while (currentElement != XmlPullParser.END_DOCUMENT) {
                String tagName = parser.getName();
                switch (currentElement) {
                    case XmlPullParser.START_TAG:
                    	if(tagName.equals("kein_hinweis")) {
                    		nh.setActive(false);
                    		// Only attribute index 0 is examined, so f must be the element's first
                    		// attribute, and the element is expected to carry at least one
                    		// attribute.
                    		if(parser.getAttributeName(0).equals("f")) {
                    			String attrValue = parser.getAttributeValue(0);
								// The comparison is exact and case-sensitive: a value such as True
								// or TRUE clears the trial flag.
								if(attrValue != null && attrValue.equals("true"))
									nh.setTrial(true);
								else
									nh.setTrial(false);
                    		}
                    	}
		                if(tagName.equals("id"))
		                	nh.setProductId(parser.nextText());
		                if(tagName.equals("titel"))
		                	nh.setTitle(parser.nextText());
		                // The text element carries the price, and a null or empty price marks the
		                // hint inactive. Example: <text></text> stores price "" and sets active
		                // false, while <text>x</text> leaves active unchanged.
		                if(tagName.equals("text")) {
		                	nh.setPrice(parser.nextText());
		                	if(nh.getPrice() == null)
		                		nh.setActive(false);
		                	else if(nh.getPrice().equals(""))
		                		nh.setActive(false);	
		                	
		                }
		                // The first attribute's value becomes the currency only when that
		                // attribute is named href, and the element text becomes the period.
		                // Attributes are read before nextText because XmlPullParser reports them
		                // only while positioned on the START_TAG.
		                if(tagName.equals("link")){
		                	String attrName= parser.getAttributeName(0);
		                	DebugLog.log("hinweis attr: "+parser.getAttributeName(0)+"/"+parser.getAttributeValue(0));
		                	if(attrName.equals("href")){
								nh.setCurrency(parser.getAttributeValue(0));
								DebugLog.log("hinweis link: "+nh.getCurrency());
		                	}
		                	nh.setPeriod(parser.nextText());
		                	DebugLog.log("hinweis link text: "+nh.getPeriod()+", "+nh.getCurrency());
		                }
		            break;
                }
                currentElement = parser.next();
            }
        } catch (XmlPullParserException factoryEx) {
            factoryEx.printStackTrace();
        } catch (IOException readEx) {
            readEx.printStackTrace();
        }
		return nh;
	}
	
	/**
	 * Builds the publication list. Each publication element starts a new Bookmark, its name,
	 * periodicalcode and volume children fill title, author and note, and every j child adds a
	 * tag. The Bookmark is handed to Bookmarks at the publication's END_TAG, so a publication
	 * whose end tag is never reached is not added. Fields met before the first publication are
	 * dropped because entry is still null.
	 */
	public static Bookmarks parsePublications(String xmlText) {
		Bookmarks pubs = new Bookmarks();
		// Holds the publication being filled. It is not reset after END_TAG, so only the next
		// publication start replaces it.
		Bookmark entry = null;
		DebugLog.log("getPublicationsFromXml");
		try {
        	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        	XmlPullParser parser = factory.newPullParser();
        	parser.setInput(new StringReader(xmlText));
        	int currentElement = parser.getEventType();
        	while (currentElement != XmlPullParser.END_DOCUMENT) {
                String tagName = parser.getName();
                switch (currentElement) {
                	case XmlPullParser.START_TAG:
                		DebugLog.log("getPublicationsFromXml: START_TAG = "+tagName);
                		if(tagName.equals("publication")) 
                			entry = new Bookmark();
                		// The entry null check is what discards name, periodicalcode, volume and j
                		// elements that appear outside any publication before the first one.
                		if(tagName.equals("name") && entry != null) {
                			entry.setTitle(parser.nextText());
                			DebugLog.log("getPublicationsFromXml: name = "+entry.getTitle());
                		}
                		if(tagName.equals("periodicalcode") && entry != null) {
                			entry.setAuthor(parser.nextText());
                			DebugLog.log("getPublicationsFromXml: periodicalcode = "+entry.getAuthor());
                		}
                		if(tagName.equals("volume") && entry != null) {
                			entry.setNote(parser.nextText());
                			DebugLog.log("getPublicationsFromXml: volume = "+entry.getNote());
                		}
                		// j may repeat, and each occurrence adds one more tag to the current
                		// entry.
                		if(tagName.equals("j") && entry != null) {
                			entry.addTag(parser.nextText());
                		}
                		break;
                	case XmlPullParser.END_TAG:
                		// END_TAG events carry a name, so tagName is non-null here; only the
                		// publication end tag is acted on.
                		if(tagName.equals("publication")) {
                			pubs.addBookmark(entry);
                		}
                		break;
                }
                currentElement = parser.next();
            }
        } catch (XmlPullParserException factoryEx) {
            factoryEx.printStackTrace();
        } catch (IOException readEx) {
            readEx.printStackTrace();
        }
		// synced is set whenever Bookmarks reports a list, whatever the parse outcome, and the log
		// line after it reads the list's first entry.
		if(pubs.getBookmarks() != null){
			pubs.setSynced(true);
			DebugLog.log("getPublicationsFromXml: " + pubs.getBookmarks().size());
			DebugLog.log("getPublicationsFromXml: " + pubs.getBookmarks().get(0).getTitle());
		}
		return pubs;
	}	
	
	/**
	 * Uses the same mapping as parseApiResponse with one difference: errorMessageLong replaces the
	 * message only when its text is non-empty. Example: errorMessage x followed by an empty
	 * errorMessageLong leaves month at x, while an errorMessageLong of y sets month to y.
	 */
	public static IssueDate parseRegisterResponse(String xmlText) {
		IssueDate sp = new IssueDate();
		try {
        	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        	XmlPullParser parser = factory.newPullParser();
        	parser.setInput(new StringReader(xmlText));
        	int currentElement = parser.getEventType();
        	while (currentElement != XmlPullParser.END_DOCUMENT) {
                String tagName = parser.getName();
                switch (currentElement) {
                    case XmlPullParser.START_TAG:
	                    if(tagName.equals("errorCode")){
	                    	sp.setNumber(parser.nextText());
	                    }
	                    if(tagName.equals("errorMessage")){
	                    	sp.setMonth(parser.nextText());
	                    }
	                    if(tagName.equals("errorMessageLong")){
	                    	String longText = parser.nextText();
	                    	if(longText.length() > 0) {
	                    		DebugLog.log("errorMessageLong text");
	                    		sp.setMonth(longText);
	                    	}
	                    }
	                    if(tagName.equals("payload")){
	                    	sp.setYear(parser.nextText());
	                    }
	                    if(tagName.equals("fid")){
	                    	sp.setLabel(parser.nextText());
	                    }
	                    break;
                }
                currentElement = parser.next();
            }
        } catch (XmlPullParserException factoryEx) {
            factoryEx.printStackTrace();
        } catch (IOException readEx) {
            readEx.printStackTrace();
        }
		DebugLog.log("getRegisterPayloadFromXml: return payload: " + sp.toString());
		return sp;
	}
	
	/**
	 * Reads device feature switches from a UTF-8 stream into FeatureFlags. Each recognised
	 * element's text goes through Boolean.parseBoolean, so only true in any letter case gives
	 * true, and anything else, including empty text, gives false. Elements that are absent keep
	 * the FeatureFlags defaults. The stream is read to its end but not closed here, so closing
	 * stays with the caller.
	 */
	public static FeatureFlags parseSettings(InputStream xmlStream) {
		FeatureFlags configuration = new FeatureFlags();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        	XmlPullParser parser = factory.newPullParser();
        	// A given encoding is used as is instead of being detected from the XML declaration.
        	parser.setInput(xmlStream, "utf-8");
        	int currentElement = parser.getEventType();
        	while (currentElement != XmlPullParser.END_DOCUMENT) {
                String tagName = parser.getName();
                switch (currentElement) {
                    case XmlPullParser.START_TAG:
	                    // notify_shake sets visible, update_accelerometer sets loading,
	                    // update_teslameter sets cached, prevent_autorotation sets offline,
	                    // fully_responsive sets purchased and force_hardware_acceleration sets
	                    // ready. The setter names differ from the element names, so changing this
	                    // mapping changes which FeatureFlags getter reports each switch.
	                    if(tagName.equals("notify_shake")){
	                    	configuration.setVisible(Boolean.parseBoolean(parser.nextText()));
	                    }
	                    if(tagName.equals("update_accelerometer")){
	                    	configuration.setLoading(Boolean.parseBoolean(parser.nextText()));
	                    }
	                    if(tagName.equals("update_teslameter")){
	                    	configuration.setCached(Boolean.parseBoolean(parser.nextText()));
	                    }
	                    if(tagName.equals("prevent_autorotation")){
	                    	configuration.setOffline(Boolean.parseBoolean(parser.nextText()));
	                    }
	                    if(tagName.equals("fully_responsive")){
	                    	configuration.setPurchased(Boolean.parseBoolean(parser.nextText()));
	                    }
	                    if(tagName.equals("force_hardware_acceleration")){
	                    	configuration.setReady(Boolean.parseBoolean(parser.nextText()));
	                    }
	                    break;
                }
                currentElement = parser.next();
            }
        } catch (XmlPullParserException factoryEx) {
            factoryEx.printStackTrace();
        } catch (IOException readEx) {
            readEx.printStackTrace();
        }
		return configuration;
	}

	
	/**
	 * Reads one issue description into an Issue2. Most elements match by name at any depth and are
	 * copied as text into a fixed field. sku counts only inside an amazon block, google-sku only
	 * inside a google block, and url, loop and audio only inside titelbildvideo. Each block flag
	 * is set on the block's start tag and cleared on its end tag, so nesting of the same block
	 * name is not tracked.
	 */
	public static Issue2 parseIssueInfo(String xmlText) {
		DebugLog.log("get issue info from xml :"+xmlText);
		Issue2 issue = new Issue2();
		Boolean inGoogle = false;
		Boolean inAmazon = false;
		// Boxed Boolean flags that start false and are only ever assigned true or false, so
		// unboxing them in the checks cannot hit null.
		Boolean inVideoCover = false;
		try {
           	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        	XmlPullParser parser = factory.newPullParser();
        	parser.setInput(new StringReader(xmlText));
        	int currentElement = parser.getEventType();
        	while (currentElement != XmlPullParser.END_DOCUMENT) {
                String tagName = parser.getName();
                // Logs every event, including text events whose name is null.
                DebugLog.log("DemoInfo - tagName "+tagName);
                switch (currentElement) {
                    case XmlPullParser.START_TAG:
                    	// A later duplicate overwrites an earlier value; for example, a second
                    	// date element replaces the first formatted date.
                    	if(tagName.equals("filesize")) issue.setIssueNumber(parser.nextText());
                    	if(tagName.equals("periodicalcode")) issue.setEan(parser.nextText());
                    	if(tagName.equals("volume")) issue.setReleaseCode(parser.nextText());
                    	if(tagName.equals("issue")) issue.setShortTitle(parser.nextText());
                    	if(tagName.equals("title")) issue.setHeadline(parser.nextText());
                    	if(tagName.equals("subtitle")) issue.setSummary(parser.nextText());
                    	if(tagName.equals("name")) issue.setCoverText(parser.nextText());
                    	if(tagName.equals("alias_name")) issue.setSubtitle(parser.nextText());
                    	if(tagName.equals("alias_volume")) issue.setLabel(parser.nextText());
                    	if(tagName.equals("alias_issue")) issue.setEdition(parser.nextText());
                    	if(tagName.equals("price")) issue.setPrice(parser.nextText());
                    	if(tagName.equals("currency")) issue.setReleaseDate(parser.nextText());
                    	if(tagName.equals("date")) issue.setFormattedDate(parser.nextText());
                    	// These checks read the block flags before the lines below update them.
                    	// The order does not affect sku or google-sku, because the amazon and
                    	// google start tags are separate events from their children.
                    	if(tagName.equals("sku") && inAmazon) issue.setShopUrl(parser.nextText());
                    	if(tagName.equals("google-sku") && inGoogle) issue.setDescription(parser.nextText());
                    	if(tagName.equals("built")) issue.setTitle(parser.nextText());
                    	
                    	if(tagName.equals("google")) inGoogle = true;
                    	if(tagName.equals("amazon"))
                    		inAmazon = true;
                    	
                    	// video cover values
                    	if(tagName.equals("titelbildvideo")) inVideoCover = true;
                    	if(inVideoCover && tagName.equals("url")) issue.setSlug(parser.nextText());
                    	// loop and audio are true only for the exact text true; any other text,
                    	// including TRUE, stores false.
                    	if(inVideoCover && tagName.equals("loop")) {
                    		String loop = parser.nextText();
                    		if(loop != null)
                    			issue.setLocked(loop.equals("true"));	
                    	}
                    	if(inVideoCover && tagName.equals("audio")) {
                    		String audio = parser.nextText();
                    		if(audio != null)
                    			issue.setDownloaded(audio.equals("true"));
                    	}
                    	break;
                    // Clearing the flags on END_TAG limits the sku, google-sku and cover video
                    // checks to the children of the matching block.
                    case XmlPullParser.END_TAG:
                    	if(tagName.equals("google")) inGoogle = false;
                    	if(tagName.equals("amazon"))
                    		inAmazon = false;
                    	
                    	// video cover values
                    	if(tagName.equals("titelbildvideo")) inVideoCover  = false;
                    	break;
                }
               currentElement = parser.next();
            }
        } catch (XmlPullParserException factoryEx) {
            factoryEx.printStackTrace();
        } catch (IOException readEx) {
            readEx.printStackTrace();
        }
		return issue;
	}
	
	/**
	 * Reads a list of publications into Issue2 objects, one per publication element. Each new
	 * Issue2 is added to the list as soon as its start tag is seen and is then filled in place, so
	 * a parse error leaves the partly filled entry in the result. The field mapping matches
	 * parseIssueInfo and adds payment, alias_issuename, store, app and app-name.
	 */
	public static ArrayList<Issue2> parseGalleryInfo(String xmlText) {
		DebugLog.log("get gallery info from xml:");
		ArrayList<Issue2> issues = new ArrayList<Issue2>();
		Issue2 issue = null;
		Boolean inGoogle = false;
		// The google and amazon flags are not reset for each publication, only on their own end
		// tags.
		Boolean inAmazon = false;
		try {
           	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        	XmlPullParser parser = factory.newPullParser();
        	parser.setInput(new StringReader(xmlText));
        	int currentElement = parser.getEventType();
        	while (currentElement != XmlPullParser.END_DOCUMENT) {
                String tagName = parser.getName();
                switch (currentElement) {
                    case XmlPullParser.START_TAG:
                    	
                    	// Every mapped element must come after the first publication start tag.
                    	// Before it, issue is null and the setter call throws
                    	// NullPointerException, which is not caught here.
                    	if(tagName.equals("publication")){
                    		issue = new Issue2();
                    		issues.add(issue);
                    	}
                    	if(tagName.equals("name")) {
                    		issue.setCoverText(parser.nextText());
                    	}
                    	if(tagName.equals("volume")) {
                    		issue.setReleaseCode(parser.nextText());
                    	}
                    	if(tagName.equals("issue")) {
                    		issue.setShortTitle(parser.nextText());
                    	}
                    	if(tagName.equals("date")) issue.setFormattedDate(parser.nextText());
                    	if(tagName.equals("title")) issue.setHeadline(parser.nextText());
                    	if(tagName.equals("subtitle")) issue.setSummary(parser.nextText());
                    	// payment is stored as the image URL and alias_issuename as the image
                    	// name, matching the setters called, not the element names.
                    	if(tagName.equals("payment")) issue.setImageUrl(parser.nextText());
                    	
                    	if(tagName.equals("filesize")) {
                        	issue.setIssueNumber(parser.nextText());
                    	}
                    	if(tagName.equals("price")) issue.setPrice(parser.nextText());
                    	// currency goes to the release date field here, as it does in
                    	// parseIssueInfo and parseDemoIssueInfo.
                    	if(tagName.equals("currency")) issue.setReleaseDate(parser.nextText());
                    	if(tagName.equals("periodicalcode")) issue.setEan(parser.nextText());
                    	if(tagName.equals("alias_name")) issue.setSubtitle(parser.nextText());
                    	if(tagName.equals("alias_volume")) issue.setLabel(parser.nextText());
                    	if(tagName.equals("alias_issue")) issue.setEdition(parser.nextText());
                    	if(tagName.equals("alias_issuename")) issue.setImageName(parser.nextText());
                    	if(tagName.equals("store")) issue.setOfferText(parser.nextText());
                    	if(tagName.equals("app")) issue.setOfferCode(parser.nextText());
                    	if(tagName.equals("app-name")) issue.setPackageId(parser.nextText());
                    	if(tagName.equals("google")) inGoogle = true;
                    	if(tagName.equals("amazon")) inAmazon = true;
                    	// The two store-specific SKUs land in different fields: the amazon sku in
                    	// the shop URL and google-sku in the description.
                    	if(tagName.equals("sku") && inAmazon) issue.setShopUrl(parser.nextText());
                    	if(tagName.equals("google-sku") && inGoogle) issue.setDescription(parser.nextText());
                    	if(tagName.equals("built")) issue.setTitle(parser.nextText());
                		break;
                		
                    case XmlPullParser.END_TAG:
                    	if(tagName.equals("google")) inGoogle = false;
                    	if(tagName.equals("amazon")) inAmazon = false;
                    	break;
                }
                currentElement = parser.next();
            }
        } catch (XmlPullParserException factoryEx) {
        	DebugLog.log("gallery parser exeption");
            factoryEx.printStackTrace();
        } catch (IOException readEx) {
        	DebugLog.log("gallery IO exeption");
            readEx.printStackTrace();
        }
		return issues;
	}
	
	
	/**
	 * Builds the section list for the table of contents. Each rubrik starts an Article2 with an
	 * empty item list, and article dicts at depth 5 become ArticleEntry objects that join the
	 * current section only through an html-file child or at the end of an advertisement dict. A
	 * style-classes block supplies background colours and the toc style for the current section. A
	 * null stream gives an empty list, any exception ends parsing and keeps the sections read so
	 * far, and sections left without items are removed before returning.
	 */
	public static ArrayList<Article2> parseSections(Context context, InputStream xmlStream) {
		
		ArrayList<Article2> sections = new ArrayList<Article2>();
		if(xmlStream == null) return sections;
		try {
			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        	XmlPullParser parser = factory.newPullParser();
        	DebugLog.log("InputStream: "+xmlStream);
        	// A null encoding lets the parser determine the encoding from the document itself.
        	parser.setInput(xmlStream, null);
            
        	// Boxed flags track the block the parser is inside. ressort and article are the
        	// section and the entry currently being filled, and every handler below writes to
        	// them.
        	Boolean inStyleClass = false;
        	Boolean skipRessort = false;
			Boolean inHiddenEntries = false;
			Boolean inThumbnail = false;
			Boolean inMeldungen = false;
			Article2 ressort = null;
			ArticleEntry article = null;

            int currentElement = parser.getEventType();
            while (currentElement != XmlPullParser.END_DOCUMENT) {
                String tagName = parser.getName();
                switch (currentElement) {
                	case XmlPullParser.START_TAG:

                		if(tagName.equals("style-classes")) inStyleClass = true;
                		// The section is added to the list before its title is read and before any
                		// of its article dicts, which all attach to this ressort until the next
                		// rubrik.
                		if(tagName.equals("rubrik")){
			    			if(skipRessort) skipRessort = false;
                			ressort = new Article2();
                			ressort.setItems(new ArrayList<ArticleEntry>());
                			sections.add(ressort);
                    		String rubrik =  parser.nextText();
			    			if(rubrik.equals("Top-Themen") && ReaderApplication.getPageIndex() == 0) skipRessort = false;
                			if(!skipRessort){
			    				ressort.setTitle(rubrik);
	                    		DebugLog.log("Erzeuge Ressort: " + ressort.getTitle());
	                    	}
                			
                		}
                		
                		// Inside style-classes, a meldungen element gives the current section a
                		// third TextSpan whose text is meldungen; a later font-style child then
                		// gives that span priority 1. A meldungen block before any rubrik is
                		// ignored because ressort is null.
                		if(inStyleClass && tagName.equals("meldungen") && ressort != null){
                			TextSpan tb = new TextSpan();
                			tb.setText(tagName);
                			ressort.setThird(tb);
                			inMeldungen = true;
                		}
                		if(inStyleClass && inMeldungen && tagName.equals("font-style") && ressort != null && ressort.getThird() != null){
                			String htText =  parser.nextText();
                			if(htText.equals("italic")){
                			}
							ressort.getThird().setPriority(1);
                		}
                		
                		// Depth 4 selects the seitentitel that belongs to the section; the same
                		// element inside an article dict sits at depth 6 and is handled further
                		// down. ressort is used without a null check here, so a failure is caught
                		// by the final catch and ends parsing.
                		if(tagName.equals("seitentitel") && parser.getDepth() == 4) {
                    		ressort.setLink(parser.nextText());
                    	}
                		// header-style-class and line-style-class store only style names in the
                		// second and first TextSpan. The colours for those names are filled in
                		// when an element of the same name appears inside style-classes.
                		if(tagName.equals("header-style-class") && ressort != null){
                			TextSpan tb = new TextSpan();
                			tb.setText(parser.nextText());
                			ressort.setSecond(tb);
                		}
                		if(tagName.equals("line-style-class") && ressort != null){
							TextSpan tb = new TextSpan();
                			tb.setText(parser.nextText());
							ressort.setFirst(tb);
                		}
                		
                		// This branch uses ressort without a null check, so style-classes must
                		// come after a rubrik.
                		if(inStyleClass){
                			
                			// When the element carries the section's header style name, the two
                			// next() calls step over the whitespace text and onto the style's
                			// first child start tag. This needs exactly one text event between the
                			// two tags and background-color as the first child. Example: a style
                			// element hdr followed by a background-color child of #FF0000 gives
                			// the header span a start offset of 0xFFFF0000.
                			if(ressort.getSecond() != null && tagName.equals(ressort.getSecond().getText())){
                				DebugLog.log("in style class - styleName="+ressort.getSecond().getText()+" / tag="+tagName);
                				// skip to the first child element of the style class
                				parser.next();
                				parser.next();
                				// From here on tagName holds the child's name, so the line-style
                				// and toc-title checks below test the child, not the style
                				// element.
                				tagName = parser.getName();
                    			if(tagName.equals("background-color")){
                    				// Color.parseColor throws IllegalArgumentException for an
                    				// unknown colour, and the final catch then ends parsing of the
                    				// whole stream.
                    				ressort.getSecond().setStartOffset(Color.parseColor(parser.nextText()));
    				    			DebugLog.log("in style class - set color: " + ressort.getSecond().getStartOffset());
                    			}
    				    		
                			}
                			// The same two-step skip handles the section's line style and stores
                			// its background colour on the first TextSpan.
                			if(ressort.getFirst() != null && tagName.equals(ressort.getFirst().getText())){
                				parser.next();
                				parser.next();
                				tagName = parser.getName();
                    			if(tagName.equals("background-color")){
                    				ressort.getFirst().setStartOffset(Color.parseColor(parser.nextText()));
                    			}

                			}
                			// A toc-title-style-class whose text equals the meldungen span's text
                			// attaches that span to the current article entry as its start
                			// position, so an article must already exist at that point.
                			if(tagName.equals("toc-title-style-class")){
                				String style = parser.nextText();
								if(ressort != null && ressort.getThird() != null && ressort.getThird().getText() != null && ressort.getThird().getText().equals(style)){
									article.setStartPosition(ressort.getThird());	
								}
                			}
                			
                		}
                		else if(!skipRessort){
	                		
	                		// A dict at depth 5 is one article of the current section. It is
	                		// created here but enters the section only through an html-file child
	                		// or the end of an advertisement dict. Depth 6 marks its direct
	                		// children.
	                		if(tagName.equals("dict") && parser.getDepth() == 5) article = new ArticleEntry();
	                    	if(tagName.equals("digas-id") && parser.getDepth() == 6) article.setTitle(parser.nextText());
	                    	if(tagName.equals("toc-prefix") && parser.getDepth() == 6) article.setFolder(parser.nextText());
	                    	if(tagName.equals("toc-title") && parser.getDepth() == 6) article.setSection(parser.nextText());
	                    	if(tagName.equals("titel") && parser.getDepth() == 6) article.setKey(parser.nextText());
	                    	if(tagName.equals("seitentitel") && parser.getDepth() == 6) article.setSectionLabel(parser.nextText());
	                    	if(tagName.equals("authors") && parser.getDepth() == 6) article.setDescription(parser.nextText());
	                    	// digas-id, toc-prefix, toc-title, titel, seitentitel, authors and
	                    	// color are copied as text into title, folder, section, key, section
	                    	// label, description and version.
	                    	if(tagName.equals("color") && parser.getDepth() == 6) article.setVersion(parser.nextText());
	                    	
	                    	// media
	                    	if(tagName.equals("advertisement") && parser.getDepth() == 6) {
	                    		DebugLog.log("## Advertisement");
	                    		// An advertisement element takes over the parser. paid comes from
	                    		// the advertisement text, and then the inner loop reads events up
	                    		// to the first dict end tag. The outer loop never sees those
	                    		// events, and afterwards tagName is dict, so the remaining checks
	                    		// of this pass match nothing.
	                    		article.setPaid(Boolean.parseBoolean(parser.nextText()));
	                    		boolean nestedWhile = true;
	                    		while (nestedWhile){
	                    			// The inner loop stops only at a dict END_TAG, so a dict
	                    			// nested inside the advertisement would end it early.
	                    			int nestedCurrentElement = parser.next(); 
	                    			tagName = parser.getName();
		                    		DebugLog.log("## parse: "+tagName);
	                    			if(tagName != null && tagName.equals("string")){
	                    				// Inside the advertisement, string gives the entry's file
	                    				// name and werbung-typ its url, which decides below
	                    				// whether the ad is dropped.
	                    				article.setFileName(parser.nextText());
	                    				DebugLog.log("## found src: "+article.getXmlFileName());
	                    			}
	                    			else if(tagName != null && tagName.equals("werbung-typ")){
	                    				article.setUrl(parser.nextText());
	                    			}
	                    			else if(nestedCurrentElement == XmlPullParser.END_TAG && tagName.equals("dict")){
	                    	    		DebugLog.log("## parse end");
	                    	    		Boolean isAbo = false;
										// isAbo needs a current issue; with none set, the
										// advertisement is kept whatever its url.
										if (ReaderApplication.getCurrentIssue() != null && StorageFolders.isIssueAbo(context, ReaderApplication.getCurrentIssue().getIssueId())) {
											isAbo = true;
                        				}
	                    	    		// subscription ads are dropped for subscribed issues
	                    	    		if("abo".equals(article.getUrl()) && isAbo){
	                    	    			article = null;
	                    	    		}else
	                    					ressort.getItems().add(article);
	                    				// This runs whether the entry was dropped or added, and it
	                    				// ends the inner loop.
	                    				nestedWhile = false;
	                    			}
	                    		}
	                    	}
	                    	// html-file sets the file name and appends the entry to the section.
	                    	// An article dict with neither html-file nor advertisement is never
	                    	// appended.
	                    	if(tagName.equals("html-file") && parser.getDepth() == 6) {
	                    		article.setFileName(parser.nextText());
	                    		ressort.getItems().add(article);
	                    	}
	                    	// hidden-entries collects its string children as tags. If the current
	                    	// entry already has a file name, the tags go to it in a fresh list;
	                    	// otherwise they go to the last entry already in the section and keep
	                    	// its existing tags.
	                    	if(tagName.equals("hidden-entries")) {
	                    		inHiddenEntries = true;
	                    		if(article.getXmlFileName() != null){
	                    			article.setTags(new ArrayList<String>());
	                    		}else if(ressort.getItems().size()>0){
	                        		// Reassigning article here means later depth 6 fields of the
	                        		// current dict would also go to that earlier entry.
	                        		article = ressort.getItems().get(ressort.getItems().size()-1);	
	                    			DebugLog.log("## Adding hidden Article to previeous Article");
	                    			DebugLog.log("## article: "+article.getSection());
	                    			
	                    			if(article.getTags()==null)
	                    				article.setTags(new ArrayList<String>());
	                    			DebugLog.log("## source: "+article.getXmlFileName());
	                    		}
	                    	}
	                    	// Any string inside hidden-entries is appended, so the tag list must
	                    	// have been prepared by the hidden-entries branch above.
	                    	if(tagName.equals("string") && inHiddenEntries){
	                    		article.getTags().add(parser.nextText());	
	                    	}
	                    	
	                    	// counter
	                    	if(tagName.equals("count-topic") && parser.getDepth() == 6) {
	                    		article.setLength(Integer.valueOf(parser.nextText()));
	                    	}
	                    	if(tagName.equals("count-forum") && parser.getDepth() == 6) {
	                    		article.setSize(Integer.valueOf(parser.nextText()));
	                    	}
	                    	// The video counter is read only on API level FROYO or later; on older
	                    	// devices the entry keeps its default value.
	                    	if(tagName.equals("count-video") && parser.getDepth() == 6 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
	                    		article.setCount(Integer.valueOf(parser.nextText()));
	                    	}
	                    	if(tagName.equals("count-infographic") && parser.getDepth() == 6) {
	                    		article.setOrder(Integer.valueOf(parser.nextText()));
	                    	}
	                    	if(tagName.equals("count-panorama") && parser.getDepth() == 6) {
	                    		article.setStartPage(Integer.valueOf(parser.nextText()));
	                    	}
	                    	if(tagName.equals("count-slideshow") && parser.getDepth() == 6) {
	                    		article.setDepth(Integer.valueOf(parser.nextText()));
	                    	}
	                    	if(tagName.equals("count-ad-after") && parser.getDepth() == 6) {
	                    		article.setEndPage(Integer.valueOf(parser.nextText()));
	                    	}
	                    	if(tagName.equals("count-ad-inside") && parser.getDepth() == 6) {
	                    		article.setTotalPages(Integer.valueOf(parser.nextText()));
	                    	}
	                    	
	                    	// nestedThumbnail
	                    	if(tagName.equals("thumbnail") && parser.getDepth() == 6 && (ReaderApplication.deviceId == 20 || ReaderApplication.deviceId == 15 || ReaderApplication.deviceId == 13 || ReaderApplication.deviceId == 14)) {
	                    		inThumbnail = true;
	                    		article.setContent(new MediaItem());
	                    	}
	                    	// src, width, height, caption-lead and caption-trail fill the
	                    	// MediaItem, and caption-trail is stored as its url.
	                    	if(tagName.equals("src") && inThumbnail) {
	                    		article.getContent().setName(parser.nextText());
	                    	}
	                    	if(tagName.equals("width") && inThumbnail) {
	                    		article.getContent().setWidth(Integer.valueOf(parser.nextText()));
	                    	}
	                    	if(tagName.equals("height") && inThumbnail) {
	                    		article.getContent().setHeight(Integer.valueOf(parser.nextText()));
	                    	}
	                    	if(tagName.equals("caption-lead") && inThumbnail) {
	                    		article.getContent().setCaption(parser.nextText());
	                    	}
	                    	if(tagName.equals("caption-trail") && inThumbnail) {
	                    		article.getContent().setUrl(parser.nextText());
	                    	}

                    	}
                    
                        break;
                    case XmlPullParser.END_TAG:
                    	
                		// Clearing each flag at its end tag limits it to the children of its
                		// block.
                		if(tagName.equals("style-classes")) inStyleClass = false;
                    	if(tagName.equals("hidden-entries")) inHiddenEntries = false;
                    	if(tagName.equals("thumbnail")) inThumbnail = false;
                    	if(tagName.equals("style-classes")) inStyleClass = false;
    	            
    	            break;
                    
                }
                currentElement = parser.next();
            }
                        
        } catch (XmlPullParserException factoryEx) {
            factoryEx.printStackTrace();
        } catch (IOException readEx) {
            readEx.printStackTrace();
        }catch (Exception readEx) {
            readEx.printStackTrace();
        }
		// Walking backwards keeps the indices of unvisited sections stable during removal.
		// Example: item counts of 2, 0, 0 remove index 2 and then index 1, leaving one section.
		for(int i = sections.size() - 1; i >= 0; i--){
			if(sections.get(i).getItems().size() == 0)
				sections.remove(i);
		}
		return sections;
	}
	
	/**
	 * Reads page picture tables into a Navigation with separate landscape and portrait section
	 * lists. Each src inside pictures starts a Section2, each link-type inside links starts a
	 * Bounds in that section's item list, and the elements that follow fill the last one created.
	 * Integer.parseInt failures are not caught here and reach the caller.
	 */
	public static Navigation parsePictures(InputStream xmlStream) {
		Navigation pictures = new Navigation();
		Boolean inLandscape = false;
		Boolean inPortrait = false;
		Boolean inPictures = false;
		Boolean inLinks = false;
		try {
			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        	XmlPullParser parser = factory.newPullParser();
        	parser.setInput(xmlStream, "utf-8");
            
            // The section and link currently being filled; they keep their values across blocks
            // until the next src or link-type replaces them.
            Bounds currentSource = null;
            Section2 currentSection = null;
            int currentElement = parser.getEventType();
            // The list that the current pictures block writes to. It stays set after the block
            // ends, so src elements need a pictures block inside an orientation to land in the
            // right list.
            ArrayList<Section2> currentList = null;

            while (currentElement != XmlPullParser.END_DOCUMENT) {

                String tagName = parser.getName();

                switch (currentElement) {
                	case XmlPullParser.START_TAG:

                		if(tagName.equals("orientation-landscape"))
							inLandscape = true;
                    	if(tagName.equals("orientation-portrait"))
							inPortrait = true;
                    	// A pictures start tag inside an orientation block creates a fresh list
                    	// and stores it on the Navigation at once, so a second pictures block in
                    	// the same orientation replaces the earlier list.
                    	if(tagName.equals("pictures")){
							inPictures = true;
                    		// Landscape takes precedence when both orientation flags are set.
                    		if(inLandscape){
                    			currentList = new ArrayList<Section2>();
                    			pictures.setLandscapeSections(currentList);
                    		}else if(inPortrait){
                    			currentList = new ArrayList<Section2>();
                    			pictures.setPortraitSections(currentList);
                    		}
                    	}
                    	if(tagName.equals("links"))
							inLinks = true;

                		// Nothing outside a pictures block is read, links included.
                		if(inPictures){
                    		
	                		if(tagName.equals("src")){
								DebugLog.log("pictures: "+currentList);
	                			currentSection = new Section2();
	                			currentSection.setCode(parser.nextText());
		    					currentList.add(currentSection);
	                    	}
	                		if(tagName.equals("image-id")){
	                			currentSection.setName(parser.nextText());
	                    	}
	                		// image-id, width and height go to the section's name, start page and
	                		// end page. They apply to the section started by the last src, so src
	                		// must come first in each picture.
	                		if(tagName.equals("width")){
	                			currentSection.setStartPage(Integer.parseInt(parser.nextText()));
	                    	}
	                		if(tagName.equals("height")){
	                			currentSection.setEndPage(Integer.parseInt(parser.nextText()));
	                    	}                            

	                		// link-url is stored as the label, link-width and link-height become x
	                		// and y, and link-xoffset and link-yoffset become width and height.
	                		if(inLinks) {
	                    		if(tagName.equals("link-type")) {
	                    			// link-type must come first in each link, because it creates
	                    			// the Bounds that the following fields are written to.
	                    			currentSource = new Bounds();
	                    			currentSource.setId(parser.nextText());
	                    			currentSection.getItems().add(currentSource);
	                    		}
	                    		if(tagName.equals("link-url")){
	                    			currentSource.setLabel(parser.nextText());
	                    		}
	                    		if(tagName.equals("link-width")){
	                    			currentSource.setX(Integer.parseInt(parser.nextText()));
	                    		}
	                    		if(tagName.equals("link-height")){
	                    			currentSource.setY(Integer.parseInt(parser.nextText()));
	                    		}
	                    		if(tagName.equals("link-xoffset")){
	                    			currentSource.setWidth(Integer.parseInt(parser.nextText()));
	                    		}
	                    		if(tagName.equals("link-yoffset")){
	                    			currentSource.setHeight(Integer.parseInt(parser.nextText()));
	                    		}
	                    	}

                		}                    
                        break;
                    case XmlPullParser.END_TAG:
                    	if(tagName.equals("orientation-landscape"))
							inLandscape = false;
                    	if(tagName.equals("orientation-portrait"))
							inPortrait = false;
                    	if(tagName.equals("pictures"))
							inPictures = false;
                    	if(tagName.equals("links"))
							inLinks = false;
    	            break;
                }
                currentElement = parser.next();
            }
                        
        } catch (XmlPullParserException factoryEx) {
            factoryEx.printStackTrace();
        } catch (IOException readEx) {
            readEx.printStackTrace();
        }
		return pictures;
	}
	
	/**
	 * Parses one article file into an Issue. Top-level fields are told apart by parser depth 3,
	 * and blocks such as pictures, ad-pictures, variants, lead, online, injections, style-classes
	 * and the range markers are tracked with flags whose children fill the object most recently
	 * created for that block. An artikeltyp of toc hands the parser to parseTopThemen for the rest
	 * of the document. Only XmlPullParserException and IOException are caught, so a non-numeric
	 * number or a child before its parent object throws to the caller.
	 */
	public static Issue parseArticleInfo(Context pContext, InputStream articleInputStream, int articleNumber) {
		DebugLog.log("XmlTools getArticleInfoFromXmlFile : xmlStream: "+articleInputStream);
		Issue issue = new Issue();
		Boolean nestedMedia = false;
		Boolean inOnlineMarkerBold = false;
		Boolean inOnlineMarkerItalic = false;
		
		Boolean inOnlineMarkerVorspannItalic = false;
		Boolean inOnlineMarkerVorspannFarbig = false;
		Boolean inOnlineMarkerVorspannBold = false;
		Boolean inOnlineMarkerVorspann  = false;
		
		Boolean inOnlineMarkerTitelItalic = false;
		Boolean inOnlineMarkerTitelBold = false;
		Boolean inOnlineMarkerTitelFarbig = false;
		Boolean inOnlineMarkerTitel  = false;

		Boolean inOnlineMarker  = false;
		Boolean inArticleSubtyp = false;
		Boolean nestedVariants = false;
		Boolean nestedLead = false;
		Boolean nestedLeadVideo = false;
		Boolean nestedOnline = false;
		Boolean nestedLinks = false;
		Boolean inDigasLink = false;
		Boolean nestedInfographic = false;
		Boolean nestedSlideShow = false;
		Boolean nestedHtml = false;
		Boolean nestedVideo = false;
		Boolean nestedStyleClass = false;
		Boolean inInjects = false;
		Boolean nestedAdMedia  = false;

		// The objects currently being filled: media is the last picture entry, tl the last online
		// topic, tpInfForum the last infographic Navigation, bb the range being read, pl the last
		// lead layout and blockBounds the style span in progress.
		Article4 media 			= null;
		Topic tl 			= null;
		Navigation tpInfForum 	= null;
		ItemCell bb 				= null;
		PageLayout pl 				= null;
		// onlineMarkerStyle holds the last onlinemarker type and is applied to every following
		// location. styleClassName is the name of the open style and is empty when none is open.
		String onlineMarkerStyle 	= "";
		String styleClassName = "";
		TextSpan blockBounds = null;
		// Counts dicts inside the current lead array: 1 is the first lead entry and 2 the second.
		// Each array start resets it to 0.
		int currentPage = 0;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        	XmlPullParser parser = factory.newPullParser();
        	parser.setInput(articleInputStream, "utf-8");
        	DebugLog.log("+++++ PARSING ENCODING: " + parser.getInputEncoding());
        	
            int currentElement = parser.getEventType();
            TextStyle videoLink = null;
            Bounds tpLink = null;
            while (currentElement != XmlPullParser.END_DOCUMENT) {
                String tagName = parser.getName();
                switch (currentElement) {
                	case XmlPullParser.START_TAG:

                		// digas-id must come before any picture or video element, because its
                		// value is copied as the base URL into those objects when they are read.
                		if(tagName.equals("digas-id") 		&& parser.getDepth() == 3) issue.setBaseUrl(parser.nextText());
						if(tagName.equals("rubrik") 		&& parser.getDepth() == 3) {
							// The rubrik text fills both the key and the edition name.
							String key = parser.nextText();
							issue.setKey(key);
							issue.setEditionName(key);
						}
                		if(tagName.equals("seitentitel") 	&& parser.getDepth() == 3) issue.setSubtitle(parser.nextText());
                		if(tagName.equals("dachzeile") 		&& parser.getDepth() == 3) issue.setPublishedDate(parser.nextText());
                		// stichmarke is upper-cased only for client type 2, and online-title below
                		// only for client type 3.
                		if(tagName.equals("stichmarke") 	&& parser.getDepth() == 3) {
                			String sm =  parser.nextText();
                			if(sm != null && AppConfig.getInstance(pContext).getClientType() == 2) sm = sm.toUpperCase();
                			issue.setCoverUrl(sm);
                		}
                		if(tagName.equals("titel") 			&& parser.getDepth() == 3) issue.setHeadline(parser.nextText());
                		if(tagName.equals("toc-prefix") 	&& parser.getDepth() == 3) issue.setEditionDate(parser.nextText());
                		if(tagName.equals("group-size") 	&& parser.getDepth() == 3) issue.setOffset(Integer.valueOf(parser.nextText()));
                		if(tagName.equals("group-count") 	&& parser.getDepth() == 3) {
                			// group-size and group-count use Integer.valueOf, and a group-count
                			// above 0 also pins the article.
                			issue.setSpacing(Integer.valueOf(parser.nextText()));
                			if(issue.getSpacing()>0)
                				issue.setPinned(true);
                		}
                		if(tagName.equals("vorspann") 		&& parser.getDepth() == 3) {
                			issue.setDescription(parser.nextText());
                		}
                		if(tagName.equals("online-title") 	&& parser.getDepth() == 3) {
                			String key = parser.nextText();
                			if(AppConfig.getInstance(pContext).getClientType() == 3) key = key.toUpperCase();
                			issue.setFolderName(key);
                		}
                		if(tagName.equals("authors") 		&& parser.getDepth() == 3) issue.setName(parser.nextText());
                		// artikeltyp sets scale and keywords by exact match without an else chain,
                		// so several checks can apply to one value; this element has no depth
                		// check. Example: kasten_schmal sets scale 1 and then enters the kasten
                		// branch below, and standard_schmal sets scale 1 and adds the keyword
                		// standard.
                		if(tagName.equals("artikeltyp")) {
                			String artikeltype = parser.nextText();
							DebugLog.log("article.getArtikeltype(): " + artikeltype);
                			if(artikeltype.equals("title"))
								issue.setScale(5);

                			// Types not listed here, such as kasten_autor, keep whatever scale was
                			// set before.
                			if(artikeltype.equals("story")) 						  																issue.setScale(0);
                			if(artikeltype.equals("meldung")) 						  																issue.setScale(1);
                			if(artikeltype.equals("bestseller")) 																				issue.setScale(2);
							if (artikeltype.equals("advertisement"))
								issue.setScale(4);

							if (artikeltype.equals("toc")) issue.setScale(3);

							if (artikeltype.equals("standard")) {
								issue.setScale(0);
								issue.addKeyword(artikeltype);
							}
							if (artikeltype.equals("standard_schmal")) {
								issue.setScale(1);
								issue.addKeyword("standard");
							}
							if (artikeltype.equals("editorial")) {
								issue.setScale(0);
								issue.addKeyword(artikeltype);
							}
							if (artikeltype.equals("typ1")) {
								issue.setScale(0);
								issue.addKeyword(artikeltype);
							}
							if (artikeltype.equals("typ1_schmal")) {
								issue.setScale(1);
								issue.addKeyword("typ1");
							}
							if (artikeltype.equals("typ2")) {
								issue.setScale(0);
								issue.addKeyword(artikeltype);
							}
							if (artikeltype.equals("typ2_schmal")) {
								issue.setScale(1);
								issue.addKeyword("typ2");
							}

							if (artikeltype.equals("kasten")) issue.setScale(0);
							if (artikeltype.equals("kasten_schmal")) issue.setScale(1);

                			// chronik is the only type in this chain that sets the start page as
                			// well as the scale.
                			if(artikeltype.equals("chronik")) {
                				issue.setScale(7);
                				issue.setStartPage(7);
                			}
                			if(artikeltype.equals("imprint")) issue.setScale(8);

                			// box articles depend on the client type
                			if(artikeltype.contains("kasten")){
                				// Every type containing kasten, kasten_autor included, is marked
                				// rotated first, and the client type then adjusts it. Example:
                				// kasten_autor with client type 3 stays rotated and gets start
                				// page 6, while kasten with client type 5 ends up unrotated at
                				// scale 1.
                				issue.setRotated(true);
                				if(AppConfig.getInstance(pContext).getClientType() == 2){
                					issue.setRotated(true);
                				}
                				else if(AppConfig.getInstance(pContext).getClientType() == 3){
									if(artikeltype.equals("kasten_autor")) {
										issue.setStartPage(6);
									}else{
										issue.setStartPage(5);
									}
                				}
                				else if(AppConfig.getInstance(pContext).getClientType() == 4){
	                				issue.setStartPage(7);
                				}
                				else if(AppConfig.getInstance(pContext).getClientType() == 0){
                					// Client type 0 reads the periodical code of the current
                					// issue, so a current issue with issue info must be set. The
                					// listed codes turn off rotation and use scale 1; otherwise
                					// only kasten_autor gets start page 1.
                					if(ReaderApplication.getCurrentIssue().getIssueInfo().getPeriodicalCode().contains("SPJO") || ReaderApplication.getCurrentIssue().getIssueInfo().getPeriodicalCode().equals("SP") || ReaderApplication.getCurrentIssue().getIssueInfo().getPeriodicalCode().equals("SPPRE")){
                						issue.setRotated(false);
                						issue.setScale(1);
                					}
									else if(artikeltype.equals("kasten_autor")){
                						issue.setStartPage(1);
									}
   		            			}
                				else if(AppConfig.getInstance(pContext).getClientType() == 5){
                					issue.setRotated(false);
               						issue.setScale(1);
                				}else{
           							// Any client type not matched above sets the start page to 0.
           							issue.setStartPage(0);
                				}
                			}

                			// parseTopThemen reads on until END_DOCUMENT, so every element after
                			// this artikeltyp is handled there rather than by this loop.
                			// artikeltyp therefore has to be the last top-level element this
                			// method needs.
                			if(artikeltype != null && artikeltype.equals("toc")){
                				issue = parseTopThemen(parser, issue);
                			}
                		}
                		
	                	// Subtype strings are read further down while this flag is set.
	                	if(tagName.equals("artikelsubtyp")){
							inArticleSubtyp = true;
	                	}
	                		
	                	// The style-class elements store style names only; the colours for those
	                	// names come from the style-classes block.
	                	if(tagName.equals("page-style-class")){
							issue.setIntro(parser.nextText());
	                	}
                		if(tagName.equals("titel-style-class")) issue.setHeading(parser.nextText());
                		if(tagName.equals("vorspann-style-class")) issue.setLegend(parser.nextText());
                		if(tagName.equals("dachzeile-style-class")) issue.setNote(parser.nextText());
                		if(tagName.equals("text-style-class")) issue.setHint(parser.nextText());
                		if(tagName.equals("initial-style-class")) issue.setNotice(parser.nextText());

                		if(tagName.equals("style-classes")){
                			nestedStyleClass = true;
                		}

                		// Inside style-classes, any element other than background-color and color
                		// is taken as a style name and starts a new TextSpan. A style can
                		// therefore hold only those two children; any other child starts a style
                		// of its own.
                		if(nestedStyleClass && !(tagName.equals("style-classes") || tagName.equals("background-color") || tagName.equals("color"))) {
			    			blockBounds = new TextSpan();
			    			blockBounds.setText(tagName); // style sheet style name
			    			styleClassName = tagName;
		    			}

						// Runs for the children of an open style. The name check stops the style
						// element itself from having its text read, because the branch above has
						// just set styleClassName to it. An unknown colour is logged and leaves
						// that colour of the span unset.
						if(nestedStyleClass && blockBounds != null && !tagName.equals(styleClassName) && styleClassName.length() > 0) {
							String value = parser.nextText();
							if (tagName.equals("background-color")) {
								try {
									blockBounds.setStartOffset(Color.parseColor(value));
								} catch (IllegalArgumentException e) {
									DebugLog.logWarning("StyleClass: '" + blockBounds.getText() + "' BackColor unknown: " + value);
								}
							}
							if (tagName.equals("color")) {
								try {
									blockBounds.setEndOffset(Color.parseColor(value));
								} catch (IllegalArgumentException e) {
									DebugLog.logWarning("StyleClass: '" + blockBounds.getText() + "' Color unknown: " + value);
								}
							}
						}

	                	// ad-path is matched at any depth.
	                	if(tagName.equals("ad-path")){
	                		issue.setPath(parser.nextText());
	                	}
	                	// initial is read on API levels below HONEYCOMB and from
	                	// ICE_CREAM_SANDWICH on, and skipped on the levels in between.
	                	if(tagName.equals("initial") && parser.getDepth() == 3 && (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)){
	                		issue.setLanguage(parser.nextText());
	                	}
	                	
	                	// Depth 3 keeps the article body text apart from text elements inside
	                	// nested blocks.
	                	if(tagName.equals("text") && parser.getDepth() == 3) {
	                		issue.setSummary(parser.nextText());
	                	}

	                	if(tagName.equals("injections"))
							inInjects = true;

						// Each dict inside injections appends a Tag. inject-on-page and html-file
						// then update the last Tag, so a dict must come before them or get(size -
						// 1) fails with an index error.
						if(inInjects && tagName.equals("dict"))
							issue.addLink(new Tag());

						if(inInjects && tagName.equals("inject-on-page")) {
							Tag tmpLp = issue.getLinks().get(issue.getLinks().size() - 1);
							tmpLp.setCount(Integer.valueOf(parser.nextText()));
						}

						if(inInjects && tagName.equals("html-file")) {
							Tag tmpLp = issue.getLinks().get(issue.getLinks().size() - 1);
							tmpLp.setName(parser.nextText());
						}

						if(tagName.equals("pictures"))
                    		nestedMedia = true;

                		if(tagName.equals("ad-pictures"))
	                		nestedAdMedia = true;
                		
                		if(tagName.equals("variants"))
                			nestedVariants = true;

                		if(tagName.equals("videos"))
                			nestedVideo = true;

                		// The depth 3 condition keeps the body range flags from being set for
                		// ranges nested inside onlinemarker-vorspann or onlinemarker-titel, which
                		// have their own flags below.
                		if(tagName.equals("ranges-bold") && parser.getDepth() == 3) 
                			inOnlineMarkerBold   = true;
                		if(tagName.equals("ranges-italic") && parser.getDepth() == 3) 
                			inOnlineMarkerItalic = true;

                		if(	tagName.equals("onlinemarker-vorspann") && parser.getDepth() == 3) 
                			inOnlineMarkerVorspann  = true;
                		if(	tagName.equals("ranges-bold") && inOnlineMarkerVorspann) 
                			inOnlineMarkerVorspannBold = true;
                		if(	tagName.equals("ranges-italic") && inOnlineMarkerVorspann) 
                			inOnlineMarkerVorspannItalic = true;
                		if(	tagName.equals("ranges-farbig") && inOnlineMarkerVorspann) 
                			inOnlineMarkerVorspannFarbig = true;
                		
                		if(	tagName.equals("onlinemarker-titel") 	&& parser.getDepth() == 3) 
                			inOnlineMarkerTitel = true;
						if(tagName.equals("ranges-bold") && inOnlineMarkerTitel)
							inOnlineMarkerTitelBold = true;
                		if(	tagName.equals("ranges-italic") 		&& inOnlineMarkerTitel) 
                			inOnlineMarkerTitelItalic = true;
                		if(	tagName.equals("ranges-farbig") 		&& inOnlineMarkerTitel) 
                			inOnlineMarkerTitelFarbig = true;
                		if(tagName.equals("onlinemarker") && parser.getDepth() == 3) 
                			inOnlineMarker = true;
                		if(tagName.equals("lead")){
                			nestedLead = true;
                		}
                		if(tagName.equals("online")){
                			nestedOnline = true;
                		}
						// ranges-digaslink is not tied to a depth, so it is tracked wherever it
						// appears.
						if(tagName.equals("ranges-digaslink"))
							inDigasLink = true;
                		
						// Picture fields are read only inside pictures or ad-pictures and outside
						// variants; inside variants the variant branch further down takes over.
						if((nestedAdMedia || nestedMedia) && !nestedVariants){
	                		
                			// A dict at depth 4 is one picture entry. In pictures it becomes a new
                			// front page; in ad-pictures it becomes a new bookmark marked as
                			// advertisement, not scrollable and with font size 0.
                			if(nestedMedia && (tagName.equals("dict") && parser.getDepth() == 4)) {
                				issue.addFrontPage(new Article4());
                				media = issue.getFrontPages().get(issue.getFrontPages().size()-1);
                			}
                			
                			if(nestedAdMedia &&(tagName.equals("dict") && parser.getDepth() == 4)) {
                				issue.addBookmark(new Article4());
                				media = issue.getBookmarks().get(issue.getBookmarks().size()-1);
                				media.setAdvertisement(true);
                				media.setScrollable(false);
                				media.setFontSize(0);
                			}

                    		// src stores the article's base URL as subtitle and the image name as
                    		// title on the current media, so a dict must have started that media.
                    		if(tagName.equals("src")){
                    			media.setSubtitle(issue.getBaseUrl());
                    			media.setTitle(parser.nextText());
								DebugLog.log("parse addImage src ");
							}

							if(tagName.equals("index-in-pictures-array")){
                    			media.setContentWidth(Integer.valueOf(parser.nextText()));
                    		}
                    		
                    		// Ad pictures keep font size 0 and remain unscrollable, whatever the
                    		// multimedia-lead-version and zoomable elements say.
                    		if(tagName.equals("multimedia-lead-version")){
                    			media.setFontSize(Integer.valueOf(parser.nextText()));
                    			if(nestedAdMedia)
                    				media.setFontSize(0);
                    		}
                    		// info inside a videos block is not taken as the media's section
                    		// title.
                    		if(tagName.equals("info") && !nestedVideo){
                    			media.setSectionTitle(parser.nextText());
                    		}
                    		if(tagName.equals("fullscreen")){
                    			media.setVisible(Boolean.parseBoolean(parser.nextText()));
                    		}
                    		
                    		if(tagName.equals("zoomable")){
                    			media.setScrollable(Boolean.parseBoolean(parser.nextText()));
                    			if(nestedAdMedia)
                    				media.setScrollable(false);
                    		}
                    		
                    		// The icon text maps to a line count: video 1, infographic 2, slidehow
                    		// 3, 360 and panorama 4. Any other text leaves the count unchanged.
                    		if(tagName.equals("html-icon") || tagName.equals("slideshow-icon") || tagName.equals("infographic-icon")){
                    			String overviewMediaIcon = parser.nextText();
								if (overviewMediaIcon.equals("video"))            			media.setLineCount(1);
								else if (overviewMediaIcon.equals("infographic")) 			media.setLineCount(2);
								else if (overviewMediaIcon.equals("slidehow")) 				media.setLineCount(3);
								else if (overviewMediaIcon.equals("360")) 					media.setLineCount(4);
                    			else if (overviewMediaIcon.equals("panorama"))				media.setLineCount(4);
                    		}
                    		
                    		// width, height, colspan, the caption elements and the two string
                    		// index positions are copied onto the current media, with colspan
                    		// stored as page count.
                    		if(tagName.equals("width")){
                    			media.setWidth(Integer.valueOf(parser.nextText()));
							}
                    		
                    		if(tagName.equals("height")){
                    			media.setHeight(Integer.valueOf(parser.nextText()));
                			}
                    		
    	            		if(tagName.equals("colspan"))
    	            			media.setPageCount(Integer.valueOf(parser.nextText()));

                    		if(tagName.equals("caption-lead"))
    	            			media.setFooterText(parser.nextText());

                    		if(tagName.equals("caption-trail"))
    	            			media.setHeaderText(parser.nextText());
    	            		
                    		if(tagName.equals("image_credit")){
    	            			media.setCaption(parser.nextText());
    	            		}
    	            		
                    		if(tagName.equals("inlinePositionAtStringIndex")){
                    			media.setLayoutWidth(Integer.valueOf(parser.nextText()));
    	            		}
                    		
                    		if(tagName.equals("stampPositionAtStringIndex")){
                    			media.setLayoutHeight(Integer.valueOf(parser.nextText()));
                    		}
    	            		
                    		// An infographic block is tracked only when the application page index
                    		// is not 0; otherwise its filename is ignored.
                    		if(tagName.equals("infographic")){
                    			if(ReaderApplication.getPageIndex() != 0)
                    				nestedInfographic = true;
                    		}
                    		
                    		if(tagName.equals("slideshow"))
                    			nestedSlideShow = true;
                   		
                    		if(tagName.equals("html"))
                    			nestedHtml = true;

							if(nestedHtml || nestedSlideShow){
	                    		if(tagName.equals("inlineAndAutoplay")){
	                    			media.setShown(Boolean.parseBoolean(parser.nextText()));
	                    		}
							}
                    		// The same filename element goes to the slideshow, HTML or infographic
                    		// field depending on which block is open, and more than one can apply
                    		// when blocks nest.
                    		if(nestedSlideShow && tagName.equals("filename")) {
								media.setSlideshowFilename(parser.nextText());
                    		}
                    		if(nestedHtml && tagName.equals("filename"))
								media.setHtmlFilename(parser.nextText());
                    		
                    		if(nestedInfographic && tagName.equals("filename")) {
                    			tpInfForum = new Navigation();
                				tpInfForum.setLabel(parser.nextText());
                				media.setNavigation(tpInfForum);
							}
	                    	
	                    	// Video fields are read only from API level FROYO on. video-url adds a
	                    	// text block with the base URL as its path, and the other video fields
	                    	// update the last text block, so video-url must come first in each
	                    	// video.
	                    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
	                    		if(tagName.equals("video-url")){
									media.addTextBlock();
	    	            			media.getLastTextBlock().setText(parser.nextText());
	    	            			media.getLastTextBlock().setPath(issue.getBaseUrl());
	    	            		}
	                    		
	                    		if(tagName.equals("video-title"))
	                    			media.getLastTextBlock().setLabel(parser.nextText());
								
	                    		if(tagName.equals("video-width"))
	                    			media.getLastTextBlock().setStartOffset(Integer.valueOf(parser.nextText()));
								
	                    		if(tagName.equals("video-height"))
	                    			media.getLastTextBlock().setEndOffset(Integer.valueOf(parser.nextText()));
								
	                    		if(tagName.equals("video-xoffset"))
	                    			media.getLastTextBlock().setPriority(Integer.valueOf(parser.nextText()));
								
	                    		if(tagName.equals("video-yoffset"))
	                    			media.getLastTextBlock().setVerticalOffset(Integer.valueOf(parser.nextText()));

	                    		if(tagName.equals("video-fullscreen"))
	                    			media.getLastTextBlock().setVisibleFlag(Boolean.parseBoolean(parser.nextText()));
	                    		
	                    		if(tagName.equals("duration"))
	                    			media.getLastTextBlock().setKind(parser.nextText());

	                    		if(tagName.equals("video-autoplay"))
									media.getLastTextBlock().setIndex(Boolean.parseBoolean(parser.nextText()));
	                    	}

	                    	// link-type adds a line to the media, and the other link fields fill
	                    	// the last line: link-width and link-height give x and y, and
	                    	// link-xoffset and link-yoffset give width and height.
	                    	if(tagName.equals("link-type")){
                    			media.addLine();
                    			media.getLastLine().setId(parser.nextText());
	    	            	}
	                    		
	                    	if(tagName.equals("link-url")){
	                    		media.getLastLine().setLabel(parser.nextText());
	    	            	}
	                    		
	                    	if(tagName.equals("link-width")){
	                    		media.getLastLine().setX(Integer.valueOf(parser.nextText()));
	    	            	}
	                    		
	                    	if(tagName.equals("link-height")){
	                    		media.getLastLine().setY(Integer.valueOf(parser.nextText()));
	    	            	}
	                    		
	                    	if(tagName.equals("link-xoffset")){
	                    		media.getLastLine().setWidth(Integer.valueOf(parser.nextText()));
	    	            	}
	    	            		
	                    	if(tagName.equals("link-yoffset")){
	                    		media.getLastLine().setHeight(Integer.valueOf(parser.nextText()));
                    		}
                    	}

                		if(nestedMedia && nestedVariants){
                			
                    		// Inside variants, each variant element adds an Orientation labelled
                    		// with its text to the current media; src, width and height then fill
                    		// the last variant.
                    		if(tagName.equals("variant")){
	                    		Orientation var = new Orientation();
	                    		var.setLabel(parser.nextText());
								media.addBookmark(var);
							}

	    	            	if(tagName.equals("src")){
	    	            		media.getLastBookmark().setName(parser.nextText());
	    	            	}
		                		
	    	            	if(tagName.equals("width")){
	    	            		media.getLastBookmark().setWidth(Integer.valueOf(parser.nextText()));
	    	            	}
		                			
	    	            	if(tagName.equals("height")){
	    	            		media.getLastBookmark().setHeight(Integer.valueOf(parser.nextText()));
		    	            }

                    	}

                		if(nestedLead){

                    		// In the lead block an array starts a new lead: a PageLayout for a
                    		// normal lead or a new front page for an image lead. currentPage then
                    		// counts its dicts, but dicts inside the lead's videos block are not
                    		// counted because nestedLeadVideo is set there.
                    		if(tagName.equals("array")) {
	        	            	nestedLeadVideo = false;
                    			if(!issue.isImageLead()){
                    				issue.addFeature(new PageLayout());
                    			}else{
									issue.addFrontPage(new Article4());
                    			}
                    			currentPage = 0;
                    		}

                    		// first dict is the landscape lead, second one the portrait lead
                    		if(tagName.equals("dict") && !nestedLeadVideo){
	    	            		currentPage++;
	                		} 

	    	            	// For a normal lead, the first src fills both the landscape and the
	    	            	// portrait name and starts the horizontal overloaded list with 0. The
	    	            	// second src then replaces the portrait name and starts the portrait
	    	            	// list with 0. Example: a first src of a.jpg and a second of b.jpg
	    	            	// give a.jpg and b.jpg, and with no second dict both names are a.jpg.
	    	            	if(tagName.equals("src")){
	    	            		if(currentPage == 1){
									if (!issue.isImageLead()) {
		    	            			pl = issue.getFeatures().get(issue.getFeatures().size()-1);
		    	            			pl.setTitle(issue.getBaseUrl());
		    	            			pl.setLeadHorizontal(parser.nextText());
		    	            			pl.setLeadPortrait(pl.getLeadHorizontal());
		    	            			pl.addOverloadedHor(0);
	    	            			} else {
										// An image lead puts the first src on the last front page,
										// marks it visible, sets scale 6 and adds a variant
										// labelled quer with that name; the second src adds a
										// variant labelled hoch.
										media = issue.getFrontPages().get(issue.getFrontPages().size() - 1);
			    	            		media.setSubtitle(issue.getBaseUrl());
			    	            		media.setTitle(parser.nextText());
		    	            			media.setVisible(true);
		    	            			issue.setScale(6);
		    	            			Orientation var = new Orientation();
		                    			var.setLabel("quer");
		                    			var.setName(media.getTitle());
		                    			media.addBookmark(var);
	    	            			}
	    	            		} else if(currentPage == 2){
	    	            			if(!issue.isImageLead()){
		    	            			pl = issue.getFeatures().get(issue.getFeatures().size()-1);
		    	            			pl.setTitle(issue.getBaseUrl());
		    	            			pl.setLeadPortrait(parser.nextText());
		    	            			pl.addOverloadedPort(0);
		    	            		}else{
		                				Orientation var = new Orientation();
		                				var.setLabel("hoch");
		                				var.setName(parser.nextText());
										media = issue.getFrontPages().get(issue.getFrontPages().size() - 1);
		                				media.setSubtitle(issue.getBaseUrl());
		                				media.addBookmark(var);
			    	            		media.setVisible(true);
			    	            		issue.setScale(6);
			    	            	}
	    	             		}
		                	}
	    	            	
	    	            	// Width and height follow the same split: page 1 values are copied to
	    	            	// the portrait side as defaults, and page 2 values overwrite them. For
	    	            	// an image lead they go to the media and to the variant of that
	    	            	// orientation.
	    	            	if(tagName.equals("width")){
	    	            		if(!issue.isImageLead()){
	    	            			if(currentPage == 1){
			    	            		pl.setHorizontalIndex(Integer.valueOf(parser.nextText()));
			    	            		pl.setPortraitIndex(pl.getHorizontalIndex());
		    	            		}else if(currentPage == 2){
			                    		pl.setPortraitIndex(Integer.valueOf(parser.nextText()));
			    	            	}	
	    	            		}
	    	            		else if(currentPage == 1){
		                    		media.setWidth(Integer.valueOf(parser.nextText()));	
		                    		// The width goes on the media and on the variant that
		                    		// findBookmark returns. src must come before width and height in
		                    		// the dict, so that media is the current front page.
		                    		media.findBookmark(Orientation.LANDSCAPE).setWidth(media.getWidth());
		    	            	} else if(currentPage == 2){
		    	            		media.setWidth(Integer.valueOf(parser.nextText()));
		                    		media.findBookmark(Orientation.PORTRAIT).setWidth(media.getWidth());
		    	            	}	
	    	            	}
	    	            	if(tagName.equals("height")){
	    	            		if(!issue.isImageLead()){
	    	            			if(currentPage == 1){
			    	            		pl.setHorizontalSpan(Integer.valueOf(parser.nextText()));
			    	            		pl.setPortraitSpan(pl.getHorizontalSpan());
		    	            		}else if(currentPage == 2){
			                    		pl.setPortraitSpan(Integer.valueOf(parser.nextText()));
		    	            		}
	    	            		}
	    	            		else if(currentPage == 1){
	    	            			media.setHeight(Integer.valueOf(parser.nextText()));
		    	            		media.findBookmark(Orientation.LANDSCAPE).setHeight(media.getHeight());
		    	            	}else if(currentPage == 2){
		    	            		media.setHeight(Integer.valueOf(parser.nextText()));
		    	            		media.findBookmark(Orientation.PORTRAIT).setHeight(media.getHeight());
		    	            	}
	    	            	}
	    	            	
	    	            	// The lead details below apply only to a normal lead, and pl must have
	    	            	// been created by the array start.
	    	            	if(!issue.isImageLead()){
		    	            	if(tagName.equals("overlay_seitentitel") && currentPage == 1)
		    	            		pl.setFlagged(Boolean.parseBoolean(parser.nextText()));
		    	            	// overlay_seitentitel_color is taken from either page, while
		    	            	// overlay_seitentitel and inverse_color are taken only from page
		    	            	// 1.
		    	            	if(tagName.equals("overlay_seitentitel_color"))
		    	            		pl.setExtra(parser.nextText());
		    	            	if(tagName.equals("inverse_color") && currentPage == 1)
		    	            		pl.setLocked(Boolean.parseBoolean(parser.nextText()));
		    	            	if(tagName.equals("infographic") && currentPage == 1)
		    	            		nestedInfographic = true;
		    	            	// An infographic filename here creates a Navigation that is both
		    	            	// added as a table of contents entry and stored as the lead's
		    	            	// layout.
		    	            	if(nestedInfographic && tagName.equals("filename")) {
			                		tpInfForum = new Navigation();
			                		tpInfForum.setLabel(parser.nextText());
			                		issue.addTocEntry(tpInfForum);
			                		pl.setLayout(tpInfForum);
		    	            	}
		    	            	if(tagName.equals("slideshow") && currentPage == 1)
		    	            		nestedSlideShow = true;
		    	            	if(tagName.equals("html") && currentPage == 1)
		    	            		nestedHtml = true;
		    	            	// html-icon maps to a page count with the same values as the media
		    	            	// line count above.
		    	            	if(tagName.equals("html-icon")){
		    	            		DebugLog.log("found html-icon");
		    	            		String overviewMediaIcon = parser.nextText();
		    	            		DebugLog.log("found html-icon: "+overviewMediaIcon);
		    	            		if(overviewMediaIcon.equals("video"))
		    	            			pl.setPageCount(1);
		    	            		else if(overviewMediaIcon.equals("infographic"))
		    	            			pl.setPageCount(2);
		    	            		else if(overviewMediaIcon.equals("slidehow"))
		    	            			pl.setPageCount(3);
		    	            		else if(overviewMediaIcon.equals("360"))
		    	            			pl.setPageCount(4);
		    	            		else if(overviewMediaIcon.equals("panorama"))
		    	            			pl.setPageCount(4);
		    	            	}
			    	            if(nestedSlideShow && tagName.equals("filename")) {
									pl.setSlideshowFile(parser.nextText());
			    	            }
			    	            if(nestedHtml && tagName.equals("filename")) {
			    	            	DebugLog.log("liv set html");
									pl.setTag(parser.nextText());
			    	            }
			    	            // The lead's videos block sets nestedLeadVideo so that its dicts
			    	            // do not advance currentPage. Videos in the first lead dict are
			    	            // added with addPortPage and those in the second with addHorPage,
			    	            // and the fields after video-url fill the last one added.
			    	            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
			    	            	if(tagName.equals("videos"))
			    	            		nestedLeadVideo = true;

		 		                	if(currentPage == 1){
				                    	if(tagName.equals("video-url") ){
											pl.addPortPage();
				    	            		pl.getLastPortPage().setText(parser.nextText());
				    	            		pl.getLastPortPage().setPath(issue.getBaseUrl());
				    	            	}
				                    	if(tagName.equals("video-title"))
				                    		pl.getLastPortPage().setLabel(parser.nextText());
										
				                    	if(tagName.equals("video-width"))
				                    		pl.getLastPortPage().setStartOffset(Integer.valueOf(parser.nextText()));
										
				                    	if(tagName.equals("video-height"))
				                    		pl.getLastPortPage().setEndOffset(Integer.valueOf(parser.nextText()));
										
				                    	if(tagName.equals("video-xoffset"))
				                    		pl.getLastPortPage().setPriority(Integer.valueOf(parser.nextText()));
										
				                    	if(tagName.equals("video-yoffset"))
				                    		pl.getLastPortPage().setVerticalOffset(Integer.valueOf(parser.nextText()));
										
				                    	if(tagName.equals("video-fullscreen"))
				                    		pl.getLastPortPage().setVisibleFlag(Boolean.parseBoolean(parser.nextText()));
		 		                	}
	 		                		if(currentPage == 2){
				                    	if(tagName.equals("video-url")){
											pl.addHorPage();
				    	            		pl.getLastHorPage().setText(parser.nextText());
				    	            		pl.getLastHorPage().setPath(issue.getBaseUrl());
				    	            	}
				                    	if(tagName.equals("video-title"))
				                    		pl.getLastHorPage().setLabel(parser.nextText());
										
				                    	if(tagName.equals("video-width"))
				                    		pl.getLastHorPage().setStartOffset(Integer.valueOf(parser.nextText()));
										
				                    	if(tagName.equals("video-height"))
				                    		pl.getLastHorPage().setEndOffset(Integer.valueOf(parser.nextText()));
										
				                    	if(tagName.equals("video-xoffset"))
				                    		pl.getLastHorPage().setPriority(Integer.valueOf(parser.nextText()));
										
				                    	if(tagName.equals("video-yoffset"))
				                    		pl.getLastHorPage().setVerticalOffset(Integer.valueOf(parser.nextText()));
										
				                    	if(tagName.equals("video-fullscreen"))
				                    		pl.getLastHorPage().setVisibleFlag(Boolean.parseBoolean(parser.nextText()));
		 		                	}
			    	            }
								// overloaded takes over the parser until its own end tag and
								// appends each integer child to the list for the current page.
								// That list already starts with the 0 added at src when src came
								// first. Example: src and then overloaded values 3 and 5 on page 1
								// give a horizontal list of 0, 3, 5.
								if(tagName.equals("overloaded")){
									boolean nestedWhile = true;
	                    			DebugLog.logDetail("in overloaded");
	                    			while (nestedWhile){
	                    				int nestedCurrentElement = parser.next(); 
	                    				tagName = parser.getName();
	                    				DebugLog.logDetail("\toverloaded has more items");
	                    				// Whitespace and other events inside overloaded are
	                    				// skipped, because only integer start tags and the closing
	                    				// tag are acted on.
	                    				if(tagName != null && tagName.equals("integer")){
	                    					DebugLog.logDetail("\t\tfound value in overloaded");
	    	        	            		if(currentPage == 1)
	    	        	            			pl.addOverloadedHor(Integer.valueOf(parser.nextText()));
	    	        	            		else if(currentPage == 2)
	    	        	            			pl.addOverloadedPort(Integer.valueOf(parser.nextText()));
				                		}else if(nestedCurrentElement == XmlPullParser.END_TAG && tagName.equals("overloaded")){
				                			nestedWhile = false;
				                		}				                					
									}
								}
							}
	                	}

	                    // A range is read as location, then length. location creates an ItemCell
	                    // with the style code in left (1 bold, 2 italic) and the start in top, and
	                    // length sets right and inserts the cell. Body ranges go in at index 0, so
	                    // they end up in reverse document order. Example: ranges at 10 and 40 give
	                    // elements 40, then 10.
	                    if(inOnlineMarkerBold) {
							if (tagName.equals("location")) {
								bb = new ItemCell();
								bb.setLeft(1);
								bb.setTop(Integer.valueOf(parser.nextText()));
							}
							if (tagName.equals("length") && bb != null) {
								bb.setRight(Integer.valueOf(parser.nextText()));
								issue.addElement(0, bb);
	                    	}
	                    }
						if(inOnlineMarkerItalic){
							if (tagName.equals("location")) {
								bb = new ItemCell();
		                    	bb.setLeft(2);
		                    	bb.setTop(Integer.valueOf(parser.nextText()));
		    		        }
							if (tagName.equals("length") && bb != null) {
		    		            bb.setRight(Integer.valueOf(parser.nextText()));
								issue.addElement(0, bb);
		    		        }
		                }	

                    	// Vorspann ranges go to the extra element list and titel ranges to the
                    	// preview list, with 5 as the code for coloured ranges; both are also
                    	// inserted at index 0.
                    	if(inOnlineMarkerVorspannBold){
							if (tagName.equals("location")) {
								bb = new ItemCell();
	                    		bb.setLeft(1);
	                    		bb.setTop(Integer.valueOf(parser.nextText()));
		    		        }
							if (tagName.equals("length") && bb != null) {
		    		            bb.setRight(Integer.valueOf(parser.nextText()));
	                    		issue.addExtraElement(0, bb);
		    		        }
		                }	

                    	if(inOnlineMarkerVorspannItalic){
							if (tagName.equals("location")) {
								bb = new ItemCell();
	                    		bb.setLeft(2);
	                    		bb.setTop(Integer.valueOf(parser.nextText()));
		    		        }
							if (tagName.equals("length") && bb != null) {
		    		            bb.setRight(Integer.valueOf(parser.nextText()));
								issue.addExtraElement(0, bb);
		    		        }
		                }	

                    	if(inOnlineMarkerVorspannFarbig){
							if (tagName.equals("location")) {
								bb = new ItemCell();
	                    		bb.setLeft(5);
	                    		bb.setTop(Integer.valueOf(parser.nextText()));
		    		        }
							if (tagName.equals("length") && bb != null) {
		    		            bb.setRight(Integer.valueOf(parser.nextText()));
								issue.addExtraElement(0, bb);
		    		        }
		                }	

						if(inOnlineMarkerTitelBold){
							if (tagName.equals("location")) {
								bb = new ItemCell();
                    			bb.setLeft(1);
                    			bb.setTop(Integer.valueOf(parser.nextText()));
		    		        }
							if (tagName.equals("length") && bb != null) {
		    		            bb.setRight(Integer.valueOf(parser.nextText()));
								issue.addPreviewElement(0, bb);
		    		        }
		                }	

                    	if(inOnlineMarkerTitelItalic){
							if (tagName.equals("location")) {
								bb = new ItemCell();
                    			bb.setLeft(2);
                    			bb.setTop(Integer.valueOf(parser.nextText()));
		    		        }
							if (tagName.equals("length") && bb != null) {
		    		            bb.setRight(Integer.valueOf(parser.nextText()));
								issue.addPreviewElement(0, bb);
		    		        }
		                }	

                    	if(inOnlineMarkerTitelFarbig){
							if (tagName.equals("location")) {
								bb = new ItemCell();
                    			bb.setLeft(5);
                    			bb.setTop(Integer.valueOf(parser.nextText()));
		    		        }
							if (tagName.equals("length") && bb != null) {
		    		            bb.setRight(Integer.valueOf(parser.nextText()));
								issue.addPreviewElement(0, bb);
		    		        }
		                }	

						// A digas link range uses code 3, and its cell is inserted once its
						// digas-id or url has been read, not at length.
						if(inDigasLink){
							if (tagName.equals("location")) {
								bb = new ItemCell();
	                    		bb.setLeft(3);
	                    		bb.setTop(Integer.valueOf(parser.nextText()));
		    		        }
							if (tagName.equals("length") && bb != null) {
		    		            bb.setRight(Integer.valueOf(parser.nextText()));
		    		        }

							// links are inserted in front of the first coloured range
							if (tagName.equals("digas-id") && bb != null) {
		    		            // zahl counts the leading elements that are not coloured, and the
		    		            // loop stops at the first code 5. Example: elements with codes 1,
		    		            // 2, 5, 5 give index 2, so the link lands between the italic range
		    		            // and the first coloured one; with no coloured element it goes to
		    		            // the end.
		    		            int zahl = 0;
		    		            if(issue.getElements() != null){
		    		            	zahl = 0;
		    		            	for(int i = 0; i < issue.getElements().size() && issue.getElements().get(i).getLeft() != 5; i++){
										zahl = i+1;
	    		                	}
	                    		}
								bb.setBottom(Integer.valueOf(parser.nextText()));
								issue.addElement(zahl, bb);
		    		        }

							// The url case uses the same insert position and stores the text as
							// the label.
							if (tagName.equals("url") && bb != null) {
		    		            int zahl = 0;
		    		            if(issue.getElements() != null){
		    		            	zahl = 0;
		    		            	for(int i = 0; i < issue.getElements().size() && issue.getElements().get(i).getLeft() != 5; i++){
										zahl = i+1;
	    		                	}
	                    		}
								bb.setLabel(parser.nextText());
								issue.addElement(zahl, bb);
		    		        }
		                }

	                    // The onlinemarker type text decides the code of each following location:
	                    // heading 6, subheading 7, farbig 5, anything else 9, and the raw type is
	                    // also kept as the caption. Coloured markers are appended after all
	                    // current elements, while the others are inserted at index 0.
	                    if(inOnlineMarker) {
	                		if(tagName.equals("type")) {
	                			onlineMarkerStyle = parser.nextText();
	                		}
							if (tagName.equals("location")) {
								bb = new ItemCell();
	                			bb.setCaption(onlineMarkerStyle);
	                			if (onlineMarkerStyle.equals("heading"))
									bb.setLeft(6);
								else if (onlineMarkerStyle.equals("subheading"))
									bb.setLeft(7);
								else if (onlineMarkerStyle.equals("farbig"))
									bb.setLeft(5);
								else
									bb.setLeft(9);
	                			bb.setTop(Integer.valueOf(parser.nextText()));
	    		            }
							if (tagName.equals("length") && bb != null) {
	    		                bb.setRight(Integer.valueOf(parser.nextText()));
	    		                int zahl = 0;
	    		                if(issue.getElements() != null && bb.getLeft() == 5){
									zahl = Math.max(0, issue.getElements().size());
								}
								issue.addElement(zahl, bb);
				            }
				        }

                		if(inArticleSubtyp){

                			// Subtype strings set display flags. ohne_aufmacherbild marks the
                			// article complete, and a value ending in negativ sets hidden, offline
                			// and fixed sort order and background colour values. Each of the four
                			// trotz_aufmacher values sets showToc, one specific show flag and
                			// complete. Any other value, including
                			// eine_meldung_und_ihre_geschichte, which also sets scale 0, is added
                			// as a keyword.
                			if(tagName.equals("string"))
                			{
								String articeType = parser.nextText();

                				if(articeType.equals("ohne_aufmacherbild")) {
									issue.setComplete(true);
                				} else if(articeType.endsWith("negativ")) {
									issue.setHidden(true);
									issue.setOffline(true);
									issue.setSortOrder(0xFF000000);
									issue.setBackgroundColor(0xFFFFFFFF);
                				} else if(articeType.equals("titel_trotz_aufmacher")) {
									DebugLog.log("HEADER TROTZ: TITEL");
									issue.setShowToc(true);
									issue.setShowCover(true);
									issue.setComplete(true);
                				} else if(articeType.equals("vorspann_trotz_aufmacher")) {
									DebugLog.log("HEADER TROTZ: VORSPANN");
									issue.setShowToc(true);
									issue.setShowLinks(true);
									issue.setComplete(true);
                				} else if(articeType.equals("autor_trotz_aufmacher")) {
									DebugLog.log("HEADER TROTZ: AUTHOR");
									issue.setShowToc(true);
									issue.setShowIndex(true);
									issue.setComplete(true);
                				} else if(articeType.equals("dachzeile_trotz_aufmacher")) {
									DebugLog.log("HEADER TROTZ: DACHZEILE");
									issue.setShowToc(true);
									issue.setShowAds(true);
									issue.setComplete(true);
								} else if (articeType.equals("eine_meldung_und_ihre_geschichte")) {
									issue.setScale(0);
									issue.addKeyword(articeType);
								} else {
									issue.addKeyword(articeType);
                				}
                			}
                		}

                		// An online block lists topics. Each type element starts a Topic in the
                		// notes, and an infographic type also adds a Navigation to the table of
                		// contents. A title outside links names the topic, and titles inside links
                		// add links to it.
                		if(nestedOnline){
                			if(tagName.equals("type")){
                				String linkType = parser.nextText();
                				if(linkType != null){
                					DebugLog.logDetail("add box link: " + linkType);
                					issue.addNote(new Topic());
                					tl = issue.getNotes().get(issue.getNotes().size() - 1);
                					tl.setType(linkType);
                					if(linkType.equals("infographic")){
                						tpInfForum = new Navigation();
                						issue.addTocEntry(tpInfForum);
                					}
                				}
                			}
                			// For background-audio, a title outside links is read here, and the
                			// branch below still adds a link for it without reading text again.
                			if(tagName.equals("title") && !nestedLinks && tl != null)
                				tl.setTitle(parser.nextText());
                			if(tagName.equals("links"))
                				nestedLinks = true;
                			if(tagName.equals("title") && tl != null && (nestedLinks || tl.getType().equals("background-audio"))){
                				DebugLog.logDetail("tl.getType(): " + tl.getType() + "/" + parser.getDepth());
                				// topic, forum, slideshow and html store the title on a Bounds
                				// link. video adds a TextStyle. infographic adds a Bounds and
                				// mirrors its title to the Navigation. background-audio adds a
                				// Bounds and does not read the title text.
                				if(!tl.getType().equals("topic") && !tl.getType().equals("forum") && !tl.getType().equals("slideshow") && !tl.getType().equals("html")){
                					if(tl.getType().equals("video")){
                						tl.addMedia(new TextStyle());
                						videoLink = tl.getMedia().get(tl.getMedia().size() - 1);
                						videoLink.setLabel(parser.nextText());
                						if(issue != null)
                							videoLink.setPath(issue.getBaseUrl());
                					}else if(tl.getType().equals("infographic")){
                						DebugLog.logDetail("add box titel");
                						tl.addLink(new Bounds());
                						tpLink = tl.getLinks().get(tl.getLinks().size() - 1);
                						tpLink.setId(tl.getType());
                						tpLink.setPath(issue.getBaseUrl());
                						tpLink.setTitle(parser.nextText());
                						if(tpInfForum != null)
                							tpInfForum.setDescription(tpLink.getTitle());
                					}else if(tl.getType().equals("background-audio")){
                						DebugLog.logDetail("add background-audio");
                						tl.addLink(new Bounds());
                						tpLink = tl.getLinks().get(tl.getLinks().size() - 1);
                						tpLink.setId(tl.getType());
                						tpLink.setPath(issue.getBaseUrl());
                					}
                				}else{
                					DebugLog.logDetail("add tp-link: ");
                					tl.addLink(new Bounds());
                					tpLink = tl.getLinks().get(tl.getLinks().size() - 1);
                					tpLink.setId(tl.getType());
                					tpLink.setTitle(parser.nextText());
                					tpLink.setPath(issue.getBaseUrl());
                				}
                			}
                			// url goes to the last TextStyle for video topics and to the last
                			// Bounds link for topic and forum. Other types ignore it.
                			if(tagName.equals("url") && tl != null){
                				if(!tl.getType().equals("topic") && !tl.getType().equals("forum")){
                					if(tl.getType().equals("video"))
                						videoLink.setText(parser.nextText());
                				}else if(tpLink != null){
                					tpLink.setLabel(parser.nextText());
                				}
                			}
                			// filename goes to the last link of the topic and, for infographic
                			// topics, also becomes the label of the last infographic Navigation.
                			if(tagName.equals("filename")){
                				String fileName = parser.nextText();
                				if(tl != null){
                					if(tpLink != null){
                						tpLink.setFileName(fileName);
                						DebugLog.logDetail("tpLink filename: " + fileName);
                					}
                					if(tpInfForum != null && tl.getType().equals("infographic"))
                						tpInfForum.setLabel(fileName);
                				}
                			}
                			if(tagName.equals("standalone") && tl != null && tl.getType().equals("video")){
                				parser.nextText().equals("true");
                			}
                		}
                		break;

                	case XmlPullParser.END_TAG:
                		// Every flag is cleared at its own end tag; several are additionally
                		// limited by depth or by an enclosing flag, mirroring the conditions used
                		// when they were set.
                		if(tagName.equals("pictures"))
                			nestedMedia = false;
                		if(tagName.equals("ad-pictures"))
                			nestedAdMedia = false;
                		if(tagName.equals("variants"))
                			nestedVariants = false;
                    	if(tagName.equals("ranges-bold") && parser.getDepth() == 3) 
                			inOnlineMarkerBold = false;
                		if(tagName.equals("ranges-italic") && parser.getDepth() == 3) 
                			inOnlineMarkerItalic = false;
                		if(tagName.equals("onlinemarker-titel") && parser.getDepth() == 3)
                			inOnlineMarkerTitel = false;
                		if(tagName.equals("onlinemarker-vorspann") && parser.getDepth() == 3)
                			inOnlineMarkerVorspann = false;
                		if(tagName.equals("ranges-bold") && inOnlineMarkerVorspann) 
                			inOnlineMarkerVorspannBold = false;
                		if(tagName.equals("ranges-italic") && inOnlineMarkerVorspann) 
                			inOnlineMarkerVorspannItalic = false;
                		if(tagName.equals("ranges-farbig") && inOnlineMarkerVorspann) 
                			inOnlineMarkerVorspannFarbig = false;
                		if(		tagName.equals("ranges-italic") 		&& inOnlineMarkerTitel) 
                			inOnlineMarkerTitelItalic = false;
                    	if(		tagName.equals("ranges-farbig") 		&& inOnlineMarkerTitel) 
                			inOnlineMarkerTitelFarbig = false;
                    	if(		tagName.equals("ranges-bold") 		&& inOnlineMarkerTitel) 
                			inOnlineMarkerTitelBold = false;
                    	if(tagName.equals("ranges-digaslink"))
                    		inDigasLink = false;
                		if(tagName.equals("onlinemarker") && parser.getDepth() == 3)
                			inOnlineMarker = false;
                		if(tagName.equals("artikelsubtyp"))
                			inArticleSubtyp = false;
                		if(tagName.equals("injections"))
							inInjects = false;
                    	if(tagName.equals("lead"))
                    		nestedLead = false;
                    	if(tagName.equals("online"))
                			nestedOnline = false;
                    	if(tagName.equals("links") && nestedOnline)
                    		nestedLinks = false;
                		if(tagName.equals("videos") && nestedVideo)
                			nestedVideo = false;
                		// Lead videos are also cleared here, so dicts after a videos block count
                		// toward currentPage again.
                		if(nestedLead && tagName.equals("videos"))
							nestedLeadVideo = false;
                		if(tagName.equals("infographic"))
                			nestedInfographic = false;
                		if(tagName.equals("slideshow"))
                			nestedSlideShow = false;
                		if(tagName.equals("html"))
                			nestedHtml = false;
                    	if(tagName.equals("style-classes"))
                    		nestedStyleClass = false;

						// At the end tag of the open style, the finished span is added to the
						// issue and the name is cleared so later elements are not read into it.
						// Because style-classes is cleared just above, its own end tag adds
						// nothing.
						if (nestedStyleClass && tagName.equals(styleClassName)) {
							issue.addBlock(blockBounds);
							styleClassName = "";
						}
                		break;
                    
                }
                currentElement = parser.next();
            }
                        
        } catch (XmlPullParserException factoryEx) {
            factoryEx.printStackTrace();
        } catch (IOException readEx) {
            readEx.printStackTrace();
        }

		// drop the topic boxes if none of them has links or media
		Boolean hasContent = false;
		// One topic with links or media keeps the whole list, including topics that have neither.
		for(int i = 0; i < issue.getNotes().size(); i++) {
			Topic navTpl = issue.getNotes().get(i);
			if(navTpl.getLinks().size() > 0){
				hasContent = true;
				break;
			}
			if(navTpl.getMedia().size() > 0){
				hasContent = true;
				break;
			}
		}
		if(!hasContent) {
			issue.getNotes().clear();
		}
		return issue;
	}

	/**
	 * Reads the remaining events of a toc article into Article3 entries on topItem. It continues
	 * from the parser's current position, the end of the artikeltyp element, until END_DOCUMENT.
	 * Inside article-entries each digas-id starts a new entry, so digas-id must be the first field
	 * of every entry, and fields read before the first one go to a placeholder that is never
	 * added. Parse and read errors are thrown to the caller.
	 */
	public static Issue parseTopThemen(XmlPullParser parser, Issue topItem) throws IOException, XmlPullParserException {
		Boolean inItem = false;
		Boolean inPictures = false;
		Boolean inVariants = false;
		Boolean inVideos = false;
		
		Boolean inBold = false;
		Boolean inItalic = false;
		Boolean inFarbig = false;
		
		// Placeholders so that the setters below never see null; the first digas-id, pictures and
		// location replace them.
		Article3 item = new Article3();
		Article4 media = new Article4();
		ItemCell bb = new ItemCell();
		
		DebugLog.log("----- parse top themen -----------------");
		
        // The first event seen is the END_TAG of artikeltyp left by the caller's nextText, which
        // matches nothing here.
        int currentElement = parser.getEventType();
        while (currentElement != XmlPullParser.END_DOCUMENT) {

            String tagName = parser.getName();

            switch (currentElement) {
            	case XmlPullParser.START_TAG:
        	
            		if(tagName.equals("article-entries")){
            			inItem = true;
            			DebugLog.log("in artickel entries");
            		}
            		
            		if(inItem){
                		if(tagName.equals("digas-id")) {
                			item = new Article3();
                			// Integer.parseInt on the digas-id means a non-numeric value throws
                			// NumberFormatException out of both this method and the caller.
                			item.setIndex(Integer.parseInt(parser.nextText()));
                			topItem.addSection(item);
    	           			DebugLog.log("neuer TOP-Artikel eintrag erzeugt");
                		} 
                		if(tagName.equals("rubrik")) 		item.setTeaser(parser.nextText());
	                	if(tagName.equals("dachzeile")) 		item.setAuthor(parser.nextText());
	                	if(tagName.equals("seitentitel")) 		item.setSubtitle(parser.nextText());
	                	if(tagName.equals("titel")) {
	                		item.setTitle(parser.nextText());
	           				DebugLog.log("titel: "+item.getTitle());
	                	}
	                	if(tagName.equals("artikeltyp")) 		item.setSource(parser.nextText());
	                	// The inner loop consumes the whole artikelsubtyp block, adds each string
	                	// child as a tag and stops at its end tag.
	                	if(tagName.equals("artikelsubtyp")) 	{
		            		Boolean inArticleSubtyp = true;
	                		while (inArticleSubtyp){
			                	int currentArticleType = parser.next();
			                	tagName = parser.getName();
	                			if(currentArticleType == XmlPullParser.START_TAG && tagName.equals("string"))
	                				item.addTag(parser.nextText());
	                			else if(currentArticleType == XmlPullParser.END_TAG && tagName.equals("artikelsubtyp"))
	                				inArticleSubtyp = false;
	                		}
	                	}

                		if(tagName.equals("text")) 		item.setDate(parser.nextText());
                		// Each pictures block starts a fresh Article4. It is added to the entry
                		// only at the end of a variants block inside it, so pictures without
                		// variants are not stored.
                		if(tagName.equals("pictures")) {
                			inPictures = true;
                			media = new Article4();
                		}
                    	if(inPictures){
                    		if(tagName.equals("fullscreen")){
                    			media.setVisible(Boolean.parseBoolean(parser.nextText()));
                    		}

    	            		if(tagName.equals("colspan"))
    	            			media.setPageCount(Integer.valueOf(parser.nextText()));

                    		if(tagName.equals("caption-lead"))
    	            			media.setFooterText(parser.nextText());

                    		if(tagName.equals("caption-trail"))
    	            			media.setHeaderText(parser.nextText());
    	            		
                    		if(tagName.equals("image_credit")){
    	            			media.setCaption(parser.nextText());
    	            		}
    	            		
                    		if(tagName.equals("variants"))
                    			inVariants = true;
                    		
                    		if(inVariants){
                    		
	                    		// Each variant adds an Orientation labelled with its text, and
	                    		// src, width and height then fill the last variant added.
	                    		if(tagName.equals("variant")){
		                    		Orientation var = new Orientation();
		                    		var.setLabel(parser.nextText());
									media.addBookmark(var);
								}
	    	            		if(tagName.equals("src")){
	    	            			media.getLastBookmark().setName(parser.nextText());
	    	            		}
		                		
	    	            		if(tagName.equals("width")){
	    	            			media.getLastBookmark().setWidth(Integer.valueOf(parser.nextText()));
	    	            		}
		                			
	    	            		if(tagName.equals("height")){
	    	            			media.getLastBookmark().setHeight(Integer.valueOf(parser.nextText()));
		    	            	}                    		
                    		}
                    	}

                    	if(tagName.equals("videos")){
                			inVideos = true;
                		}

                    	// Videos are written to the current media, which is the one from the last
                    	// pictures block or the initial placeholder, and video-url must come first
                    	// in each video.
                    	if(inVideos){
                    		if(tagName.equals("video-url")){
								media.addTextBlock();
    	            			media.getLastTextBlock().setText(parser.nextText());
    	            			media.getLastTextBlock().setPath(topItem.getBaseUrl());
    	            		}
    	            		if(tagName.equals("video-title"))
    	            			media.getLastTextBlock().setLabel(parser.nextText());
    	            		
    	            		if(tagName.equals("video-width"))
    	            			media.getLastTextBlock().setStartOffset(Integer.valueOf(parser.nextText()));
    	            		
    	            		if(tagName.equals("video-height"))
    	            			media.getLastTextBlock().setEndOffset(Integer.valueOf(parser.nextText()));
    	            		
    	            		if(tagName.equals("video-xoffset"))
    	            			media.getLastTextBlock().setPriority(Integer.valueOf(parser.nextText()));
    	            		
    	            		if(tagName.equals("video-yoffset"))
    	            			media.getLastTextBlock().setVerticalOffset(Integer.valueOf(parser.nextText()));
    	            		
    	            		if(tagName.equals("video-fullscreen"))
    	            			media.getLastTextBlock().setVisibleFlag(Boolean.parseBoolean(parser.nextText()));
                		}

                    	// html-file gives the entry its url, and has-video sets its read flag from
                    	// Boolean.parseBoolean.
                    	if(tagName.equals("html-file"))
                    		item.setUrl(parser.nextText());

                    	
                    	if(tagName.equals("has-video")) 		item.setRead(Boolean.parseBoolean(parser.nextText()));


                    	// Bold and italic ranges are inserted at index 0, which reverses their
                    	// document order, and coloured ranges are appended at the end. Example:
                    	// bold at 5, italic at 20 and coloured at 30, read in that order, give 20,
                    	// 5, 30.
                    	if(tagName.equals("ranges-bold")) 		inBold = true;
                    	if(tagName.equals("ranges-farbig")) 	inFarbig = true;
                    	if(tagName.equals("ranges-italic")) 	inItalic = true;


                    	if(inBold){
                    		
                    		if(tagName.equals("location")) {
		    					bb = new ItemCell();
		    					bb.setLeft(1);
		    					bb.setTop(Integer.valueOf(parser.nextText()));
		    				}
		                	
		                	if(tagName.equals("length") && bb != null) {
		                		bb.setRight(Integer.valueOf(parser.nextText()));
		                		item.addElement(0, bb);
                    		}
                    	}

                    	if(inItalic){
                    		
                    		if(tagName.equals("location")) {
		    					bb = new ItemCell();
		    					bb.setLeft(2);
		    					bb.setTop(Integer.valueOf(parser.nextText()));
		    				}
		                	
		                	if(tagName.equals("length") && bb != null) {
		                		bb.setRight(Integer.valueOf(parser.nextText()));
		                		item.addElement(0, bb);
                    		}
                    	}

                    	if(inFarbig){
                    		
                    		if(tagName.equals("location")) {
		    					bb = new ItemCell();
		    					bb.setLeft(5);
		    					bb.setTop(Integer.valueOf(parser.nextText()));
		    				}
		                	
		                	if(tagName.equals("length") && bb != null) {
		                		bb.setRight(Integer.valueOf(parser.nextText()));
								int zahl = 0;
								if(item.getElements() != null){
									zahl = item.getElements().size();
								}
								item.addElement(zahl, bb);
                    		}
                    	}
                	}

                break;
            case XmlPullParser.END_TAG:

            	if(tagName.equals("article-entries")){
        			inItem = false;
           			DebugLog.log("out artickel entries");
        		}

            	if(tagName.equals("pictures")) 	inPictures = false;
            	if(tagName.equals("videos")) 		inVideos = false;

            	// At the variants end tag the pictures flag is still set, so the media collected
            	// so far is added to the entry.
            	if(inPictures && tagName.equals("variants")) {
            		inVariants = false;
            		item.addPage(media);
	            }
               	
                if(tagName.equals("ranges-bold")) 		inBold = false;
               	if(tagName.equals("ranges-italic")) 	inItalic = false;
               	if(tagName.equals("ranges-farbig")) 	inFarbig = false;
            	 
            	break;
            }
            currentElement = parser.next();
        }
        DebugLog.log("----------------------------------------");
		
		return topItem;
	}
	
	/**
	 * Reads issue metadata from meta elements into an Issue2. The value of a meta's first
	 * attribute names the field and the value of its second attribute is stored. google, amazon
	 * and titelbildvideo meta elements open blocks that gate sku, google-sku and the cover video
	 * fields. A missing periodical code falls back to the first periodical name from AppConfig.
	 */
	public static Issue2 parseHeftInfoFromMetaData(Context context, InputStream metaInputStream) {
		DebugLog.log("get issue info from metadata");
		DebugLog.log("HEFTINFO: +++++++++++++++++++++++++");
		Issue2 issue = new Issue2();
		Boolean inGoogle = false;
		Boolean inAmazon = false;
		Boolean inVideoCover = false;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        	XmlPullParser parser = factory.newPullParser();
			parser.setInput(metaInputStream, null);
            
            int currentElement = parser.getEventType();
            String tagName;
            while (currentElement != XmlPullParser.END_DOCUMENT) {

                tagName = parser.getName();
               
                switch (currentElement) {
            	case XmlPullParser.START_TAG:
            		if(tagName.equals("meta")){
            			// A matching meta element must carry at least two attributes; attribute
            			// names are not checked, only their positions.
            			String value = parser.getAttributeValue(0);
                		if(value.equals("name")) {
                			issue.setCoverText(parser.getAttributeValue(1));	
                			DebugLog.log("name: "+parser.getAttributeValue(1));
                		}
                    	if(value.equals("volume")) {
                    		issue.setReleaseCode(parser.getAttributeValue(1));
                    		DebugLog.log("volume: "+parser.getAttributeValue(1));
                		}
                    	if(value.equals("issue")) {
                    		issue.setShortTitle(parser.getAttributeValue(1));
                    		DebugLog.log("issue: "+parser.getAttributeValue(1));
                		}
                    	if(value.equals("periodicalcode")) {
                    		issue.setEan(parser.getAttributeValue(1));
                    		DebugLog.log("periodicalcode: "+parser.getAttributeValue(1));
                		}
                    	
                    	if(value.equals("date")) {
                    		issue.setFormattedDate(parser.getAttributeValue(1));
	           				DebugLog.log("date: "+parser.getAttributeValue(1));
                		}
                    	
                    	if(value.equals("title")) {
                    		issue.setHeadline(parser.getAttributeValue(1));
                    		DebugLog.log("title: "+parser.getAttributeValue(1));
                    	}
                    	
                    	if(value.equals("subtitle")) {
                    		issue.setSummary(parser.getAttributeValue(1));
                    		DebugLog.log("subtitle: "+parser.getAttributeValue(1));	
                		}
                    	
                    	if(value.equals("alias_name")) {
                    		issue.setSubtitle(parser.getAttributeValue(1));
                    		DebugLog.log("alias_name: "+parser.getAttributeValue(1));
                    	}
                    	
                    	if(value.equals("alias_volume")) {
                    		issue.setLabel(parser.getAttributeValue(1));
                    	}
                    	
                    	if(value.equals("alias_issue")) {
                    		issue.setEdition(parser.getAttributeValue(1));
                    	}
                    	
                    	if(value.equals("alias_issuename")) {
                    		issue.setImageName(parser.getAttributeValue(1));
                    	}
                    	
                    	// The block flags are set from the first attribute's value, so google,
                    	// amazon and titelbildvideo are meta elements themselves rather than
                    	// element names.
                    	if(value.equals("google")) inGoogle = true;
                    	if(value.equals("amazon")) inAmazon = true;
                    	
                    	if(value.equals("sku") && inAmazon) issue.setShopUrl(parser.getAttributeValue(1));
                    	if(value.equals("google-sku") && inGoogle) issue.setDescription(parser.getAttributeValue(1));
                    	
                    	if(value.equals("built")) issue.setTitle(parser.getAttributeValue(1));
                    	
                    	// video cover values
                    	if(value.equals("titelbildvideo")) {
                    		DebugLog.log("getHeftInfoFromMetaData inVideoCover");
                    		inVideoCover = true;
                    	}
                    	
                    	// url, audio and loop count only while the titelbildvideo block is open;
                    	// audio and loop are true only for the exact attribute value true.
                    	if(inVideoCover && value.equals("url")) {
                    		issue.setSlug(parser.getAttributeValue(1));
                    		DebugLog.log("getHeftInfoFromMetaData videoPath: "+issue.getSlug());	
                    	}
                    	if(inVideoCover && value.equals("audio")) {
                    		issue.setDownloaded(parser.getAttributeValue(1).equals("true"));
                    	}
                    	if(inVideoCover && value.equals("loop")) {
                    		issue.setLocked(parser.getAttributeValue(1).equals("true"));
                    	}
                	}
            	break;
                case XmlPullParser.END_TAG:
            		// The end-tag branch acts only when the parser reports attributes for the end
            		// event, and it then matches the first attribute value as the start tag does.
            		if(tagName.equals("meta") && parser.getAttributeCount() > 0) {
                		String value = parser.getAttributeValue(0);
                		if(value.equals("google")) inGoogle = false;
                    	if(value.equals("amazon")) inAmazon = false;
                    	if(value.equals("titelbildvideo")) {
                    		inVideoCover  = false;
                    	}
                	}
                break;
                }
                currentElement = parser.next();
            }
           }catch (XmlPullParserException factoryEx) {
 	            factoryEx.printStackTrace();
 	        } catch (IOException readEx) {
 	            readEx.printStackTrace();
 	        }
		// Only a missing periodical code is replaced; an empty one is kept.
		if(issue.getEan() == null) {
			issue.setEan(AppConfig.getInstance(context).getPeriodicalName(0));
		}
		DebugLog.log("+++++++++++++++++++++++++++++++++++");
		return issue;
	}
	

	/**
	 * Reads a demo issue into an Issue2 with the same element mapping as parseIssueInfo for the
	 * fields it covers. A null xmlText makes the StringReader throw NullPointerException, which is
	 * caught here, so the method then returns an empty Issue2.
	 */
	public static Issue2 parseDemoIssueInfo(String xmlText) {
		DebugLog.log("get demo issue info from xml :"+xmlText);
		Issue2 issue = new Issue2();
		Boolean inGoogle = false;
		Boolean inAmazon = false;
		try {
           	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        	XmlPullParser parser = factory.newPullParser();
        	parser.setInput(new StringReader(xmlText));
        	int currentElement = parser.getEventType();
        	while (currentElement != XmlPullParser.END_DOCUMENT) {
                String tagName = parser.getName();
                DebugLog.log("DemoInfo - tagName "+tagName);
                switch (currentElement) {
                    case XmlPullParser.START_TAG:
                    	
                    	if(tagName.equals("periodicalcode")) issue.setEan(parser.nextText());
                    	if(tagName.equals("volume")) issue.setReleaseCode(parser.nextText());
                    	if(tagName.equals("issue")) issue.setShortTitle(parser.nextText());
                    	if(tagName.equals("title")) issue.setHeadline(parser.nextText());
                    	if(tagName.equals("subtitle")) issue.setSummary(parser.nextText());
                    	if(tagName.equals("price")) issue.setPrice(parser.nextText());
                    	if(tagName.equals("currency")) issue.setReleaseDate(parser.nextText());
                    	
                    	if(tagName.equals("sku") && inAmazon) issue.setShopUrl(parser.nextText());
                    	if(tagName.equals("google-sku") && inGoogle) issue.setDescription(parser.nextText());
                    	if(tagName.equals("built")) issue.setTitle(parser.nextText());
                    	if(tagName.equals("product_id")) {
                    	}
                    	// The google and amazon flags are set after the SKU checks on the same
                    	// event, which is harmless because a block's start tag and its SKU
                    	// children are separate events.
                    	if(tagName.equals("google")) inGoogle = true;
                    	if(tagName.equals("amazon")) inAmazon = true;
                    	
                    break;
                    case XmlPullParser.END_TAG:

                	if(tagName.equals("google")) inGoogle = false;
                	if(tagName.equals("amazon")) inAmazon = false;
                	break;
                }
                currentElement = parser.next();
            }
        } catch (XmlPullParserException factoryEx) {
            factoryEx.printStackTrace();
        } catch (IOException readEx) {
            readEx.printStackTrace();
        } catch (NullPointerException e) {
			e.printStackTrace();
		}
		return issue;
	}
	
	/**
	 * Searches one article stream for searchTerm and returns a TopicBox describing the hit. titel,
	 * vorspann and text are each checked with findMatches, their match lists go to rectangles,
	 * outlines and hit areas, and all counts add up in hits. status records which kind of text
	 * supplies the excerpt. With a null or empty searchTerm the stream is not read and an empty
	 * TopicBox is returned.
	 */
	public static TopicBox parseSearchResult(InputStream xmlStream, String searchTerm) {
		TopicBox result = new TopicBox();
		// -1 means no match so far; the three constants below are the other values status can
		// take.
		int status = -1;
		String text = null;
		String title = null;
		int hits = 0;
		final int matchTypeHeadline = 0;
		final int matchTypeInfotext = 1;
		final int matchTypeFulltext = 2;
		if((searchTerm != null) && (searchTerm.length() > 0)) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(xmlStream, "utf-8");
	            int currentElement = parser.getEventType();
	            while (currentElement != XmlPullParser.END_DOCUMENT) {
	                String tagName = parser.getName();
	                switch (currentElement) {
	            	case XmlPullParser.START_TAG:
	            		if(tagName.equals("rubrik")) result.setTitle(parser.nextText());
	            		if(tagName.equals("titel")) {
	            			title = parser.nextText();
	            			// rubrik sets the box title, and the last titel read is kept in title
	            			// for the link set at the end.
	            			ArrayList<int[]> matches = findMatches(title, searchTerm, 0);
	            			if(matches != null) {
		            			result.setRectangles(matches);
		            			hits += matches.size();
		            			// A titel match sets status to headline even when a body match was
		            			// found earlier, so the order of the elements matters.
		            			status = matchTypeHeadline;
	            			}
	            		}
	            		if(tagName.equals("vorspann")) {
	            			String vorspann = parser.nextText();
	            			ArrayList<int[]> matches = findMatches(vorspann, searchTerm, 0);
	            			if(matches != null) {
		            			result.setOutlines(matches);
		            			hits += matches.size();
		            			// The first vorspann or text match takes over from a headline
		            			// match and supplies the excerpt text; a later body match only
		            			// adds to hits.
		            			if((status == -1) || (status == matchTypeHeadline)) {
		            				status = matchTypeInfotext;
		            				text = vorspann;
		            			}
	            			}
	            		}
	            		if(tagName.equals("text")) {
	            			String digasText = parser.nextText();
	            			ArrayList<int[]> matches = findMatches(digasText, searchTerm, 0);
	            			if(matches != null) {
		            			result.setHitAreas(matches);
		            			hits += matches.size();
		            			if((status == -1) || (status == matchTypeHeadline)) {
		            				status = matchTypeFulltext;
		            				text = digasText;
		            			}
	            			}
	            		}
	                break;
	                }
	                currentElement = parser.next();
	            }
	        } catch (XmlPullParserException factoryEx) {
	            factoryEx.printStackTrace();
	        } catch (IOException readEx) {
	            readEx.printStackTrace();
	        }
			int[] resultMatch;
			String caption;
			// A headline match gets an empty caption, so no excerpt is built; body matches use the
			// first position in their match list.
			switch(status) {
				case matchTypeHeadline: 
					resultMatch = null;
					caption = "";
					break;
				case matchTypeInfotext: 
					resultMatch = result.getOutlines().get(0);
					caption = null;
					break;
				case matchTypeFulltext: 
					resultMatch = result.getHitAreas().get(0);
					caption = null;
					break;
				default:
					resultMatch = null;
					caption = null;
					break;
			}
			// excerpt of up to 70 characters around the first match, cut at word boundaries
			if((caption == null) && (text != null)) {
				String prefix =  "...";
				String postfix =  "...";
				// 70 characters are taken on each side of the match and clamped to the text, and
				// the ... marker is added only on a side that was cut. Example: a match from 100
				// to 106 in a 300 character text gives the substring from 30 to 176 with markers
				// on both sides, while a match from 20 to 26 starts at 0 with no leading marker.
				int textStart = resultMatch[0] - 70;
				if(textStart < 0) {
					textStart = 0;
					prefix = "";
					}
				int textEnd = resultMatch[1] + 70;
				if(textEnd >= text.length()) {
					textEnd = text.length();
					postfix = "";
					}
				String excerpt = text.substring(textStart, textEnd);
				// The excerpt is cut from its first space to just after its last space, so partial
				// words at both edges are dropped. An excerpt without a space is kept whole.
				int firstSpace = excerpt.indexOf(" ");
				caption = prefix + (firstSpace < 0 ? excerpt : excerpt.substring(firstSpace, excerpt.lastIndexOf(" ") + 1)) + postfix;
				// The count excludes the match shown in the excerpt: exactly two hits use the
				// first wording for one further hit, and more hits use the second. Example: hits
				// of 4 append +3.
				if(hits == 2)
					caption += "\n(+" + (hits - 1) + " weiterer Treffer)"; 
				else if(hits > 2)
					caption += "\n(+" + (hits - 1) + " weitere Treffer)"; 
			}
			result.setCaption(caption);
			// Any match makes the box visible and links it to the last titel read, which is null
			// if the article has no titel element.
			if(status > -1) {
				result.setLink(title);
				result.setVisible(true);
			}
		} 
		return result;
	}

	/**
	 * Returns each occurrence of pattern in text as {start, end} with end exclusive, or null
	 * rather than an empty list when nothing matches, which is why callers test for null. A null
	 * text makes the matcher call throw NullPointerException.
	 */
	public static ArrayList<int[]> findMatches(String text, String pattern, int searchOptions){
		ArrayList<int[]> result = null;
		// Pattern.quote makes the term literal, so characters such as . or * are not treated as
		// regex operators. CASE_INSENSITIVE without UNICODE_CASE folds only US-ASCII letters, so
		// umlauts match only in the same case. An empty pattern matches the empty string at every
		// position.
		Pattern pattRes = Pattern.compile(Pattern.quote(pattern), Pattern.CASE_INSENSITIVE);
		Matcher regexMatcher = pattRes.matcher(text);
		// find resumes after the end of the previous match, so occurrences never overlap. Example:
		// searching aa in aaaa gives [0, 2] and [2, 4].
		while(regexMatcher.find()){
			if(result == null) result = new ArrayList<>();
			DebugLog.debug("SEARCH", pattern+" gefunden bei "+regexMatcher.start()+" bis "+regexMatcher.end());
			result.add(new int[] { regexMatcher.start(), regexMatcher.end() });
		}
		return result;
	}
}
