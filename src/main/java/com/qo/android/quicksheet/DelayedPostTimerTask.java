/*
 * Timer task that, when it fires while the document's load state is 0, posts a TimerPostTask to
 * the sheet view so the state change runs on the view's thread.
 */
package com.qo.android.quicksheet;

import java.util.TimerTask;

final class DelayedPostTimerTask extends TimerTask {

    final SheetController sheet;

    DelayedPostTimerTask(SheetController s) {
        sheet = s;
    }

    @Override
    public void run() {
        if (sheet.getDocument().getLoadState() == 0) {
            sheet.getSheetView().post(new TimerPostTask(this));
        }
    }
}
