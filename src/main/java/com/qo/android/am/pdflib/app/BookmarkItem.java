/*
 * Holds one entry of a bookmark tree for display: the outline node, its cookie, its nesting depth,
 * and an expanded flag that starts false.
 */
package com.qo.android.am.pdflib.app;

import com.qo.android.pdflib.pdf.Outline;

final class BookmarkItem {
    public Outline outline;
    String cookie;
    public int depth;
    public boolean expanded;

    public BookmarkItem(BookmarksDialogFragment dialog, Outline outline, String cookie, int depth) {
        this.outline = outline;
        this.cookie = cookie;
        this.depth = depth;
    }
}
