/*
 * Turns touch gestures on a PageControl into document actions. Double tap and long press hit-test
 * the touch point to a TextPosition, then select an image there or one character before, otherwise
 * placing a text selection. A confirmed single tap follows links, selects images or moves the
 * cursor. Fling and scroll move the view, snapping near-straight flings to one axis. Most handlers
 * record the touch time first. onSingleTapUp passes lastScrollDownTime to onSingleTapConfirmed, so
 * a tap the selection controller took as outside only shows the keyboard.
 */
package com.qo.android.quickword;

import android.view.MotionEvent;
import com.qo.android.quickword.cursor.CreateFilesTask;

import com.qo.android.quickword.cursor.PageDrawDelegate;
import com.qo.android.quickword.cursor.PositionNode;
import com.qo.android.quickword.cursor.ReflowDrawDelegate;
import com.qo.android.quickword.editors.TextSelectionController;
import com.qo.android.touch.gesture.SimpleGestureListener;
import com.qo.android.utils.ScreenSizeUtils;
import com.qo.android.utils.ToastCompat;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import org.apache.poi.xwpf.usermodel.TextPosition;

public final class PageGestureListener extends SimpleGestureListener {
    /**
     * Down time of the last tap that onTouchOutside accepted; -1 means none yet.
     */
    private long lastScrollDownTime = -1;
    /**
     * Down time of the last long press, read through getLastDownTime; -1 until one occurs.
     */
    private long lastDownTime = -1;
    private final PageControl pageControl;

    public PageGestureListener(PageControl pageControl) {
        this.pageControl = com.google.common.base.Preconditions.checkNotNull(pageControl);
    }

    @Override
    public final boolean onDoubleTapUp() {
        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        super.onDoubleTap(e);

        updateTimestamp();
        pageControl.stopScroller();

        TextPosition position = CreateFilesTask.hitTest(e.getX(), e.getY(), pageControl);
        // A missed hit or a selected image ends handling and still consumes the tap.
        if (position == null || selectImageAtOrBefore(position)) {
            return true;
        }
        pageControl.getSelectionController();
        // With editing not allowed, the double tap is reported as unhandled.
        if (!TextSelectionController.isEditingAllowed()) {
            return false;
        }
        boolean hasImage = pageControl.hasImageAt(position);
        if (!hasImage) {
            boolean found = false;
            // Looks one character back and keeps the moved position, so the one-character range
            // below covers an image found there.
            if (position.getCursorPos() > 0) {
                position = new TextPosition(position, position.getCursorPos() - 1);
                found = pageControl.hasImageAt(position);
            }
            hasImage = found;
        }
        // In continuous mode the selection is set at the position as for text, with no range and
        // no toast.
        if (hasImage && !pageControl.isContinuousMode()) {
            pageControl.getSelectionController().selectRange(position, new TextPosition(position, position.getCursorPos() + 1));
            ToastCompat.makeText(pageControl.getContext(), pageControl.getContext().getString(R.string.qw_toast_select_img), 1).show();
        } else {
            pageControl.getSelectionController().selectAt(position);
        }
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        super.onLongPress(e);

        updateTimestamp();
        // Set before the checks below, so even an ignored long press updates it.
        lastDownTime = e.getDownTime();
        if (pageControl.wasScrolling() || pageControl.zooming || pageControl.quickword.isBusy() || this.pageControl.quickword.getViewModel().getActive()) {
            return;
        }
        TextPosition position = CreateFilesTask.hitTest(e.getX(), e.getY(), pageControl);
        if (!selectImageAtOrBefore(position)) {
            pageControl.getSelectionController().selectAt(position);
        }
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        boolean handled = true;
        if (pageControl.wasScrolling()) {
            return false;
        }
        if (pageControl.getSelectionController().onTouchOutside(e)) {
            lastScrollDownTime = e.getDownTime();
        }
        return handled;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        updateTimestamp();

        if (pageControl.wasScrolling()) {
            return true;
        }
        if (pageControl.isCommitPending()) {
            pageControl.finishSelection();
        }

        // This tap was already taken by onTouchOutside in onSingleTapUp, so it only brings up the
        // keyboard.
        if (e.getDownTime() == lastScrollDownTime) {
            pageControl.showKeyboard();
            return true;
        }
        TextPosition position = CreateFilesTask.hitTest(e.getX(), e.getY(), pageControl);
        if (position != null) {
            pageControl.highlightLink(position);
        }
        // position may be null here; a highlighted link or a selected image consumes the tap
        // before the cursor moves.
        if (pageControl.hasLinkHighlight() || selectImageAtOrBefore(position)) {
            return true;
        }

        pageControl.messageHandler.removeMessages(11);

        pageControl.quickword.getZoomController().getZoomLevels().getZoomIndex();

        // touchScreen gets false on tablets and true on other screens.
        boolean cursorVisible = !ScreenSizeUtils.isTablet(pageControl.getContext().getResources());
        // Menus, keyboard, panels and scroll position are refreshed only when the editor accepted
        // the touch.
        if (pageControl.getTextEditor().touchScreen(e, cursorVisible)) {
            pageControl.refreshMenuState();
            pageControl.showKeyboard();
            pageControl.refreshPanels();
            pageControl.scrollToCurrentPosition();
            pageControl.showPendingMenu();
            pageControl.showContextMenu();
        }
        // Every confirmed tap that gets this far reaches the spell checker, whether or not the
        // cursor moved.
        pageControl.quickword.getSpellChecker().onTouch(e);
        return true;
    }

