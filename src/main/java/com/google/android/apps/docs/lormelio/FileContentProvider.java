/*
 * Serves files to other apps read-only through content uris whose path is the given uri's path
 * encrypted with StringCrypter. getContentUri builds such a uri, and getFileForUri decrypts it
 * back to a File; getType, query and openFile all go through that decryption. Insert, update and
 * delete change nothing and return null or 0. query answers a single row describing the file with
 * any of four columns.
 */
package com.google.android.apps.docs.lormelio;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.Files.FileColumns;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.stringcrypter.StringCrypter;
import com.qo.android.utils.mime.MimeTypes;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileContentProvider extends ContentProvider {

  /**
   * Requesting any column outside these four makes query throw UnsupportedOperationException.
   */
  private static final List<String> supportedColumns =
      Arrays.asList(new String[] { FileColumns.DISPLAY_NAME, FileColumns.SIZE,
          "last_modified", "flags" });

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    // The MIME type is derived from the decrypted file's name only, not its contents.
    return MimeTypes.getMimeTypeForFileName(getFileForUri(uri).getName());
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    // Returns null if the file does not exist.
    MatrixCursor cursor = null;
    File f = getFileForUri(uri);
    if (f.exists()) {
      // Every requested column is checked before the cursor is built, so one bad column fails the
      // whole query.
      if (projection != null) {
        for (String column : projection) {
          if (!supportedColumns.contains(column)) {
            Log.d("FileContentProvider", "Unsupported column: " + column);
            throw new UnsupportedOperationException("Unsupported column: " + column);
          }
        }
      } else {
        // A null projection means all four columns, in the list's order.
        projection = supportedColumns.toArray(new String[0]);
      }
      cursor = new MatrixCursor(projection);
      ArrayList<Object> matrixCursorRows = new ArrayList<Object>();
      // Values are added in projection order, so they line up with the cursor's columns; for
      // projection {SIZE, DISPLAY_NAME} on a 2048-byte "a.docx" the row is [2048, "a.docx"].
      for (String column : projection) {
        if (FileColumns.DISPLAY_NAME.equals(column)) {
          matrixCursorRows.add(f.getName());
        }
        if (FileColumns.SIZE.equals(column)) {
          matrixCursorRows.add(f.length());
        }
        if ("last_modified".equals(column)) {
          matrixCursorRows.add(f.lastModified());
        }
        if ("flags".equals(column)) {
          // Flags are always reported as null.
          matrixCursorRows.add(null);
        }
      }
      cursor.addRow(matrixCursorRows);
    }
    return cursor;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    // Only the exact mode "r" passes; "rw", "w" or "wt" throw SecurityException before any file is
    // opened.
    if (!"r".equals(mode)) {
      throw new SecurityException("Only allow to read.");
    }
    return ParcelFileDescriptor.open(getFileForUri(uri), ParcelFileDescriptor.MODE_READ_ONLY);
  }

  /**
   * Returns a content uri for the provided uri, with its path encrypted.
   */
  public static Uri getContentUri(Context context, Uri uri) {
    Uri.Builder uriBuilder = new Uri.Builder();
    // A new crypter is built from the context on each call; getFileForUri must decrypt with a
    // crypter from the same context for the path to round-trip.
    StringCrypter crypter = new StringCrypter(context);
    uriBuilder.scheme(ContentResolver.SCHEME_CONTENT)
        .authority("com.lormelio.android.quickcommon.FileContentProvider")
        .path(crypter.encrypt(uri.getPath()));
    return uriBuilder.build();
  }

  private File getFileForUri(Uri uri) {
    // Non-content uris throw IllegalArgumentException before any decryption.
    Preconditions.checkArgument(ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()));
    StringCrypter crypter = new StringCrypter(getContext());
    String encrypted = uri.getPath();
    return encrypted == null ? null : new File(crypter.decrypt(encrypted));
  }
}
