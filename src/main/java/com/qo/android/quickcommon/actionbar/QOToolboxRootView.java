package com.qo.android.quickcommon.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class QOToolboxRootView extends RelativeLayout
{

    /**
     * Used when the view is inflated with a default style.
     */
    public QOToolboxRootView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * ctor
     */
    public QOToolboxRootView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /***
     * Consumes presses of the menu key; all other keys get the default handling.
     * 
     * @param keyCode code of the pressed key
     * @param event the key event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning true marks the menu key press as handled, so the default key handling never
        // sees it.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
}
