/*
 * Records reading progress as a percentage, timestamp, chapter, position and anchor, computing the
 * percentage from a map of distinct page keys marked read.
 */
package de.tordevo.ereaderengine.model;

import de.tordevo.ereaderengine.util.DebugLog;

import java.util.HashMap;

public class ReadingProgress {
    public static String topThemesKey = "topthemen";
    public static String tocKey = "toc";
    public static String lastReadKey = "last read";
    public static String enterMagKey = "enter mag";
    public static String linkKey = "link";
    public static String nfcKey = "nfc";

    private int percent;
    private long timestamp;
    private String chapter;
    private String position;
    private String anchor;
    private HashMap<String, Boolean> readPages;

    public ReadingProgress() {
        percent = 0;
        readPages = new HashMap<>();
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int value) {
        percent = value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long value) {
        timestamp = value;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String value) {
        chapter = value;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String value) {
        position = value;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String ref) {
        anchor = ref;
    }

    /**
     * put overwrites a repeated key, so percent counts distinct keys: size over numberOfPages
     * times 100, cut to an int, e.g. 3 keys of 8 pages gives 37.5, stored as 37; more keys than
     * pages gives over 100. The double cast avoids integer division, which would give 0. With
     * numberOfPages 0 the quotient is Infinity, which the int cast turns into Integer.MAX_VALUE.
     */
    public void markPageRead(String key, int numberOfPages) {
        readPages.put(key, true);
        DebugLog.log("addPageToMap: " + readPages.size() / (double) numberOfPages * 100f);
        setPercent((int) (readPages.size() / (double) numberOfPages * 100f));
    }
}
