/*
 * Holds the alignment toolbox's selected mode, a number from 1 to 9 that DragToolboxController
 * maps to and from a horizontal and vertical alignment pair.
 */
package com.qo.android.quickcommon.ui;

public final class ToolbarState {

    public int mode;

    public ToolbarState(final ToolbarState s) {
        this.mode = s.mode;
    }

    public ToolbarState() {
        // Mode 3 is also the mode updateState starts from for a cell that is not auto-type.
        mode = 3;
    }

    /**
     * Two states are equal only when both are exactly ToolbarState and their modes match.
     */
    @Override
    public final boolean equals(final Object obj) {
        boolean eq = true;
        if (this == obj) {
            eq &= true;
        } else if (obj == null || getClass() != obj.getClass()) {
            eq = false;
        } else {
            final ToolbarState other = (ToolbarState) obj;
            eq &= mode == other.mode;
        }
        return eq;
    }


}
