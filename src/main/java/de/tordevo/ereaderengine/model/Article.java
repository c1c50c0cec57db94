/*
 * Mutable model of one article: its text, blocks, images, sections, tags and links, plus reader
 * state such as bookmarked, downloaded, progress and page index, and the page-layout state that
 * the reader views fill in while paging. The add methods create their list when it is null and
 * then append. The set methods store the caller's list itself, so later changes made through
 * either reference are seen by both. Several accessors alias one field: getIssue, getFirstPage and
 * getContent all return the first section, and isLastPage reads the same field as getStarred.
 */
package de.tordevo.ereaderengine.model;

import java.util.ArrayList;
import java.util.Hashtable;

public class Article {
	
	private String headline;
	private float scale;
	/**
	 * Public fields with no accessors; setRank below writes rating, not rank.
	 */
	public int rank, order;
	private int category;
	private ArrayList<Integer> pageNumbers;
	private int wordCount;
	private ArrayList<CharSequence> paragraphs;
	private ArrayList<Issue> sectionList;
	private Article4 cover;
	private ArrayList<Article3> sections;
	private ArrayList<Preferences> links = new ArrayList<Preferences>();
	private ArrayList<Article4> blocks = new ArrayList<Article4>();
	private ArrayList<String> tags = new ArrayList<String>();
	private ArrayList<ReaderState> images = new ArrayList<ReaderState>();
	private Hashtable<String,CharSequence> captions = new Hashtable<String,CharSequence>();
	private Hashtable<String,Integer> offsets = new Hashtable<String,Integer>();
	private int loadCount = 0;
	/**
	 * pageIndex starts at -1, as do progress and sourceId below, so they read -1 until their
	 * setters run, while sequence starts at 0.
	 */
	private int sequence = 0, pageIndex = -1;
	/**
	 * These flags are boxed Booleans and the setters accept null; isLastPage unboxes starred, so
	 * after setStarred(null) it throws a NullPointerException.
	 */
	private Boolean bookmarked = false, starred = false;
	private ArrayList<Integer> highlights = new ArrayList<Integer>();
	private ArrayList<Boolean> flags = new ArrayList<Boolean>();
	private Boolean downloaded = false
			  , pinned = false;

	private int progress = -1;
	private Boolean visible = true, read = true;
	private int sourceId = -1;
	private Boolean premium = false, archived = false, hidden = false;
	private int rating, commentCount, viewCount, shareCount;
	private Boolean sponsored = false;

	
	public void setCategory(int cat){
		category = cat;
	}
	
	public int getCategory(){
		return category;
	}
	
	public void setHeadline(String headline) {
		this.headline = headline;
	}

	public void setParagraphs(ArrayList<CharSequence> currentList){
		this.paragraphs = currentList;
	}

	public ArrayList<CharSequence> getParagraphs(){
		return paragraphs;	
	}

	public void addParagraph(CharSequence text){
		// paragraphs has no initial list, so getParagraphs returns null until a paragraph is added
		// or a list is set.
		if (paragraphs==null) paragraphs = new ArrayList<CharSequence>();
		paragraphs.add(text);
	}

	public void setStarred(Boolean starred){
		this.starred = starred;
	}

	public Boolean getStarred(){
		return starred;
	}

	public void setBlocks(ArrayList<Article4> blocks){
		this.blocks = blocks;	
	}
	
	public ArrayList<Article4> getBlocks(){
		return blocks;
	}

	public void addBlock(Article4 block) {
		if (blocks==null) blocks = new ArrayList<Article4>();
		blocks.add(block);
	}

	public void setCaptions(Hashtable<String,CharSequence> metas) {
		captions = metas;	
	}
	
	public Hashtable<String,CharSequence> getCaptions() {
		return captions;
	}

	public void addImage(ReaderState image){
		if (images==null) images = new ArrayList<ReaderState>();
		images.add(image);
	}
	
