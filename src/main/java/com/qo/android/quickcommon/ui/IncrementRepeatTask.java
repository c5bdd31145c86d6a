package com.qo.android.quickcommon.ui;

import java.util.TimerTask;

/**
 * TimerTask that handles the logic of increasing the value and periodically calling the listeners onIncrement methods.
 */
final class IncrementRepeatTask extends TimerTask
{
    final IncrementLongClickListener2 longClickListener;
    
    
    IncrementRepeatTask(IncrementLongClickListener2 longClickListener)
    {
        this.longClickListener = longClickListener;
    }
    
    
    @Override
    public void run()
    {
        if (longClickListener.adjustment.increaseButton.isEnabled() && (longClickListener.adjustment.increaseButton.isPressed()))
        {
            longClickListener.adjustment.setValue(longClickListener.adjustment.value + longClickListener.adjustment.step);
            longClickListener.adjustment.increaseButton.post(new IncrementRepeatNotifier(this, longClickListener.adjustment.value));
        }
        else
        {
            // user has finished the increment part needed so clear the timer and post a task to end the adjustment
            longClickListener.adjustment.repeatTimer.cancel();
            // This is the last tick of the cancelled timer, so onAdjustEnd is posted once per long
            // press.
            longClickListener.adjustment.increaseButton.post(new IncrementRepeatEndRunnable(this));
        }
    }
    
}
