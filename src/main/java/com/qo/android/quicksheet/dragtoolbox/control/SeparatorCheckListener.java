/*
 * Writes the separator checkbox state into the panel formatter's accounting flag, then reruns
 * updateView, which refreshes the preview and notifies the controller.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.widget.CompoundButton;

final class SeparatorCheckListener implements CompoundButton.OnCheckedChangeListener {
    private NumberFormatPanel panel;

    SeparatorCheckListener(NumberFormatPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onCheckedChanged(CompoundButton parent, boolean isChecked) {
        this.panel.formatter.setAccounting(isChecked);
        this.panel.updateView();
    }
}
