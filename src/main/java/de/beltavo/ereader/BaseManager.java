/*
 * Declares an empty package-private class with no fields or methods.
 */
package de.beltavo.ereader;

class BaseManager {
}
