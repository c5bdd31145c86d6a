/*
 * Handles the no-fill button: shows 0xBFBFBF on the fill color button and records 0 through the
 * tab's UndoRecorder, which setShape must have set.
 */
package com.qo.android.quickpoint.fontformat;

import android.view.View;

final class NoFillClickListener implements View.OnClickListener {

    private ShapeFormatTab shapeTab;

    NoFillClickListener(final ShapeFormatTab shapeTab) {
        this.shapeTab = shapeTab;
    }

    @Override
    public void onClick(final View v) {
        shapeTab.fillColorButton.setColor(0xBFBFBF);
        shapeTab.shapeEditor.recordUndo(0);
    }
}
