/*
 * Exposes Drive files as content URIs whose path is an encrypted query string holding a Drive id
 * and an account name. createDocumentUri builds these URIs, and each provider method decrypts the
 * path through decodeUri to read both values back. query and getType fetch metadata through
 * GoKartAccessor. openFile moves data through a pipe handed to a ReadTask or WriteTask. call
 * returns the account and resource id to callers with this app's uid, while insert, delete and
 * update throw.
 */
package com.google.android.apps.docs.lormelio.gokart;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.util.Log;

import com.google.android.gms.drive.DriveId;
import com.google.stringcrypter.StringCrypter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A content provider for GoKart.
 * Allows access to the GoKartReader, GoKartWriter, and GoKartAccessor
 * classes, via a simple content provider API.
 */
public class GoKartAdapterContentProvider extends ContentProvider {

  private static final String TAG = "GoKartAdapterContentProvider";
  /**
   * isGoKartUri matches URIs against this authority, and createDocumentUri puts it into every URI
   * it builds.
   */
  public static final String AUTHORITY =
      "com.google.android.apps.docs.lormelio.gokart.GoKartAdapterContentProvider";

  /**
   * These are the only columns query accepts; a null projection returns all of them in this order.
   */
  private static final List<String> SUPPORTED_COLUMNS =
      Arrays.asList(DocumentsContract.Document.COLUMN_DISPLAY_NAME,
          DocumentsContract.Document.COLUMN_SIZE,
          DocumentsContract.Document.COLUMN_LAST_MODIFIED,
          DocumentsContract.Document.COLUMN_FLAGS,
          DocumentsContract.Document.COLUMN_MIME_TYPE);

  private GoKartAccessor metadataLoader;
  /**
   * Decrypts URI paths; it must reverse the StringCrypter encryption applied in createDocumentUri,
   * or no lookup can succeed.
   */
  private StringCrypter pathEncoder;

  /**
   * Generates the appropriate content provider URI for a Drive file.
   * Note: GoKartAdapterContentProvider must be able to decode the path again,
   * see {@link #decodeUri(Uri)}.
   */
  public static Uri createDocumentUri(Context context, DriveId gokartId, String accountName) {
    // Encrypt the returned path.
    Uri.Builder baseBuilder = new Uri.Builder();
    // The inner URI holds only a query, such as "?driveId=X&accountName=Y", which decodeUri later
    // parses back with Uri.parse.
    baseBuilder.appendQueryParameter("driveId", gokartId.b())
        .appendQueryParameter("accountName", accountName);
    StringCrypter encoder = new StringCrypter(context);
    String encryptedPath = encoder.encrypt(baseBuilder.build().toString());

    Uri.Builder builder = new Uri.Builder();
    // The ciphertext becomes the whole path under the content scheme and this authority.
    builder.scheme(ContentResolver.SCHEME_CONTENT).authority(AUTHORITY).path(encryptedPath);
    return builder.build();
  }

  private DriveId getDriveId(Uri uri) {
    // Each call decrypts the path again, so reading both the id and the account decrypts twice.
    return DriveId.a(decodeUri(uri).getQueryParameter("driveId"));
  }

  private String getAccountName(Uri uri) {
    return decodeUri(uri).getQueryParameter("accountName");
  }

