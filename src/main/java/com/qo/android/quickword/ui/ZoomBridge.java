package com.qo.android.quickword.ui;

import com.qo.android.quickcommon.ui.AdjustmentListener;

/**
 * Forwards line spacing steps to the owner's toolbar drag listener. Increments and decrements both
 * pass their factor, cast to float, to onDragMove. Every call is skipped while no listener is set.
 */
final class ZoomBridge implements AdjustmentListener {
    private TextBoxToolbar owner;
    
    ZoomBridge(TextBoxToolbar owner) {
        this.owner = owner;
    }

    @Override
    public final void onIncrement(double zoomfactor) {
        if (owner.toolbarListener != null) {
            owner.toolbarListener.onDragMove((float) zoomfactor);
        }
    }

    @Override
    public final void onDecrement(double zoomfactor) {
        if (owner.toolbarListener != null) {
            owner.toolbarListener.onDragMove((float) zoomfactor);
        }
    }

    @Override
    public final void onAdjustStart() {
        if (owner.toolbarListener != null) {
            owner.toolbarListener.onDragStart();
        }
    }

    @Override
    public final void onAdjustEnd() {
        if (owner.toolbarListener != null) {
            owner.toolbarListener.onDragEnd();
        }
    }
}
