/*
 * Syncs a locale picker tab with the format panel: when run, it selects the tab item that matches
 * the panel's current symbol text.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.dragtoolbox.control.LocalePickerTab;

final class FormatSecondaryControlRunnable implements Runnable {
    private FormatAction formatAction;
    private LocalePickerTab control;

    FormatSecondaryControlRunnable(FormatAction formatAction, LocalePickerTab control) {
        this.formatAction = formatAction;
        this.control = control;
    }

    @Override
    public final void run() {
        control.selectItem(formatAction.dragToolbox.getSymbolText());
    }
}
