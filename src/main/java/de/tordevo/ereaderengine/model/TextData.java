/*
 * Holds a text, a string-keyed attribute table, a changed flag and six lists of positions, flags,
 * parts and values that callers fill through add methods. The constructor creates every collection
 * and sets text to empty and changed to false, so getters return non-null values on a new object
 * until a setter stores null.
 */
package de.tordevo.ereaderengine.model;

import java.util.ArrayList;
import java.util.Hashtable;

public class TextData {
    private CharSequence text;
    /**
     * Hashtable rejects null keys and values, so putAttribute with either null throws
     * NullPointerException.
     */
    private Hashtable<String, CharSequence> attributes;
    private Boolean changed;
    private ArrayList<Integer> starts;
    private ArrayList<Integer> ends;
    private ArrayList<Integer> breaks;
    private ArrayList<Boolean> flags;
    private ArrayList<CharSequence> parts;
    private ArrayList<Integer> values;

    public TextData() {
        text = "";
        attributes = new Hashtable<String, CharSequence>();
        changed = false;
        breaks = new ArrayList<Integer>();
        flags = new ArrayList<Boolean>();
        starts = new ArrayList<Integer>();
        ends = new ArrayList<Integer>();
        parts = new ArrayList<CharSequence>();
        values = new ArrayList<Integer>();
    }

    public void setText(CharSequence value) {
        this.text = value;
    }

    public CharSequence getText() {
        return text;
    }

    public Hashtable<String, CharSequence> getAttributes() {
        return attributes;
    }

    public void putAttribute(String key, CharSequence value) {
        attributes.put(key, value);
    }

    public void setChanged(Boolean value) {
        changed = value;
    }

    public Boolean getChanged() {
        return changed;
    }

    public void addPart(CharSequence part) {
        parts.add(part);
    }

    public ArrayList<CharSequence> getParts() {
        return parts;
    }

    /**
     * Autoboxes the int to Integer; getValues returns the live list, so callers see and can change
     * these entries.
     */
    public void addValue(int value) {
        values.add(value);
    }

    public ArrayList<Integer> getValues() {
        return values;
    }

    public ArrayList<Integer> getBreaks() {
        return breaks;
    }

    /**
     * Appends positions in call order, with no sorting or duplicate check.
     */
    public void addBreak(int position) {
        breaks.add(position);
    }

    public void addEnd(int end) {
        ends.add(end);
    }

    public ArrayList<Integer> getStarts() {
        return starts;
    }

    public void addStart(int start) {
        starts.add(start);
    }

    public ArrayList<Boolean> getFlags() {
        return flags;
    }

    public void addFlag(Boolean value) {
        flags.add(value);
    }
}
