/*
 * Runnable that sets the cell editor's background layout params from values captured at
 * construction. AbsoluteLayout.LayoutParams takes width, height, x, y in that order, so xPosition
 * and yPosition become the size and abWidth and abHeight become the position. When not visible,
 * the layout's current width replaces the first value.
 */
package com.qo.android.quicksheet;

import android.widget.AbsoluteLayout;

final class LayoutTask implements Runnable {

    private SheetController sheet;
    private boolean visible;
    private int x;
    private int y;
    private int width;
    private int height;

    LayoutTask(SheetController controller, boolean isVisible, int xPosition,
                    int yPosition, int abWidth, int abHeight) {
        sheet = controller;
        visible = isVisible;
        x = xPosition;
        y = yPosition;
        width = abWidth;
        height = abHeight;
    }

    @Override
    public void run() {
        if (visible) {
            sheet.cellEditor
                            .getBackgroundLayout()
                            .setLayoutParams(
                                            new AbsoluteLayout.LayoutParams(x, y, width, height));
        } else {
            sheet.cellEditor.getBackgroundLayout().setLayoutParams(
                            new AbsoluteLayout.LayoutParams(sheet.cellEditor
                                            .getBackgroundLayout().getWidth(), y, width, height));
        }
    }
}
