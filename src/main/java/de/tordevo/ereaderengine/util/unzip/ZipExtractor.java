/*
 * Extracts every entry of a zip archive into a target directory and refuses any entry whose path
 * resolves outside it. Entries are read one after another through a ZipInputStream. A ZipFile on
 * the same path is opened only to get the entry count. With that count, each processed entry, file
 * or directory, reports an integer percentage to the optional ProgressListener.
 */
package de.tordevo.ereaderengine.util.unzip;

import android.util.Log;

import de.tordevo.ereaderengine.util.unzip.progress.ProgressListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ZipExtractor {

	/**
	 * Entry names are appended to this string as they are, so it must end with a path separator
	 * for files to land inside it.
	 */
	private String targetDir;
	private String zipPath;
	private ProgressListener progressListener = null;

	public ZipExtractor(String zipPath, String targetDir) {
		this.zipPath = zipPath;
		this.targetDir = targetDir;
		// Creates the target directory itself up front.
		createDirectory("");
	}

	public void unzip() throws IOException {
		int size;
		int i = 0;
		byte[] buffer = new byte[2048];

		FileInputStream fis = new FileInputStream(zipPath);
		ZipInputStream zis = new ZipInputStream(fis);
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zipPath);

			ZipEntry ze = null;
			while ((ze = zis.getNextEntry()) != null) {
				Log.v("Decompress", "Unzipping " + ze.getName());
				// Checked before anything is created or written for the entry; the IOException
				// ends the whole extraction.
				ensureInsideTargetDir(ze.getName());
				if (ze.isDirectory()) {
					createDirectory(ze.getName());
				} else {
					if (ze.getName().indexOf("/") > -1) {
						// Creates the parent folders of a file entry even when the archive has no
						// directory entry for them, so a/b/c.txt creates a/b.
						String dirName = ze.getName().substring(0, ze.getName().lastIndexOf("/"));
						File oFile = new File(targetDir + dirName);
						oFile.mkdirs();
					}
					FileOutputStream fout = new FileOutputStream(targetDir + ze.getName());
					try {
						BufferedOutputStream bufout = new BufferedOutputStream(fout, buffer.length);

						while ((size = zis.read(buffer, 0, buffer.length)) != -1) {
							bufout.write(buffer, 0, size);
						}

						bufout.flush();
						bufout.close();
						zis.closeEntry();
					} finally {
						fout.close();
					}
				}
				i++;
				if (progressListener != null) {
					// Integer percentage of entries processed: after 3 of 8 entries this is 300 /
					// 8 = 37, and the last entry gives 100.
					progressListener.onProgress((i * 100 / zipFile.size()));
				}

			}
		} finally {
			// Closing zis also closes the wrapped FileInputStream; the nested finally closes the
			// ZipFile even if that close throws.
			try {
				zis.close();
			} finally {
				if (zipFile != null) {
					zipFile.close();
				}
			}
		}
	}
	
	private void ensureInsideTargetDir(String entryName) throws IOException {
		// Canonical paths resolve .. segments and symbolic links before the comparison. With base
		// /data/out, the entry ../x resolves to /data/x and is rejected. Requiring a separator
		// after the base also rejects /data/outside, which shares the text prefix /data/out.
		String basePath = new File(targetDir).getCanonicalPath();
		String entryPath = new File(targetDir + entryName).getCanonicalPath();
		String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix)) {
			throw new IOException("Zip entry outside of target directory: " + entryName);
		}
	}

	private void createDirectory(String path) {
		File newDir = new File(targetDir + path);
		if (!newDir.isDirectory()) {
			newDir.mkdirs();
		}
	}
	
	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

}
