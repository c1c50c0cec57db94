/*
 * Pairs a CoverData with the ImageView that shows it; both references are fixed at construction
 * and have no setters.
 */
package de.tordevo.ereaderengine.model;

import android.widget.ImageView;

public class CoverView
{
	private CoverData coverData;
	private ImageView imageView;

	public CoverView(CoverData coverData, ImageView imageView)
	{
	  this.coverData = coverData;
	  this.imageView = imageView;
	}
	
	public CoverData getCoverData()
	{
	  return this.coverData;
	}
	
	public ImageView getImageView()
	{
	  return this.imageView;
	}
}
