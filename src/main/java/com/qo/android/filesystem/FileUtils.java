package com.qo.android.filesystem;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.InvalidParameterException;
import java.util.ArrayList;

/**
 * Set of utilities to be used with filesystem requests
 * 
 */
public final class FileUtils {

	/**
	 * Each entry is replaced with "_" by sanitizeFileName. Multi-character entries would be
	 * matched as whole strings.
	 */
	private static final String[] INVALID_FILENAME_CHARS = { "\\", "/", ":", "*", "?", "\"", "<", ">", "|", "\t", "\n", "\r" };

	/**
	 * These four arrays are parallel by index: 0 is recents, 1 is external storage.
	 * initStorageNames loops over folderPaths.length, so all four need at least 7 entries.
	 */
	public static String[] folderPaths = new String[7];
	public static String[] folderNames = new String[] { "recents", "sdcard", "data", "tests", "res", "sdcard1", "emmc" };
	public static String[] displayNames = new String[] { "Recent documents", "Memory card", "Phone memory", "tests", "res", "Internal storage",
			"Phone storage" };
	public static String[] displayPaths = new String[displayNames.length];

	private static final ArrayList<String> WILDCARD_LIST = new ArrayList<String>();
	private static final Uri[] MEDIA_CONTENT_URIS = { MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
			MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.INTERNAL_CONTENT_URI, MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
			MediaStore.Video.Media.INTERNAL_CONTENT_URI };
	static {
		WILDCARD_LIST.add("*");
	}

	/**
	 * Strips filename of its extension.
	 * 
	 * @param fileName
	 *            The string representation of the file name to strip extension
	 *            from.
	 * @return New stripped string representation
	 */
	public static String stripExtension(String fileName) {
		// Only the last dot counts: "a.tar.gz" gives "a.tar" and ".txt" gives "". A dot in a
		// directory part also counts, so "dir.v2/file" gives "dir".
		int dot = fileName.lastIndexOf(".");
		if (dot != -1) {
			fileName = fileName.substring(0, dot);
		}
		return fileName;
	}

	/**
	 * Creates a uniquely named directory inside the given parent directory.
	 * 
	 * @return The created directory
	 * @throws IOException
	 */
	public static File createTempDirectory(String prefix, File parentDir) throws IOException {
		File tempFile;
		File tempDir;
		// createTempFile reserves a unique name, then the file is swapped for a directory of the
		// same name. If something else takes the name in between, the loop tries a new one.
		do {
			tempFile = File.createTempFile(prefix, null, parentDir);
			tempDir = new File(tempFile.getAbsolutePath());
			tempFile.delete();
			tempDir.mkdir();
		} while (!tempDir.isDirectory());

		return tempDir;
	}

	public static void initStorageNames(Context context) {
		if (context != null) {
			// The leading "/" is dropped here and added back below: "/mnt/sdcard" becomes
			// "mnt/sdcard", then folderPaths[1] is "/mnt/sdcard".
			folderNames[1] = Environment.getExternalStorageDirectory().getPath().substring(1);
			displayNames[1] = context.getString(R.string.memory_card);
			displayNames[0] = context.getString(R.string.recent_documents);
			for (int i = 0; i < folderPaths.length; i++) {
				String str = String.valueOf(folderNames[i]);
				// An empty name maps to the root "/".
				folderPaths[i] = str.length() != 0 ? "/" + str : new String("/");
				str = String.valueOf(displayNames[i]);
				displayPaths[i] = str.length() != 0 ? "/" + str : new String("/");
			}
		}
	}

	public static String sanitizeFileName(String fileName) {
		for (final String invalidChar : INVALID_FILENAME_CHARS) {
			// Every occurrence is replaced: "a/b:c?" gives "a_b_c_".
			if (fileName.contains(invalidChar)) {
				fileName = fileName.replace(invalidChar, "_");
			}
		}
		return fileName;
	}

	public static boolean copyUriToFile(File target, Uri source, Context context) throws IOException {

		ContentResolver cr = context.getContentResolver();
		InputStream input = null;
		try {
			// An open failure is only logged here and then surfaces as a bare IOException below.
			input = cr.openInputStream(source);
		} catch (FileNotFoundException e) {
			Logger2.error(e);
		}

		if (input == null) {
			throw new IOException();
		}

		boolean result = false;

		FileOutputStream output;
		try {
			target.createNewFile();
			output = new FileOutputStream(target);
		} catch (IOException e) {
			android.support.v4.content.a.a(input);
			throw e;
		}
		try {
			copyStream(input, output);

			result = true;
		} catch (IOException e) {
			target.delete();
			throw e;
		} catch (InterruptedException e) {
			target.delete();
		}

		return result;
	}

