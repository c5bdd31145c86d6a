/*
 * Long-click handler that starts a tab drag. It requires the pressed view to be the active tab,
 * more than one sheet, and no cell being edited. It then sets the bar's dragging flag, shows the
 * insert indicator after the dragged tab, and installs a DragTouchListener on the scroll view.
 */
package com.qo.android.quicksheet.sheetsbar;

import android.view.View;
import android.widget.FrameLayout;

final class TabLongClickListener implements View.OnLongClickListener
{
    private SheetsBarView sheetsBar;

    private int tabIndex;

    TabLongClickListener(SheetsBarView sheetsBarController, int tabIndex)
    {
        super();
        this.sheetsBar = sheetsBarController;
        this.tabIndex = tabIndex;
    }

    @Override
    public boolean onLongClick(View v)
    {
        boolean consumeEvent = false;
        // allow dragging to reposition the tabs
        if (sheetsBar.tabIndexMap.get(v).intValue() == tabIndex && sheetsBar.sheetNames.size() > 1
            && sheetsBar.quicksheet != null
            && sheetsBar.quicksheet.getWorkbookController() != null
            && sheetsBar.quicksheet.getWorkbookController().getCellEditor() != null
            && !sheetsBar.quicksheet.getWorkbookController().getCellEditor().isEditing())
        {
            sheetsBar.dragging = true;

            // position after the dragged tab
            int xPos =
                sheetsBar.tabsGroup.getChildAt(Math.min(tabIndex + 1, sheetsBar.tabsGroup.getChildCount() - 1)).getLeft()
                    - sheetsBar.scrollView.getScrollX();
            // Math.min keeps the lookup in range. When the dragged tab is the last child, its own
            // left edge is used instead.
            if (tabIndex == sheetsBar.tabsGroup.getChildCount() - 1)
            {
                // position at the dragged tab itself when it is the last one
                xPos =
                    sheetsBar.tabsGroup.getChildAt(tabIndex).getLeft()
                        - sheetsBar.scrollView.getScrollX();
            }
            // This also sets insertIndex, so a release without moving keeps the tab in place.
            // Example: active tab 2 puts x at child 3's left, which computePosition maps to slot
            // 2.
            FrameLayout.LayoutParams lp = sheetsBar.createIndicatorParams(xPos);
            sheetsBar.insertIndicator.setVisibility(View.VISIBLE);
            sheetsBar.insertIndicator.setLayoutParams(lp);

            DragTouchListener dragTouchListener = new DragTouchListener(sheetsBar);
            sheetsBar.scrollView.setOnTouchListener(dragTouchListener);
            consumeEvent = true;
        }
        return consumeEvent;
    }
}
