/*
 * Holds one issue-level record for the reader: texts, keyword and page lists, element lists,
 * layout objects and many display flags and counters. The constructor creates every list except
 * sections and blocks, which addSection and addBlock create lazily, and toolbarItems, which stays
 * null until setToolbarItems. Getters hand out the live lists, so callers that add to them change
 * this object. A second group of getters reads the same fields under other names, so a value
 * stored once through setBaseUrl, setSubtitle, setDescription or addFrontPage is also seen through
 * those aliases. Nothing here is synchronised.
 */
package de.tordevo.ereaderengine.model;

import android.graphics.Color;

import java.util.ArrayList;

public class Issue {
    private String name;
    /**
     * Null until the first addSection, so getSections returns null on a new issue.
     */
    private ArrayList<Article3> sections;
    private String publishedDate;
    /**
     * Not set in the constructor, so getDescription and getLead return null until setDescription
     * runs, while summary starts empty.
     */
    private CharSequence description;
    private CharSequence summary;
    /**
     * Kept in insertion order; containsKeyword scans it linearly, so lookup cost grows with the
     * number of keywords.
     */
    private ArrayList<String> keywords;
    private String path;
    private String language;
    private Boolean complete;
    private ArrayList<Article4> backPages;
    private ArrayList<Article4> frontPages;
    private ArrayList<ItemCell> elements;
    private ArrayList<ItemCell> extraElements;
    private ArrayList<PageLayout> features;
    private ArrayList<Topic> notes;
    private Section layout;
    private ArrayList<Article> categories;
    private ArrayList<TopicBox> toolbarItems;
    private ArrayList<Navigation> tocEntries;
    /**
     * Replaced wholesale by setAllPages; no add method fills it.
     */
    private ArrayList<Article4> allPages;
    private String editionName;
    private String editionDate;
    private int number;
    private int offset;
    /**
     * Packed ARGB int as used by android.graphics.Color.
     */
    private int backgroundColor;
    private int spacing;
    private Boolean pinned;
    private Boolean enabled;
    private Boolean offline;
    private Boolean rotated;
    private Boolean hidden;
    private int startPage;
    private int endPage;
    private int scale;
    private int priority;
    private int sortOrder;
    private int color;
    private Boolean starred;
    private String headline;
    private String subtitle;
    private int layoutIndex;
    private String folderName;
    private Boolean sticky;
    private int maxPages;
    private Boolean ready;
    private Boolean wide;
    private Boolean grayscale;
    private Boolean colorMode;
    private int columns;
    private Boolean interactive;
    private Boolean twoPage;
    private String coverUrl;
    private Boolean showToc;
    private Boolean showCover;
    private Boolean showLinks;
    private Boolean showIndex;
    private Boolean showAds;
    private ArrayList<ItemCell> previewElements;
    private int sequence;
    /**
     * Starts at 0 and is written only by setReadCount.
     */
    private int readCount;
    private ArrayList<Tag> links;
    private ArrayList<Article4> bookmarks;
    private int lastPage;
    private int selectedIndex;
    private int cursor;
    private int retries;
    private Boolean active;
    private Boolean locked;
    private int margin;
    private String key;
    /**
     * Null until the first addBlock, so getBlocks and getTextSpans return null before that.
     */
    private ArrayList<TextSpan> blocks;
    private String intro;
    private String heading;
    private String legend;
    private String note;
    private String hint;
    private String notice;
    private String baseUrl;
    private FeatureFlags archive;

