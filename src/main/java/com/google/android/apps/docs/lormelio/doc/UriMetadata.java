/*
 * Reads the display name and size of a content URI in one resolver query, using the first row only
 * when the cursor holds exactly one row. Missing columns leave displayName null and size 0 but
 * still clear failed; a null cursor, any other row count or an exception leaves failed set. The
 * cursor is closed on every path.
 */
package com.google.android.apps.docs.lormelio.doc;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.qo.logger.Logger2;

class UriMetadata {

    // Stays true unless exactly one row could be read
    boolean failed = true;
    String displayName;
    long size;

    UriMetadata(ContentResolver resolver, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_display_name");
                if (index != -1) {
                    displayName = cursor.getString(index);
                }
                int index2 = cursor.getColumnIndex("_size");
                // A null size cell is skipped as well, so it also reads as 0.
                if (index2 != -1 && !cursor.isNull(index2)) {
                    size = cursor.getLong(index2);
                }
                failed = false;
            }
        } catch (Exception ex) {
            Logger2.error("Couldn't read columns from content resolver.", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
