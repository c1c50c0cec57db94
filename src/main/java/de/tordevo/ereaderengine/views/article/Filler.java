/*
 * Declares an empty class with no fields, constructors or methods.
 */
package de.tordevo.ereaderengine.views.article;

class Filler {
}