    /**
     * Scrolls to position and selects its image as the one-character range [pos, pos+1); returns
     * false for a null position, disabled editing or no image there.
     */
    private boolean selectImage(TextPosition position) {
        if (position == null || !pageControl.isEditingEnabled() || !pageControl.hasImageAt(position)) {
            return false;
        }
        pageControl.jumpToPosition(position);
        pageControl.getSelectionController().selectImageRange(position, new TextPosition(position, position.getCursorPos() + 1));
        return true;
    }

    // Tries the image at the position, then the one just before it.
    private boolean selectImageAtOrBefore(TextPosition position) {
        return selectImage(position) ? true
                : position != null && position.getCursorPos() > 0 ? selectImage(new TextPosition(position, position.getCursorPos() - 1)) : false;
    }

    @Override
    public final boolean onFling(MotionEvent e, float vx, float vy) {
        int pageIdx;

        updateTimestamp();
        pageControl.stopScroller();
        if (pageControl.zooming || pageControl.quickword.isLoading() || pageControl.getSelectionController().isDragging()) {
            return true;
        }
        int y = e != null ? (int) e.getY() : 0;
        if (vx != 0 && vy != 0) {
            float absVx = Math.abs(vx);
            float absVy = Math.abs(vy);
            float dir = Math.max(absVx, absVy);
            float oldDir = Math.min(absVx, absVy);
            float ratio = oldDir / dir;
            // A mostly straight fling is snapped to its dominant axis.
            if (ratio < 0.6666667F) {
                if (absVx > absVy) {
                    Logger2.info("Correcting velocity to fling horizontaly");
                    // E.g. vx = 300, vy = 100: ratio 1/3 < 2/3, so vx becomes √(300² + 100²) ≈ 316
                    // and vy becomes 0, keeping the speed.
                    vx = Math.signum(vx) * ((float) Math.sqrt((vx * vx) + (vy * vy)));
                    vy = 0.0f;
                } else {
                    Logger2.info("Correcting velocity to fling verticaly");
                    vy = Math.signum(vy) * ((float) Math.sqrt((vx * vx) + (vy * vy)));
                    vx = 0.0f;
                }
            }
        }
        // Page layout mode, a row that is not clickable or a mostly vertical fling moves the whole
        // view; otherwise only the block under y is flung sideways.
        if (pageControl.pageLayoutMode || !pageControl.isPageClickable(y) || Math.abs(vy) >= Math.abs(vx)) {
            pageControl.fling(vx, vy, false, -1);
        } else {
            pageIdx = ((ReflowDrawDelegate) pageControl.getLayoutManager()).findPositionAt(y).getBlockIndex();
            if (pageIdx != -1) {
                pageControl.fling(vx, 0.0f, true, pageIdx);
            }
        }
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        int pos;

        updateTimestamp();
        pageControl.stopScroller();
        if (e1 == null || e2 == null) {
            return true;
        }
        if (pageControl.getSelectionController().onDragMove(e2)) {
            return true;
        }
        int y = (int) e1.getY();
        if (distanceX != 0) {
            if (pageControl.isContinuousMode()) {
                // Needs |distanceX| above |distanceY| / 1.4, e.g. a vertical step of 14 needs more
                // than 10 sideways.
                if (Math.abs(distanceX) > Math.abs(distanceY) / 1.4f) {
                    pageControl.scrollHorizontally(distanceX);
                }
            } else if (pageControl.isPageClickable(y)) {
                // Outside continuous mode, a sideways drag over a clickable row shifts that
                // block's indent by -distanceX.
                pos = ((ReflowDrawDelegate) pageControl.getLayoutManager()).findPositionAt(y).getBlockIndex();
                ((ReflowDrawDelegate) pageControl.getLayoutManager()).shiftBlockIndent(pos, -distanceX);
                pageControl.postInvalidate();
            }
        }
        if (pageControl.isContinuousMode()) {
            ((PageDrawDelegate) pageControl.getLayoutManager()).showPageNumber();
        }

        // Every scroll that passes the checks above also moves vertically, after any sideways
        // handling.
        pageControl.scrollBy(distanceY);
        return true;
    }

    public final long getLastDownTime() {
        return lastDownTime;
    }

    private void updateTimestamp() {
        pageControl.setLastTouchTime(System.currentTimeMillis());
    }
}
