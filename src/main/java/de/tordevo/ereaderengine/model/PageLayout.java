/*
 * Holds a page's placement: title, lead texts and index/span values for the horizontal and
 * portrait orientations, a list of TextStyle pages per orientation, flagged and locked switches, a
 * page count and per-orientation lists of overloaded counts. The page lists start empty.
 * addHorPage and addPortPage append a fresh TextStyle, and getLastHorPage and getLastPortPage
 * return the newest one, so callers add a page first and then fill the last one.
 * getLeadHorizontal, setLeadPortrait and the two overloaded adders also write lines to DebugLog.
 */
package de.tordevo.ereaderengine.model;

import java.util.ArrayList;

import de.tordevo.ereaderengine.util.DebugLog;

/**
 * contains attributes for the positioning of this page
 */
public class PageLayout {

	private String title;
	private String leadHorizontal;
	private String leadPortrait;
	private int horizontalIndex;
	private int horizontalSpan;
	private int portraitIndex;
	private int portraitSpan;
	private ArrayList<TextStyle> horPages = new ArrayList<TextStyle>(); 
	private ArrayList<TextStyle> portPages = new ArrayList<TextStyle>();
	private ArrayList<Bounds> rects;

	private String ref;
	private Navigation layout;
	private String extra;
	private String tag;
	private String slideshowFile;
	
	private int pageCount;
	private Boolean flagged = false, locked = false; 
	private ArrayList<Integer> overloadedHor = new ArrayList<Integer>();
	private ArrayList<Integer> overloadedPort = new ArrayList<Integer>();

	
	public PageLayout(){
		
	}

	public void setLeadHorizontal(String lead){
		leadHorizontal = lead;	
	}
	
	public String getLeadHorizontal(){
		// Logs on each read, whereas the portrait lead is logged when it is set.
		DebugLog.log("\tparsed lead hor: "+leadHorizontal);
		return leadHorizontal;
	}
	
	public void setLeadPortrait(String lead){
		DebugLog.log("\tparsed lead port: "+lead);
		leadPortrait = lead;	
	}

	public String getLeadPortrait(){
		return leadPortrait;
	}

	public void setHorizontalIndex(int horPos){
		horizontalIndex = horPos;	
	}

	public int getHorizontalIndex(){
		return horizontalIndex;	
	}
	
	public void setHorizontalSpan(int horPos){
		horizontalSpan = horPos;	
	}

	public int getHorizontalSpan(){
		return horizontalSpan;	
	}
	
	public void setPortraitIndex(int portPos){
		portraitIndex = portPos;	
	}

	public int getPortraitIndex(){
		return portraitIndex;	
	}

	public void setPortraitSpan(int portSpan){
		portraitSpan = portSpan;	
	}

	public int getPortraitSpan(){
		return portraitSpan;	
	}

	public void setHorPages(ArrayList<TextStyle> hor){
		horPages = hor;	
	}

	public ArrayList<TextStyle> getHorPages(){
		return horPages;	
	}
		
	public void addHorPage(){
		// A new list is made only when setHorPages stored null; otherwise the page is appended to
		// the existing list, which is the caller's own list if one was set.
		if (getHorPages()==null) setHorPages(new ArrayList<TextStyle>());
		getHorPages().add(new TextStyle());	
	}
		
	public TextStyle getLastHorPage(){
		// When the list is null, creates it with one new TextStyle and returns that one. A
		// non-null empty list is not filled, so size()-1 is -1 and get throws an
		// IndexOutOfBoundsException; call addHorPage first. Example: after two addHorPage calls,
		// the second TextStyle is returned.
		if (getHorPages()==null) { 
			setHorPages(new ArrayList<TextStyle>());
			getHorPages().add(new TextStyle());
		}
		return getHorPages().get((getHorPages().size()-1));	
	}
		
	public ArrayList<Bounds> getRects(){
		return rects;	
	}

	public void setFlagged(Boolean flag){
		flagged = flag;	
	}

	public Boolean getFlagged(){
		return flagged;	
	}

	public void setLocked(Boolean lock){
		locked = lock;	
	}

	public Boolean getLocked(){
		return locked;	
	}

	/**
	 * Appends in call order and keeps duplicates; each call also writes a debug line.
	 */
	public void addOverloadedHor(int count){
		DebugLog.log("adding Overloaded hor: "+count);
		overloadedHor.add(count);	
	}
	
	public ArrayList<Integer> getOverloadedHor(){
		return overloadedHor;	
	}

	public void addOverloadedPort(int count){
		DebugLog.log("adding Overloaded port: "+count);
		overloadedPort.add(count);	
	}
	
	public ArrayList<Integer> getOverloadedPort(){
		return overloadedPort;	
	}

	public void setPortPages(ArrayList<TextStyle> port){
		portPages = port;	
	}

	public ArrayList<TextStyle> getPortPages(){
		return portPages;	
	}
		
	public void addPortPage(){
		if (getPortPages()==null) setPortPages(new ArrayList<TextStyle>());
		getPortPages().add(new TextStyle());	
	}
		
	public TextStyle getLastPortPage(){
		// Same rule as getLastHorPage, applied to the portrait list.
		if (getPortPages()==null) { 
			setPortPages(new ArrayList<TextStyle>());
			getPortPages().add(new TextStyle());
		}
		return getPortPages().get((getPortPages().size()-1));	
	}
		
	public void setExtra(String s){
		extra = s;
	}

	public String getExtra(){
		return extra;
	}

	public void setTag(String t){
		tag = t;
	}

	public String getTag(){
		return tag;
	}

	public void setRef(String s){
		ref = s;
	}

	public int getPageCount(){
		return pageCount;
	}

	public void setPageCount(int count){
		pageCount = count;
	}

	public Navigation getLayout() {
		return layout;
	}

	public void setLayout(Navigation layout) {
		this.layout = layout;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	

	public void setSlideshowFile(String slideshowFile) {
		this.slideshowFile = slideshowFile;
	}

}
