/*
 * Maps link text that Linkify matched in the account dialog to the address the link should open.
 */
package de.tordevo.ereaderengine.dialogs;

import android.text.util.Linkify;

import java.util.regex.Matcher;

import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.util.DebugLog;

class AccountLinkFilter implements Linkify.TransformFilter {

    final UserAccountDialog dialog;

    AccountLinkFilter(final UserAccountDialog dialog) {

        super();

        this.dialog = dialog;
    }

    /**
     * Compares the matched text with two literal strings using exact, case-sensitive equals, and
     * maps each one to a string resource read through the dialog's resources; any other text gets
     * the fixed default address.
     */
    @Override
    public String transformUrl(Matcher match, String url) {

        DebugLog.logSpiegel("serAccountDialog: TRANSFORM URL: , " + url);

        String retVal = "http://www.publisher.example";

        if (url.equals("Nutzungsbedingungen")) {
            retVal = dialog.getResources().getString(ResourceIds.url_nutzungsbedingungen);
        } else if (url.equals("Datenschutzbestimmungen")) {
            retVal = dialog.getResources().getString(ResourceIds.url_datenschutz);
        }

        return retVal;
    }

}
