package com.qo.android.quickcommon.ui;

import android.view.View;

import java.util.Timer;

/**
 * Listener for long click event on the increment button. It just schedules repetitive call of long pressed item. When the button is released,
 * the task is stopped.
 */
final class IncrementLongClickListener2 implements View.OnLongClickListener
{
    final AdjustmentControl adjustment;
    
    
    IncrementLongClickListener2(AdjustmentControl adjustment)
    {
        this.adjustment = adjustment;
    }
    
    
    @Override
    public boolean onLongClick(View v)
    {
        // clear any old timer task
        if (adjustment.repeatTimer != null)
        {
            adjustment.repeatTimer.cancel();
            adjustment.repeatTimer.purge();
        }
        if (adjustment.listener != null)
        {
            adjustment.listener.onAdjustStart();
        }
        // A cancelled Timer cannot be reused, so each long press gets a new one. The first repeat
        // comes after one interval.
        adjustment.repeatTimer = new Timer();
        adjustment.repeatTimer.schedule(new IncrementRepeatTask(this), adjustment.repeatInterval, adjustment.repeatInterval);
        // Returning true consumes the long press, so no click fires on release.
        return true;
    }
}
