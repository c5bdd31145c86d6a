/*
 * An image view that carries a chart type value and a checked flag; when checked, its drawable
 * state includes state_checked, so a selector background can show the selection.
 */
package com.qo.android.quicksheet.chart.dialog;

import android.content.Context;
import android.widget.Checkable;
import android.widget.ImageView;

final class CheckableImage extends ImageView implements Checkable {

    private boolean checked;
    private static final int[] CHECKED_STATE = { android.R.attr.state_checked };
    public int value;

    public CheckableImage(Context context, int chartType) {
        super(context);
        value = chartType;
    }

    /**
     * {@inheritDoc}
     */
    public final boolean isChecked() {
        return checked;
    }

    public final void setChecked(boolean check) {
        // Redraws only when the flag actually changes, so repeated calls with the same value do no
        // work.
        if (checked != check) {
            this.checked = check;
            refreshDrawableState();
        }
    }

    public final void toggle() {
        setChecked(!checked);
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so that mergeDrawableStates has room to add the checked state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }
        return drawableState;
    }
}
