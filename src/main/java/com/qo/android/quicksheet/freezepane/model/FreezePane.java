package com.qo.android.quicksheet.freezepane.model;

import android.graphics.Point;
import android.support.v4.content.g;

import com.qo.android.quicksheet.utils.CellPosition;

/**
 * A frozen area of the sheet: one pane (row, column or corner) or a set of them. Offsets and
 * frozen sizes are -1 for a place outside the pane.
 */
public interface FreezePane {

    /** Where a point of the sheet view lies with respect to the frozen panes. */
    enum Location {
        UNKNOWN, NOT_FREEZE_PANE, ROW_FREEZE_PANE, COLUMN_FREEZE_PANE, CORNER_FREEZE_PANE
    }

    boolean isInViewport(int x, int y);

    boolean isInFullRect(int x, int y);

    g saveState();

    void restoreState(g state);

    int getColumnOffset(int x);

    int getRowOffset(int y);

    int getFrozenWidthAt(Point screenLocation);

    int getFrozenHeightAt(Point screenLocation);

    int getFrozenWidthAt(CellPosition paneLocation);

    int getFrozenHeightAt(CellPosition paneLocation);

    void setState(int state);

    int getViewRight();

    int getViewBottom();

    int getFullRight();

    int getFullBottom();
}
