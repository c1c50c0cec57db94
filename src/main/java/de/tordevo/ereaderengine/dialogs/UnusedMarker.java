/*
 * Declares an empty package-private class with no fields or methods.
 */
package de.tordevo.ereaderengine.dialogs;

class UnusedMarker {

}
