/*
 * Receives the currency option picked in a locale selector and pushes it into the format action's
 * number-format panel. The panel applies the option's settings first and only then announces that
 * the format changed, so the notification follows the new values.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.dialogs.borders.CurrencyOption;
import com.qo.android.quicksheet.dragtoolbox.control.LocaleSelectionListener;
import com.qo.android.quicksheet.dragtoolbox.control.NumberFormatPanel;

final class FormatDialogListener implements LocaleSelectionListener {
    private FormatAction formatAction;

    FormatDialogListener(FormatAction formatAction) {
        this.formatAction = formatAction;
    }

    @Override
    public final void onLocaleSelected(CurrencyOption format) {
        NumberFormatPanel dragToolbox = formatAction.dragToolbox;
        dragToolbox.applyDialogSettings(format);
        dragToolbox.notifyFormatChanged();
    }
}
