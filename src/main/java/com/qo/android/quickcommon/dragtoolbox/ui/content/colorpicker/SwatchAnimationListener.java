/*
 * Animation callback that holds back listener notification until the selector's slide animation
 * ends.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker;

import android.view.animation.Animation;

final class SwatchAnimationListener implements Animation.AnimationListener {
    // ** PRIVATE vars
    // -----------------------------------------------------------------------------------------------
    private SwatchColorPickerLayout layout;
    /**
     * When false, the end of the animation notifies nobody.
     */
    private boolean animate;
    /**
     * Despite the name, selectItem passes the selected colour int here, not a cell index.
     */
    private int position;

    // ** CONSTRUCTORS
    // ------------------------------------------------------------------
    SwatchAnimationListener(SwatchColorPickerLayout layout, boolean animate, int position) {
        this.layout = layout;
        this.animate = animate;
        this.position = position;
    }

    // ** OVERRIDDEN
    // ---------------------------------------------------------------------------------------
    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (animate) {
            // This runs after the 300 ms slide, so listeners hear the colour only once the
            // selector lands.
            layout.notifyListeners(this.position);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
