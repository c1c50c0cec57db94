/*
 * Checks the XmlTools parsers against hand-written XML. An API envelope is parsed first, and its
 * payload text is then parsed again into the current issue. An article plist is parsed into an
 * Issue with its pictures, video and topic links. The tests also cover an error reply, truncated
 * input, and a search hit's caption.
 */
package de.tordevo.ereaderengine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.model.IssueDate;
import de.tordevo.ereaderengine.model.Magazine;
import de.tordevo.ereaderengine.model.TextStyle;
import de.tordevo.ereaderengine.model.Topic;
import de.tordevo.ereaderengine.model.TopicBox;

/**
 * Robolectric supplies the Application that parseArticleInfo takes as its first argument.
 */
@RunWith(RobolectricTestRunner.class)
public class XmlToolsTest {

	/**
	 * parseArticleInfo and parseSearchResult read streams rather than strings, so each fixture is
	 * wrapped as UTF-8 bytes.
	 */
	private static InputStream stream(String xml) {
		return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void issueInfoEnvelopeBecomesTheCurrentIssue() {
		// url_current: envelope with the issue fields as payload text
		String reply = "<response><errorCode>0</errorCode><payload><![CDATA["
				+ "<publication><periodicalcode>DEMO</periodicalcode><volume>2024</volume><issue>3</issue>"
				+ "<title>Heft 3</title><price>9,90</price>"
				+ "<titelbildvideo><url>cover.mp4</url><loop>true</loop><audio>false</audio></titelbildvideo>"
				+ "</publication>]]></payload></response>";
		// parseApiResponse returns an IssueDate whose getNumber holds the errorCode, getMonth
		// holds the message and getYear holds the payload text, as the error test below also
		// shows.
		IssueDate response = XmlTools.parseApiResponse(reply);
		assertEquals(0, response.getNumber());

		// as LoadIssueInformationTask builds it
		Magazine current = new Magazine();
		// This is the second step: the CDATA payload, now plain text, is parsed on its own into
		// the issue.
		current.setIssue(XmlTools.parseIssueInfo(response.getYear()));
		// The expected id "DEMO_2024_03" shows that the key joins periodical code, volume and
		// issue, and that issue 3 is written as "03".
		current.setTitle(ReaderUtils.buildKey(current.getIssue().getEan(), current.getIssue().getReleaseCode(), current.getIssue().getShortTitle()));

		assertEquals("DEMO_2024_03", current.getIssueId());
		assertEquals("DEMO", current.getIssueInfo().getPeriodicalCode());
		assertEquals("2024", current.getIssueInfo().getVolume());
		assertEquals("Heft 3", current.getIssueInfo().getHeadline());
		assertEquals("9,90", current.getIssueInfo().getPrice());
		// The children of titelbildvideo fill the cover video fields, and the texts "true" and
		// "false" become booleans.
		assertEquals("cover.mp4", current.getIssue().getCoverVideoUrl());
		assertTrue(current.getIssue().isLoopEnabled());
		assertFalse(current.getIssue().isSoundToggleEnabled());
	}

	@Test
	public void articleXmlBecomesArticleWithPictureVideoAndTopicBox() {
		// The fixture uses the app's German tag names, and a picture dict that also carries video
		// fields.
		String xml = "<plist><dict>"
				+ "<digas-id>A1</digas-id><rubrik>Strategie</rubrik><seitentitel>Seite</seitentitel>"
				+ "<titel>Titel</titel><vorspann>Vorspann</vorspann><authors>Autorin</authors>"
				+ "<artikeltyp>story</artikeltyp><text>Text</text>"
				+ "<pictures><dict><src>bild.jpg</src><width>300</width><height>200</height>"
				+ "<caption-lead>Bildtext</caption-lead>"
				+ "<video-url>film.mp4</video-url><video-title>Film</video-title><video-width>320</video-width>"
				+ "</dict></pictures>"
				+ "<online><type>video</type><title>Videos</title>"
				+ "<links><title>Clip</title><url>http://localhost/clip.mp4</url></links></online>"
				+ "</dict></plist>";
		// The fixture is parsed with the test application as its Context.
		Issue article = XmlTools.parseArticleInfo(RuntimeEnvironment.getApplication(), stream(xml), 1);

		assertEquals("A1", article.getDigasId());
		// seitentitel lands in getTitle, while titel lands in getHeadline.
		assertEquals("Seite", article.getTitle());
		assertEquals("Titel", article.getHeadline());
		// getLead is compared through toString, so it is not handed back as a plain String.
		assertEquals("Vorspann", article.getLead().toString());
		assertEquals("Autorin", article.getName());
		assertEquals(0, article.getScale());

		Article4 image = article.getImages().get(0);
		assertEquals("bild.jpg", image.getImageName());
		// The picture dict has no id of its own, so the article's digas-id is copied onto each
		// image.
		assertEquals("A1", image.getArticleId());
		assertEquals(300, image.getImageWidth());
		assertEquals("Bildtext", image.getCaptionLead());

		// The picture's video-url, video-title and video-width end up in the image's first text
		// block.
		TextStyle video = image.getFirstTextBlock();
		assertEquals("film.mp4", video.getVideoPath());
		assertEquals("Film", video.getTitle());
		// getWidth scales the stored width: video-width 320 times 2f gives 640.
		assertEquals(640, video.getWidth(2f));

		// The online block becomes a Topic, its title is read through getVideoTitle, and each
		// links entry becomes one media item.
		Topic box = article.getTopicLinks().get(0);
		assertEquals("video", box.getType());
		assertEquals("Videos", box.getVideoTitle());
		assertEquals("http://localhost/clip.mp4", box.getMedia().get(0).getUrl());
		assertEquals("Clip", box.getMedia().get(0).getTitle());
	}

	@Test
	public void errorReplyAndBrokenArticleGiveWhatWasRead() {
		// An error reply has no payload element at all.
		IssueDate response = XmlTools.parseApiResponse("<response><errorCode>-1</errorCode><errorMessage>forbidden</errorMessage></response>");
		assertEquals(-1, response.getNumber());
		assertEquals("forbidden", response.getMonth());
		// With no payload, getYear is null rather than empty.
		assertNull(response.getYear());

		// The titel element is opened but never closed. The parser still returns the article built
		// so far instead of throwing.
		Issue article = XmlTools.parseArticleInfo(RuntimeEnvironment.getApplication(), stream("<plist><dict><digas-id>B2</digas-id><titel>"), 1);
		assertEquals("B2", article.getDigasId());
		// The headline stays null because the titel text never completed.
		assertNull(article.getHeadline());
	}

	@Test
	public void searchHitInOneWordVorspannShowsTheWord() {
		// The search term is the vorspann's only word, and the caption is expected to show exactly
		// that word.
		TopicBox hit = XmlTools.parseSearchResult(stream("<plist><dict><titel>Titel</titel><vorspann>Strategie</vorspann></dict></plist>"), "Strategie");
		assertEquals("Strategie", hit.getCaption());
	}
}
