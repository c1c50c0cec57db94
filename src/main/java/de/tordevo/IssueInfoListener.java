/*
 * Callback contract for issue loading: early intent info first, then updated issue data with a
 * playback flag.
 */
package de.tordevo;

import de.tordevo.ereaderengine.model.Magazine;
import de.tordevo.ereaderengine.model.ProductInfo;

public interface IssueInfoListener {
    void onIssueInfoLoaded(ProductInfo issueInfo);

    void onCurrentIssueInfoUpdated(Magazine issueData, ProductInfo intentInfo, Boolean playIssue);
}