	/**
	 * Copies data from one stream to another
	 * 
	 * @param dst
	 *            Output stream
	 * @param src
	 *            Input stream
	 * @return Total size of copied data
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static long copyStream(InputStream src, OutputStream dst) throws IOException, InterruptedException {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		long size = 0;
		try {
			out = new BufferedOutputStream(dst, 8 * 1024);
			in = new BufferedInputStream(src);
			byte[] buffer = new byte[4096];
			int read;
			// The interrupt check runs after each read and clears the thread's interrupt flag.
			while ((read = in.read(buffer)) >= 0) {
				if (Thread.interrupted()) {
					throw new InterruptedException("copy interrupted.");
				}
				out.write(buffer, 0, read);
				size += read;
			}
		} finally {
			android.support.v4.content.a.a(in);
			// Closing the buffered wrapper also closes dst, so the caller's stream is closed when
			// this returns.
			out.close();
		}
		return size;
	}

	public static ByteBuffer mapStreamToBuffer(InputStream stream) throws IOException {
		ByteBuffer bb;
		if (!(stream instanceof FileInputStream)) {
			Logger2.error("Mapping generic InputStream is not supported yet");
			throw new InvalidParameterException("InputStream not supported");
		}

		FileInputStream fis = (FileInputStream) stream;

		FileChannel fc = fis.getChannel();
		long length = fc.size();

		// ByteBuffer capacity is an int, so 2^31-1 bytes is the upper limit.
		if (length > Integer.MAX_VALUE) {
			throw new InvalidParameterException("Files larger 2GB not supported");
		}

		// Files under 1 MiB (1048576 bytes) are copied into a direct buffer and rewound to
		// position 0. Larger files are memory-mapped read-only.
		if (length < 1024 * 1024) {
			ByteBuffer b = ByteBuffer.allocateDirect((int) length);
			fc.read(b);
			b.rewind();
			bb = b;
		} else {
			bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, length);
		}

		return bb;
	}

	/**
	 * Method that replaces virtual storage paths with real paths.
	 * 
	 * @param path
	 *            The path to be resolved.
	 * @return Resolved path.
	 */
	public static String resolveStoragePath(String path) {
		// The first match in array order wins, and a display name is tried before its
		// slash-prefixed form. replaceFirst treats the name as a regex. With folderPaths[1] set to
		// "/sdcard", "Memory card/a.doc" becomes "/sdcard/a.doc".
		for (int i = 0; i < displayNames.length; i++) {
			if (path.startsWith(displayNames[i])) {
				path = path.replaceFirst(displayNames[i], folderPaths[i]);
				break;
			} else if (path.startsWith(displayPaths[i])) {
				path = path.replaceFirst(displayPaths[i], folderPaths[i]);
				break;
			}
		}
		return path;
	}

