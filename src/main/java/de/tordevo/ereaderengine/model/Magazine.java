package de.tordevo.ereaderengine.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing an instance also serializes the issue and the three lists. Article2, TopicBox and
 * ReaderState2 must therefore be Serializable as well.
 */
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
	 * Page counters and priority start at 0, and ready and locked at false. Title, issue, the
	 * lists and the paths stay null until set.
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

	/**
	 * priority has a setter only; it starts at 0 from the constructor.
	 */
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
}
