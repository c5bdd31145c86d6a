/*
 * Turns gestures reported by a GestureDetector into actions on the RenderView it holds: zoom
 * toggling on double tap, fling scrolling and page changes, drag scrolling, page highlighting on
 * press with a delayed long-press message, and tap selection of annotations. onDoubleTap, onFling,
 * onScroll and onSingleTapConfirmed return false when the view lacks document state. Callbacks
 * share state through the view: onDown records view.wasScrolling for onShowPress, and onShowPress
 * sets selectedIndex and highlightActive, which onScroll clears and onSingleTapUp acts on.
 * suppressTap, set in onSingleTapUp, swallows the next onSingleTapConfirmed.
 */
package com.qo.android.am.pdflib.app;

import android.graphics.Point;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.qo.android.am.pdflib.annot.PdfAnnot;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

final class RenderGestureListener extends GestureDetector.SimpleOnGestureListener
{
    private RenderView view;
    /**
     * Set when onSingleTapUp has already acted on a highlighted page index; the next
     * onSingleTapConfirmed clears it and does nothing else.
     */
    private boolean suppressTap;
    
    public RenderGestureListener(final RenderView view) {
        this.view = view;
    }
    
    /**
     * Below the zoom-in target it zooms to that target, otherwise back to the zoom-out level,
     * centred on the tapped point. In fit-width mode the tap is consumed without zooming.
     */
    public final boolean onDoubleTap(final MotionEvent motionEvent) {
        if (this.view.docState == null) {
            return false;
        }
        if (this.view.docState.fitWidth) {
            return true;
        }
        final int currentZoom = this.view.getCurrentZoom();
        final int page = this.view.docState.pageLayout.hitTestPage(new XYPoint((int)motionEvent.getX(), (int)motionEvent.getY()));
        // The tap is converted to page coordinates before any goToPage call, and that point is
        // what animateZoom receives.
        final Point pagePoint = this.view.toPagePoint(page, motionEvent);
        final int pageSlots = this.view.getPageSlots();
        // The zoom-in target is twice getPageSlots, capped by the last entry of zoomLevels: with
        // page slots 100 and a last level of 400 it is 200, so zoom 150 goes to 200 and zoom 200
        // goes back out.
        final int min = Math.min(pageSlots << 1, this.view.docState.zoomLevels[this.view.docState.zoomLevels.length - 1]);
        // The zoom-out level is getPageSlots, or in continuous mode the larger of that and the fit
        // zoom for the current page.
        int max;
        if (this.view.isContinuousMode()) {
            max = Math.max(pageSlots, this.view.docState.pageLayout.getFitZoomForPage(this.view.docState.pageIndex));
        }
        else {
            max = pageSlots;
        }
        // A target of -1 skips zooming, but the tap is still consumed.
        if (min != -1) {
            if (page != this.view.docState.pageIndex) {
                this.view.goToPage(page, null, false, false, true);
            }
            this.view.animateZoom((currentZoom < min) ? min : max, pagePoint);
        }
        return true;
    }
    
    public final boolean onDoubleTapEvent(final MotionEvent motionEvent) {
        return super.onDoubleTapEvent(motionEvent);
    }
    
    public final boolean onDown(final MotionEvent motionEvent) {
        // Records whether a scroll animation was running before this touch stopped it, so
        // onShowPress queues no long press for a touch that only halted scrolling; single-page
        // mode leaves the scroller running.
        this.view.wasScrolling = this.view.scroller.isRunning();
        if (!this.view.isSinglePageMode()) {
            this.view.scroller.stop();
            this.view.setScrollAnimating(false);
        }
        return true;
    }
    