	public ReaderState getFirstImage(){
		// Returns the earliest added image, or null when the list is null or empty.
		if (images!=null&&images.size()>=1) return images.get(0);
		else return null;
	}
	
	public ArrayList<ReaderState> getImages(){
		return images;
	}

	public void setWordCount(int count){
		wordCount = count;
	}
	
	public int getWordCount() {
		return wordCount;
	}

	public void addSectionItem(Issue item) {
		addSection(item);	
	}

	public Issue getFirstSection() {
		// sectionList is only created inside addSection, just before an element is added, and
		// setContent only replaces index 0 of a non-empty list, so when non-null it holds at least
		// one section and get(0) finds it.
		if (getSectionList()!=null) {
			return getSectionList().get(0);
		} else {
			return null;
		}	
	}

	public ArrayList<Issue> getSectionList() {
		return sectionList;
	}

	public void addSection(Issue section) {
		if (sectionList==null) sectionList = new ArrayList<Issue>();
		sectionList.add(section);
	}

	public ArrayList<String> getTags() {
		return tags;
	}

	public void addTag(String terms) {
		if (tags==null) tags = new ArrayList<String>();
		tags.add(terms);
	}

	public void setSourceId(int id){
		sourceId = id;
	}

	public int getSourceId(){
		return sourceId;
	}

	public void setPremium(Boolean flag){
		premium = flag;
	}

