/*
 * Declares an empty package-private class with no members of its own.
 */
package de.tordevo.ereaderengine.views.article;

class EmptyHolder {}
