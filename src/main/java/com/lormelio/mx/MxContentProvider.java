/*
 * Exposes files to other apps through content Uris whose first path segment holds the real file's
 * Uri, answering each request from a cached copy or a local file. toContentUri and fromContentUri
 * build and decode that form, and both query and openFile go through resolveFile. resolveFile
 * tries the engine's FileCache first and then falls back to file: Uris that lie outside the app's
 * private data directory. getType reads the MIME type from the "MIME-TYPE" query parameter, while
 * insert, update and delete change nothing.
 */
package com.lormelio.mx;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.qo.android.utils.ContentUriUtils;
import com.qo.logger.Logger2;
import com.lormelio.mx.engine.FileCache;
import com.lormelio.mx.engine.MxFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * Publicly facing content provider used by clients to access cached MxFiles and local files through content uris for
 * opening and sharing.
 * 
 */
public class MxContentProvider extends ContentProvider {

   /**
    * Convert an MxFile to a content uri.
    * 
    * @param file
    *           The MxFile to create a content uri for.
    * @return The content uri.
    */
   public static Uri toContentUri(final MxFile file) {
      // fromContentUri reverses this by parsing the first path segment of the result.
      return ContentUriUtils.buildContentUri(file.getUri(), file.getName(), file.getMimeType());
   }

   /**
    * Convert a content uri back to the uri of the original file.
    */
   public static Uri fromContentUri(final Uri contentUri) {
      // A plain string-prefix test against CONTENT_URI; anything else throws
      // IllegalArgumentException, which query and openFile do not catch.
      if (!contentUri.toString().startsWith(ContentUriUtils.CONTENT_URI.toString())) {
         String error = String.valueOf(String.valueOf(ContentUriUtils.CONTENT_URI));
         String error1 =
            new StringBuilder(error.length() + 27).append("contentUri must start with ").append(error).toString();
         throw new IllegalArgumentException(error1);
      }
      final List<String> segment = contentUri.getPathSegments();
      if (segment.size() == 0) {
         throw new IllegalArgumentException("contentUri must contain an non-empty path");
      }

      // Only the first segment is parsed here; query separately uses the last segment as the
      // display name.
      return Uri.parse(segment.get(0));
   }

