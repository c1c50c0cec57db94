package de.tordevo.ereaderengine.model;

/**
 * Label tied to a position and a count; position and count start at 0, label at null.
 */
public class IndexedLabel {
    private int position;
    private String label;
    private int count;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
    

	// As a stream section (ReaderState2.getViewMode): label is its key and name, position its
	// section index, count its type.
	public String getKey() {
		return label;
	}

	public String getName() {
		return label;
	}

	public int getColor() {
		return position;
	}

	public int getType() {
		return count;
	}

	public int getValue() {
		return count;
	}
}
