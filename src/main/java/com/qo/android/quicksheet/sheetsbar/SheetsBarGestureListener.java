/*
 * Double-tap handler fed by the gesture detector that TabTouchListener drives on the active tab.
 * When editing is allowed and the tap falls inside the active tab's visible screen rectangle, it
 * calls dismissFxDialog. It then opens the rename dialog with the bar's active name, index,
 * listeners and sheet names.
 */
package com.qo.android.quicksheet.sheetsbar;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.qo.android.quicksheet.dialogs.RenameSheetDialog;
import com.qo.android.touch.gesture.SimpleGestureListener;
import com.qo.android.utils.ScreenSizeUtils;

final class SheetsBarGestureListener extends SimpleGestureListener
{

    private SheetsBarView sheetsBar;

    /**
     * @param sheetsBarController the sheets bar controller
     */
    SheetsBarGestureListener(SheetsBarView sheetsBarController)
    {
        super();
        this.sheetsBar = sheetsBarController;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
        // the event is always consumed
        if (ScreenSizeUtils.isEditable())
        {
            // If the active child is missing, the rect stays empty and contains no point, so no
            // dialog opens.
            Rect outRect = new Rect();
            // The document's active sheet index doubles as a child index, because setSheets adds
            // one child per sheet in order.
            View activeTab =
                sheetsBar.tabsGroup.getChildAt(sheetsBar.quicksheet.getWorkbookController()
                    .getDocument().getActiveSheetIndex());
            if (activeTab != null)
            {
                activeTab.getGlobalVisibleRect(outRect);
            }
            // if the tap occurred in the active sheet, show the rename dialog
            if (outRect.contains((int) e.getRawX(), (int) e.getRawY()))
            {
                if (sheetsBar.quicksheet != null)
                {
                    sheetsBar.quicksheet.dismissFxDialog();
                }

                RenameSheetDialog renameDialog =
                    new RenameSheetDialog(sheetsBar.quicksheet, sheetsBar.activeSheetName,
                        sheetsBar.activeIndex, sheetsBar.tabListeners, sheetsBar.sheetNames);
                renameDialog.show();
            }
        }
        return true;
    }
}
