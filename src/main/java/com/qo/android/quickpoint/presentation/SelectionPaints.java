/*
 * Abstract named item source with three shared Paint objects, created once when the class loads: a
 * fill-and-stroke paint, a fill paint and a stroke paint, each with a fixed color.
 */
package com.qo.android.quickpoint.presentation;

import android.graphics.Paint;

public abstract class SelectionPaints {
    private static Paint grayPaint;
    private static Paint strokePaint;
    private static Paint whitePaint;

    public abstract Object[] getItems();

    public abstract String getName();

    static {
        grayPaint = new Paint();
        grayPaint.setColor(-7829368);
        grayPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        whitePaint = new Paint();
        whitePaint.setColor(-1);
        whitePaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint();
        strokePaint.setColor(-12303292);
        strokePaint.setStyle(Paint.Style.STROKE);
    }
}
