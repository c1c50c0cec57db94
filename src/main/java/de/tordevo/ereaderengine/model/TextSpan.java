/*
 * Holds a start and end offset, a text and a priority, and also serves as a style class whose
 * colours live in the offset fields. It is serializable, with no object field other than the text.
 */
package de.tordevo.ereaderengine.model;

import java.io.Serializable;

public class TextSpan implements Serializable {
	/**
	 * Offsets start at -1, and each has a flag that only its setter turns on, so an explicit
	 * setStartOffset(-1) can still be told apart from never set; hasBackgroundColor and
	 * hasTextColor read these flags.
	 */
	private int startOffset = -1;
	private boolean startOffsetSet = false;
    private int endOffset = -1;
    private boolean endOffsetSet = false;
    private String text;
    private int priority = 0;
	
	public int getStartOffset() {
		return startOffset;
	}
	
	public void setStartOffset(int startOffset) {
		this.startOffsetSet = true;
		this.startOffset = startOffset;
	}
	
	public boolean isStartOffsetSet() {
		return startOffsetSet;
	}
	
	public int getEndOffset() {
		return endOffset;
	}
	
	public void setEndOffset(int endOffset) {
		this.endOffsetSet = true;
		this.endOffset = endOffset;
	}
	
	public boolean isEndOffsetSet() {
		return endOffsetSet;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
    // As a style class (XmlTools: style-classes, header-/line-style-class) the text is the style
    // name, the start offset its background colour and the end offset its text colour.
    public String getName() {
        return text;
    }

    public int getColor() {
        // Same value as getBackgroundColor.
        return startOffset;
    }

    public int getBackgroundColor() {
        return startOffset;
    }

    public boolean hasBackgroundColor() {
        return startOffsetSet;
    }

    public int getTextColor() {
        return endOffset;
    }

    public boolean hasTextColor() {
        return endOffsetSet;
    }
}