   @Override
   public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
      // Nothing is ever deleted, so the reported row count is always 0.
      return 0;
   }

   @Override
   public String getType(final Uri uri) {
      String type = uri.getQueryParameter("MIME-TYPE");
      if (type == null) {
         // Without the parameter the generic binary type is reported.
         type = "application/octet-stream";
      }
      return type;
   }

   @Override
   public Uri insert(final Uri uri, final ContentValues values) {
      // Do nothing
      return null;
   }

   @Override
   public boolean onCreate() {
      Logger2.verbose("onCreate called");
      return true;
   }

   @Override
   public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs,
      final String sortOrder) {

      String[] realProjection;
      // A null or empty projection yields all five supported columns.
      if ((projection == null) || (projection.length == 0)) {
         // Nothing was specified, return all columns.
         realProjection = new String[] {
            "_id", "_data", "_display_name", "_size", "mime_type"
         };
      } else {
         // Use the requested columns.
         realProjection = projection;
      }
      // Build the cursor.
      final MatrixCursor cursor = new MatrixCursor(realProjection);

      // An unresolvable file yields an empty cursor rather than null.
      final File file = resolveFile(uri);
      if (file == null) {
         String error = String.valueOf(String.valueOf(uri));
         Logger2.warning(new StringBuilder(error.length() + 17).append("Not in cache uri=").append(error).toString());
      } else {
         // Generate the row.
         final Object[] row = new Object[realProjection.length];
         // i keeps each value aligned with its column in realProjection; an unknown column name
         // leaves null in that slot.
         int i = 0;
         for (final String column : realProjection) {
            if ("_id".equals(column)) {
               // Derived from the File's hash, which depends on its path, so it is stable for one
               // path but not guaranteed unique.
               row[i] = Math.abs(file.hashCode());
            } else if ("_data".equals(column)) {
               // _data reports the original file's Uri string, not the path of the cached copy
               // that was resolved.
               row[i] = fromContentUri(uri).toString();
            } else if ("_display_name".equals(column)) {
               row[i] = uri.getLastPathSegment();
            } else if ("_size".equals(column)) {
               row[i] = file.length();
            } else if ("mime_type".equals(column)) {
               row[i] = getType(uri);
            }
            i++;
         }
         // Update the cursor.
         cursor.addRow(row);
      }
      return cursor;
   }

   @Override
   public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
      // Do nothing
      return 0;
   }

   /**
    * Open the file retrieved through the content URI in the requested mode.
    * 
    * @param uri
    *           to open.
    * @param mode
    *           access to desired.
    */
   @Override
   public ParcelFileDescriptor openFile(final Uri uri, final String mode) {
      // Stays null when the file cannot be resolved or cannot be opened.
      ParcelFileDescriptor ret = null;
      // Mx authenticated file.
      final File file = resolveFile(uri);
      if (file == null) {
         String error = String.valueOf(String.valueOf(uri));
         Logger2.warning(new StringBuilder(error.length() + 17).append("Not in cache uri=").append(error).toString());
      } else {
         String error = String.valueOf(String.valueOf(file));
         Logger2.info(new StringBuilder(error.length() + 13).append("Opening file=").append(error).toString());
         try {
            // "r" opens read-only, "w" write-only with create, "wa" adds append, "rw" read-write
            // with create, "rwt" adds truncate; any other string falls through to read-write with
            // truncate, create and append. The flags are distinct bits, so adding them combines
            // them.
            ret =
               ParcelFileDescriptor.open(file, mode.equals("r") ? ParcelFileDescriptor.MODE_READ_ONLY
                  : mode.equals("w") ? ParcelFileDescriptor.MODE_WRITE_ONLY + ParcelFileDescriptor.MODE_CREATE
                     : mode.equals("wa") ? ParcelFileDescriptor.MODE_WRITE_ONLY + ParcelFileDescriptor.MODE_APPEND
                        + ParcelFileDescriptor.MODE_CREATE : mode.equals("rw") ? ParcelFileDescriptor.MODE_READ_WRITE
                           + ParcelFileDescriptor.MODE_CREATE : mode.equals("rwt") ? ParcelFileDescriptor.MODE_READ_WRITE
                              + ParcelFileDescriptor.MODE_TRUNCATE + ParcelFileDescriptor.MODE_CREATE
                              : ParcelFileDescriptor.MODE_READ_WRITE + ParcelFileDescriptor.MODE_TRUNCATE
                                 + ParcelFileDescriptor.MODE_CREATE + ParcelFileDescriptor.MODE_APPEND);
         } catch (final FileNotFoundException e) {
            // A missing file is only logged, and the caller receives null.
            Logger2.error(e.toString(), e);
         }
      }
      return ret;
   }

   private File resolveFile(final Uri uri) {
      File file = null;
      final Uri realUri = fromContentUri(uri);
      // The cache is checked first, so a cached copy wins over a local file of the same Uri.
      final FileCache fileCache = MxApplication2.getFileCache(getContext());
      file = fileCache.lookup(realUri);
      if (file == null) {
         // Only file: Uris fall back to the disk; any other scheme missing from the cache resolves
         // to null.
         if ("file".equals(realUri.getScheme())) {
            file = resolveLocalFile(new File(realUri.getPath()));
         }
      }
      return file;
   }

   /**
    * Resolve a local file to its canonical form, excluding files inside this application's private data directory.
    */
   private File resolveLocalFile(final File candidate) {
      try {
         // Canonical form resolves ".." and symbolic links before the check below, so a path that
         // reaches the data directory through either is still caught.
         final File canonical = candidate.getCanonicalFile();
         final String dataDir = new File(getContext().getApplicationInfo().dataDir).getCanonicalPath();
         final String path = canonical.getPath();
         // The separator is appended so only the directory itself and paths inside it match: with
         // a data directory of /x/app, /x/app/files/a is refused but /x/app2/a is allowed.
         if (path.equals(dataDir) || path.startsWith(dataDir + File.separator)) {
            return null;
         }
         return canonical;
      } catch (final IOException e) {
         // A path that cannot be canonicalized is refused rather than opened as given.
         Logger2.error(e.toString(), e);
         return null;
      }
   }
}
