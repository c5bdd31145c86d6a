/*
 * Checks, through the content resolver alone, that the recent-documents provider lists rows newest
 * first by rd_last_opened, keeps one row when the same rd_uri is inserted again, and that a delete
 * with a count parameter keeps only that many of the newest rows.
 */
package com.lormelio.mx;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.lormelio.mx.engine.recentdocs.RecentDocsProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The file browser's recent documents, kept by their provider: newest first, and a clear that
 * keeps the newest few.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentDocsProviderTest {

    /**
     * Inserts one row the way an opened document is recorded; the URI is built from the name, so
     * the same name always gives the same rd_uri, which the test relies on when it checks that a
     * second insert moves a row rather than adding one.
     */
    private static void open(ContentResolver resolver, String name, long when) {
        ContentValues values = new ContentValues();
        values.put("rd_uri", "file:///sdcard/" + name);
        values.put("rd_name", name);
        values.put("rd_mime", "text/plain");
        values.put("rd_last_opened", Long.valueOf(when));
        resolver.insert(RecentDocsProvider.recentsUri, values);
    }

    private static List<String> recents(ContentResolver resolver) {
        List<String> names = new ArrayList<String>();
        // Passes no projection, selection or sort order, so the order checked below is the
        // provider's own default; try-with-resources closes the cursor.
        try (Cursor cursor = resolver.query(RecentDocsProvider.recentsUri, null, null, null, null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndexOrThrow("rd_name")));
            }
        }
        return names;
    }

    @Test
    public void recentDocumentsAreListedNewestFirstAndClearedDownToTheNewest() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        open(resolver, "a.txt", 1000);
        open(resolver, "b.txt", 3000);
        open(resolver, "c.txt", 2000);
        // Opening a document again moves it up rather than listing it twice.
        open(resolver, "a.txt", 4000);
        // Trace: the times 1000, 3000 and 2000, and then 4000 for a.txt, give a(4000), b(3000),
        // c(2000).
        assertEquals(java.util.Arrays.asList("a.txt", "b.txt", "c.txt"), recents(resolver));

        // With count=1 only the newest row, a.txt, stays, so two of the three rows, b.txt and
        // c.txt, go and the returned count is 2.
        int removed = resolver.delete(RecentDocsProvider.recentDeleteUri.buildUpon()
                .appendQueryParameter("count", "1").build(), null, null);
        assertEquals(2, removed);
        assertEquals(java.util.Arrays.asList("a.txt"), recents(resolver));
    }
}