	/**
	 * Helper method to check for the media rows in the database
	 * 
	 * @param contentResolver
	 *            The contentResolver to use when making the database queries
	 * @param uri
	 *            The URI to use for the database query
	 * @param path
	 *            The path of the media file to get the ID for
	 * @return The database ID of the media file being searched for
	 */
	private static long queryMediaId(ContentResolver contentResolver, Uri uri, String path) {
		// -1 means no row was found. Callers accept only ids above 0.
		long id = -1;
		Cursor cursor = null;
		try {
			String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
			String selection = MediaStore.Images.Media.DATA + "=?";
			String[] selectionArgs = new String[] { path };

			cursor = contentResolver.query(uri, projection, selection, selectionArgs, null);
			if ((cursor != null) && cursor.moveToFirst()) {
				id = cursor.getLong(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return id;
	}

	/**
	 * Attempt gets the media uri from the media store
	 * 
	 * @param context
	 *            Context to use to find the uri
	 * @param path
	 *            path of the media file
	 * @return The uri for the database entry of the file, if available,
	 *         otherwise null
	 */
	public static Uri getMediaUri(Context context, String path) {
		ContentResolver resolver = context.getContentResolver();
		Uri uriToUse = null;
		// Tries external images, audio and video first, then the internal ones. The first hit
		// wins.
		for (Uri currentUri : MEDIA_CONTENT_URIS) {
			long id = queryMediaId(resolver, currentUri, path);
			if (id > 0) {
				uriToUse = ContentUris.withAppendedId(currentUri, id);
				break;
			}
		}
		return uriToUse;
	}

	/**
	 * Method for removing a media file list entry from the Android MediaStore
	 * 
	 * @param context
	 *            The application context
	 * @param filePath
	 *            The file path to be removed from the MediaStore
	 */
	public static void removeFromMediaStore(final Context context, final String filePath) {

		ContentValues values = new ContentValues();
		// Matching rows are first blanked, then every row with an empty _data is deleted. That
		// includes the file itself and everything under it as a directory ("path/%").
		values.put(MediaStore.MediaColumns.DATA, "");

		ContentResolver cr = context.getContentResolver();
		String selections = "_data = ? OR _data LIKE ? ESCAPE '\\'";
		String escapedPath = String.valueOf(filePath).replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
		String selectionArgs[] = { filePath, escapedPath + String.valueOf(File.separator) + "%" };

		for (Uri uri : MEDIA_CONTENT_URIS) {
			int result = cr.update(uri, values, selections, selectionArgs);
			if (result > 0) {
				cr.delete(uri, "_data = ''", null);
			}
		}

		File file = new File(filePath);
		if (file.exists()) {
			// A file that still exists is rescanned so it is added back to the store.
			new FileScanner(context, file);
		}

	}

	public static boolean isContentUri(final Uri uri) {
		// Content-scheme URIs count here unless they contain the "//com.lormelio.mx.piano/"
		// authority.
		return uri != null && "content".equals(uri.getScheme()) && (!uri.toString().contains("//com.lormelio.mx.piano/"));
	}

	public static boolean isGoogleDocsUri(final Uri uri) {
		boolean isGoogleUri = hasSchemeAndHostPrefix(uri, "content", "com.google.android.apps.docs");

		if (!isGoogleUri) {
			// uri must not be null, since the host check above already dereferences it.
			String uriPath = uri.getPath();
			if (uriPath != null) {
				isGoogleUri = uriPath.contains("com.google.android.apps.docs");
			}
		}

		return isGoogleUri;
	}

	public static boolean isFileUri(final Uri uri) {
		return "file".equals(uri.getScheme());
	}

	public static boolean isGoogleDocsLegacyUri(final Uri uri) {
		return hasSchemeAndHostPrefix(uri, "content", "com.google.android.apps.docs.storage.legacy");
	}

	public static boolean isGmailUri(final Uri uri) {
		String host = uri.getHost();
		return host != null && host.equals("gmail-ls");
	}

	private static boolean hasSchemeAndHostPrefix(final Uri uri, final String scheme, final String hostPrefix) {
		final String uriScheme = uri.getScheme();
		final String uriHost = uri.getHost();
		return (uriScheme != null && uriScheme.equals(scheme)) && (uriHost != null && uriHost.startsWith(hostPrefix));
	}

	/**
	 * if the available storage is less than 1 MEGABYTE the method returns true
	 * otherwise it returns false
	 */
	public static boolean isLowStorage() {
		StatFs stats = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = stats.getBlockSize();
		long availableBlocks = stats.getAvailableBlocks();
		// Both factors are long, so large volumes do not overflow. The check is against internal
		// data storage only.
		long available = (availableBlocks * blockSize);
		return available < 1 * 1024 * 1024;
	}

	public static void copyStreamToFile(File destination, InputStream input) throws IOException {
		byte[] buffer = new byte[1024 * 5];
		int b = -1;
		FileOutputStream output = null;

		try {
			output = new FileOutputStream(destination);
			b = input.read(buffer);
			while (b != -1) {
				output.write(buffer, 0, b);
				b = input.read(buffer);
			}
			output.flush();
		} finally {
			android.support.v4.content.a.a(input);
			if (output != null) {
				output.close();
			}
		}
	}

	/**
	 * 
	 * method make sure the supplied inputStream is instance of
	 * {@link java.io.FileInputStream} if not, then a copy is made in tempDir
	 * 
	 * @param inputStream
	 * @return {@link java.io.FileInputStream}
	 * @throws IOException
	 */
	public static FileInputStream toFileInputStream(InputStream inputStream, final String directory) throws IOException {
		// Only the exact class is passed through. A FileInputStream subclass is copied like any
		// other stream.
		if (inputStream.getClass().equals(FileInputStream.class)) {
			return (FileInputStream) inputStream;
		}

		// directory is used as the temp-file prefix, which File.createTempFile requires to be at
		// least three characters.
		final File file = File.createTempFile(directory, null, new File(TempFileStorage.getTempDir()));
		copyStreamToFile(file, inputStream);
		return new FileInputStream(file);
	}
}
