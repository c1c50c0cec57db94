/*
 * Replaces whatever text Linkify matched in the tracking info dialog with one fixed address,
 * ignoring both the match and the matched text.
 */
package de.tordevo.ereaderengine.dialogs;

import android.text.util.Linkify;

import java.util.regex.Matcher;

class TrackingLinkFilter implements Linkify.TransformFilter {

    final TrackingInfoDialog dialog;

    TrackingLinkFilter(final TrackingInfoDialog dialog) {

        super();

        this.dialog = dialog;
    }

    @Override
    public String transformUrl(Matcher match, String url) {

        return "http://www.localytics.com";
    }

}
