package com.qo.android.am.pdflib.app;

import com.qo.android.pdflib.pdf.Outline;

/**
 * expanded starts false; the dialog argument is not stored.
 */
final class BookmarkItem {
    public Outline outline;
    String title;
    public int level;
    public boolean expanded;

    public BookmarkItem(BookmarksDialogFragment dialog, Outline outline, String title, int level) {
        this.outline = outline;
        this.title = title;
        this.level = level;
    }
}
