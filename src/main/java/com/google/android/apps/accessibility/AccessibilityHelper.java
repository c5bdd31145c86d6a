package com.google.android.apps.accessibility;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputConnection;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Bridges an AccessibleView to the screen readers: it gets the view's hover events and each draw,
 * keeps the view's current input connection, and tells the view when accessibility is turned on.
 */
abstract class AccessibilityHelper {

    final AccessibleView view;

    /** The input connection the view gave out last, for moving through its text. */
    final AtomicReference<InputConnection> inputConnection = new AtomicReference<InputConnection>();

    private AccessibilityManager.AccessibilityStateChangeListener stateListener;

    AccessibilityHelper(AccessibleView view) {
        this.view = view;
    }

    /** Handles a hover event of the view; true when it is consumed. */
    abstract boolean dispatchHoverEvent(MotionEvent event);

    /** The canvas the view draws into this time. */
    abstract Canvas beginDrawing(Canvas canvas);

    /** Called after the view drew into the canvas beginDrawing gave. */
    abstract void endDrawing(Canvas canvas);

    final InputConnection trackInputConnection(InputConnection connection) {
        inputConnection.set(connection);
        return connection;
    }

    /** Starts following the accessibility state; the view hears when it is or becomes enabled. */
    final void registerStateListener() {
        final AccessibilityManager manager = manager();
        if (manager == null || stateListener != null) {
            return;
        }
        stateListener = new AccessibilityManager.AccessibilityStateChangeListener() {
            @Override
            public void onAccessibilityStateChanged(boolean enabled) {
                if (enabled) {
                    view.onAccessibilityReady();
                }
                view.invalidate();
            }
        };
        manager.addAccessibilityStateChangeListener(stateListener);
        if (manager.isEnabled()) {
            view.onAccessibilityReady();
        }
    }

    final void unregisterStateListener() {
        AccessibilityManager manager = manager();
        if (manager != null && stateListener != null) {
            manager.removeAccessibilityStateChangeListener(stateListener);
        }
        stateListener = null;
    }

    private AccessibilityManager manager() {
        return (AccessibilityManager) view.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }
}
