/*
 * Linkify transform that turns matched link text into a URL taken from string resources: the text
 * "Nutzungsbedingungen" maps to url_nutzungsbedingungen, and any other match maps to
 * url_datenschutz.
 */
package de.tordevo.ereaderengine;

import android.content.res.Resources;
import android.text.util.Linkify;

import de.tordevo.ereaderengine.util.DebugLog;

import java.util.regex.Matcher;

class LinkTransformFilter implements Linkify.TransformFilter {

    final BaseActivity activity;

    LinkTransformFilter(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public String transformUrl(final Matcher match, final String url) {

        DebugLog.logSpiegel("TRANSFORM URL: , " + url);

        Resources resources = activity.getResources();

        // The comparison is exact and case-sensitive, so a lower-case match, for example, falls
        // through to url_datenschutz.
        return url.equals("Nutzungsbedingungen")
                ? resources.getString(ResourceIds.url_nutzungsbedingungen)
                : resources.getString(ResourceIds.url_datenschutz);
    }
}
