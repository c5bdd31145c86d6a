/*
 * Handles a short tap on the increase button. It steps the widget's value, then posts a listener
 * notice to the UI thread.
 */
package com.qo.android.quickcommon.ui;

import android.view.View;

final class IncrementClickListener implements View.OnClickListener {
    final QOAdjustmentWidget widget;

    IncrementClickListener(final QOAdjustmentWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(final View v) {
        // setValue clamps, so at the maximum the value stays the same but a notice is still
        // posted.
        widget.setValue(widget.value + widget.step);
        final double expectedValue = widget.value;
        // The expected value lets the posted runnable skip notifying if the value has changed
        // again before it runs.
        widget.rightButton.post(new ValueNotifyRunnable(this, expectedValue));
    }
}
