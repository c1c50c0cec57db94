/*
 * Holds a label, a description and one Section2 list per orientation. The constructor creates both
 * lists empty, so the getters return non-null lists until a setter replaces a list with another
 * reference or with null. landscape and portrait are fixed strings on every instance, and getId
 * returns the label.
 */
package de.tordevo.ereaderengine.model;

import java.util.ArrayList;

public class Navigation {
	private String label;
	public final String landscape = "ORIENTATION_LANDSCAPE";
	public final String portrait = "ORIENTATION_PORTRAIT";
	
	private String description;
	private ArrayList<Section2> landscapeSections;
	private ArrayList<Section2> portraitSections;

	public Navigation()
	{
	  this.landscapeSections = new ArrayList<Section2>();
	  this.portraitSections = new ArrayList<Section2>();
	}
	
	public void setLabel(String label)
	{
	  this.label = label;
	}
	
	public String getLabel()
	{
	  return this.label;
	}
	
	public void setDescription(String value)
	{
	  this.description = value;
	}
	
	public void setLandscapeSections(ArrayList<Section2> sections)
	{
	  this.landscapeSections = sections;
	}
	
	public ArrayList<Section2> getLandscapeSections()
	{
	  return this.landscapeSections;
	}
	
	public void setPortraitSections(ArrayList<Section2> sections)
	{
	  this.portraitSections = sections;
	}
	
	public ArrayList<Section2> getPortraitSections()
	{
	  return this.portraitSections;
	}
	// the infographic's file name is its id
	public String getId()
	{
		return label;
	}

}
