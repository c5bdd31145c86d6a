package com.qo.android.quickword.ui;

import com.qo.android.quickcommon.ui.AdjustmentListener;

/**
 * Forwards toolbar adjustment events to the owner's zoom listener. Increments and decrements both
 * pass their factor, cast to float, to onZoom. Every call is skipped while no listener is set.
 */
final class ZoomBridge implements AdjustmentListener {
    private TextBoxToolbar owner;
    
    ZoomBridge(TextBoxToolbar owner) {
        this.owner = owner;
    }

    @Override
    public final void onIncrement(double zoomfactor) {
        if (owner.zoomListener != null) {
            owner.zoomListener.onZoom((float) zoomfactor);
        }
    }

    @Override
    public final void onDecrement(double zoomfactor) {
        if (owner.zoomListener != null) {
            owner.zoomListener.onZoom((float) zoomfactor);
        }
    }

    @Override
    public final void onAdjustStart() {
        if (owner.zoomListener != null) {
            owner.zoomListener.onZoomStart();
        }
    }

    @Override
    public final void onAdjustEnd() {
        if (owner.zoomListener != null) {
            owner.zoomListener.onZoomEnd();
        }
    }
}
