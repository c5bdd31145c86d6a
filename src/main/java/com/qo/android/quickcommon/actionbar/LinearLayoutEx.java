/*
 * A LinearLayout that can be inflated from XML and lays out its children the same way as its
 * parent class.
 */
package com.qo.android.quickcommon.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutEx extends LinearLayout
{

    public LinearLayoutEx(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // The override only calls the parent layout and adds no steps of its own.
        super.onLayout(changed, l, t, r, b);

    }

}
