/*
 * Exposes each page entry of a NavigationBar as a virtual accessibility node, so a screen reader
 * can explore, describe and click pages one by one. Virtual ids are 1-based page numbers from 1 to
 * getPageCount. The bar supplies the hit testing, descriptions and bounds, and a click action is
 * passed on to its onAccessItemClicked.
 */
package com.qo.android.am.pdflib.app;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

final class NavigationBarAccessHelper extends VirtualViewAccessHelper
{
    private NavigationBar bar;
    /**
     * Scratch rectangle reused for every node's bounds request instead of allocating one per node.
     */
    private final Rect bounds = new Rect();

    public NavigationBarAccessHelper(NavigationBar view, View host)
    {
        super(host);
        this.bar = view;
    }

    @Override
    protected final int getVirtualViewAt(float x, float y)
    {
        int viewId = bar.getPageAt(x, y);
        // Page ids of 0 or below mean no page at the point and are reported as Integer.MIN_VALUE.
        return viewId <= 0 ? Integer.MIN_VALUE : viewId;
    }

    @Override
    protected final void getVisibleVirtualViews(List<Integer> virtualViewIds)
    {
        int numChildren = bar.getPageCount();
        // Ids start at 1, matching getVirtualViewAt, which never returns 0 or below.
        for (int i = 1; i <= numChildren; i++)
            virtualViewIds.add(Integer.valueOf(i));
    }

    @Override
    protected final void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event)
    {
        event.setContentDescription(bar.getPageDescription(virtualViewId));
    }

    @Override
    protected final void onPopulateNodeForVirtualView(int virtualViewId, android.support.v4.view.accessibility.AccessibilityNodeInfoCompat node)
    {
        node.setContentDescription(bar.getPageDescription(virtualViewId));
        // 16 is the value of AccessibilityNodeInfo.ACTION_CLICK, the action handled below.
        node.addAction(16);

        //now set up its bounds in the node
        Rect nodeRect = bar.getVirtualViewBounds(virtualViewId, bounds);
        // Bounds are set only when the bar returns a rectangle for this id.
        if (nodeRect != null)
            node.setBoundsInParent(nodeRect);
    }

    @Override
    protected final boolean onPerformActionForVirtualView(int virtualViewId, int action)
    {
        // Only click and the two accessibility-focus actions report handled; click alone acts by
        // notifying the bar, while the focus cases only log.
        boolean handled = false;
        switch (action)
        {
            case AccessibilityNodeInfo.ACTION_CLICK:
            {
                Log.i("PdfViewer", String.format("NavigationBarAccessHelper.performActionForVirtualViewId( %d ) CLICK", virtualViewId));
                handled = true;
                bar.onAccessItemClicked(virtualViewId);
                break;
            }

            case AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS:
            {
                Log.i("PdfViewer", String.format("NavigationBarAccessHelper.performActionForVirtualViewId( %d ) FOCUS", virtualViewId));
                handled = true;
                break;
            }

            case AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS:
            {
                Log.i("PdfViewer", String.format("NavigationBarAccessHelper.performActionForVirtualViewId( %d ) CLEAR FOCUS", virtualViewId));
                handled = true;
                break;
            }

            default:
                // do nothing
                break;
        }

        return handled;
    }
}
