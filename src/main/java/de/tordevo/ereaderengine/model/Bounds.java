package de.tordevo.ereaderengine.model;

/**
 * a labelled area whose coordinates are scaled when read
 */
public class Bounds {

	private String id, label, kind, url, path, title;
	/**
	 * Stored unscaled; the public getters only return values multiplied by a scale.
	 */
	private int x,y,width,height;

	
	public Bounds(){
		
	}

	public void setId(String s){
		id = s;	
	}
	
	public String getId(){
		return id;
	}
	
	public void setLabel(String s){
		label = s;	
	}

	public String getLabel(){
		return label;
	}
	
	public void setUrl(String s){
		url = s;	
	}

	public String getUrl(){
		return url;
	}
	
	public void setX(int horPos){
		x = horPos;	
	}

	/**
	 * The cast truncates: x=15 and width=15 at scale 1.5 give 22 each, so the scaled right edge is
	 * 44, not 45.
	 */
	public int getScaledX(float scale){
		return (int) (x*scale);	
	}
	
	public void setY(int horPos){
		y = horPos;	
	}

	public int getScaledY(float scale){
		return (int) (y*scale);	
	}

	public void setWidth(int horPos){
		width = horPos;	
	}

	public int getScaledWidth(float scale){
		return (int) (width*scale);	
	}

	public void setHeight(int portPos){
		height = portPos;	
	}

	public int getScaledHeight(float scale){
		return (int) (height*scale);	
	}

	public void setKind(String s){
		kind = s;
	}

	public String getKind(){
		return kind;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
	

	// As a topic link (XmlTools, online/links): id is the link type, label the url, path the
	// digas id.
	public String getType() {
		return id;
	}

	public String getLink() {
		return label;
	}

	public String getDigasId() {
		return path;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setFileName(String fileName) {
		this.kind = fileName;
	}

	public String getFilename() {
		return kind;
	}

	// Geometry, unscaled: a rectangle stored as origin plus size. Right and bottom are computed on each
	// call, so changing width or height moves them.
	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * For example, x 10 with width 5 gives 15.
	 */
	public int getRight() {
		return x + width;
	}

	public int getBottom() {
		return y + height;
	}

	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

}
