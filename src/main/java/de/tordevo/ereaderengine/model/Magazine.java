/*
 * Holds one issue as the reader opens it: a key and name, its Issue2, lists for the table of
 * contents, shared ranges and teasers, page range numbers, and the current article, page and
 * scroll offset. Most accessors below the existing note are extra names for a few fields. setState
 * and setPosition write the same int, setIssueList and setContributors the same list,
 * setArticleList and setAttachments the same list, and setArticleIndex and setCurrentArticleId the
 * same id. getTocSections is the only derived value and is built fresh from contributors on each
 * call.
 */
package de.tordevo.ereaderengine.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Magazine
		implements Serializable
{
	public String title;
	public String subtitle;
	public int position;
	public int count;
	public Issue2 issue;
	public ArrayList<Article2> contributors;
	public ArrayList<TopicBox> attachments;
	public ArrayList<ReaderState2> teasers;
	public Boolean ready;
	public String releaseInfo;
	private String coverPath;
	private String filePath;
	public int startPage;
	public int endPage;
	public int pageSize;
	public Boolean locked;
	public int priority;
	public int totalPages;
	/**
	 * preview starts false at its declaration and the constructor sets ready and locked to false,
	 * so these three Booleans begin non-null while the lists, strings and issue begin null.
	 */
	public Boolean preview = false;
	public int currentArticleId;
	public int currentPageId;
	public int restoredPosition;
	private String digasSource;
	private String openReason;
	
	/**
	 * The page fields are zeroed explicitly; position, count, currentArticleId, currentPageId and
	 * restoredPosition are 0 by Java default.
	 */
	public Magazine()
	{
		ready = false;
		startPage = 0;
		endPage = 0;
		pageSize = 0;
		totalPages = 0;
		locked = false; 
		priority = 0;
	}
	
	public void setTitle(String value)
    {
		this.title = value;
	}

	public String getTitle()
	{
		return title;
	}
	
	public void setPosition(int value)
    {
		this.position = value;
	}
	
	public int getPosition()
	{
		return this.position;
	}

	public void setCount(int value)
    {
		this.count = value;
	}
	
	public int getCount()
	{
		return this.count;
	}
	
	public void setIssue(Issue2 value)
    {
		this.issue = value;
	}

	public Issue2 getIssue()
	{
		return this.issue;
	}
	
	public void setContributors(ArrayList<Article2> contributors)
	{
		this.contributors = contributors;
	}
	
	public ArrayList<Article2> getContributors()
	{
		return this.contributors;
	}
	
	public void setFilePath(String filePath)
    {
		this.filePath = filePath;
	}
	
	public String getFilePath()
	{
		return this.filePath;
	}
	
	public void setAttachments(ArrayList<TopicBox> attachments)
    {
		this.attachments = attachments;
	}

	public ArrayList<TopicBox> getAttachments()
	{
		return this.attachments;
	}

	public ArrayList<ReaderState2> getTeasers()
	{
		return teasers;
	}

	public void setTeasers(ArrayList<ReaderState2> teasers)
	{
		this.teasers = teasers;
	}

	public int getStartPage()
	{
		return startPage;
	}

	public void setStartPage(int startPage)
	{
		this.startPage = startPage;
	}

	public int getEndPage()
	{
		return endPage;
	}

	public void setEndPage(int endPage)
	{
		this.endPage = endPage;
	}

	public int getPageSize()
	{
		return pageSize;
	}

	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}
	
	public Boolean getLocked()
	{
		return locked;
	}

	public void setLocked(Boolean locked)
	{
		this.locked = locked;
	}

	public void setPriority(int value)
	{
		this.priority = value;		
	}

	public String getReleaseInfo()
	{
		return releaseInfo;
	}
	
	public void setReleaseInfo(String text)
	{
		this.releaseInfo = text;
	}

	public void setCoverPath(String value)
    {
		this.coverPath = value;
	}

    public String getSubtitle()
    {
        return subtitle;
    }

    public void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
    }

    public int getTotalPages()
    {
        return totalPages;
    }

    public void setTotalPages(int total)
    {
        totalPages = total;
    }

	// Names the reader uses: title holds the issue key (ReaderUtils.buildKey, see
	// LoadIssueInformationTask), subtitle the issue name, position the load state, issue the
	// issue information, contributors the table of contents, attachments the shared ranges.
	public String getIssueId()
	{
		return title;
	}

	public String getId()
	{
		return title;
	}

	public String getIssueKey()
	{
		return title;
	}

	public String getIssueNumber()
	{
		return title;
	}

	public String getName()
	{
		return subtitle;
	}

	public String getIssueName()
	{
		return subtitle;
	}

	public Issue2 getIssueInfo()
	{
		return issue;
	}

	public Issue2 getInfo()
	{
		return issue;
	}

	public Issue2 getMetadata()
	{
		return issue;
	}

	public Issue2 metadata()
	{
		return issue;
	}

	public Issue2 getPublication()
	{
		return issue;
	}

	public Issue2 getIssueData()
	{
		return issue;
	}

	public Issue2 getSession()
	{
		return issue;
	}

	public Issue2 getPeriodical()
	{
		return issue;
	}

	/**
	 * getState and getTocType both read position, so a state stored with setState is what
	 * getTocType returns.
	 */
	public int getState()
	{
		return position;
	}

	public void setState(int state)
	{
		this.position = state;
	}

	public int getTocType()
	{
		return position;
	}

	public ArrayList<Article2> getArticles()
	{
		return contributors;
	}

	public ArrayList<Article2> getDescription()
	{
		return contributors;
	}

	public void setIssueList(ArrayList<Article2> toc)
	{
		this.contributors = toc;
	}

	/**
	 * Returns null when contributors is null and an empty list when it is empty. Otherwise it
	 * holds one TocSection per element, constructed from that element, in list order. The list is
	 * new on each call, so adding to or removing from it leaves contributors untouched.
	 */
	public ArrayList<TocSection> getTocSections()
	{
		if (contributors == null) return null;
		ArrayList<TocSection> sections = new ArrayList<TocSection>();
		for (Article2 ressort : contributors) {
			sections.add(new TocSection(ressort));
		}
		return sections;
	}

	public ArrayList<TopicBox> getSharedRanges()
	{
		return attachments;
	}

	public void setArticleList(ArrayList<TopicBox> results)
	{
		this.attachments = results;
	}

	/**
	 * Returns the Boolean as stored, so it is null after setPreview(null).
	 */
	public Boolean isPreview()
	{
		return preview;
	}

	public int getCurrentArticleId()
	{
		return currentArticleId;
	}

	public void setCurrentArticleId(int id)
	{
		this.currentArticleId = id;
	}

	/**
	 * getCurrentArticle and getItemListId also read currentArticleId, which either
	 * setCurrentArticleId or setArticleIndex sets.
	 */
	public int getCurrentArticle()
	{
		return currentArticleId;
	}

	public int getItemListId()
	{
		return currentArticleId;
	}

	public void setArticleIndex(int index)
	{
		this.currentArticleId = index;
	}

	public int getCurrentPageId()
	{
		return currentPageId;
	}

	public int getPageId()
	{
		return currentPageId;
	}

	public void setCurrentPageId(int id)
	{
		this.currentPageId = id;
	}

	/**
	 * Both read restoredPosition, which only setCurrentOffset writes, so they return 0 until it is
	 * called.
	 */
	public int getOffset()
	{
		return restoredPosition;
	}

	public int getScrollPosition()
	{
		return restoredPosition;
	}

	public String getDigasSource()
	{
		return digasSource;
	}

	public void setPreview(Boolean preview)
	{
		this.preview = preview;
	}

	public void setCurrentOffset(int offset)
	{
		this.restoredPosition = offset;
	}

	public void setOpenReason(String openReason)
	{
		this.openReason = openReason;
	}
}
