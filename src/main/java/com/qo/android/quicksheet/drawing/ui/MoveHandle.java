/*
 * Places the move glyph centred on the frame's bottom edge, using the drag handle's vertical
 * formula so both glyphs sit on one line.
 */
package com.qo.android.quicksheet.drawing.ui;

import android.graphics.Bitmap;

/**
 * A drawing glyph used to move the current drawing.
 */
final class MoveHandle extends ControlHandle {
    private QSDrawingEditorView editor4;

    public MoveHandle(QSDrawingEditorView dev, final Bitmap moveBitmap) {
        super(dev, moveBitmap);
        editor4 = dev;
    }

    @Override
    final int getTop() {
        return editor4.frameTop + editor4.frameHeight - bitmap.getHeight() / 2 + offset - 1;
    }

    @Override
    final int getLeft() {
        // No offset here; the glyph is centred on the frame width, so left 10, width 100, bitmap
        // 20 gives 10+40 = 50.
        return editor4.frameLeft + (editor4.frameWidth - bitmap.getWidth()) / 2;
    }

}
