/*
 * Writes the widget's value into its text view on the UI thread, but only if the value is still
 * the one this runnable was posted for.
 */
package com.qo.android.quickcommon.ui;

final class UpdateTextRunnable implements Runnable {
    private QOAdjustmentWidget widget;
    private double expectedValue;

    UpdateTextRunnable(final QOAdjustmentWidget widget, final double expectedValue) {
        this.widget = widget;
        this.expectedValue = expectedValue;
    }

    public final void run() {
        // A stale post is skipped, so a quick run of updates shows only the latest value.
        if (expectedValue == widget.value) {
            String text;
            if (widget.valueFormat != null) {
                // For example, "%.2f" with 1.5 gives "1.50". String.format uses the default
                // locale, so the decimal separator can be a comma.
                text = String.format(widget.valueFormat, widget.value);
            } else {
                // Without a format from setRange, this uses Java's double text, such as "3.0".
                text = new StringBuilder(24).append(widget.value).toString();
            }

            widget.valueView.setText(text);
        }
    }
}
