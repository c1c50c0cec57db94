package de.tordevo.ereaderengine.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReaderUtilsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The download service copies the cached big cover onto a title_big.jpg that an earlier download left. */
	@Test
	public void copyReplacesAnExistingFile() throws Exception {
		File cover = folder.newFile("cover_2_600.jpg");
		Files.write(cover.toPath(), "neu".getBytes(StandardCharsets.UTF_8));
		File old = folder.newFile("title_big.jpg");
		Files.write(old.toPath(), "alt".getBytes(StandardCharsets.UTF_8));
		System.setIn(new java.io.ByteArrayInputStream(new byte[0])); // a device has no console
		ReaderUtils.copyFile(cover.getPath(), old.getPath());
		assertEquals("neu", new String(Files.readAllBytes(old.toPath()), StandardCharsets.UTF_8));
	}
}
