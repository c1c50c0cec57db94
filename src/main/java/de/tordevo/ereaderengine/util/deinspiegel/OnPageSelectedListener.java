/*
 * Callback told which page position has become selected.
 */
package de.tordevo.ereaderengine.util.deinspiegel;

public interface OnPageSelectedListener {
    void onPageSelected(int position);
}