    /**
     * Without smooth rendering the fling is not consumed. When view.isPageVisible reports the
     * current page, the fling turns a page by the sign of velocityX; in single-page mode it flips
     * a page only when the dominant axis matches the layout. Continuous mode bounds the fling to
     * the current page; other modes fling with all bounds open.
     */
    public final boolean onFling(final MotionEvent motionEvent, final MotionEvent motionEvent2, float velocityX, float velocityY) {
        if (this.view.docState == null || !this.view.docState.smoothRender) {
            return false;
        }
        // Bounds start open; the continuous branch narrows only the axis of the layout.
        int minY = Integer.MIN_VALUE;
        int maxX = Integer.MAX_VALUE;
        int maxY = Integer.MAX_VALUE;
        if (this.view.isPageVisible(this.view.docState.pageIndex)) {
            this.view.turnPage(velocityX < 0.0f);
            return true;
        }
        if (this.view.isSinglePageMode()) {
            if (this.view.isVerticalLayout() && Math.abs(velocityY) > Math.abs(velocityX)) {
                this.view.flipPage(velocityY < 0.0f, false);
            }
            else if (this.view.isHorizontalLayout() && Math.abs(velocityX) > Math.abs(velocityY)) {
                this.view.flipPage(velocityX < 0.0f, false);
            }
            return true;
        }
        int minX;
        if (this.view.isContinuousMode()) {
            final int page = this.view.docState.pageLayout.getPageAt(this.view.docState.scrollOffset);
            final int originPage = this.view.docState.pageLayout.getPageAt(this.view.flingOrigin);
            // If the page under scrollOffset differs from the page where the fling started, the
            // view scrolls to the current page instead of flinging.
            if (page != originPage) {
                this.view.scrollPageIntoView(page, true);
                return true;
            }
            final XYRect pageRect = this.view.docState.pageLayout.getPageRect(originPage);
            // In continuous mode the fling is limited to the edges of the current page
            if (this.view.isHorizontalLayout()) {
                final int viewportWidth = this.view.getViewportWidth();
                // overRight is how far the viewport's right edge lies past the page's right edge,
                // less 5 px of slack; minX is how far the viewport's left edge lies past the
                // page's left edge, plus 5. minX at 0 or below means the page's left edge sits at
                // least 5 px inside the viewport.
                final int overRight = this.view.docState.scrollOffset.x + viewportWidth - pageRect.x - pageRect.width - 5;
                minX = this.view.docState.scrollOffset.x - pageRect.x + 5;
                final boolean atStart = this.view.flingOrigin.x - pageRect.x <= 0;
                final boolean atEnd = this.view.flingOrigin.x + viewportWidth - pageRect.x - pageRect.width >= 0;
                // A fast horizontal fling (at least 500 and faster than its vertical part) that
                // starts at a page edge moves to the neighbouring page: positive velocity at the
                // left edge goes to the previous page, negative velocity at the right edge to the
                // next, within 1..getTotalPages.
                if (Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) >= 500.0f) {
                    if (atStart && velocityX > 0.0f && minX <= 0 && originPage > 1) {
                        this.view.scrollPageIntoView(originPage - 1, true);
                        return true;
                    }
                    if (atEnd && velocityX < 0.0f && overRight >= 0 && originPage < this.view.getTotalPages()) {
                        this.view.scrollPageIntoView(originPage + 1, true);
                        return true;
                    }
                }
                // A page narrower than the viewport is pulled toward centre, with minX as the
                // offset from the centred position. Page x 1000, width 600 and viewport 800 give a
                // centred offset of 900; at scrollOffset 950 minX is 50, so velocityX becomes
                // max(500, 250) = 500, with maxX 50 and minX open.
                if (pageRect.width < viewportWidth) {
                    minX = this.view.docState.scrollOffset.x - (pageRect.x - (viewportWidth - pageRect.width) / 2);
                    if (minX < 0) {
                        velocityX = Math.min(-500, minX * 5);
                        maxX = Integer.MAX_VALUE;
                    }
                    else if (minX > 0) {
                        velocityX = Math.max(500, minX * 5);
                        maxX = minX;
                        minX = Integer.MIN_VALUE;
                    }
                    else {
                        maxX = 0;
                        minX = 0;
                    }
                }
                else if (overRight >= 0) {
                    velocityX = Math.max(500, overRight * 5);
                    minX = Integer.MIN_VALUE;
                    maxX = overRight;
                }
                else if (minX <= 0) {
                    velocityX = Math.min(-500, minX * 5);
                    maxX = Integer.MAX_VALUE;
                }
                else {
                    maxX = minX;
                    minX = overRight;
                }
                // When view.recenter is off and one side was left open, the page is scrolled into
                // view directly and both bounds are fixed at 0.
                if (!this.view.recenter && (minX == Integer.MIN_VALUE || maxX == Integer.MAX_VALUE)) {
                    this.view.scrollPageIntoView(page, false);
                    maxX = 0;
                    minX = 0;
                }
            }
            else {
                // Vertical layouts apply the same rules on the y axis, and the x bounds stay open.
                final int viewportHeight = this.view.getViewportHeight();
                final int overBottom = this.view.docState.scrollOffset.y + viewportHeight - pageRect.y - pageRect.height - 5;
                minY = this.view.docState.scrollOffset.y - pageRect.y + 5;
                final boolean atStart = this.view.flingOrigin.y - pageRect.y <= 0;
                final boolean atEnd = this.view.flingOrigin.y + viewportHeight - pageRect.y - pageRect.height >= 0;
                if (Math.abs(velocityY) > Math.abs(velocityX) && Math.abs(velocityY) >= 500.0f) {
                    if (atStart && velocityY > 0.0f && minY <= 0 && originPage > 1) {
                        this.view.scrollPageIntoView(originPage - 1, true);
                        return true;
                    }
                    if (atEnd && velocityY < 0.0f && overBottom >= 0 && originPage < this.view.getTotalPages()) {
                        this.view.scrollPageIntoView(originPage + 1, true);
                        return true;
                    }
                }
                if (pageRect.height < viewportHeight) {
                    minY = this.view.docState.scrollOffset.y - (pageRect.y - (viewportHeight - pageRect.height) / 2);
                    if (minY < 0) {
                        velocityY = Math.min(-500, minY * 5);
                        maxY = Integer.MAX_VALUE;
                    }
                    else if (minY > 0) {
                        velocityY = Math.max(500, minY * 5);
                        maxY = minY;
                        minY = Integer.MIN_VALUE;
                    }
                    else {
                        maxY = 0;
                        minY = 0;
                    }
                }
                else if (overBottom >= 0) {
                    velocityY = Math.max(500, overBottom * 5);
                    minY = Integer.MIN_VALUE;
                    maxY = overBottom;
                }
                else if (minY <= 0) {
                    velocityY = Math.min(-500, minY * 5);
                    maxY = Integer.MAX_VALUE;
                }
                else {
                    maxY = minY;
                    minY = overBottom;
                }
                if (!this.view.recenter && (minY == Integer.MIN_VALUE || maxY == Integer.MAX_VALUE)) {
                    this.view.scrollPageIntoView(page, false);
                    maxY = 0;
                    minY = 0;
                }
                minX = Integer.MIN_VALUE;
            }
        }
        else {
            minX = Integer.MIN_VALUE;
        }
        this.view.scroller.startFling((int)velocityX, (int)velocityY, minX, maxX, minY, maxY);
        return true;
    }
    
    public final void onLongPress(final MotionEvent motionEvent) {
    }
    
    public final boolean onScroll(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float distanceX, final float distanceY) {
        // Any scroll cancels the pending long-press message and clears the page highlight.
        // Single-page mode leaves the scroll unconsumed; when the current page is reported visible
        // or smooth rendering is off, it is consumed without moving.
        this.view.longPressHandler.removeMessages(0);
        if (this.view.docState == null) {
            return false;
        }
        if (this.view.isSinglePageMode()) {
            return false;
        }
        if (this.view.selectedIndex != -1) {
            this.view.selectedIndex = -1;
            this.view.highlightActive = false;
            this.view.invalidate();
        }
        if (this.view.isPageVisible(this.view.docState.pageIndex) || !this.view.docState.smoothRender) {
            return true;
        }
        this.view.scrollByGesture((int)distanceX, (int)distanceY, 5);
        return true;
    }
    
    /**
     * Highlights the page index under the press. When there is none and no scroll animation was
     * stopped by this touch, posts message 0 holding a copy of the event to view.longPressHandler,
     * delayed by the system long-press timeout; MotionEvent.obtain gives the queued message its
     * own instance.
     */
    public final void onShowPress(final MotionEvent motionEvent) {
        boolean changed = false;
        final int pageIndexAt = this.view.pageIndexAt(motionEvent);
        if (pageIndexAt != this.view.selectedIndex) {
            this.view.selectedIndex = pageIndexAt;
            changed = true;
        }
        // changed also becomes true whenever any index is selected, so the view redraws even when
        // the index is unchanged.
        if (this.view.selectedIndex != -1) {
            this.view.highlightActive = true;
            changed = true;
        }
        else if (!this.view.wasScrolling) {
            final Message message = Message.obtain();
            message.what = 0;
            message.obj = MotionEvent.obtain(motionEvent);
            this.view.longPressHandler.sendMessageDelayed(message, ViewConfiguration.getLongPressTimeout());
        }
        if (changed) {
            this.view.invalidate();
        }
    }
    
    /**
     * Needs document state, a page layout and a document, otherwise returns false. A tap that is
     * not embedded, or has no active selection, or has no context menu and touch mode 0, shows the
     * page indicator and selects a selectable annotation under it. A tap elsewhere then resets the
     * interaction unless a selection is active. An embedded view with an active selection and a
     * menu or another touch mode finishes editing instead.
     */
    public final boolean onSingleTapConfirmed(final MotionEvent motionEvent) {
        boolean handled = true;
        if (this.view.docState != null && this.view.docState.pageLayout != null && this.view.docState.pdfDocument != null) {
            if (this.suppressTap) {
                this.suppressTap = false;
            }
            else {
                final boolean selectionActive = this.view.interactionMode.isSelectionActive();
                if (!this.view.docState.embedded || !selectionActive || (this.view.contextMenu == null && this.view.touchMode == 0)) {
                    if (this.view.pageLabel != null) {
                        this.view.showPageIndicator(this.view.docState.pageLayout.getPageAt(this.view.docState.scrollOffset));
                    }
                    final PdfAnnot annotAt = this.view.annotAt(motionEvent);
                    if (annotAt != null && annotAt.isSelectable()) {
                        // The old interaction is reset before the new AnnotationTouchMode replaces
                        // it and handles the same tap.
                        this.view.resetInteraction(false);
                        Log.d("onSingleTapConfirmed", "annot.contents=" + annotAt.getContents());
                        (this.view.interactionMode = new AnnotationTouchMode(this.view, annotAt, -1, false)).handleTap(motionEvent);
                        this.view.showSelectionMenu();
                    }
                    else if (!this.view.interactionMode.isSelectionActive()) {
                        this.view.resetInteraction(true);
                    }
                }
                else {
                    this.view.finishEditing(true);
                }
            }
        }
        else {
            handled = false;
        }
        return handled;
    }
    
    /**
     * A second tap on the highlighted page index runs view.onAnnotAction for it and sets
     * suppressTap, so the confirmed tap that follows is ignored; other taps go to the default
     * handler.
     */
    public final boolean onSingleTapUp(final MotionEvent motionEvent) {
        boolean onSingleTapUp;
        if (this.view.highlightActive && this.view.selectedIndex != -1 && this.view.selectedIndex == this.view.pageIndexAt(motionEvent)) {
            this.view.highlightActive = false;
            this.suppressTap = true;
            this.view.invalidate();
            this.view.onAnnotAction(this.view.selectedIndex);
            onSingleTapUp = true;
        }
        else {
            onSingleTapUp = super.onSingleTapUp(motionEvent);
        }
        return onSingleTapUp;
    }
}
