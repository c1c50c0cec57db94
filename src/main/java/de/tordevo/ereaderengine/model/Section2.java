/*
 * Holds a name, a code, a page range and an items list that the constructor creates empty. There
 * is no setter for items, so callers fill it by adding to the live list that getItems returns.
 */
package de.tordevo.ereaderengine.model;

import java.util.ArrayList;

public class Section2 {
	private String name;
	private String code;
	private int startPage;
	private int endPage;

	private ArrayList<Bounds> items;
	
	public Section2()
	{
	  this.items = new ArrayList<Bounds>();
	}
	
	public void setName(String name)
	{
	  this.name = name;
	}
	
	public String getName()
	{
	  return this.name;
	}
	
	public void setCode(String code)
	{
	  this.code = code;
	}
	
	public String getCode()
	{
	  return this.code;
	}
	
	public void setStartPage(int value)
	{
	  this.startPage = value;
	}
	
	public int getStartPage()
	{
	  return this.startPage;
	}
	
	public void setEndPage(int value)
	{
	  this.endPage = value;
	}
	
	public int getEndPage()
	{
	  return this.endPage;
	}
	
	public ArrayList<Bounds> getItems()
	{
	  return this.items;
	}
}