  @Override
  public boolean onCreate() {
    metadataLoader = new GoKartAccessor();
    pathEncoder = new StringCrypter(getContext());
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] requestedProjection, String selection,
      String[] selectionArgs, String sortOrder) {
    DriveId driveId = getDriveId(uri);
    String accountName = getAccountName(uri);
    com.google.android.gms.drive.i metadata;
    try {
      metadata = metadataLoader.getMetadata(getContext(), driveId, accountName);
    } catch (FileNotFoundException e) {
      Log.e(TAG, "get Metadata failed", e);
      // Metadata failures give a null cursor instead of an exception, and callers must handle
      // that.
      return null;
    } catch (InterruptedException e) {
      Log.e(TAG, "get Metadata interrupted", e);
      return null;
    }

    // Get columns to get
    String[] projection = getColumns(requestedProjection);

    MatrixCursor cursor = new MatrixCursor(projection);
    // One value is appended per column, in projection order, so the single row lines up with the
    // cursor's columns.
    List<Object> values = new ArrayList<Object>();
    for (String col : projection) {
      if (DocumentsContract.Document.COLUMN_DISPLAY_NAME.equals(col)) {
        values.add(metadata.d());
      }
      if (DocumentsContract.Document.COLUMN_SIZE.equals(col)) {
        // The size is not known.
        values.add(Integer.valueOf(-1));
      }
      if (DocumentsContract.Document.COLUMN_LAST_MODIFIED.equals(col)) {
        values.add(metadata.e().getTime());
      }
      if (DocumentsContract.Document.COLUMN_FLAGS.equals(col)) {
        // Only the write flag can be set, and only when the metadata's f() returns true.
        int flags = 0;
        if (metadata.f()) {
          flags |= DocumentsContract.Document.FLAG_SUPPORTS_WRITE;
        }
        values.add(Integer.valueOf(flags));
      }
      if (DocumentsContract.Document.COLUMN_MIME_TYPE.equals(col)) {
        values.add(metadata.c());
      }
    }
    cursor.addRow(values);
    return cursor;
  }

  @Override
  public String getType(Uri uri) {
    // Stays null when the metadata cannot be loaded or the path is missing, because all three
    // failures are only logged.
    String mimeType = null;
    try {
      DriveId driveId = getDriveId(uri);
      String accountName = getAccountName(uri);
      mimeType = metadataLoader.getMetadata(getContext(), driveId, accountName).c();
    } catch (FileNotFoundException e) {
      Log.e(TAG, e.toString());
    } catch (InterruptedException e) {
      Log.e(TAG, e.toString());
    } catch (IllegalArgumentException e) {
      Log.e(TAG, e.toString());
    }
    return mimeType;
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    DriveId driveId = getDriveId(uri);
    String accountName = getAccountName(uri);
    ParcelFileDescriptor fd;
    // Only the modes "r" and "w" (or "wt", which the pipe's whole new content means anyway) are
    // served, each through a pipe; modes such as "rw" are rejected.
    if ("r".equals(mode)) {
      GoKartReader reader = new GoKartReader(getContext());
      try {
        // The caller gets one end of this pipe, and the whole pipe goes to the background task.
        ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
        new ReadTask(reader, pipe, driveId, accountName).execute();
        // Readers receive the read end of the pipe.
        fd = pipe[0];
      } catch (IOException e) {
        Log.e(TAG, "Open for reading failed. ", e);
        throw new FileNotFoundException(e.getMessage());
      }
    } else if ("w".equals(mode) || "wt".equals(mode)) {
      GoKartWriter writer = new GoKartWriter(getContext());
      try {
        // The byte count comes from a "size" query parameter on the caller's URI, not from the
        // encrypted path.
        long fileSize = Long.valueOf(uri.getQueryParameter("size"));
        ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
        new WriteTask(writer, pipe, driveId, accountName, fileSize).execute();
        fd = pipe[1]; // Return the write end of the pipe.
      } catch (IOException e) {
        Log.e(TAG, "Open for writing failed. ", e);
        throw new FileNotFoundException(e.getMessage());
      }
    } else {
      throw new FileNotFoundException("Supported modes are 'r' and 'w'.");
    }
    return fd;
  }

  @Override
  public Bundle call(String method, String arg, Bundle extras) {
    Bundle result = null;
    // Calls are only allowed from this application's uid.
    if (Binder.getCallingUid() == getContext().getApplicationInfo().uid) {
      // Any other method name, or a call from another uid, returns null.
      if (method.equals("documentInfo")) {
        Uri uri = extras.getParcelable(Intent.EXTRA_STREAM);
        if (uri == null) {
          throw new IllegalArgumentException();
        }
        result = new Bundle();
        DriveId driveId = getDriveId(uri);
        String accountName = getAccountName(uri);
        String resourceId = driveId.a();
        // When the DriveId's a() is null, the value is looked up through the metadata; any failure
        // leaves it null, but the account name is still returned.
        if (resourceId == null) {
          try {
            com.google.android.gms.drive.i metadata =
                metadataLoader.getMetadata(getContext(), driveId, accountName);
            resourceId = metadata.b().a();
          } catch (Exception e) {
            // It's still useful to get the account name.
          }
        }
        result.putString("accountName", accountName);
        result.putString("resourceId", resourceId);
      }
    }
    return result;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException();
  }

  public static boolean isGoKartUri(Uri uri) {
    // True only for content-scheme URIs with this provider's authority; the path is neither
    // checked nor decrypted.
    return ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
        && AUTHORITY.equals(uri.getAuthority());
  }

  /**
   * Validate and unencypt the uri.
   */
  private Uri decodeUri(Uri uri) {
    // Uri.getPath returns the decoded path, which is the same string that Uri.Builder.path
    // received in createDocumentUri.
    String encoded = uri.getPath();
    if (encoded == null) {
      Log.i(TAG, "Invalide request: " + uri);
      // A URI with no path cannot be decrypted; query, openFile and call pass this exception on,
      // and getType logs it.
      throw new IllegalArgumentException();
    }
    String unencoded = pathEncoder.decrypt(encoded);
    return Uri.parse(unencoded);
  }

  /**
   * Resolves the given columns. If columns are null, all supported ones are
   * returned.
   * @throws UnsupportedOperationException if unsupported columns are queried.
   */
  private String[] getColumns(String[] queriedCols) {
    String[] cols;
    if (queriedCols == null) {
      return SUPPORTED_COLUMNS.toArray(new String[0]);
    }

    for (String col : queriedCols) {
      if (!SUPPORTED_COLUMNS.contains(col)) {
        Log.d(TAG, "Unsupported column: " + col);
        throw new UnsupportedOperationException("Unsupported column: " + col);
      }
    }
    // Requested columns are returned as given, keeping the caller's order and any duplicates.
    cols = queriedCols;
    return cols;
  }
}
