/*
 * Shows progress, then posts message 18 carrying the sheet index in arg1 to the Quicksheet handler
 * after a 200 ms delay, and logs a test point with that sheet's name.
 */
package com.qo.android.quicksheet;

import android.os.Message;

import com.qo.logger.Logger2;

final class SheetDrownRunnable implements Runnable {
    private Quicksheet quicksheet;
    private int sheetIndex;

    SheetDrownRunnable(final Quicksheet quicksheet, final int sheetIndex) {
        this.quicksheet = quicksheet;
        this.sheetIndex = sheetIndex;
    }

    @Override
    public void run() {
        this.quicksheet.showProgress();
        final Message message = new Message();
        message.arg1 = this.sheetIndex;
        message.what = 18;
        this.quicksheet.handler.sendMessageDelayed(message, 200L);
        Logger2.verbose("TESTPOINT: SHEET_IS_DROWN [sheet_name:" + this.quicksheet.documentController.getWorkbook().g_(this.sheetIndex) + "]");
    }
}
