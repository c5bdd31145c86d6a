package com.qo.android.quickcommon.ui;

import java.util.TimerTask;

/**
 * TimerTask that handles the logic of decreasing the value and periodically calling the listeners onDecrement methods.
 */
final class DecrementRepeatTask extends TimerTask
{
    final DecrementLongClickListener longClickListener;
    
    
    DecrementRepeatTask(DecrementLongClickListener longClickListener)
    {
        this.longClickListener = longClickListener;
    }
    
    
    @Override
    public void run()
    {
        if (longClickListener.adjustment.decreaseButton.isEnabled() && (longClickListener.adjustment.decreaseButton.isPressed()))
        {
            longClickListener.adjustment.setValue(longClickListener.adjustment.value - longClickListener.adjustment.step);
            longClickListener.adjustment.decreaseButton.post(new DecrementRepeatNotifier(this, longClickListener.adjustment.value));
        }
        else
        {
            // user has finished the decrement part needed so clear the timer and post a task to end the adjustment
            longClickListener.adjustment.repeatTimer.cancel();
            // This is the last tick of the cancelled timer, so onAdjustEnd is posted once per long
            // press.
            longClickListener.adjustment.decreaseButton.post(new DecrementRepeatEndRunnable(this));
        }
    }
    
    
}
