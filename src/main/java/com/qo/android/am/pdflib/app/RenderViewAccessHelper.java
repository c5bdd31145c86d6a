/*
 * Exposes the PDF view's pages to accessibility services as virtual views, delegating hit-testing,
 * descriptions, bounds and activation to static helpers on RenderView. Each virtual view id packs
 * a page number and an index within that page through RenderView.packPageIndex, and
 * unpackPageNumber recovers the page. A click activates the id on the view. Focus on another page
 * first moves the view to that page.
 */
package com.qo.android.am.pdflib.app;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

final class RenderViewAccessHelper extends VirtualViewAccessHelper
{
    private RenderView       view;

    /**
     * A reused scratch rect for bounds lookups, so populating nodes does not allocate a new rect
     * each time.
     */
    private final Rect       tempRect = new Rect();

    public RenderViewAccessHelper( RenderView view, View hostView )
    {
        super( hostView );
        this.view = view;
    }

    @Override
    protected final int getVirtualViewAt( float x, float y )
    {
        int vid = RenderView.findVirtualViewAt( this.view, x, y );
        // A negative result from the view means no virtual view at that point; it is mapped to
        // Integer.MIN_VALUE for the base helper.
        return (vid < 0) ? Integer.MIN_VALUE : vid;
    }

    @Override
    protected final void getVisibleVirtualViews( List<Integer> virtualViewIds )
    {
        // Builds the id list in order: the previous page as index 0 when the current page is above
        // 1, then indices 1..n on the current page, then the next page as index 0 when one exists.
        // Each neighbouring page uses up one slot of the visible count. For example, a count of 5
        // on page 3 of 10 leaves 3 slots, giving ids (2,0), (3,1), (3,2), (3,3) and (4,0).
        int centerPages = 0;
        if( (centerPages = RenderView.getVisiblePageCount( view )) > 0 )
        {
            int centermostPage = this.view.getCurrentPage();

            if( centermostPage > 1 )
            {
                virtualViewIds.add( RenderView.packPageIndex( centermostPage, 0 ) );
                --centerPages;
            }

            if( centermostPage < this.view.getTotalPages() )
            {
                --centerPages;
            }

            for( int ii = 1; ii <= centerPages; ++ii )
            {
                virtualViewIds.add( RenderView.packPageIndex( centermostPage, ii ) );
            }

            if( centermostPage < this.view.getTotalPages() )
            {
                virtualViewIds.add( RenderView.packPageIndex( centermostPage + 1, 0 ) );
            }
        }
    }

    @Override
    protected final void onPopulateEventForVirtualView( int virtualViewId, AccessibilityEvent event )
    {
        event.setContentDescription( RenderView.getVirtualViewDescription( this.view, virtualViewId ) );
    }

    @Override
    protected final void onPopulateNodeForVirtualView( int virtualViewId, android.support.v4.view.accessibility.AccessibilityNodeInfoCompat node )
    {
        node.setContentDescription( RenderView.getVirtualViewDescription( this.view, virtualViewId ) );
        node.addAction( AccessibilityNodeInfo.ACTION_CLICK );

        // Bounds are set only when the view returns a rect; a null result leaves the node's bounds
        // untouched.
        Rect bounds = RenderView.getVirtualViewBounds( this.view, virtualViewId, tempRect );
        if( bounds != null )
        {
            node.setBoundsInParent( bounds );
        }
    }

    @Override
    protected final boolean onPerformActionForVirtualView( int virtualViewId, int action )
    {
        boolean handled = false;
        switch( action )
        {
        case AccessibilityNodeInfo.ACTION_CLICK:
            Log.i( "PdfViewer", String.format( "RenderViewAccessHelper.performActionForVirtualViewId( %d ) CLICK", virtualViewId ) );
            this.view.activateVirtualView( virtualViewId );
            handled = true;
            break;
        case AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS:
            Log.i( "PdfViewer", String.format( "RenderViewAccessHelper.performActionForVirtualViewId( %d ) FOCUS", virtualViewId ) );
            // Focus on a page other than the current one moves there and activates that page's
            // index-0 id. A target of page 1 or lower does not trigger navigation.
            if( virtualViewId != -1 )
            {
                final int targetPage = RenderView.unpackPageNumber( virtualViewId );
                if( targetPage > 1 && targetPage != this.view.getCurrentPage() )
                {
                    Log.i( "PdfViewer", String.format( "RenderViewAccessHelper.performActionForVirtualViewId, going to page %d", targetPage ) );
                    this.view.goToPage( targetPage, null, true, false, true );
                    this.view.activateVirtualView( RenderView.packPageIndex( targetPage, 0 ) );
                }
            }
            handled = true;
            break;
        case AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS:
            Log.i( "PdfViewer", String.format( "RenderViewAccessHelper.performActionForVirtualViewId( %d ) CLEAR FOCUS", virtualViewId ) );
            handled = true;
            break;
        }
        return handled;
    }
}
