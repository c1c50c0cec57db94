package de.tordevo.ereaderengine.model;

/**
 * a labelled area whose coordinates are scaled when read
 */
public class Bounds {

	private String id, label, kind, url, path;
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
	

}
