/*
 * Syncs a number-format picker with the format panel: when run, it selects the picker entry at the
 * index returned by the panel's current format type.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.dragtoolbox.control.NumberFormatPicker;

final class FormatControlRunnable implements Runnable {
    private FormatAction formatAction;
    private NumberFormatPicker control;

    FormatControlRunnable(FormatAction formatAction, NumberFormatPicker control) {
        this.formatAction = formatAction;
        this.control = control;
    }

    @Override
    public final void run() {
        control.setSelectedIndex(formatAction.dragToolbox.getFormatType());
    }
}
