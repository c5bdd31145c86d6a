package com.qo.android.quicksheet.freezepane.view;

import com.qo.android.quicksheet.freezepane.model.FreezePane;

/**
 * The frozen panes as the sheet view shows them: the size of the frozen band in pixels, the
 * scroll offsets of the panes at a point, and a new split.
 */
public interface FreezePaneView {
    int getFrozenWidth();

    int getFrozenHeight();

    int getColumnOffset(int x);

    int getRowOffset(int y);

    void setFreezePane(FreezePane.Location location, int x, int y);
}
