/*
 * Shows a numeric stepper: a title, a value, and a decrease and an increase button with tap and
 * long-press repeat. The value is kept within a min and max range. Text updates are posted to the
 * UI thread and dropped if the value changes before they run. setRange also derives the display
 * format from how many decimals the step needs. The value is volatile because the repeat timer
 * thread writes it.
 */
package com.qo.android.quickcommon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qo.android.utils.ScreenSizeUtils;
import com.lormelio.android.R;

import java.util.Timer;

public class QOAdjustmentWidget extends FrameLayout {
    private LinearLayout container;
    private TextView titleView;
    /**
     * The buttons and value view are package-private so the listener and runnable classes can
     * reach them.
     */
    ImageButton leftButton;
    ImageButton rightButton;
    TextView valueView;

    /**
     * Stays null until setRange runs; UpdateTextRunnable then falls back to plain double text.
     */
    String valueFormat;
    AdjustmentListener listener;
    /**
     * Shared between the long-click listener, which replaces it, and RepeatTask, which cancels it.
     */
    Timer repeatTimer;
    
    long repeatDelay = 200;
    private static float smallTextSize = 10f;
    private static float largeTextSize = 14f;

    // The value shown in the value view
    volatile double value = 0;
    /**
     * Defaults give a range of 0 to 10 with step 1 until setRange changes them.
     */
    private double minValue = 0;
    private double maxValue = 10;
    double step = 1;

    public QOAdjustmentWidget(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating into this view in the constructor makes the container available before
        // onFinishInflate looks up the children.
        layoutInflater.inflate(R.layout.adjustment_widget, this);
        container = (LinearLayout) findViewById(R.id.adjustment_widget);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftButton = (ImageButton) container.findViewById(R.id.adjustment_widget_left_button);
        rightButton = (ImageButton) container.findViewById(R.id.adjustment_widget_right_button);

        titleView = (TextView) container.findViewById(R.id.adjustment_widget_text);
        valueView = (TextView) container.findViewById(R.id.adjustment_widget_value);

        // The smaller title and larger value text apply only on phones at the default 160 dpi
        // density.
        if (!ScreenSizeUtils.isTablet(getResources()) && getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_DEFAULT) {
            titleView.setTextSize(smallTextSize);
            valueView.setTextSize(largeTextSize);
        }

        leftButton.setOnClickListener(new WidgetDecrementClickListener(this));
        leftButton.setOnLongClickListener(new WidgetDecrementLongClickListener(this));

        rightButton.setOnClickListener(new IncrementClickListener(this));
        rightButton.setOnLongClickListener(new IncrementLongClickListener(this));
    }

    public final void setTitleRes(final int textResource) {
        titleView.setText(textResource);
        titleView.toString();
    }

    public final void setLeftEnabled(final boolean enabled) {
        leftButton.setEnabled(enabled);
    }

    public final boolean isLeftEnabled() {
        return leftButton.isEnabled();
    }

    /**
     * Clamps to the range; for example, with range 0 to 10, setValue(12) stores 10. This may run
     * on the timer thread, so the text is set through a post, and a stale post is skipped.
     */
    public final void setValue(double newValue) {
        newValue = newValue < minValue ? minValue : newValue;
        value = newValue > maxValue ? maxValue : newValue;
        final double expectedValue = value;
        valueView.post(new UpdateTextRunnable(this, expectedValue));
    }

    /**
     * An inverted range or a non-positive step is ignored, and the old values stay. The value is
     * re-clamped, but no text update is posted here.
     */
    public final void setRange(double minValue, double maxValue, double step) {
        if (minValue <= maxValue) {
            this.minValue = minValue;
            this.maxValue = maxValue;
        }
        if (0.0 < step) {
            this.step = step;
        }

        this.value = this.value < this.minValue ? this.minValue : this.value;
        this.value = this.value > this.maxValue ? this.maxValue : this.value;

        // number of decimal places needed to show the step exactly
        int decimalPoints = -1;
        double scaledStep;
        // Finds the fewest decimals that make the step a whole number. For step 0.25, the scaled
        // values are 0.25, 2.5 and then 25, so decimalPoints is 2 and the format is "%.2f". Step 1
        // gives "%.0f".
        do {
            decimalPoints++;
            scaledStep = this.step * Math.pow(10, decimalPoints);
        } while (scaledStep != Math.rint(scaledStep));

        valueFormat = new StringBuilder(14).append("%.").append(decimalPoints).append("f").toString();
    }

    /**
     * Disabling the increase button also ends a running repeat on its next tick.
     */
    public final void setButtonsEnabled(final boolean enabled) {
        leftButton.setEnabled(enabled);
        rightButton.setEnabled(enabled);
    }

    public final void setListener(final AdjustmentListener listener) {
        this.listener = listener;
    }
}