	public Boolean getPremium(){
		return premium;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public int getSequence() {
		return sequence;
	}

	public void setVisible(Boolean visible){
		this.visible = visible;
	}

	public Boolean getVisible(){
		return visible;
	}

	public void setPageNumbers(ArrayList<Integer> pageNumbers) {
		this.pageNumbers = pageNumbers;
	}

	public void setSections(ArrayList<Article3> sectionLayouts) {
		sections = sectionLayouts;
	}

	public ArrayList<Article3> getSections() {
		return sections;
	}

	public void setRead(Boolean read) {
		this.read = read;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public ArrayList<Preferences> getLinks() {
		return links;
	}

	public void addLink(Preferences link){
		if (links==null) links = new ArrayList<Preferences>();
		links.add(link);
	}

	public Boolean getBookmarked() {
		return bookmarked;
	}

	public void setBookmarked(Boolean bookmarked) {
		this.bookmarked = bookmarked;
	}

	public Boolean getDownloaded() {
		return downloaded;
	}

	public void setDownloaded(Boolean downloaded) {
		this.downloaded = downloaded;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public ArrayList<Integer> getHighlights() {
		return highlights;
	}

	public void setHighlights(ArrayList<Integer> highlights) {
		this.highlights = highlights;
	}

	/**
	 * Unlike the paragraph, block and image adders, this does not create the list, so it relies on
	 * setHighlights never having stored null.
	 */
	public void addHighlight(int index) {
		highlights.add(index);
	}

	public Hashtable<String,Integer> getOffsets() {
		return offsets;
	}

	public Boolean getHidden() {
		return hidden;
	}

	public void setHidden(Boolean hidden) {
		this.hidden = hidden;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}


	public ArrayList<Boolean> getFlags() {
		return flags;
	}

	public void setFlags(ArrayList<Boolean> flags) {
		this.flags = flags;
	}

	/**
	 * Same rule as addHighlight: after setFlags(null) this call throws a NullPointerException.
	 */
	public void addFlag(Boolean flag) {
		flags.add(flag);
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	/**
	 * Returns the sponsored field that setSponsored writes; premium is read through getPremium.
	 */
	public Boolean getPremiumFlag() {
		return sponsored;
	}

	public void setSponsored(Boolean sponsored) {
		this.sponsored = sponsored;
	}

	public Article4 getCover() {
		return cover;
	}

	public void setCover(Article4 cover) {
		this.cover = cover;
	}

	// Page-layout state the reader views set and read. The column texts are kept in captions,
	// the texts in paragraphs, the initial flags in flags, the rank in rating.
	public int pageNumber;
	private int lastPosition;
	private int textEndIndex;
	private Boolean textContinued = false;
	private CharSequence text;
	private int columnCount;
	private float initialTextSize;
	private int initialPadding;
	private boolean hasInitial;
	private boolean imageSkipped;
	private boolean topicBoxPlaced;
	private boolean topicBoxOnNextPage;
	private int articleIndexId;
	/**
	 * After setBoxHeader this holds at most one entry, because that method clears the list first.
	 */
	private ArrayList<Preferences> topicBars = new ArrayList<Preferences>();

	public Issue getIssue() {
		return getFirstSection();
	}

	public Issue getFirstPage() {
		return getFirstSection();
	}

	public Issue getContent() {
		return getFirstSection();
	}

	public void setContent(Issue content) {
		// Replaces the first section and keeps the rest; for example, sections [A, B] become [C,
		// B] after setContent(C). When there is no section yet, content becomes the only one.
		if (sectionList != null && !sectionList.isEmpty()) sectionList.set(0, content);
		else addSectionItem(content);
	}

	public Hashtable<String,CharSequence> getColumnTexts() {
		return captions;
	}

	public void setColumnTexts(Hashtable<String,CharSequence> columnTexts) {
		this.captions = columnTexts;
	}

	public ArrayList<CharSequence> getTexts() {
		return paragraphs;
	}

	public void setTexts(ArrayList<CharSequence> texts) {
		this.paragraphs = texts;
	}

	public ArrayList<Boolean> getInitialFlags() {
		return flags;
	}

	public void setIntroData(ReaderState introData) {
		// Appends rather than replaces: after two calls both images are kept, and getFirstImage
		// returns whichever image was added first, including images added before this call.
		addImage(introData);
	}

	public void setBoxHeader(Preferences header) {
		// Clearing first means each call leaves either only this header or, for null, an empty
		// list.
		topicBars.clear();
		if (header != null) topicBars.add(header);
	}

	public ArrayList<Preferences> getTopicBars() {
		return topicBars;
	}

	public void setRank(int rank) {
		this.rating = rank;
	}

	public int getLastPosition() {
		return lastPosition;
	}

	public void setLastPosition(int lastPosition) {
		this.lastPosition = lastPosition;
	}

	public boolean isLastPage() {
		// Reads starred, the field getStarred returns, so setLastPage(true) also makes
		// getStarred() true.
		return starred;
	}

	public void setLastPage(boolean lastPage) {
		this.starred = lastPage;
	}

	public Boolean getPinned() {
		return pinned;
	}

	public void setTextEndIndex(int textEndIndex) {
		this.textEndIndex = textEndIndex;
	}

	public void setTextContinued(Boolean textContinued) {
		this.textContinued = textContinued;
	}

	public void setText(CharSequence text) {
		this.text = text;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public void setInitialTextSize(float initialTextSize) {
		this.initialTextSize = initialTextSize;
	}

	public void setInitialPadding(int initialPadding) {
		this.initialPadding = initialPadding;
	}

	public void setHasInitial(boolean hasInitial) {
		this.hasInitial = hasInitial;
	}

	public void setImageSkipped(boolean imageSkipped) {
		this.imageSkipped = imageSkipped;
	}

	public boolean isTopicBoxPlaced() {
		return topicBoxPlaced;
	}

	public void setTopicBoxOnNextPage(boolean topicBoxOnNextPage) {
		this.topicBoxOnNextPage = topicBoxOnNextPage;
	}

	public int getArticleIndexId() {
		return articleIndexId;
	}

	public void setArticleIndexId(int articleIndexId) {
		this.articleIndexId = articleIndexId;
	}

	// ReaderPageView sets the flag as 1 or 0
	public void setPremium(int premium) {
		// Any value other than 1 stores false; for example, 0 and 2 both give false.
		this.premium = premium == 1;
	}

}
