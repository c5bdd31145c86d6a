package unnamed;

import com.lormelio.android.R;
import com.lormelio.mx.FileListModel$SortBy;

import java.util.EnumSet;

/**
 * Helpers of the file browser's activities: the labels of the sort orders offered in the sort
 * dialogs, and the order a chosen label stands for.
 */
public final class ActivityUtils {

    private static final FileListModel$SortBy[] SORT_ORDERS = {
        FileListModel$SortBy.NAME, FileListModel$SortBy.TYPE, FileListModel$SortBy.SIZE,
        FileListModel$SortBy.MODIFIED_BY_ME_DATE, FileListModel$SortBy.LAST_VIEWED_BY_ME_DATE };

    private static final int[] SORT_LABELS = {
        R.string.sort_by_name, R.string.sort_by_type, R.string.sort_by_size,
        R.string.sort_by_modified, R.string.sort_by_last_viewed };

    private ActivityUtils() {
    }

    /** The label ids of the given sort orders, in the order the dialogs list them. */
    public static Integer[] createSortStringResources(EnumSet<FileListModel$SortBy> sortOrders) {
        java.util.List<Integer> labels = new java.util.ArrayList<Integer>();
        for (int i = 0; i < SORT_ORDERS.length; i++) {
            if (sortOrders.contains(SORT_ORDERS[i])) {
                labels.add(SORT_LABELS[i]);
            }
        }
        return labels.toArray(new Integer[labels.size()]);
    }

    /** The sort order a label id stands for; NONE for any other id. */
    public static FileListModel$SortBy sortByFromResourceId(int labelId) {
        for (int i = 0; i < SORT_LABELS.length; i++) {
            if (SORT_LABELS[i] == labelId) {
                return SORT_ORDERS[i];
            }
        }
        return FileListModel$SortBy.NONE;
    }

    /** Stores a number in the cross-process key/value store (KeyValueProvider). */
    public static void putInt(android.content.Context context, String key, int value) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("value", String.valueOf(value));
        android.content.ContentResolver resolver = context.getContentResolver();
        if (resolver.update(com.qo.android.quickcommon.keyvalueprovider.KeyValueProvider.CONTENT_URI, values, key, null) == 0) {
            values.put("key", key);
            resolver.insert(com.qo.android.quickcommon.keyvalueprovider.KeyValueProvider.CONTENT_URI, values);
        }
    }

    /** A number of the cross-process key/value store, or defaultValue when it has none. */
    public static int getInt(android.content.Context context, String key, int defaultValue) {
        android.database.Cursor cursor = context.getContentResolver().query(
                com.qo.android.quickcommon.keyvalueprovider.KeyValueProvider.CONTENT_URI, new String[] {"value"}, key, null, null);
        if (cursor == null) {
            return defaultValue;
        }
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.parseInt(cursor.getString(0)) : defaultValue;
        } finally {
            cursor.close();
        }
    }

    /** Goes back to the app's home screen, through the launcher with no document. */
    public static void launchQoC(android.app.Activity activity, boolean externalPicker, String mimeFilter) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_MAIN);
        intent.setClassName(activity, "com.qo.android.lormelio.LormelioDispatcher");
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
    /** The file of a row of the recent documents provider. */
    public static com.lormelio.mx.engine.MxFile makeFromCursor(android.database.Cursor cursor) {
        android.net.Uri uri = android.net.Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow("rd_uri")));
        String name = cursor.getString(cursor.getColumnIndexOrThrow("rd_name"));
        return new com.lormelio.mx.engine.MxFile(name != null ? name : uri.getLastPathSegment(),
                cursor.getString(cursor.getColumnIndexOrThrow("rd_mime")), uri);
    }

    /** The kind of a file as the recent documents provider keeps it: its MIME type. */
    public static String getType(com.lormelio.mx.engine.MxFile file) {
        return file.getMimeType();
    }

    /** A row of the recent documents provider for file, opened now unless it says when. */
    public static android.content.ContentValues getContentValues(com.lormelio.mx.engine.MxFile file, String type) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("rd_uri", file.getUri().toString());
        values.put("rd_name", file.getName());
        values.put("rd_mime", type);
        java.util.Date opened = file.getLastOpened();
        values.put("rd_last_opened", Long.valueOf(opened != null ? opened.getTime() : System.currentTimeMillis()));
        return values;
    }

    /** Whether uri is a zip archive (by its name). */
    public static boolean isArchive(android.net.Uri uri) {
        return com.qo.android.utils.mime.MimeTypes.isZip(com.qo.android.utils.mime.MimeTypes.getMimeTypeForFileName(uri.getPath()));
    }

    /** Whether uri is an entry inside an archive. */
    public static boolean isArchiveEntry(android.net.Uri uri) {
        return com.lormelio.mx.engine.ArchiveUtils.isArchiveUri(uri);
    }

    /** Whether the platform's printing (API 19 and later) is there. */
    public static boolean isPrintingAvailable() {
        return android.os.Build.VERSION.SDK_INT >= 19;
    }

    /** The name of the document that a picker's result names, or null. */
    public static String getDocumentName(android.content.Intent data) {
        return data == null ? null : data.getStringExtra("documentName");
    }

    /** The browser was started to pick a document for another screen. */
    public static boolean isInPickActionMode(android.content.Intent intent) {
        String action = intent.getAction();
        return android.content.Intent.ACTION_GET_CONTENT.equals(action) || android.content.Intent.ACTION_PICK.equals(action);
    }

    /** The browser was started to choose where an editor's document is saved. */
    public static boolean isInSaveFileAsActionMode(android.content.Intent intent) {
        return intent.hasExtra("com.lormelio.android.SourceUri");
    }

    public static boolean equals(android.net.Uri a, android.net.Uri b) {
        return a == null ? b == null : a.equals(b);
    }

    public static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (java.io.IOException e) {
                // nothing to do
            }
        }
    }

    /** The about dialog with the app's name and version, not shown yet. */
    public static android.app.Dialog create(android.app.Activity activity) {
        android.view.View view = android.view.LayoutInflater.from(activity).inflate(R.layout.dlg_about, null);
        ((android.widget.TextView) view.findViewById(R.id.version_text)).setText(
                com.google.android.apps.docs.lormelio.actions.AboutAction.getVersionLabel(activity));
        return new android.app.AlertDialog.Builder(activity).setTitle(R.string.about_dialog_title).setView(view)
                .setPositiveButton(R.string.about_dialog_close, null).create();
    }

    /** Feedback goes through the help screen's contact options; the browser has no feedback service. */
    public static boolean isFeedbackServiceAvailable(android.app.Activity activity) {
        return false;
    }

    public static void launchFeedbackActivity(android.app.Activity activity) {
    }

    /** Logs the items of a menu (menu debugging). */
    public static void printMenuData(android.view.Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            android.util.Log.d("ActivityUtils", menu.getItem(i).getItemId() + " " + menu.getItem(i).getTitle());
        }
    }
}
