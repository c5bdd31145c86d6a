/*
 * Drives tab reordering while a drag is active. A long click installs this listener on the scroll
 * view. Each move repositions the insert indicator, or starts timer-based auto-scrolling when the
 * finger is near a screen edge. On release, the last computed insert index becomes an undoable
 * reorder of the active sheet. All state it reads and writes lives on the shared SheetsBarView,
 * and the drag is ended through its reset. When dragging is off, events are still consumed.
 */
package com.qo.android.quicksheet.sheetsbar;

import android.content.Context;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.utils.ScreenSizeUtils;

import java.util.Timer;

final class DragTouchListener implements View.OnTouchListener
{

    private SheetsBarView sheetsBar;

    /**
     * The task this listener scheduled on the bar's left timer. Later moves in the left zone
     * update its target x instead of scheduling another task.
     */
    private TabScrollTask leftScroller;

    private TabScrollTask rightScroller;

    DragTouchListener(SheetsBarView sheetsBarController)
    {
        super();
        this.sheetsBar = sheetsBarController;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Handle all events if the dragging mode is on
        if (sheetsBar.dragging)
        {
            // Masking strips the pointer-index bits, so multi-touch variants of an action match
            // the base codes.
            switch (event.getAction() & MotionEvent.ACTION_MASK)
            {
                case MotionEvent.ACTION_UP:

                    // Clean up
                    sheetsBar.reset();
                    // Both timers are cancelled before the reorder, so no pending tick moves the
                    // indicator or changes insertIndex after the drop.
                    sheetsBar.stopAutoScroll();

                    // insert the sheet at the correct insert index (relative
                    // to the current ui positioning)
                    int activeIndex =
                        sheetsBar.quicksheet.getWorkbookController().getDocument().getActiveSheetIndex();
                    // The source is always the active sheet, because only the active tab's long
                    // click starts a drag. The target is whatever insertIndex
                    // createIndicatorParams last stored.
                    Undoable reorderSheetsAction =
                        ActionsFactory.getInstance().createReorderSheetsAction(
                            sheetsBar.tabListeners, activeIndex, sheetsBar.insertIndex);
                    ActionsFactory.getInstance().executeUndoableAction(reorderSheetsAction);

                    break;
                case MotionEvent.ACTION_MOVE:

                    // Raw x is in screen coordinates and feeds the indicator and scroll tasks.
                    // event.getX is relative to the scroll view and is used for the zone tests.
                    int x = (int) event.getRawX();

                    WindowManager wm =
                        (WindowManager) sheetsBar.quicksheet.getSystemService(Context.WINDOW_SERVICE);
                    Display d = wm.getDefaultDisplay();
                    // The full display width in pixels is the reference for the edge zones.
                    @SuppressWarnings("deprecation")
                    int dispW = d.getWidth();

                    // if to the left of the last tab
                    if (event.getX() <= sheetsBar.tabsGroup.getChildAt(
                        sheetsBar.tabsGroup.getChildCount() - 1).getLeft()
                        - sheetsBar.scrollView.getScrollX())
                    {
                        // Edge zones are fractions of the display width. On a phone 1000 px wide,
                        // x < 150 scrolls left and x > 850 scrolls right. On tablets the left zone
                        // shrinks to 1% and the right zone starts at 90%.
                        float inGoLeftZoneWidth = 0.15f;
                        float inGoRightZoneWidth = 0.85f;

                        if (ScreenSizeUtils.isTablet(sheetsBar.quicksheet.getResources()))
                        {
                            inGoLeftZoneWidth = 0.01f;
                            inGoRightZoneWidth = 0.9f;
                        }

                        // if inside the left or right scrolling zone
                        if ((event.getX() < dispW * inGoLeftZoneWidth)
                            || (event.getX() > dispW * inGoRightZoneWidth))
                        {
                            // if the finger is over the left scroll area
                            if (event.getX() < dispW * inGoLeftZoneWidth)
                            {
                                // A task is created on every move but scheduled only when no left
                                // timer exists. Otherwise the running task's x is updated, so the
                                // next tick uses the latest finger position.
                                TabScrollTask scroller = new TabScrollTask(sheetsBar, x, true);
                                if (sheetsBar.leftScrollTimer == null)
                                {
                                    sheetsBar.leftScrollTimer = new Timer();
                                    // The opposite timer is cancelled so only one direction
                                    // scrolls at a time.
                                    sheetsBar.cancelRightScroll();
                                    // The first tick runs immediately, then one runs every 750 ms
                                    // until the timer is cancelled.
                                    sheetsBar.leftScrollTimer.scheduleAtFixedRate(scroller, 0, 750);
                                    leftScroller = scroller;
                                }
                                else if (leftScroller != null)
                                {
                                    leftScroller.setTabIndex(x);
                                }
                            }
                            else
                            {
                                // if the finger is over the right scroll area
                                TabScrollTask scroller = new TabScrollTask(sheetsBar, x, false);
                                if (sheetsBar.rightScrollTimer == null)
                                {
                                    sheetsBar.rightScrollTimer = new Timer();

                                    // stop the left scroller
                                    sheetsBar.cancelLeftScroll();
                                    sheetsBar.rightScrollTimer.scheduleAtFixedRate(scroller, 0, 750);
                                    rightScroller = scroller;
                                }
                                else if (rightScroller != null)
                                {
                                    rightScroller.setTabIndex(x);
                                }
                            }
                        }
                        else
                        {
                            // stop scrolling
                            sheetsBar.stopAutoScroll();

                            // Outside both edge zones, scrolling stops and the indicator follows
                            // the finger. createIndicatorParams also refreshes insertIndex.
                            FrameLayout.LayoutParams lp = sheetsBar.createIndicatorParams(x);
                            sheetsBar.insertIndicator.setLayoutParams(lp);
                            sheetsBar.insertIndicator.invalidate();
                        }

                    }
                    else
                    {
                        // falls to the right of the tabs
                        // stop scrolling
                        sheetsBar.stopAutoScroll();
                        // Past the last tab's left edge, computePosition yields the slot before
                        // the last child.
                        FrameLayout.LayoutParams lp = sheetsBar.createIndicatorParams(x);
                        sheetsBar.insertIndicator.setLayoutParams(lp);
                        sheetsBar.insertIndicator.invalidate();
                    }
                    // Move events return here without reaching the reset below, so the drag
                    // continues.
                    return true;
                // Cancel falls through to the reset after the switch, ending the drag without any
                // reorder.
                case MotionEvent.ACTION_CANCEL:
                    break;
                default:
                    // Down and pointer events are consumed and leave the drag running.
                    return true;
            }
            // End the dragging mode
            sheetsBar.reset();
        }
        return true;
    }

}
