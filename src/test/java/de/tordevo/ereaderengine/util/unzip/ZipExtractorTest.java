/*
 * Builds zip archives on the fly in a temporary folder and runs ZipExtractor on them. One test
 * checks that nested entries are unpacked and progress is reported; the other checks that an entry
 * whose path leaves the target folder is refused with an IOException.
 */
package de.tordevo.ereaderengine.util.unzip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipExtractorTest {

	/**
	 * The TemporaryFolder is deleted after each test, so archives and targets never carry over.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each entry's content is its own name in UTF-8, so reading an unpacked file shows which entry
	 * landed there.
	 */
	private File zip(String... entries) throws IOException {
		File zip = tmp.newFile();
		// Closing the stream writes the zip's central directory; an unclosed archive could not be
		// read back.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String name : entries) {
				out.putNextEntry(new ZipEntry(name));
				out.write(name.getBytes("UTF-8"));
				out.closeEntry();
			}
		}
		return zip;
	}

	@Test
	public void unpacksNestedEntriesAndReportsProgress() throws IOException {
		// The target folder does not exist beforehand, so the extractor must create it and its
		// content subfolder.
		File target = new File(tmp.getRoot(), "issue");
		ZipExtractor extractor = new ZipExtractor(zip("metadata.opf", "content/toc.xml").getPath(), target.getPath() + "/");
		List<Integer> progress = new ArrayList<>();
		extractor.setProgressListener(progress::add);
		extractor.unzip();
		assertEquals("content/toc.xml", new String(Files.readAllBytes(new File(target, "content/toc.xml").toPath()), "UTF-8"));
		// Two entries give 50 after the first (1 of 2) and 100 after the second (2 of 2).
		assertEquals(List.of(50, 100), progress);
	}

	@Test
	public void refusesEntriesOutsideTheTarget() throws IOException {
		File target = new File(tmp.getRoot(), "issue");
		// "../evil.txt" would resolve to the temporary root, beside the target folder.
		ZipExtractor extractor = new ZipExtractor(zip("../evil.txt").getPath(), target.getPath() + "/");
		extractor.setProgressListener(p -> { });
		try {
			// If unzip returns normally, fail ends the test. Only an IOException reaches the check
			// that nothing was written.
			extractor.unzip();
			fail("entry outside the target was written");
		} catch (IOException expected) {
			assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
		}
	}
}
