/*
 * Static helpers for article keys, cover lookup, bitmap download, scaling and saving, file copy
 * and delete, Base64 object storage in preferences, MD5 and XOR decoding, and a ghost id and
 * password derived from the oldest purchase. Most I/O helpers catch their own failures, log or
 * print them and return null or nothing, so callers must check results. Object storage spans three
 * calls: serializeObject returns raw bytes, storeEncodedPref Base64-encodes bytes into the basics
 * preferences, and deserializeObject expects Base64 input.
 */
package de.tordevo.ereaderengine.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;
import android.util.Log;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.model.SizeF;
import de.tordevo.ereaderengine.util.refresh.InventoryItem;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReaderUtils {

	/**
	 * Zero-pads the article index to two digits, e.g. ("P", "3", "7") gives "P_3_07". A null index
	 * becomes the text "null", and a non-numeric one throws NumberFormatException.
	 */
	public static String buildKey(String publicationId, String sectionNumber,
			String articleIndex) {
		if (articleIndex != null) {
			int articleIndexInt = Integer.valueOf(articleIndex);
			if (articleIndexInt < 10) {
				articleIndex = "0" + articleIndexInt;
			}
		}

		String key = publicationId + "_" + sectionNumber + "_" + articleIndex;
		return key;
	}
	
	/**
	 * Uses content/title_big.jpg if it exists and is non-empty. Otherwise it picks a variant by
	 * page index (0 gives title-480, 1 gives title-600, 2 gives title-800, else title.jpg),
	 * keeping it only if it exists. If not, it returns the big-cover path even when that file is
	 * missing, so callers must handle a missing file.
	 */
	public static String findCoverPath(Context context, String issueIdentifier) {
		// The issue folder string must end with a separator, because the file name is appended
		// directly.
		String path = StorageFolders.getIssueFolder(context, issueIdentifier)
				+ "content/title_big.jpg";

		File check = new File(path);
		String usePath;
		if (check.exists() && check.length() > 0) {
			DebugLog.logApp("LoadCoverTask: REGULAERES COVER GEFUNDEN: "
					+ check.exists() + "/" + check.length());
			usePath = path;
		} else {
			// fall back to a cover matching the screen size category
			switch (ReaderApplication.getPageIndex()) {
			case 0:
				usePath = StorageFolders.getIssueFolder(context, issueIdentifier)
						+ "content/title-480.jpg";
				break;
			case 1:
				usePath = StorageFolders.getIssueFolder(context, issueIdentifier)
						+ "content/title-600.jpg";
				break;
			case 2:
				usePath = StorageFolders.getIssueFolder(context, issueIdentifier)
						+ "content/title-800.jpg";
				break;
			default:
				usePath = StorageFolders.getIssueFolder(context, issueIdentifier)
						+ "content/title.jpg";
				break;
			}
			check = new File(usePath);
			if (check.exists()) {
				DebugLog.logApp("LoadCoverTask: SETTING ALTERNATIVE COVER");
			} else {
				usePath = path;
			}
		}
		return usePath;
	}

	/**
	 * Returns null for a missing file or a failed decode; OutOfMemoryError needs its own catch
	 * because it is an Error, not an Exception.
	 */
	public static Bitmap loadBitmap(String filePath) {
		DebugLog.logApp("loadImageFromFile: " + filePath);
		Bitmap bitmapImage = null;

		final File file = new File(filePath);

		if (file.exists()) {
			DebugLog.logApp("loadImageFromFile found image");
			try {
				bitmapImage = BitmapFactory.decodeFile(filePath);
			} catch (Exception e) {
				DebugLog.logAppAlt2("loadImageFromFile error decoding image file: " + e.toString());
			} catch (OutOfMemoryError e) {
				DebugLog.logAppAlt2("loadImageFromFile error decoding image file: " + e.toString());
			}
		} else {
			DebugLog.logAppAlt2("loadImageFromFile image not found on sd card");
		}

		return bitmapImage;
	}

	/**
	 * Writes a JPEG at quality 90 into the image cache folder, replacing any file of that name,
	 * and returns its file Uri, or null if opening or writing fails.
	 */
	public static Uri saveBitmapToFile(Context context, Bitmap bm, String fileName) {
		Uri uri = null;
		
		String path = StorageFolders.getImageCacheFolder(context) + "/" + fileName;
		
		File imageFile = new File(path);

        FileOutputStream fout;
		try {
			fout = new FileOutputStream(imageFile);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, fout);
			fout.flush();
			fout.close();
			
			uri = Uri.fromFile(new File(path));
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		return uri;		
	}
	

	/**
	 * A failed save is only printed, so the downloaded bitmap is still returned; null means the
	 * download itself failed.
	 */
	public static Bitmap downloadImage(String url, String fileName,
			String imageDir) {
		DebugLog.logApp("loading image from web");
		String filePath = imageDir + fileName;
		Bitmap bitmap = null;

		bitmap = downloadBitmap(url);

		if (bitmap != null) {
			try {
				File storageDir = new File(imageDir);
				storageDir.mkdirs();
				// createNoMediaFile appends ".nomedia" straight to imageDir, so imageDir should
				// end with a separator even though one is inserted here.
				String name = storageDir.toString() + "/" + fileName;
				DebugLog.logApp("saving image to Folder: " + name);
				FileOutputStream out = new FileOutputStream(name);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		//create .nomedia so gallery wont show images from our folder
		createNoMediaFile(imageDir);
		
		return bitmap;
	}

	/**
	 * Returns null on a malformed URL, an I/O error or OutOfMemoryError; the inner finally closes
	 * the stream even when decoding throws.
	 */
	public static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = false; // turn off
			options.inPurgeable = true; // Tell to gc that whether it needs free
										// memory, the Bitmap can be cleared
			options.inInputShareable = true; // Which kind of reference will be
												// used to recover the Bitmap
												// data after being clear, when
												// it will be used in the future
			options.inTempStorage = new byte[32 * 1024];
			InputStream in = (InputStream) new URL(url).getContent();
			try {
				bitmap = BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		return bitmap;
	}
	
	/**
	 * An existing .nomedia file is kept; if creation fails, for instance because the directory is
	 * missing, the error is only printed.
	 */
	public static void createNoMediaFile(String directory) {
		DebugLog.logApp("NO MEDIA: " + directory);
		File fileNOMEDIA = new File(directory + ".nomedia");
		if (!fileNOMEDIA.exists()) {
			try {
				DebugLog.logApp("create no media file");
				fileNOMEDIA.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Line breaks are dropped, so "a\nb" becomes "ab". It returns null only for a null stream,
	 * returns the text read so far on a read error, and closes the stream in every case.
	 */
	public static String readStream(InputStream is) {
		String content = null;
		if (is != null) {
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(is));
			String readString = null;
			StringBuilder sb = new StringBuilder();
			try {
				while ((readString = bufferedReader.readLine()) != null) {
					sb.append(readString);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			content = sb.toString();
		}

		return content;
	}

	// scale bitmap to new size with possibility to stretch
	public static Bitmap scaleBitmap(Bitmap bm, int width, int height,
			Boolean stretch) {
		// Without stretch, the smaller factor is used for both axes so the result fits inside the
		// box: 200x100 into 100x100 gives factors 0.5 and 1.0, so 0.5 is used and the result is
		// 100x50. With stretch, the bitmap fills the box exactly, changing its aspect ratio.
		int origWidth = bm.getWidth();
		int origHeight = bm.getHeight();

		// calculate the scale
		float scaleWidth = ((float) width) / origWidth;
		float scaleHeight = ((float) height) / origHeight;

		Matrix matrix = null;

		if (stretch) {
			matrix = new Matrix();
			RectF drawableRect = new RectF(0, 0, origWidth, origHeight);

			RectF viewRect = new RectF(0, 0, width, height);
			matrix.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.FILL);
		} else {
			if (scaleWidth < scaleHeight) {
				scaleHeight = scaleWidth;
			} else {
				scaleWidth = scaleHeight;
			}

			matrix = new Matrix();

			matrix.postScale(scaleWidth, scaleHeight);
		}
		// The filter flag smooths pixels while scaling; bm itself is not changed.
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, origWidth,
				origHeight, matrix, true);
		return resizedBitmap;
	}

	public static Bitmap scaleBitmap(Bitmap bm, int width, int height) {
		return scaleBitmap(bm, width, height, false);
	}

	/**
	 * Computes the fitted size without any bitmap. With checkForUpscale, both factors are capped
	 * at 1 before the smaller is chosen, so 100x50 into 400x400 stays 100x50; without the cap,
	 * factors 4 and 8 give 400x200.
	 */
	public static SizeF computeScaleSize(int origWidth, int origHeight,
			int width, int height, Boolean checkForUpscale) {
		float scaleWidth = ((float) width) / origWidth;
		float scaleHeight = ((float) height) / origHeight;

		if (scaleWidth > 1 && checkForUpscale) {
			scaleWidth = 1;
		}

		if (scaleHeight > 1 && checkForUpscale) {
			scaleHeight = 1;
		}

		if (scaleWidth < scaleHeight) {
			scaleHeight = scaleWidth;
		} else {
			scaleWidth = scaleHeight;
		}

		DebugLog.logApp("imagedata scaleHeight: " + scaleHeight);

		SizeF sizeF = new SizeF();

		sizeF.setWidth(origWidth * scaleWidth);
		sizeF.setHeight(origHeight * scaleHeight);

		return sizeF;
	}

	/**
	 * scaleTo 0 fixes the width and 1 fixes the height, keeping the ratio. For example, 200x100
	 * with newSize 400 and scaleTo 0 gives height 400 / 200 * 100 = 200. Any other scaleTo returns
	 * sizeFOrig itself, not a new object.
	 */
	public static SizeF resizeSize(SizeF sizeFOrig, int newSize, int scaleTo) {
		SizeF sizeF = new SizeF();

		switch (scaleTo) {
		case 0:
			sizeF.setWidth(newSize);
			sizeF.setHeight(newSize / sizeFOrig.getWidth()
					* sizeFOrig.getHeight());
			break;
		case 1:
			sizeF.setHeight(newSize);
			sizeF.setWidth(newSize / sizeFOrig.getHeight()
					* sizeFOrig.getWidth());
			break;
		default:
			sizeF = sizeFOrig;
		}

		return sizeF;
	}

	/**
	 * Works depth-first, because a directory can only be deleted once it is empty. list() returns
	 * null for a plain file, so only the final delete runs, and failed deletes are ignored.
	 */
	public static void deleteRecursive(File fileOrDirectory) {
		String[] children = fileOrDirectory.list();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				File file = new File(fileOrDirectory, children[i]);
				if (file.isDirectory()) {
					deleteRecursive(file);
				}
				file.delete();
			}
		}

		fileOrDirectory.delete();
	}

	/**
	 * Copies a file, printing any error to System.err.
	 * (See the function copyFileChecked for details.)
	 */
	public static void copyFile(String source, String destination) {
		// Failures only reach System.err, so the caller cannot tell whether the copy happened.
		try {
			copyFileChecked(source, destination);
		} catch (IOException e) {
			System.err.println(e.getMessage());
		}
	}


	/**
	 * The actual copying of the file.
	 * 
	 * In contrast to the DOS/Windows "copy" command,
	 * we don't automatically create non-existent destination directories.
	 * Instead, we will report an error.
	 * An existing destination file is overwritten.
	 */
	private static void copyFileChecked(String sourceFileNameParam,
			String destFileNameParam) throws IOException {

		FileInputStream is = null;
		FileOutputStream os = null;

		// All checks run before any stream opens, so a failed check leaves the destination
		// untouched.
		File destFile;
		File sourceFile = new File(sourceFileNameParam);
		File destFileOrDir = new File(destFileNameParam);

		// does the source file exist?
		if (!sourceFile.exists())
			throw new IOException("FileCopy: "
					+ "no such source file: " + sourceFileNameParam);
		// is the source file really a file and not a directory?
		if (!sourceFile.isFile())
			throw new IOException("FileCopy: "
					+ "can't copy directory: " + sourceFileNameParam);
		// do we have permission to read the source file?
		if (!sourceFile.canRead())
			throw new IOException("FileCopy: "
					+ "source file is unreadable: " + sourceFileNameParam);
		// If the destinationFileOrDir is a directory,
		// use the source file name as the destination file name
		if (destFileOrDir.isDirectory())
			destFile = new File(destFileOrDir, sourceFile.getName());
		else
			destFile = destFileOrDir;

		// does a file with the new name already exist?
		if (destFile.exists()) {
			// do we have permission to overwrite the existing file?
			if (!destFile.canWrite()) {
				throw new IOException("FileCopy: "
						+ "destination file is unwriteable: "
						+ destFileNameParam);
			}
			// a writable existing file is overwritten: an app has no console to ask on
		} else {
			// the destination directory must exist and be writable
			String parent = destFile.getParent();
			// A bare file name has no parent, so the working directory is checked instead.
			if (parent == null)
				parent = System.getProperty("user.dir");
			File dir = new File(parent);
			if (!dir.exists())
				throw new IOException("FileCopy: "
						+ "destination directory doesn't exist: " + parent);
			if (dir.isFile())
				throw new IOException("FileCopy: "
						+ "destination is not a directory: " + parent);
			if (!dir.canWrite())
				throw new IOException("FileCopy: "
						+ "destination directory is unwriteable: " + parent);
		}

		// Copies in 4 KB chunks until read returns -1; close errors are swallowed so they cannot
		// mask an exception from the copy loop.
		try {
			is = new FileInputStream(sourceFile);
			os = new FileOutputStream(destFile);
			byte[] buffer = new byte[4096];
			int bytesRead;

			while (true) {
				bytesRead = is.read(buffer);
				if (bytesRead == -1)
					break;
				os.write(buffer, 0, bytesRead);
			}
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
				}
			if (os != null)
				try {
					os.close();
				} catch (IOException e) {
				}
		}
	}
	
	/**
	 * Serializes the object to a byte array.
	 * 
	 * @param object
	 *            the object to serialize
	 * @return a byte array with the serialized object.
	 */
	public static byte[] serializeObject(Serializable object) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] objectBytes = null;
		try {
			// Closing the ObjectOutputStream before toByteArray flushes its buffered data into
			// bos; a non-serializable field throws IOException, which yields null.
			ObjectOutput out = new ObjectOutputStream(bos);
			out.writeObject(object);
			out.close();
			objectBytes = bos.toByteArray();
		} catch (IOException e) {
			Log.e("serializeObject", "error", e);
		}
		return objectBytes;
	}

	/**
	 * Deserializes a Base64 encoded serialized object and returns it,
	 * or null if it cannot be read.
	 * 
	 * @param objectBytes
	 *            the Base64 encoded serialized object
	 * @return the deserialized object or null
	 */
	public static Serializable deserializeObject(byte[] objectBytes) {
		Serializable deserializedObject = null;
		if (objectBytes != null) {
			try {
				ByteArrayInputStream bis = new ByteArrayInputStream(objectBytes);
				// The Base64 layer is decoded while reading, so the input must be Base64 text such
				// as storeEncodedPref writes, not serializeObject's raw bytes.
				ObjectInputStream oos = new ObjectInputStream(new Base64InputStream(bis, Base64.DEFAULT));
				deserializedObject = (Serializable) oos.readObject();
				oos.close();
			} catch (ClassNotFoundException e) {
				Log.e("deserializeObject", "class not found error", e);
			} catch (InvalidClassException e) {
				Log.e("deserializeObject", "invalid class error", e);
			} catch (IOException e) {
				Log.e("deserializeObject", "io error", e);
			} catch (Exception e) {
				Log.e("deserializeObject", "class not found error", e);
			}
		}
		return deserializedObject;
	}
	
	/**
	 * Does nothing for null bytes. The encoder must be closed before toByteArray, because
	 * Base64OutputStream writes its final padded block on close. commit() writes synchronously on
	 * the calling thread.
	 */
	public static void storeEncodedPref(Context context, byte[] bytes, String prefId) {
		 if (bytes != null) {
		 ByteArrayOutputStream bos;
		 try {
		 	bos = new ByteArrayOutputStream();
		 	Base64OutputStream encoded = new Base64OutputStream(bos, Base64.DEFAULT);
		 	encoded.write(bytes);
		 	encoded.close();
		 	bos.close();

		 	SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(ResourceIds.PREFERENCES_BASICS), Context.MODE_PRIVATE);
		 	SharedPreferences.Editor editor = prefs.edit();
		 	editor.putString(prefId, new String(bos.toByteArray()));
		 	editor.commit();
		 } catch (IOException e) {
		 	e.printStackTrace();
		 }
		 }
		 }
	
	/**
     * Replaces non-breaking spaces (\u00A0) with regular spaces
     * on platform versions up to Jelly Bean.
     */
    public static CharSequence replaceNonBreakingSpaces(CharSequence text) {
    	CharSequence finalText = text;
    	// Newer versions and null return the same object; on older ones the result is a plain
    	// String, so any spans in styled text are lost.
    	if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN && text != null) {
    		finalText = text.toString().replaceAll("\u00A0", " ");
    	}
    	return finalText;
    }
    
    // /////////////////////////////////////////////////////////////////////////
    // XOR Method Body
    // /////////////////////////////////////////////////////////////////////////

    public static String digest(String data) {
        String base64 = "";
        byte[] digest = org.apache.commons.codec.binary.Base64.encodeBase64URLSafe(org.apache.commons.codec.digest.DigestUtils.md5(data));
        base64 = new String(digest);
        return base64;
    }

    /**
     * Base64-decodes the input, XORs it with the password bytes and builds a String with the
     * platform default charset; XOR is its own inverse, so the same key also encodes.
     */
    public static String xorDecrypt(String s, String password) {
        byte[] dataEnc = base64Decode(s);
        byte[] passData = password.getBytes();
        byte[] enc = xorBytes(dataEnc, passData);
        return new String(enc);
    }

    /**
     * The key repeats cyclically: data 0x41 0x42 0x43 with key 0x01 0x02 gives 0x40 0x40 0x42,
     * since index 2 wraps to key byte 0.
     */
    private static byte[] xorBytes(byte[] a, byte[] b) {
        byte[] out = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            out[i] = (byte) (a[i] ^ b[i % b.length]);
        }
        return out;
    }

    /**
     * Malformed Base64 throws IllegalArgumentException, which propagates to xorDecrypt's caller.
     */
    private static byte[] base64Decode(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }
    
    ///////////////////
    // GHOST STUFF
    //////////////////
    
    public static void saveGhostId(Context context, InventoryItem purchaseData) {
    	SharedPreferences prefs = context.getSharedPreferences(context.getString(ResourceIds.PREFERENCES_BASICS), Context.MODE_PRIVATE);
    	if (ReaderApplication.getDataStore() != null || purchaseData != null) {
    		if (ReaderApplication.getDataStore() != null 
    				&& ReaderApplication.getDataStore().getPurchases() != null 
    				&& ReaderApplication.getDataStore().getPurchases().size() > 0) {
    			purchaseData = sortedPurchases().get(0);
    		}

    		if (purchaseData != null) {	
    			String ghostId = context.getString(ResourceIds.ghost_id_prefix) + purchaseData.getPurchaseId();
				String ghostPassword = digest(ghostId + context.getString(ResourceIds.ghost_id_secret)).substring(0, 20);
    			
    			// On the first run both are null, and putString with null removes the last-ghost
    			// keys.
    			String lastGhostId = prefs.getString(context.getString(ResourceIds.pref_basic_current_ghost_id), null);
    			String lastGhostPassword = prefs.getString(context.getString(ResourceIds.pref_basic_current_ghost_password), null);
    			
    			SharedPreferences.Editor editor = prefs.edit();
    			
    			editor.putString(context.getString(ResourceIds.pref_basic_last_ghost_id), lastGhostId);
    			editor.putString(context.getString(ResourceIds.pref_basic_last_ghost_password), lastGhostPassword);
    			
    			editor.putString(context.getString(ResourceIds.pref_basic_current_ghost_id), ghostId);
    			editor.putString(context.getString(ResourceIds.pref_basic_current_ghost_password), ghostPassword);
    			
    			editor.commit();
    		} else {
    			DebugLog.logAppAlt2("saveGhostId no inventory / no purchase ");
    		}
    	} else {
    		DebugLog.logAppAlt2("saveGhostId no inventory / no purchase ");
    	}
    }
    
    /**
     * Consuming an owned item goes through the store's billing service, which this build has no
     * client for (see IabHelper), so nothing is consumed.
     */
    public static void consumePurchase(Context context, InventoryItem purchase) {
    	DebugLog.logAppAlt2("consumePurchase: kein Abrechnungsdienst verfuegbar");
    }

    /**
     * Sorts the list object returned by getPurchases() itself, not a copy, so index 0 holds the
     * oldest purchase. The cast requires an ArrayList and a non-null data store.
     */
    public static ArrayList<InventoryItem> sortedPurchases() {
    	ArrayList<InventoryItem> purchases = (ArrayList<InventoryItem>) ReaderApplication.getDataStore().getPurchases();
    	
    	Collections.sort(purchases, new InventoryComparator());
    	
    	return purchases;
    }

	/**
	 * Turns an implicit service intent into an explicit copy naming the single matching service;
	 * no match or several matches give null.
	 */
	public static Intent resolveServiceIntent(Context context, Intent oldIntent) {
		Intent serviceIntent = null;
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> resInfos = pm.queryIntentServices(oldIntent, 0);
		if (resInfos != null && resInfos.size() == 1) {
			ResolveInfo resInfo = resInfos.get(0);
			String packageName = resInfo.serviceInfo.packageName;
			String className = resInfo.serviceInfo.name;
			ComponentName component = new ComponentName(packageName, className);

			serviceIntent = new Intent(oldIntent);
			serviceIntent.setComponent(component);
		}    
		return serviceIntent;
	}

}
