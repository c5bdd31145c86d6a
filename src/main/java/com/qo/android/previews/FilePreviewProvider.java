/*
 * Keeps a bounded cache of PNG previews and serves them as file descriptors: openFile maps the
 * uri's file parameter to an MD5-named PNG, then opens it for reading or recreates it empty for
 * writing, and delete removes it. A list of file names, most recently used first, mirrors the
 * directory and is shared by openFile, delete and trimCache under a lock on the list. onCreate
 * rebuilds the list from modification times, and each openFile moves its name to the front and
 * evicts from the tail past 200 names.
 */
package com.qo.android.previews;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class FilePreviewProvider extends ContentProvider {
  static {
    Uri.parse("content://" + FilePreviewProvider.class.getName().toLowerCase() + ".piano");
  }

  // Amount of recently used files that will be held in MRU cache
  private static final int MRU_CACHE_SIZE = 200;

  private File cacheDir;
  /**
   * Index 0 is the most recently opened name, and the last index is evicted first.
   */
  private final List<String> cachedFiles = new LinkedList<String>();

  @Override
  public boolean onCreate() {
    cacheDir = new File(getContext().getCacheDir(), "file-previews");
    ensureCacheDir();

    // Sort files by last modified date, newest first
    File[] files = cacheDir.listFiles();
    // Newest first matches the order openFile keeps, so after a restart eviction still removes the
    // oldest files.
    Arrays.sort(files, new NewestFirstComparator(this));

    for (File file : files) {
      cachedFiles.add(file.getName());
    }

    return true;
  }

  private void ensureCacheDir() {
    if (!cacheDir.exists()) {
      cacheDir.mkdir();
    }
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                      String sortOrder) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public String getType(Uri uri) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    String filename = md5Hex(uri.getQueryParameter("file")) + ".png";
    File file = new File(cacheDir, filename);

    synchronized(cachedFiles) {
      if (file.delete()) {
        // If file was deleted, remove it from MRU cache
        cachedFiles.remove(filename);

        // Returns 0 when the file was removed and -1 otherwise, and leaves the list unchanged in
        // that case.
        return 0;
      }
    }

    return -1;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    ensureCacheDir();

    String filename = md5Hex(uri.getQueryParameter("file")) + ".png";
    File file = new File(cacheDir, filename);

    int realMode;

    synchronized(cachedFiles) {
      if (mode.equals("r")) {
        realMode = ParcelFileDescriptor.MODE_READ_ONLY;

        // Update last modified date (for MRU cache)
        if (!file.setLastModified(System.currentTimeMillis())) {
          // Read mode never creates a file: a failed timestamp update, as for a missing file, is
          // reported as not found.
          throw new FileNotFoundException();
        }
      } else if (mode.equals("w")) {
        realMode = ParcelFileDescriptor.MODE_WRITE_ONLY;

        file.delete();

        try {
          file.createNewFile();
        }
        catch (IOException e) {
          throw new FileNotFoundException();
        }
      } else {
        throw new FileNotFoundException();
      }

      // Move the file to the front of MRU list
      cachedFiles.remove(filename);
      cachedFiles.add(0, filename);

      // Trimming after the move to the front means the file just opened is never the one evicted.
      trimCache();
    }

    return ParcelFileDescriptor.open(file, realMode);
  }

  /**
   * Remove least recently used files from the cache until the cache size is satisfying.
   */
  private void trimCache() {
    while (cachedFiles.size() > MRU_CACHE_SIZE) {
      // With 201 names, one pass drops and deletes the last, oldest entry and stops at 200.
      String filename = cachedFiles.remove(cachedFiles.size() - 1);

      new File(cacheDir, filename).delete();
    }
  }

  /**
   * Returns the lowercase hex MD5 of the UTF-8 bytes, 32 characters long; MD5 and UTF-8 are
   * required on every Java platform, so the catches should not run.
   */
  private static String md5Hex(String message) {
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");

      byte[] digest = md.digest(message.getBytes("UTF-8"));
      StringBuilder hex = new StringBuilder();

      for (byte b : digest) {
        // Masking with 0xFF maps the signed byte to 0..255: -1 gives ff, and 10 gives a, which is
        // padded below to 0a.
        String hexDigit = Integer.toHexString(b & 0xFF);

        if (hexDigit.length() == 1) {
          hex.append("0");
        }

        hex.append(hexDigit);
      }

      return hex.toString();
    } catch(NoSuchAlgorithmException e) {
      throw new AssertionError(e);
    } catch(UnsupportedEncodingException e) {
      throw new AssertionError(e);
    }
  }
}
