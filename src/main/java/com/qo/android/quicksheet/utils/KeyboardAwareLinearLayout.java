/*
 * Infers whether the soft keyboard is shown from how much screen height the layout loses when
 * measured, and reports each change to registered listeners. onMeasure subtracts the visible
 * frame's top and the given height from the screen height, compares the rest with a fixed
 * threshold, and notifies only when the shown state flips. Below API 9 a back key press is also
 * reported as hidden.
 */
package com.qo.android.quicksheet.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import java.util.HashSet;

/**
 * A layout that arranges its children in a horizontal or vertical
 * single row. Changes of keyboard visibility are reported to the
 * registered listeners.
 */
public class KeyboardAwareLinearLayout extends LinearLayout
{

    /**
     * Last state from onMeasure; listeners hear only transitions of this value.
     */
    private boolean keyboardShown = false;
    private final HashSet<ValueChangeListener> listeners = new HashSet<ValueChangeListener>();

    public KeyboardAwareLinearLayout(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * @param measuredHeight height hidden below the layout, used to decide whether the software
     *        keyboard is visible
     */
    private void notifyKeyboardChanged(final boolean keyboardShown, final int measuredHeight)
    {
        for (final ValueChangeListener listener : this.listeners)
        {
            listener.onValueChanged(keyboardShown, measuredHeight);
        }
    }

    /**
     * A set, so adding the same listener twice registers it once.
     */
    public final void addListener(final ValueChangeListener listener)
    {
        synchronized (this.listeners)
        {
            this.listeners.add(listener);
        }
    }

    @Override
    public boolean dispatchKeyEventPreIme(final KeyEvent event)
    {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT < 9)
        {
            // Below API 9, report the keyboard as hidden when back is pressed.
            this.notifyKeyboardChanged(false, 0);
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        final Activity activity = (Activity) this.getContext();
        // Only measure passes spanning the full display width are checked; narrower passes never
        // change the state.
        if (MeasureSpec.getSize(widthMeasureSpec) == activity.getWindowManager().getDefaultDisplay().getWidth())
        {
            final int actualHeight = MeasureSpec.getSize(heightMeasureSpec);
            final Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            final int statusBarHeight = rect.top;
            final int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
            // E.g. a 1280 screen, a frame top of 50 and a given height of 730 leave 500, above
            // 160, so the keyboard counts as shown; 160 or less counts as hidden.
            final int measuredHeight = screenHeight - statusBarHeight - actualHeight;
            if (this.listeners != null)
            {
                final boolean oldVal = this.keyboardShown;
                final int KEYBOARD_OPEN_THRESHOLD = 160;
                this.keyboardShown = measuredHeight > KEYBOARD_OPEN_THRESHOLD;
                if (oldVal != this.keyboardShown)
                {
                    this.notifyKeyboardChanged(this.keyboardShown, measuredHeight);
                }
            }
            // Both branches measure normally; the check above only affects notification.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
