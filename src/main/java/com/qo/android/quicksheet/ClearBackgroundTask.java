/*
 * Runnable that sets the given grid view's background color to white each time it runs.
 */
package com.qo.android.quicksheet;

import android.graphics.Color;

final class ClearBackgroundTask implements Runnable {

    private QSSheetGridView view;

    ClearBackgroundTask(QSSheetGridView container) {
        view = container;
    }

    @Override
    public void run() {
        view.setBackgroundColor(Color.WHITE);
    }
}
