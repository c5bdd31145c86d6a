/*
 * Runnable that calls refreshSheet on the controller it was built with, each time it runs.
 */
package com.qo.android.quicksheet;

final class UpdateTask implements Runnable {

    private SheetController sheet;

    UpdateTask(SheetController controller) {
        sheet = controller;
    }

    @Override
    public void run() {
        sheet.refreshSheet();
    }
}
