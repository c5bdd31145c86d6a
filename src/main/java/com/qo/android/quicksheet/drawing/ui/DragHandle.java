/*
 * Places the resize glyph at the frame's bottom-right corner from the editor's live frame fields,
 * where the editor draws it and hit-tests touches.
 */
package com.qo.android.quicksheet.drawing.ui;

import android.graphics.Bitmap;

/**
 * A drawing glyph used to resize the current drawing.
 */
final class DragHandle extends ControlHandle {
    private QSDrawingEditorView editor3;

    public DragHandle(QSDrawingEditorView dev, final Bitmap dragBitmap) {
        super(dev, dragBitmap);
        editor3 = dev;
    }

    @Override
    final int getTop() {
        // Example: frameTop 100, frameHeight 50, bitmap height 20, offset 5 gives 100+50-10+5-1 =
        // 144.
        return editor3.frameTop + editor3.frameHeight - bitmap.getHeight() / 2 + offset - 1;
    }

    @Override
    final int getLeft() {
        return editor3.frameLeft + editor3.frameWidth - bitmap.getWidth() / 2 + offset - 1;
    }

}
