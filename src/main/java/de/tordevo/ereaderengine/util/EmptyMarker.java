/*
 * A package-private class with no members or behavior of its own.
 */
package de.tordevo.ereaderengine.util;

class EmptyMarker {}
