/*
 * Splits an underscore-separated issue id into periodical, year and issue, and drops a leading
 * zero from single-digit issues.
 */
package de.tordevo.ereaderengine.tracking;

public class BasicTrackingEvent {
	public String periodical = "unknown";
	public String year = "";
	public String issue = "";
	public String unique_id = "";
	public String year_issue = "";

	public BasicTrackingEvent(String uniqueId) {
		if (uniqueId != null) {
			unique_id = uniqueId;
			periodical = unique_id.split("_")[0];
			year = unique_id.split("_")[1];
			issue = unique_id.split("_")[2];

			String appendix = null;
			if (unique_id.split("_").length > 3) {
				appendix = unique_id.split("_")[3];
			}

			year_issue = year + issue;

			// For example, "mag_2015_05_12" gives issue "5" and unique_id "mag_2015_5_12", while
			// year_issue keeps "201505" because it was built first.
			int tmpIssue = Integer.parseInt(issue);
			if (tmpIssue < 10) {
				issue = "" + tmpIssue;
				unique_id = periodical + "_" + year + "_" + issue;
				if (appendix != null)
					unique_id = unique_id + "_" + appendix;
			}
		}
	}
}
