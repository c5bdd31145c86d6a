/*
 * Touch listener that reports every event as handled, so touches stop at the view it is set on;
 * its constructor argument is ignored.
 */
package com.qo.android.quickcommon.tablettoolbox;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener{
    ConsumeTouchListener(final BaseTabletToolbox baseTabletToolbox) {}

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        return true;
    }
}
