/*
 * Maps integer ids to PictureEntry holders, each pairing a picture with a bounds rectangle. put
 * creates the entry with no rectangle, and setRect attaches one to an existing id afterward.
 */
package com.qo.android.quicksheet.chart;

import android.graphics.Picture;
import android.graphics.Rect;

import java.util.HashMap;
import java.util.Map;

public final class PictureCache {
    private final Map<Integer, PictureEntry> entries;

    public PictureCache() {
        this.entries = new HashMap<Integer, PictureEntry>();
    }

    /**
     * Replacing an id discards any rectangle set earlier, since each call starts a new entry.
     */
    public final void put(int id, Picture chartPicture, Rect boundsRect) {
        PictureEntry pictureEntry = new PictureEntry();
        pictureEntry.picture = chartPicture;

        // The given bounds are not stored here; setRect stores them.
        pictureEntry.rect = null;

        entries.put(id, pictureEntry);
    }

    /**
     * Does nothing for an id that has no entry, so it must come after put.
     */
    public final void setRect(int id, Rect boundsRect) {
        PictureEntry entry = entries.get(id);
        if (entry != null) {
            entry.rect = boundsRect;
        }
    }

    /**
     * Returns null both for a missing id and for a stored null picture; contains tells the two
     * apart.
     */
    public final Picture getPicture(int id) {
        PictureEntry entry = entries.get(id);
        return entry != null ? entry.picture : null;
    }

    public final Rect getRect(int id) {
        PictureEntry entry = entries.get(id);
        return entry != null ? entry.rect : null;
    }

    public final boolean contains(int id) {
        return entries.containsKey(id);
    }

    public final void clear() {
        entries.clear();
    }

    public final void remove(int id) {
        entries.remove(id);
    }
}
