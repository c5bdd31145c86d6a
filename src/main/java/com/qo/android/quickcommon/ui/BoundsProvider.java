package com.qo.android.quickcommon.ui;

import android.graphics.Rect;

/**
 * Gives the area that a floating toolbar is placed beside (a selection, a misspelt word).
 */
public interface BoundsProvider {

    Rect getBounds();
}
