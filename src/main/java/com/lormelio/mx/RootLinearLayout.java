package com.lormelio.mx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The top layout of the file browser, which takes the drags of files across its panes. */
public class RootLinearLayout extends LinearLayout {
    public RootLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
