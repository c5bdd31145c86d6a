package com.qo.android.quickcommon.ui;

import android.view.View;

// Toggles the check box when the button is clicked
final class CheckToggleClickListener implements View.OnClickListener {
    private WrapTextLayoutButton button;

    CheckToggleClickListener(final WrapTextLayoutButton button) {
        this.button = button;
    }

    /**
     * setChecked also fires the check box's own change listener when the state flips.
     */
    public final void onClick(final View v) {
        button.checkBox.setChecked(!button.checkBox.isChecked());
    }
}
