/*
 * Abstract view group that sends its hover events, input connection, window attach and detach, and
 * drawing through one accessibility helper picked when the object is built. shouldUseTextBridge
 * chooses the helper: true gives a single-view text helper, false a touch explorer that is given
 * getTextOffset(). Subclasses must supply the text offset and draw an overlay, and may override
 * the boolean and hover hooks.
 */
package com.google.android.apps.accessibility;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

@TargetApi(18)
public abstract class AccessibleView extends ViewGroup {
    /**
     * Set during construction, after the ViewGroup constructor but before any subclass constructor
     * body, so overrides of shouldUseTextBridge and getTextOffset run before subclass fields are
     * set.
     */
    private AccessibilityHelper bridge = createBridge();

    private AccessibilityHelper createBridge() {
        ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
        return shouldUseTextBridge() ? new SingleViewAccessibleViewHelper(this) : new TouchExplorer(this, getTextOffset());
    }

    public AccessibleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccessibleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract Integer getTextOffset();

    protected void onAccessibilityReady() {
    }

    protected boolean shouldUseTextBridge() {
        return false;
    }

    protected boolean isHoverable() {
        return false;
    }

    protected boolean isEditable() {
        return false;
    }

    protected boolean isTextSelectable() {
        return false;
    }

    protected void onDimensionsChanged(int width, int height) {
    }

    protected void onHoverStart() {
    }

    protected void onHoverMotion(MotionEvent motionEvent) {
    }

    protected void onHoverEnd() {
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        // The bridge sees hover first; only events it does not consume reach normal ViewGroup
        // dispatch.
        return this.bridge.dispatchHoverEvent(event) ? true : super.dispatchHoverEvent(event);
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Final so every connection passes through the bridge; subclasses change the connection by
        // overriding createInputConnection instead.
        return this.bridge.trackInputConnection(createInputConnection(outAttrs));
    }

    protected InputConnection createInputConnection(EditorInfo outAttrs) {
        return super.onCreateInputConnection(outAttrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach ties the bridge's listener to the
        // window lifetime.
        this.bridge.registerStateListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.bridge.unregisterStateListener();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // The bridge may hand back a different canvas; that same canvas goes to the normal draw,
        // then the overlay, then endDrawing, in that order.
        Canvas beginDrawing = this.bridge.beginDrawing(canvas);
        super.onDraw(beginDrawing);
        drawAccessibleOverlay(beginDrawing);
        this.bridge.endDrawing(beginDrawing);
    }

    protected abstract void drawAccessibleOverlay(Canvas canvas);
}
