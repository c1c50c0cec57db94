package de.tordevo.ereaderengine;

// Array resource ids, from the generated R.
public final class ArrayResourceIds {
    public static final int pref_server_values = R.array.pref_server_values;
}
