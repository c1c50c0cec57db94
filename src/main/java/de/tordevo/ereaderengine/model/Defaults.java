/*
 * Holds a major and a minor version number as mutable static fields, both starting at 1.
 */
package de.tordevo.ereaderengine.model;

public class Defaults {

	public static int majorVersion = 1, minorVersion = 1;

public Defaults() {
	super();
}
}
