/*
 * Empty final class with no fields, methods or declared constructor.
 */
package de.tordevo.ereaderengine;

public final class UnusedHolder {
}
