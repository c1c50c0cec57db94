/*
 * Holds one serializable entry of an article listing: title, folder, section, file name, tags,
 * author, key and version strings, a set of int counters and positions, flags, start and end text
 * spans, a URL and a media item. Plain getters and setters read and write these fields. A second
 * set of getters near the end reads the same fields under other names, so a value written through
 * one name shows up through every name that maps to it. getXmlFileName derives a file name, and
 * toString joins folder, section and section label.
 */
package de.tordevo.ereaderengine.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing an entry also writes its tags list, its two TextSpan fields and its MediaItem, so a
 * non-null content has to be serializable too, or writing the entry fails with
 * NotSerializableException.
 */
public class ArticleEntry implements Serializable {
	public String title;
	public String folder;
	public String section;
	public String fileName;
	public ArrayList<String> tags;
	public String sectionLabel;
	public String author;
	public String key;
	public String version;
	/**
	 * The int fields read 0 until a setter runs, so an entry built without them reports 0 for its
	 * pages, counts and positions.
	 */
	public int index;
	public int position;
	public int length;
	public int count;
	public int order;
	public int depth;
	public int startPage;
	public int endPage;
	public int totalPages;
	/**
	 * A Boolean object, not a primitive: it starts false, but setPaid(null) stores null, and
	 * unboxing that value would throw.
	 */
	public Boolean paid = false;
	/**
	 * The start and end spans are reached only through their getters and setters; getHeaderStyleVO
	 * also returns endPosition.
	 */
	private TextSpan startPosition;	
	private TextSpan endPosition;
	public String url;
	public MediaItem content;
    public int size;
    public String description;
    public Boolean featured = false;
    /**
     * locked and hidden start false; getHidden and isHidden return this same hidden object.
     */
    private Boolean locked = false;
    private Boolean hidden = false;
    public int rank;
	
	public void setTitle(String title) {
		this.title = title;		
	}
	
	public String getTitle() {
		return this.title;
	}

    public String getSectionLabel() {
        return this.sectionLabel;
    }
	
	public void setFolder(String folder) {
		this.folder = folder;
	}
	
	public String getFolder() {
		return this.folder;
	}
	
	public void setSection(String section) {
		this.section = section;
	}
	
	public String getSection() {
		return this.section;
	}
    
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public String getXmlFileName() {
	    String xmlFileName = fileName;
	    // Needs a non-null, non-empty name that contains a dot; otherwise the name is returned
	    // unchanged, including null. Only the part before the first dot is kept, so "story.jpg"
	    // gives "story.xml" and "a.b.jpg" gives "a.xml".
	    if(fileName != null && fileName.length() > 0 && fileName.indexOf(".") >= 0) {
	        xmlFileName = fileName.split("\\.")[0] + ".xml";
	    }
	    return xmlFileName;
	}

	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}
	
    public ArrayList<String> getTags() {
        return tags;
    }
	
	@Override
	public String toString() {
		// Joins with slashes, and unset fields print as the text null, so a fresh entry gives
		// "null/null/null".
		return getFolder() + "/" + getSection() + "/" + getSectionLabel();
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public int getIndex() {
		return index;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	public int getPosition() {
		return position;
	}
	
	public void setLength(int length) {
		this.length = length;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setCount(int count) {
		this.count = count;		
	}
	
	public int getCount() {
		return count;		
	}
	
	public void setOrder(int order) {
		this.order = order;		
	}
	
	public int getOrder() {
		return order;		
	}

	public void setDepth(int depth) {
		this.depth = depth;		
	}
	
	public int getDepth() {
		return this.depth;		
	}

	public void setPaid(Boolean paid) {
		this.paid = paid;
	}
	
	public Boolean getPaid() {
		return paid;
	}

	public void setUrl(String url) {
		this.url = url;		
	}
	
	public String getUrl() {
		return this.url;		
	}

	public MediaItem getContent() {
		return content;
	}

	public void setContent(MediaItem content) {
		this.content = content;
	}

	public void setSectionLabel(String sectionLabel) {
		this.sectionLabel = sectionLabel;
	}

	public String getAuthor() {
		return this.author;
	}
	
	public void setAuthor(String author) {
		this.author = author;
	}

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	public String getVersion() {
		return this.version;
	}

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    
    public Boolean getFeatured() {
        return featured;
    }

    public void setFeatured(Boolean featured) {
        this.featured = featured;
    }

    public Boolean getLocked() {
        return locked;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public int getStartPage() {
        return startPage;
    }

    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }

    public int getEndPage() {
        return endPage;
    }

    public void setEndPage(int endPage) {
        this.endPage = endPage;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public TextSpan getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(TextSpan startPosition) {
        this.startPosition = startPosition;
    }

    public TextSpan getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(TextSpan endPosition) {
        this.endPosition = endPosition;
    }

    public int getRank() {
        return this.rank;
    }
    
    public void setRank(int rank) {
        this.rank = rank;
    }


	// Names TocAdapter uses for what the list builders store: the row layout in index, the row
	// text in section, toc-prefix in folder, color in version, the header-style-class in
	// endPosition, the thumbnail in content, the article id in position,
	// count-video/-infographic/-slideshow/-panorama/-ad-after/-ad-inside in count, order, depth,
	// startPage, endPage and totalPages.
	private boolean selected;
	private boolean beforeSelected;
	private boolean dividerHidden;
	private String magazineName;

	public int getType() {
		return index;
	}

	/**
	 * Writes index, so it replaces any value set through setIndex, and the reverse.
	 */
	public void setType(int type) {
		this.index = type;
	}

	/**
	 * getHeadline and getArticleInfo both return section, the same text getSection gives.
	 */
	public String getHeadline() {
		return section;
	}

	public String getPrefix() {
		return folder;
	}

	public String getSpecialColor() {
		return version;
	}

	public TextSpan getHeaderStyleVO() {
		return endPosition;
	}

	public MediaItem getImagePath() {
		return content;
	}

	public int getArticleId() {
		return position;
	}

	/**
	 * The six count getters read the count, order, depth and page fields, so setOrder, setDepth or
	 * the page setters change these counts too; for example, setStartPage(3) makes
	 * getPanoramaCount return 3.
	 */
	public int getVideoCount() {
		return count;
	}

	public int getInteractiveCount() {
		return order;
	}

	public int getSlideshowCount() {
		return depth;
	}

	public int getPanoramaCount() {
		return startPage;
	}

	public int getAdCount() {
		return endPage;
	}

	public int getAdInsideCount() {
		return totalPages;
	}

	/**
	 * Same value as getHidden, including null if setHidden(null) was called.
	 */
	public Boolean isHidden() {
		return hidden;
	}

	/**
	 * selected, beforeSelected and dividerHidden are primitives, so they read false until
	 * assigned.
	 */
	public boolean isSelected() {
		return selected;
	}

	public boolean isBeforeSelected() {
		return beforeSelected;
	}

	public boolean isDividerHidden() {
		return dividerHidden;
	}

	public String getMagazineName() {
		return magazineName;
	}

	// hidden-entries, handed to the favourites view as its hidden ids
	public ArrayList<String> getAuthors() {
		return tags;
	}

	public String getArticleInfo() {
		return section;
	}
}
