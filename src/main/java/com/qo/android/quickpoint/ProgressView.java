/*
 * View that draws a spinner filling its padded area. The spinner is configured once in either
 * constructor, and on each draw it gets fresh bounds, is drawn and is started.
 */
package com.qo.android.quickpoint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {
    
    private SpinnerDrawable spinner;

    public ProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        
        initSpinner();
    }
    
    public ProgressView(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        
        initSpinner();
    }
    
    private void initSpinner() {
        final SpinnerHolder spinnerHolder = new SpinnerHolder(this);
        // Integer division spreads 900 over the spokes; for example 12 spokes give a frame delay
        // of 75.
        spinnerHolder.spinner.frameDelay = 900 / spinnerHolder.spinner.spokeCount;
        // A transparent track leaves only the white head visible.
        spinnerHolder.spinner.trackPaint.setColor(Color.TRANSPARENT);
        spinnerHolder.spinner.headPaint.setColor(Color.WHITE);
        spinnerHolder.spinner.radiusRatio= 0.8f;
        spinnerHolder.spinner.widthRatio= 0.8f;
        spinner = spinnerHolder.spinner;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        int top = getPaddingTop();
        int left = getPaddingLeft();
        int bottom = getPaddingBottom();
        int right = getPaddingRight();
        
        // Bounds are recomputed on every draw from the current size less padding, so a resized
        // view needs no extra handling.
        spinner.setBounds(left, top, getWidth() - right, getHeight() - bottom);
        
        spinner.draw(canvas);
        // Starting comes after drawing, so the spinner only begins animating once the view is
        // drawn.
        spinner.start();
    }
}
