/*
 * Holds the metafile header fields that buildCompressedWmf writes and openWmfStream reads back.
 */
package org.apache.poi.hslf.picture;

import android.graphics.Rect;

public final class PictureInfo {

    public int uncompressedSize;
    public int compressedSize;
    public int depth = 0xFE;
    public Rect bounds;
    public Rect size;
}
