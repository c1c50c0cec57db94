/*
 * Declares an empty package-private class with no members.
 */
package de.tordevo.ereaderengine.views.article;

class EmptyMarker {
}
