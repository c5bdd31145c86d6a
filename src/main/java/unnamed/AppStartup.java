package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.qo.android.quickcommon.mdv.state.MDVStateStoreProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The state of multi-document mode, kept in MDVStateStoreProvider: the open documents in the order
 * they were opened, and the editor activity (slot) each one is shown in. A document without a slot
 * has the activity name "activityName".
 */
public final class AppStartup {

    /** The activity name of a document that has no editor slot. */
    static final String NO_ACTIVITY = "activityName";

    private AppStartup() {
    }

    /** The open documents, oldest first. */
    public static List<DocumentItem> getOpenDocuments(Context context) {
        List<DocumentItem> documents = new ArrayList<DocumentItem>();
        Cursor cursor = context.getContentResolver().query(MDVStateStoreProvider.documentListUri,
                new String[] {"documentUri", "activityName", "dirty"}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    documents.add(new DocumentItem(cursor.getString(0), activityOf(cursor.getString(1)),
                            cursor.getInt(2) != 0));
                }
            } finally {
                cursor.close();
            }
        }
        return documents;
    }

    /** The position of the document among the open documents, or -1. */
    public static int getDocumentIndex(Context context, String documentUri) {
        List<DocumentItem> documents = getOpenDocuments(context);
        for (int i = 0; i < documents.size(); i++) {
            if (documents.get(i).uri.equals(documentUri)) {
                return i;
            }
        }
        return -1;
    }

    /** Whether the document is among the open documents. */
    public static boolean isDocumentTracked(Context context, String documentUri) {
        return getDocumentIndex(context, documentUri) != -1;
    }

    /** The editor activity of the document, or "activityName" when it has none. */
    public static String getActivityClassName(Context context, String documentUri) {
        String activity = queryOne(context.getContentResolver(), MDVStateStoreProvider.mdvUri,
                "activityName", documentUri);
        return activityOf(activity);
    }

    /** The document shown in the editor activity, or "activityName" when the activity is free. */
    public static String getDocumentForActivity(Context context, String activityName) {
        String document = queryOne(context.getContentResolver(), MDVStateStoreProvider.activityNameUri,
                "documentUri", activityName);
        return document == null ? NO_ACTIVITY : document;
    }

    /** Records the document as open in the editor activity, adding it when it is new. */
    public static void putDocumentType(Context context, String documentUri, String activityName) {
        if (documentUri == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("activityName", activityName);
        if (!isDocumentTracked(context, documentUri)) {
            values.put("documentUri", documentUri);
            context.getContentResolver().insert(MDVStateStoreProvider.mdvUri, values);
        } else {
            context.getContentResolver().update(MDVStateStoreProvider.mdvUri, values, documentUri, null);
        }
    }

    /** Moves the document to another editor activity ("activityName" for none). */
    public static void putDocumentActivity(Context context, String documentUri, String activityName) {
        ContentValues values = new ContentValues();
        values.put("activityName", activityName);
        context.getContentResolver().update(MDVStateStoreProvider.mdvUri, values, documentUri, null);
    }

    /** Records whether the document opens read-only. */
    public static void putDocumentFlag(Context context, String documentUri, boolean readOnly) {
        ContentValues values = new ContentValues();
        values.put("readOnly", readOnly ? 1 : 0);
        context.getContentResolver().update(MDVStateStoreProvider.mdvUri, values, documentUri, null);
    }

    /**
     * Whether the document opens read-only: when recorded so, or when it is a local file that
     * cannot be written.
     */
    public static boolean isReadOnly(Context context, String documentUri) {
        String readOnly = queryOne(context.getContentResolver(), MDVStateStoreProvider.mdvUri, "readOnly",
                documentUri);
        if ("1".equals(readOnly)) {
            return true;
        }
        Uri uri = Uri.parse(documentUri);
        return "file".equals(uri.getScheme()) && uri.getPath() != null && !new File(uri.getPath()).canWrite();
    }

    /** Records whether the document has unsaved changes. */
    public static void setDocumentDirty(Context context, String documentUri, boolean dirty) {
        ContentValues values = new ContentValues();
        values.put("dirty", dirty ? 1 : 0);
        context.getContentResolver().update(MDVStateStoreProvider.mdvUri, values, documentUri, null);
    }

    /** Clears one value (a column of the state table) of the document. */
    public static void removeValue(Context context, String documentUri, String key) {
        ContentValues values = new ContentValues();
        values.putNull(key);
        context.getContentResolver().update(MDVStateStoreProvider.mdvUri, values, documentUri, null);
    }

    /** After a save as: the document of the activity's intent is now the saved copy at uri. */
    public static void updateMdvSaveAs(Activity activity, Uri uri) {
        ContentValues values = new ContentValues();
        values.put("documentUri", uri.toString());
        activity.getContentResolver().update(MDVStateStoreProvider.mdvUri, values,
                activity.getIntent().getDataString(), null);
    }

    /** Drops the document from the open documents. */
    public static void removeDocumentEntry(Context context, String documentUri) {
        context.getContentResolver().delete(MDVStateStoreProvider.mdvUri, documentUri, null);
    }

    /** Whether the document comes from another app (not a local file), so it gets no slot. */
    public static boolean isExternalDocument(Context context, String documentUri) {
        return !"file".equals(Uri.parse(documentUri).getScheme());
    }

    private static String activityOf(String activity) {
        return activity == null ? NO_ACTIVITY : activity;
    }

    private static String queryOne(ContentResolver resolver, Uri uri, String column, String key) {
        Cursor cursor = resolver.query(uri, new String[] {column}, key, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** A launch of the app on its own starts with no open documents: those of the last run are forgotten. */
    public static void onLaunch(Context context) {
        for (DocumentItem item : getOpenDocuments(context)) {
            removeDocumentEntry(context, item.uri);
        }
    }
}
