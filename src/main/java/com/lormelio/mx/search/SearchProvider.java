/*
 * Answers system search-suggestion queries by asking each local file system root of the engine for
 * files that match the trimmed query, adding one row per reported file to an in-memory cursor.
 * Each row's intent data is a content uri under this provider's authority, with the path "file"
 * followed by the file's uri as one encoded segment. Its extra data joins the encoded name, parent
 * folder uri and MIME type with slashes. Because the encoding escapes any slash inside a part, the
 * three parts can be split apart again on "/". Insert, delete and update are not supported.
 */
package com.lormelio.mx.search;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.lormelio.mx.engine.EngineManager;
import com.lormelio.mx.engine.FileFoundListener;
import com.lormelio.mx.engine.LocalFileSystem;
import com.lormelio.mx.engine.MxFile;

/**
 * Search suggestions for the system search: the files on the mounted storage whose names contain
 * one of the words searched for. Picking a suggestion opens the file through
 * SearchActivityDispatcher, which reads the file's uri from the last segment of the intent data
 * and its name, folder and MIME type from the extra data.
 */
public class SearchProvider extends ContentProvider {

    private static final String[] COLUMNS = {
        "_id",
        SearchManager.SUGGEST_COLUMN_TEXT_1,
        SearchManager.SUGGEST_COLUMN_TEXT_2,
        SearchManager.SUGGEST_COLUMN_INTENT_ACTION,
        SearchManager.SUGGEST_COLUMN_INTENT_DATA,
        SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA };

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The typed text comes from the first selection argument when there is one; otherwise it
        // comes from the last path segment of the suggestion uri.
        String query = selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : uri.getLastPathSegment();
        final MatrixCursor cursor = new MatrixCursor(COLUMNS);
        // When the search box is empty, the last segment is the suggest-query path constant
        // itself, so that case also gets an empty cursor instead of a search.
        if (query == null || query.trim().length() == 0
                || SearchManager.SUGGEST_URI_PATH_QUERY.equals(query)) {
            return cursor;
        }
        // This is captured before the loop so the listener can build intent-data uris that point
        // back at this same provider.
        final String authority = uri.getAuthority();
        for (LocalFileSystem root : EngineManager.getInstance(getContext()).getRoots()) {
            root.listFiles(root.getRootUri(), query.trim(), new FileFoundListener() {
                @Override
                public void onFileFound(MxFile file) {
                    Uri folder = file.getParentUri();
                    // A file with no parent gets an empty folder line, and an empty folder part in
                    // the extra data.
                    String folderText = folder == null ? "" : folder.getPath();
                    String data = new Uri.Builder().scheme("content").authority(authority)
                        .appendPath("file").appendPath(file.getUri().toString()).build().toString();
                    String extra = Uri.encode(file.getName()) + "/" + Uri.encode(folder == null ? "" : folder.toString())
                        + "/" + Uri.encode(file.getMimeType());
                    // The row id is the row count before the add, so the ids run 0, 1, 2 in the
                    // order the files are reported.
                    cursor.addRow(new Object[] { cursor.getCount(), file.getName(), folderText,
                        Intent.ACTION_VIEW, data, extra });
                }
            });
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return SearchManager.SUGGEST_MIME_TYPE;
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
}
