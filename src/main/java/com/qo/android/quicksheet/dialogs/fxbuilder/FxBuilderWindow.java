/*
 * Floating panel added straight to the WindowManager as a sub-window of the anchor view's window.
 * It sits near the top-left corner at fixed dp offsets with a fixed dp width. show builds the
 * layout params, adds the view and then gives focus to the popup's edit field. dismiss removes the
 * view. Both rely on the showing flag from FxBuilderPopup.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public final class FxBuilderWindow extends FxBuilderPopup {
    /**
     * Static, so each new instance overwrites it with the density of its own context.
     */
    private static float density;
    private volatile View anchorView;
    private WindowManager windowManager;
    private int width;
    private int height;
    private int offsetX;
    private int offsetY;

    public FxBuilderWindow(Context context, View anchorView) {
        setContext(context);
        this.anchorView = anchorView;
        this.windowManager = (WindowManager) getContext().getSystemService("window");
        density = getContext().getResources().getDisplayMetrics().density;
        // The dp values are turned into pixels; at density 2.0 the offsets are 80 and 360 px and
        // the width is 600 px.
        int offsetX = (int) (40.0f * density);
        int offsetY = (int) (180.0f * density);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        // -2 is WRAP_CONTENT, so the height follows the content while the width stays fixed.
        this.height = -2;
        this.width = (int) (getContext().getResources().getDisplayMetrics().density * 300.0f);
    }

    public final void show() {
        // The flag is set before addView, so setView calls made from here on are ignored.
        this.showing = true;
        // A sub-window must carry its parent window's token, which comes from the anchor view; the
        // anchor has to be attached when show is called.
        IBinder windowToken = this.anchorView.getApplicationWindowToken();
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        // 51 is Gravity.TOP | Gravity.LEFT, so x and y below count from the top-left corner.
        p.gravity = 51;
        p.width = this.width;
        p.height = this.height;
        // -3 is PixelFormat.TRANSLUCENT.
        p.format = -3;
        p.flags = (p.flags & -426521) | 32768;
        // 32 is FLAG_NOT_TOUCH_MODAL, so touches outside the panel reach the windows behind it,
        // and 262144 is FLAG_WATCH_OUTSIDE_TOUCH, which reports those outside touches to the
        // panel.
        p.flags = (p.flags | 32) | 262144;
        // 1000 is TYPE_APPLICATION_PANEL, a sub-window type that needs the token set below.
        p.type = 1000;
        p.token = windowToken;
        p.x = this.offsetX;
        p.y = this.offsetY;
        String hashHex = String.valueOf(Integer.toHexString(hashCode()));
        // The hex hashCode makes the window title differ between instances.
        p.setTitle(hashHex.length() != 0 ? "FormulaBuilderWindow:".concat(hashHex) : new String("FormulaBuilderWindow:"));
        p.gravity = 51;
        p.packageName = getContext().getPackageName();
        this.windowManager.addView(this.view, p);
        // Focus is requested only after addView, once the view is attached to a window.
        focusEditTexts();
    }

    /**
     * Searches only two levels, RelativeLayout children of the root and then their direct
     * FxBuilderEditText children; if several match, each asks for focus in turn, so the last one
     * keeps it.
     */
    private void focusEditTexts() {
        if (this.view != null && (this.view instanceof ViewGroup)) {
            ViewGroup layout = (ViewGroup) this.view;
            int childCount = layout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View v = layout.getChildAt(i);
                if (v != null && (v instanceof RelativeLayout)) {
                    RelativeLayout rl = (RelativeLayout) v;
                    int rlChildCount = rl.getChildCount();
                    for (int j = 0; j < rlChildCount; j++) {
                        View childAt = rl.getChildAt(j);
                        if (childAt != null && (childAt instanceof FxBuilderEditText)) {
                            childAt.requestFocus();
                            childAt.requestFocusFromTouch();
                        }
                    }
                }
            }
        }
    }

    public final void dismiss() {
        if (isShowing() && this.view != null) {
            // The finally block clears showing even if removeView throws, so a failed removal does
            // not block later setView or show calls.
            try {
                this.windowManager.removeView(this.view);
            } finally {
                if (this.view instanceof ViewGroup) {
                    ((ViewGroup) this.view).removeView(this.view);
                }
                this.showing = false;
            }
        }
    }

    public final void setView(View customView) {
        if (!isShowing()) {
            super.setView(customView);
            // Fetches the WindowManager again if it is missing, using the context the base setView
            // may have just filled in.
            if (this.windowManager == null) {
                this.windowManager = (WindowManager) getContext().getSystemService("window");
            }
        }
    }
}
