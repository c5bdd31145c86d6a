/*
 * Draws the sheet grid view. Each frame, drawAccessibleOverlay clips to the area right of and
 * below the headers and any frozen panes, then translates by the header size. It then draws the
 * grid under SheetInputController.sharedLock, followed by charts, the touch tracker, the drag
 * point and dashed dividers. After that it draws the column and row headers through the static
 * clip and translate helpers and notifies update listeners. The SheetController given to
 * setController receives key and touch events and supplies sizes, the document and the navigator,
 * while zoom goes through a QuicksheetZoomController. Accessibility hooks run paste, cut and copy
 * through QuicksheetMenuActions, gated by clipboard contents and the current selection.
 */
package com.qo.android.quicksheet;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.v4.content.a;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;

import com.qo.android.quicksheet.copypaste.CopyPasteManager;
import com.qo.android.quicksheet.dialogs.menu.QuicksheetMenuActions;
import com.qo.android.quicksheet.dragpoint.DragPointPainter;
import com.qo.android.quicksheet.dragpoint.SelectionDragController;
import com.qo.logger.Logger2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class QSSheetGridView extends QSScrollView implements RedrawListener {
    /**
     * Null while empty: created by the first add and set back to null when the last listener is
     * removed.
     */
    private List<OnUpdateListener> updateListeners;
    private List<OnIndexChangedListener> indexListeners;
    private DashedGridPainter dashedGridPainter;
    private SheetController controller;
    private QuicksheetZoomController zoomController;
    private OnDismissListener dismissListener;
    private ChartLayerDrawer chartLayerDrawer;
    /**
     * Active sheet cached on the first drawn frame; clearSheet empties it so the next frame
     * fetches it again.
     */
    private volatile org.apache.poi.ssf.o sheet = null;
    /**
     * Static, so it is shared by every instance. It is true only during a drawing pass that is not
     * blocked by touch.
     */
    private static volatile boolean rendering;

    public QSSheetGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QSSheetGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setDrawingCacheEnabled(false);
        setBackgroundColor(getResources().getColor(com.lormelio.android.R.color.QS_background));
        setFocusable(true);
        setFocusableInTouchMode(true);
        setLongClickable(true);
        setHapticFeedbackEnabled(false);
        dashedGridPainter = new DashedGridPainter();

        chartLayerDrawer = new ChartLayerDrawer();
    }

    public final void setController(SheetController controller) {
        this.controller = controller;

        // The controller handles keys and touches, so it must be set before input arrives.
        // onLayout also uses it without a check.
        setOnKeyListener(controller);
        setOnTouchListener(controller);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Does not call the superclass; a layout pass here only scrolls to the cursor, and not
        // while touch is blocked.
        if (!controller.isTouchBlocked())
            controller.scrollToCursor();
    }

    /**
     * Notifies the dismiss listener when the configuration changes.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public final void onRedraw(Rect rect) {
        // Shifts a rectangle given in grid coordinates into view coordinates. With headers 50 wide
        // and 30 high, (10,10,20,20) invalidates (60,40,70,50).
        int hx = controller.getRowHeaderWidth();
        int hy = controller.getColumnHeaderHeight();
        postInvalidate(hx + rect.left, hy + rect.top, hx + rect.right, hy + rect.bottom);
    }

    public final Bitmap captureRect(Rect rect) {
        Bitmap customer = null;
        int productWHight = rect.width() * rect.height();
        // The pixel count is doubled to match the two bytes per pixel of RGB_565; a bitmap is
        // created only when a.a returns true.
        boolean allocated = a.a(productWHight << 1, "QS Screenshot");
        if (allocated) {
            FrameLayout p = controller.getActivity().getSheetLayout();
            customer = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.RGB_565);
            Bitmap paparazzi = p.getDrawingCache();
            if ((customer != null) && (paparazzi != null)) {
                Canvas canvas = new Canvas(customer);
                int save = canvas.save();
                Paint paint = new Paint();
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                // Offsetting by -left and -top maps the rectangle's top-left corner to the bitmap
                // origin. If the sheet layout has no drawing cache, the bitmap is returned blank,
                // and null is returned when no bitmap was created.
                canvas.drawBitmap(paparazzi, -rect.left, -rect.top, null);
                canvas.restoreToCount(save);
            }
        }
        return customer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void drawAccessibleOverlay(Canvas canvas) {
        // The whole frame is skipped while touch is blocked, and rendering stays false.
        if (!controller.isTouchBlocked()) {
            rendering = true;
            if (updateListeners != null) {
                for (OnUpdateListener listener : updateListeners) {
                }
            }

            controller.saveScrollPosition();

            int hx = controller.getRowHeaderWidth();
            int hy = controller.getColumnHeaderHeight();
            int frzX = 0;
            int frzY = 0;
            if (sheet == null) {
                sheet = controller.getDocument().getActiveSheet();
            }
            // Only when the sheet's C() check holds are the frozen width and height added to the
            // clip, keeping the scrolling grid out of the frozen area.
            if ((sheet != null) && (sheet.C())) {
                frzX = controller.getFreezePaneController().getFrozenWidth();
                frzY = controller.getFreezePaneController().getFrozenHeight();
            }
            // After this clip and translate, grid point (0,0) lands at view point (hx, hy), e.g.
            // (50, 30).
            int sheetState = canvas.save(Canvas.CLIP_SAVE_FLAG);
            canvas.clipRect(frzX + hx, frzY + hy, canvas.getWidth(), canvas.getHeight());
            int tx = hx;
            int ty = hy;
            canvas.translate(tx, ty);

            synchronized (SheetInputController.sharedLock) {
                controller.getSheetNavigator().getSheetUI().drawGrid(canvas);
            }

            chartLayerDrawer.draw(canvas);

            controller.getNormalMode().getTouchTracker().draw(canvas);

            int dragPointSelectionColumn = controller.getDocument().getSelectedColumn();
            int dragPointSelectionRow = controller.getDocument().getSelectedRow();
            drawDragPoint(canvas, dragPointSelectionColumn, dragPointSelectionRow);            
            
            // Dashed dividers are drawn only while a drag controller exists and has a range.
            if((controller.getDragController() != null && controller.getDragController().getRange() != null)) {
                dashedGridPainter.drawDividers(canvas);
            }
            // The save used only the clip flag, so the translation is undone by hand before
            // restoring.
            canvas.translate(-hx, -hy);
            canvas.restoreToCount(sheetState);

            // draw headers
            int state = saveClipLeft(canvas, hx);
            controller.getColumnHeader().getRenderer().drawContent(canvas);
            restoreTranslateX(canvas, hx, state);
            state = saveClipTop(canvas, hy);
            controller.getRowHeader().getRenderer().drawContent(canvas);
            restoreTranslateY(canvas, hy, state);
            controller.getRowHeader().getRenderer().drawBackground(canvas, hx - 1, hy - 1);
            
            // Consumes the flag that setScale raises: the first frame after a zoom posts a layout
            // update and clears it.
            if (controller.zooming) {
                controller.activity.postLayoutUpdate();
                controller.zooming = false;
            }
            
            if (updateListeners != null) {
                for (OnUpdateListener listener : updateListeners) {
                    listener.onGridDrawn();
                }
            }
            rendering = false;
        }
    }

    /** The frozen dividers draw their header parts with the same clips as the headers. */
    public static int prepareRowHeaderCanvas(Canvas canvas, int hy) {
        return saveClipTop(canvas, hy);
    }

    public static void restoreRowHeaderCanvas(Canvas canvas, int hy, int state) {
        restoreTranslateY(canvas, hy, state);
    }

    public static int prepareColumnHeaderCanvas(Canvas canvas, int hx) {
        return saveClipLeft(canvas, hx);
    }

    public static void restoreColumnHeaderCanvas(Canvas canvas, int hx, int state) {
        restoreTranslateX(canvas, hx, state);
    }

    /** Whether the cell lies in a frozen row or column of the active sheet. */
    public final boolean isFrozen(org.apache.poi.ss.util.a cell) {
        return controller.getDocument().isRowFrozen(cell.a()) || controller.getDocument().isColumnFrozen(cell.b());
    }

    /** After panes are unfrozen the view scrolls back to the pixel position the panes started at. */
    public final void freezePane(int y, int x) {
        controller.getSheetNavigator().scrollTo(x, y);
    }

    public final com.qo.android.quicksheet.dialogs.menu.LinkMenuDialog getPopup() {
        return controller.getLinkMenu();
    }

    public final void refreshLayout() {
        requestLayout();
        invalidate();
    }

    public final void refreshView() {
        invalidate();
    }

    public final int getViewWidth() {
        return getWidth();
    }

    public final int getViewHeight() {
        return getHeight();
    }

    public final int getScrollOffsetX() {
        return controller.getSheetNavigator().getScrollX();
    }

    public final int getScrollOffsetY() {
        return controller.getSheetNavigator().getScrollY();
    }

    /** Whether a frame of the grid is being drawn. */
    public static boolean isRendering() {
        return rendering;
    }

    /**
     * Pairs with saveClipTop and the same hy: it undoes the downward shift and then restores the
     * clip.
     */
    public static void restoreTranslateY(Canvas canvas, int hy, int state) {
        canvas.translate(0, -hy);
        canvas.restoreToCount(state);
    }

    /**
     * Saves only the clip, hides the top hy pixels and moves the origin down by hy;
     * restoreTranslateY must undo it.
     */
    public static int saveClipTop(Canvas canvas, int hy) {
        int state = canvas.save(Canvas.CLIP_SAVE_FLAG);
        int right = canvas.getWidth();
        int bottom = canvas.getHeight();
        canvas.clipRect(0, hy, right, bottom);
        int dy = hy;
        int dx = 0;
        canvas.translate(dx, dy);
        return state;
    }

    /**
     * Pairs with saveClipLeft and the same hx: it undoes the rightward shift and then restores the
     * clip.
     */
    public static void restoreTranslateX(Canvas canvas, int hx, int state) {
        canvas.translate(-hx, 0);
        canvas.restoreToCount(state);
    }

    /**
     * The clip starts one pixel left of hx, unlike saveClipTop, which starts exactly at hy; the
     * origin then moves right by hx.
     */
    public static int saveClipLeft(Canvas canvas, int hx) {
        int state = canvas.save(Canvas.CLIP_SAVE_FLAG);
        int right = canvas.getWidth();
        int bottom = canvas.getHeight();
        canvas.clipRect(hx - 1, 0, right, bottom);
        int dx = hx;
        int dy = 0;
        canvas.translate(dx, dy);
        return state;
    }

    public final void postClearBackground() {
        // Posting defers the ClearBackgroundTask to the view's message queue rather than running
        // it now.
        post(new ClearBackgroundTask(this));
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        // Index listeners get the new height before the superclass sees the size change; null
        // entries are skipped.
        if (indexListeners != null) {
            for (OnIndexChangedListener listener : indexListeners) {
                if (listener != null) {
                    listener.onIndexChanged(h);
                }
            }
        }
        super.onSizeChanged(w, h, ow, oh);
    }
    
    public final void drawDragPoint(Canvas canvas, int column, int row) {
        SelectionDragController mode = controller.getDragController();
        if (mode != null) {
            DragPointPainter dragPainter = mode.getPainter();

            // The painter draws only when the drag controller's getMode() equals the index of the
            // active sheet.
            if (dragPainter != null && controller != null && controller.document != null && mode.getMode() == controller.document.getActiveSheetIndex()) {
                dragPainter.draw(canvas, column, row);
            }
        }
    }

    public final void addUpdateListener(OnUpdateListener listener) {
        if (updateListeners == null) {
            updateListeners = new LinkedList<OnUpdateListener>();
        }
        updateListeners.add(listener);
    }

    public final void removeUpdateListener(OnUpdateListener listener) {
        // Valid only while the list exists, that is after an add and before the last listener is
        // removed, since the list is null otherwise.
        updateListeners.remove(listener);
        if (updateListeners.size() == 0) {
            updateListeners = null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final float getMinZoom() {
        // While touch is blocked, the zoom getters report 1.0 instead of asking the zoom
        // controller.
        return controller.isTouchBlocked() ? 1.0f : zoomController.getMinZoom();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final float getMaxZoom() {
        return controller.isTouchBlocked() ? 1.0f : zoomController.getMaxZoom();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final float createBridge() {
        return controller.isTouchBlocked() ? 1.0f : zoomController.getZoom();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setZoom(float pos) {
        // Unlike setScale, this only updates the zoom controller, without rescaling, scrolling or
        // redrawing.
        zoomController.setZoom(pos);
        zoomController.onZoomUpdated();
    }

    public final void setZoomController(QuicksheetZoomController controller) {
        zoomController = controller;
    }

    @Override
    public final void setScale(float zoom) {
        // Order matters: set the zoom, rescale the positions, take focus, scroll to the cursor, redraw, then
        // flag zooming so the next frame relayouts.
        zoomController.setZoom(zoom);
        controller.getDocument().rescalePositions();
        requestFocus();
        zoomController.onZoomUpdated();
        controller.scrollToCursor();

        invalidate();
        controller.zooming = true;
        Logger2.debug("!!! Zooming !!!");
    }

    public static boolean isSupported() {
        return false;
    }

    @Override
    public final InputConnection createInputConnection(EditorInfo info) {
        // Keyboard input aimed at the grid is routed to the cell editor's edit view, with the
        // full-screen extract editor turned off.
        info.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        return controller.getCellEditor().getEditView().onCreateInputConnection(info);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // A long-pressed MENU key is consumed before the IME sees it; every other key passes
        // through.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_MENU) && ((event.getFlags() & KeyEvent.FLAG_LONG_PRESS) != 0)) {
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public final DashedGridPainter getDashedGridPainter() {
        return dashedGridPainter;
    }

    public final ChartLayerDrawer getChartLayerDrawer() {
        return chartLayerDrawer;
    }

    public final void setDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public final void addIndexListener(OnIndexChangedListener listener) {
        if (indexListeners == null) {
            indexListeners = new ArrayList<OnIndexChangedListener>();
        }
        indexListeners.add(listener);
    }

    public final void clearSheet() {
        sheet = null;
    }

    @Override
    protected final void onAccessibilityReady() {
        if (isHoverable()) {
            Logger2.verbose("QSSheetGridView: " + "paste");
            SheetController2 document = controller.getDocument();
            // Pastes into the current selection, but only when isHoverable reports clipboard
            // content.
            new QuicksheetMenuActions(getContext()).pasteCells(controller, document.getSelection());
        }
    }

    @Override
    protected final boolean isHoverable() {
        // False only when both the cell clipboard and the text clipboard are empty.
        final boolean canPaste = !(CopyPasteManager.getInstance().isClipboardEmpty() && CopyPasteManager.getInstance().isClipboardTextEmpty());
        Logger2.verbose("QSSheetGridView: " + String.format("canPaste %s", canPaste));
        return canPaste;
    }

    @Override
    protected final void onHoverEnd() {
        Logger2.verbose("QSSheetGridView: " + "cut");
        if (hasCellSelection()) {
            SheetController2 document = controller.getDocument();
            // Cuts the current selection when hasCellSelection holds.
            new QuicksheetMenuActions(getContext()).cutRange(document, document.getSelection());
        }
    }

    @Override
    protected final boolean isTextSelectable() {
        final boolean canCut = hasCellSelection();
        Logger2.verbose("QSSheetGridView: " + String.format("canCut %s", canCut));
        return canCut;
    }

    @Override
    protected final void onHoverStart() {
        Logger2.verbose("QSSheetGridView: " + "copy");
        if (hasCellSelection()) {
            SheetController2 document = controller.getDocument();
            new QuicksheetMenuActions(getContext());
            // Copies through the static copyRange, applied to the current selection.
            QuicksheetMenuActions.copyRange(document, document.getSelection());
        }
    }

    @Override
    protected final boolean isEditable() {
        final boolean canCopy = hasCellSelection();
        Logger2.verbose("QSSheetGridView: " + String.format("canCopy %s", canCopy));
        return canCopy;
    }

    /**
     * Adds selection.h() to selection.g() and reports a selection when the sum is above zero: 0
     * and 0 gives false, while 2 and 0 gives true.
     */
    private boolean hasCellSelection() {
        org.apache.poi.ss.util.b selection = controller.getDocument().getSelection();
        int rI = selection.g();
        int rE = selection.h() + rI;
        return rE > 0;
    }

    @Override
    protected final void onDimensionsChanged(int width, int height) {
        // Only relayouts and refreshes scrolling when a drawing mode is set on the controller.
        if (controller.drawingMode != null) {
            controller.activity.postLayoutUpdate();
            controller.sheetNavigator.updateScrollAndView();
        }
    }

    @Override
    protected final void onHoverMotion(final MotionEvent event) {
        int hx = controller.getRowHeaderWidth();
        int hy = controller.getColumnHeader().getHeaderHeight();
        // Moves the event into grid coordinates for onTapAt, then moves it back so later handlers
        // see the original position.
        event.offsetLocation(-hx, -hy);
        controller.sheetNavigator.onTapAt(event.getX(), event.getY(), 0, 0);
        event.offsetLocation(hx, hy);
    }
}
