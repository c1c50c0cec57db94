/*
 * Pairs a name, which is null until set, with a count that starts at 0.
 */
package de.tordevo.ereaderengine.model;

public class Tag {
	private String name;
	private int count;
	
	public String getName()
	{
	  return this.name;
	}
	
	public void setName(String name)
	{
	  this.name = name;
	}
	
	public int getCount()
	{
	  return this.count;
	}
	
	public void setCount(int count)
	{
	  this.count = count;
	}
}
