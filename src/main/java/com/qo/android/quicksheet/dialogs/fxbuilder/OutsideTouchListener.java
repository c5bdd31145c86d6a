/*
 * Touch handler on the picker's root view that reacts only to touches outside the panel (action
 * 4). It tests the raw screen position against the visible bounds of five sheet views: the fx
 * label, apply and discard buttons, the backspace button and the formula bar view. A touch on the
 * label, apply or discard button keeps the picker open, and any other outside touch dismisses it.
 * Each toggle listener then learns whether the touch hit any of the five views.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.lormelio.android.R;

final class OutsideTouchListener implements View.OnTouchListener {
    private FunctionPicker goBuilderDialog;

    OutsideTouchListener(FunctionPicker goBuilderDialog) {
        this.goBuilderDialog = goBuilderDialog;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == 4) {
            // One Rect is reused, and each getGlobalVisibleRect call overwrites it before the next
            // test.
            Rect outRect = new Rect();
            this.goBuilderDialog.quicksheet.getFxLabelButton().getGlobalVisibleRect(outRect);
            boolean labelTouched = outRect.contains((int) event.getRawX(), (int) event.getRawY());
            this.goBuilderDialog.quicksheet.getFxApplyButton().getGlobalVisibleRect(outRect);
            boolean applyTouched = outRect.contains((int) event.getRawX(), (int) event.getRawY());
            this.goBuilderDialog.quicksheet.getFxDiscardButton().getGlobalVisibleRect(outRect);
            boolean discardTouched = outRect.contains((int) event.getRawX(), (int) event.getRawY());
            this.goBuilderDialog.quicksheet.findViewById(R.id.button_backspace).getGlobalVisibleRect(outRect);
            boolean deleteTouched = outRect.contains((int) event.getRawX(), (int) event.getRawY());
            this.goBuilderDialog.quicksheet.getFormulaBar().getFormulaBarView().getGlobalVisibleRect(outRect);
            boolean formulaBarTouched = outRect.contains((int) event.getRawX(), (int) event.getRawY());
            // The formula bar and backspace are left out here, so touching them still closes the
            // picker while the toggle listeners are told true.
            boolean neutralTouched = labelTouched || applyTouched || discardTouched;
            if (!neutralTouched) {
                this.goBuilderDialog.dismiss();
            }
            for (ToggleListener h : this.goBuilderDialog.outsideTouchListeners) {
                h.onToggled(labelTouched || applyTouched || discardTouched || formulaBarTouched || deleteTouched);
            }
        }
        // Every touch is consumed, not only outside ones.
        return true;
    }
}
