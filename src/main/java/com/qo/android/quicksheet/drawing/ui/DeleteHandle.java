/*
 * Places the delete glyph at the frame's top-right corner, reading the editor's live frame fields
 * so the glyph follows each move or resize.
 */
package com.qo.android.quicksheet.drawing.ui;

import android.graphics.Bitmap;

/**
 * A delete glyph used to delete the current drawing.
 */
final class DeleteHandle extends ControlHandle {
    private QSDrawingEditorView editor2;

    public DeleteHandle(QSDrawingEditorView dev, final Bitmap deleteBitmap) {
        super(dev, deleteBitmap);
        editor2 = dev;
    }

    @Override
    final int getTop() {
        // Centres the glyph on the top edge, then lifts it by offset.
        return editor2.frameTop - bitmap.getHeight() / 2 - offset;
    }

    @Override
    final int getLeft() {
        return editor2.frameLeft + editor2.frameWidth - bitmap.getWidth() / 2 + offset - 1;
    }
}
