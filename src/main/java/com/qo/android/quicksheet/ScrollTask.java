/*
 * Runnable that calls selectCell on the controller, with the constructor's x passed as the row and
 * y as the column.
 */
package com.qo.android.quicksheet;

final class ScrollTask implements Runnable {

    private SheetController sheet;
    private int row;
    private int column;

    ScrollTask(SheetController controller, int x, int y) {
        sheet = controller;
        row = x;
        column = y;
    }

    @Override
    public void run() {
        sheet.selectCell(row, column);
    }
}