    /**
     * Every Boolean flag starts false except enabled, which starts true, and counters not given
     * another value start at 0, so the Boolean getters do not return null on a new issue.
     */
    public Issue() {
        // color and backgroundColor both start as Color.BLACK, an opaque black ARGB int.
        color = Color.BLACK;
        pinned = false;
        offset = 0;
        spacing = 0;
        margin = 0;
        enabled = true;
        // priority, sortOrder, maxPages, selectedIndex, cursor, sequence and lastPage start at -1,
        // a value no 0-based index or page count takes.
        priority = -1;
        starred = false;
        layoutIndex = 0;
        sortOrder = -1;
        backgroundColor = Color.BLACK;
        offline = false;
        hidden = false;
        sticky = false;
        // scale and columns start at 1, the neutral factor, rather than 0.
        scale = 1;
        maxPages = -1;
        showToc = false;
        showCover = false;
        showLinks = false;
        showIndex = false;
        showAds = false;
        keywords = new ArrayList<>();
        // The six text fields start empty, so their getters return null only if a setter stored
        // null.
        intro = "";
        heading = "";
        legend = "";
        note = "";
        hint = "";
        notice = "";
        categories = new ArrayList<>();
        summary = "";
        readCount = 0;
        selectedIndex = -1;
        cursor = -1;
        locked = false;
        retries = 0;
        complete = false;
        sequence = -1;
        active = false;
        ready = false;
        wide = false;
        colorMode = false;
        grayscale = false;
        twoPage = false;
        columns = 1;
        rotated = false;
        startPage = 0;
        endPage = 0;
        // Creating the lists here lets the add methods append without null checks; getters return
        // these same objects.
        notes = new ArrayList<Topic>();
        interactive = false;
        links = new ArrayList<Tag>();
        lastPage = -1;
        bookmarks = new ArrayList<Article4>();
        backPages = new ArrayList<Article4>();
        frontPages = new ArrayList<Article4>();
        elements = new ArrayList<ItemCell>();
        extraElements = new ArrayList<ItemCell>();
        previewElements = new ArrayList<ItemCell>();
        features = new ArrayList<PageLayout>();
        allPages = new ArrayList<Article4>();
        // Unlike the other lists, toolbarItems starts null and getToolbarItems returns null until
        // setToolbarItems is called.
        toolbarItems = null;
        tocEntries = new ArrayList<Navigation>();

    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    /**
     * getTitle also returns this value, while getHeadline reads the separate headline field.
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * Kept as a String without parsing; getIssueDate and getPageDate return it unchanged.
     */
    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    /**
     * Takes any CharSequence, so styled text can be kept; getLead returns the same object.
     */
    public void setDescription(CharSequence description) {
        this.description = description;
    }

    public CharSequence getDescription() {
        return description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Replaces the empty default; passing null makes getSummary return null.
     */
    public void setSummary(CharSequence summary) {
        this.summary = summary;
    }

    public CharSequence getSummary() {
        return summary;
    }

    public ArrayList<String> getKeywords() {
        return keywords;
    }

    public void addKeyword(String keyword) {
        // Appends without a duplicate check; containsKeyword returns true for a keyword added any
        // number of times.
        keywords.add(keyword);
    }

    /**
     * Scans the whole list with equals, not stopping at the first match, and returns true if any
     * entry matches; an empty list gives false.
     */
    public Boolean containsKeyword(String keyword) {
        Boolean result = false;
        for (int i = 0; i < getKeywords().size(); i++) {
            if (getKeywords().get(i).equals(keyword)) {
                result = true;
            }
        }
        return result;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Boxed; null may be stored and returned by getComplete.
     */
    public void setComplete(Boolean complete) {
        this.complete = complete;
    }

    public Boolean getComplete() {
        return complete;
    }

    /**
     * Appends to the constructor-made backPages list; duplicates are allowed.
     */
    public void addBackPage(Article4 backPage) {
        backPages.add(backPage);
    }

    public ArrayList<Article4> getBackPages() {
        return backPages;
    }

    /**
     * Appends to frontPages, which getImages also returns.
     */
    public void addFrontPage(Article4 frontPage) {
        frontPages.add(frontPage);
    }

    public ArrayList<Article4> getFrontPages() {
        return frontPages;
    }

    /**
     * Inserts at index into the live list: index must be 0..size, e.g. with three elements 3
     * appends and 4 throws IndexOutOfBoundsException; later elements shift right.
     */
    public void addElement(int index, ItemCell element) {
        elements.add(index, element);
    }

    public ArrayList<ItemCell> getElements() {
        return elements;
    }

    /**
     * Same positional rules as addElement, on extraElements.
     */
    public void addExtraElement(int index, ItemCell element) {
        extraElements.add(index, element);
    }

    public ArrayList<ItemCell> getExtraElements() {
        return extraElements;
    }

    /**
     * Appends in call order; getFeatures returns the live list.
     */
    public void addFeature(PageLayout feature) {
        features.add(feature);
    }

    public ArrayList<PageLayout> getFeatures() {
        return features;
    }

    public ArrayList<Topic> getNotes() {
        return notes;
    }

    /**
     * Appends to notes, the same list getTopicLinks returns.
     */
    public void addNote(Topic note) {
        notes.add(note);
    }


    public void setLayout(Section layout) {
        this.layout = layout;
    }

    public Section getLayout() {
        return layout;
    }

    /**
     * Stores the caller's list by reference, so later changes to it show here; null makes
     * getCategories return null.
     */
    public void setCategories(ArrayList<Article> categories) {
        this.categories = categories;
    }

    public ArrayList<Article> getCategories() {
        return categories;
    }

    public void setToolbarItems(ArrayList<TopicBox> toolbarItems) {
        this.toolbarItems = toolbarItems;
    }

    public ArrayList<TopicBox> getToolbarItems() {
        return toolbarItems;
    }

    public void addTocEntry(Navigation nav) {
        tocEntries.add(nav);
    }

    /**
     * Swaps in the caller's list by reference, dropping the list the constructor made.
     */
    public void setAllPages(ArrayList<Article4> allItems) {
        allPages = allItems;
    }

    public ArrayList<Article4> getAllPages() {
        return allPages;
    }

    /**
     * number is not set in the constructor, so getNumber returns 0 until this runs.
     */
    public void setNumber(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public ArrayList<Article3> getSections() {
        return sections;
    }

    /**
     * Creates the list on first use, so sections is non-null once any section was added.
     */
    public void addSection(Article3 section) {
        if (sections == null) {
            sections = new ArrayList<Article3>();
        }
        sections.add(section);
    }

    public void setEditionName(String name) {
        editionName = name;
    }

    public void setEditionDate(String date) {
        editionDate = date;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getSpacing() {
        return spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public Boolean getPinned() {
        return pinned;
    }

    public void setPinned(Boolean pinned) {
        this.pinned = pinned;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public int getColor() {
        return color;
    }

    /**
     * Stores the int as given, with no check that it is a valid colour.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public int getMargin() {
        return margin;
    }

    public Boolean getStarred() {
        return starred;
    }

    public void setStarred(Boolean starred) {
        this.starred = starred;
    }

    public int getPriority() {
        return priority;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setOffline(Boolean offline) {
        this.offline = offline;
    }

    public Boolean getOffline() {
        return offline;
    }

    public Boolean getRotated() {
        return rotated;
    }

    public void setRotated(Boolean rotated) {
        this.rotated = rotated;
    }

    public int getStartPage() {
        return startPage;
    }

    /**
     * startPage and endPage both start at 0; nothing here keeps startPage at or below endPage.
     */
    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }

    public int getEndPage() {
        return endPage;
    }

    public void setEndPage(int endPage) {
        this.endPage = endPage;
    }

    public int getScale() {
        return scale;
    }

    /**
     * Accepts any int, including 0 or negatives; the constructor starts scale at 1.
     */
    public void setScale(int scale) {
        this.scale = scale;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String name) {
        this.folderName = name;
    }

    public Boolean getSticky() {
        return sticky;
    }

    public void setSticky(Boolean sticky) {
        this.sticky = sticky;
    }

    public int getMaxPages() {
        return maxPages;
    }

    /**
     * Starts at -1; any int is stored without a bound check.
     */
    public void setMaxPages(int maxPages) {
        this.maxPages = maxPages;
    }

    public void setReady(Boolean ready) {
        this.ready = ready;
    }

    public Boolean getWide() {
        return wide;
    }

    public void setWide(Boolean wide) {
        this.wide = wide;
    }

    public Boolean getGrayscale() {
        return grayscale;
    }

    public void setGrayscale(Boolean grayscale) {
        this.grayscale = grayscale;
    }

    public Boolean getColorMode() {
        return colorMode;
    }

    public void setColorMode(Boolean colorMode) {
        this.colorMode = colorMode;
    }

    public void setInteractive(Boolean interactive) {
        this.interactive = interactive;
    }

    public Boolean getInteractive() {
        return interactive;
    }

    public Boolean getTwoPage() {
        return twoPage;
    }

    public void setTwoPage(Boolean twoPage) {
        this.twoPage = twoPage;
    }

    public void setShowToc(Boolean showToc) {
        this.showToc = showToc;
    }

    public Boolean getShowToc() {
        return showToc;
    }

    public void setShowCover(Boolean showCover) {
        this.showCover = showCover;
    }

    public Boolean getShowCover() {
        return showCover;
    }

    public void setShowLinks(Boolean showLinks) {
        this.showLinks = showLinks;
    }

    public Boolean getShowLinks() {
        return showLinks;
    }

    public void setShowIndex(Boolean showIndex) {
        this.showIndex = showIndex;
    }

    public Boolean getShowIndex() {
        return showIndex;
    }

    public void setShowAds(Boolean showAds) {
        this.showAds = showAds;
    }

    public Boolean getShowAds() {
        return showAds;
    }

    public int getColumns() {
        return columns;
    }

    /**
     * Accepts any int, including 0; the constructor starts columns at 1.
     */
    public void setColumns(int columns) {
        this.columns = columns;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String url) {
        this.coverUrl = url;
    }

    public ArrayList<ItemCell> getPreviewElements() {
        return previewElements;
    }

    /**
     * Same positional rules as addElement, on previewElements.
     */
    public void addPreviewElement(int index, ItemCell element) {
        previewElements.add(index, element);
    }

    public int getSequence() {
        return sequence;
    }

    /**
     * sequence starts at -1 until this is called.
     */
    public void setSequence(int number) {
        this.sequence = number;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    // The page views read this as the box flag (as ReaderPageView2 reads getRotated), not as
    // the count.
    public Boolean getReadCount() {
        return rotated;
    }

    public void setReadCount(int topicsRead) {
        this.readCount = topicsRead;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Starts at -1, outside the 0-based index range, until this runs.
     */
    public void setSelectedIndex(int number) {
        this.selectedIndex = number;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public ArrayList<Tag> getLinks() {
        return links;
    }

    /**
     * Appends to the live links list; no duplicate check.
     */
    public void addLink(Tag link) {
        links.add(link);
    }

    public int getLastPage() {
        return lastPage;
    }

    /**
     * lastPage starts at -1 until this is called.
     */
    public void setLastPage(int number) {
        lastPage = number;
    }

    public ArrayList<Article4> getBookmarks() {
        return bookmarks;
    }

    /**
     * Appends to bookmarks, the list getAdImages also returns.
     */
    public void addBookmark(Article4 page) {
        bookmarks.add(page);
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public ArrayList<TextSpan> getBlocks() {
        return blocks;
    }

    /**
     * Creates blocks on first use; from then on getBlocks and getTextSpans return this same list.
     */
    public void addBlock(TextSpan block) {
        if (blocks == null) {
            blocks = new ArrayList<>();
        }
        blocks.add(block);
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIntro() {
        return intro;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getHeading() {
        return heading;
    }

    public void setLegend(String legend) {
        this.legend = legend;
    }

    public String getLegend() {
        return legend;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHint() {
        return hint;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getNotice() {
        return notice;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Stores by reference; getArchive and getLayoutOptions then return this object.
     */
    public void setArchive(FeatureFlags archive) {
        this.archive = archive;
    }

    public FeatureFlags getArchive() {
        return archive;
    }
    // Names the reader uses for what XmlTools stores: digas-id in baseUrl, seitentitel in
    // subtitle, vorspann in description, the pictures in frontPages, the ad media in bookmarks,
    // the style classes in blocks, the topic boxes in notes, ad_config.xml in archive.
    private boolean imageLead;
    /**
     * Unlike the fields above, these are not set in the constructor and start at Java defaults:
     * false, 0, or null for topicBox and leadImage.
     */
    private boolean initialShown;
    private int boxStyle;
    private boolean boxed;
    private boolean bordered;
    private boolean introFirst;
    private TopicBox topicBox;
    private int textOffset;
    /**
     * A new issue reports no search hit: page -1 and found false; setSearchHitFound takes a
     * Boolean and may store null.
     */
    private int searchHitPage = -1;
    private Boolean searchHitFound = false;
    private boolean topicBoxTooLarge;
    private boolean showPinned;
    private boolean paperColorOtherThanWhite;
    private Article4 leadImage;
    private int columnPosition;
    private boolean columnLines;
    private boolean continuous;

    public boolean isImageLead() {
        return imageLead;
    }

    /**
     * getDigasId, getCategory and getTrackingId all return baseUrl, so one setBaseUrl call changes
     * all three.
     */
    public String getDigasId() {
        return baseUrl;
    }

    /**
     * Returns the baseUrl string, not the categories list that getCategories returns.
     */
    public String getCategory() {
        return baseUrl;
    }

    public String getTrackingId() {
        return baseUrl;
    }

    public String getTitle() {
        return subtitle;
    }

    public CharSequence getLead() {
        return description;
    }

    /**
     * Both date getters read publishedDate, so getIssueDate and getPageDate always agree.
     */
    public String getIssueDate() {
        return publishedDate;
    }

    public String getPageDate() {
        return publishedDate;
    }

    /**
     * The live frontPages list: addFrontPage additions appear here, and changes through this list
     * show in getFrontPages.
     */
    public ArrayList<Article4> getImages() {
        return frontPages;
    }

    /**
     * The live bookmarks list shared with addBookmark and getBookmarks.
     */
    public ArrayList<Article4> getAdImages() {
        return bookmarks;
    }

    public ArrayList<TextSpan> getTextSpans() {
        return blocks;
    }

    /**
     * The live notes list shared with getNotes and addNote.
     */
    public ArrayList<Topic> getTopicLinks() {
        return notes;
    }

    /**
     * Same object as getArchive; setArchive replaces what both return.
     */
    public FeatureFlags getLayoutOptions() {
        return archive;
    }

    public void setInitialShown(boolean initialShown) {
        this.initialShown = initialShown;
    }

    public void setBoxStyle(int boxStyle) {
        this.boxStyle = boxStyle;
    }

    public int getBoxStyle() {
        return boxStyle;
    }

    public void setBoxed(boolean boxed) {
        this.boxed = boxed;
    }

    public boolean getBordered() {
        return bordered;
    }

    public boolean getIntroFirst() {
        return introFirst;
    }

    public TopicBox getTopicBox() {
        return topicBox;
    }

    /**
     * topicBox starts null; setTopicBox(null) resets it.
     */
    public void setTopicBox(TopicBox topicBox) {
        this.topicBox = topicBox;
    }

    public int getTextOffset() {
        return textOffset;
    }

    /**
     * textOffset starts at 0; any int is accepted.
     */
    public void setTextOffset(int textOffset) {
        this.textOffset = textOffset;
    }

    public int getSearchHitPage() {
        return searchHitPage;
    }

    public void setSearchHitPage(int searchHitPage) {
        this.searchHitPage = searchHitPage;
    }

    public void setSearchHitFound(Boolean searchHitFound) {
        this.searchHitFound = searchHitFound;
    }

    public boolean isTopicBoxTooLarge() {
        return topicBoxTooLarge;
    }

    public void setTopicBoxTooLarge(boolean topicBoxTooLarge) {
        this.topicBoxTooLarge = topicBoxTooLarge;
    }

    public boolean getShowPinned() {
        return showPinned;
    }

    public boolean getHasPaperColorOtherThanWhite() {
        return paperColorOtherThanWhite;
    }

    /**
     * Reads the same field as getHasPaperColorOtherThanWhite, so both always return the same
     * value.
     */
    public boolean hasBackgroundColor() {
        return paperColorOtherThanWhite;
    }

    public void setLeadImage(Article4 leadImage) {
        this.leadImage = leadImage;
    }

    /**
     * True on a new issue and again after setLeadImage(null); any non-null page makes it false.
     */
    public boolean hasNoLeadImage() {
        return leadImage == null;
    }

    public int getColumnPosition() {
        return columnPosition;
    }

    public boolean hasColumnLines() {
        return columnLines;
    }

    public boolean isContinuous() {
        return continuous;
    }
}
