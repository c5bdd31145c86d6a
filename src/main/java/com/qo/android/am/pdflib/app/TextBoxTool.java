/*
 * Lets the user move, delete and edit a text box annotation in place through an InplaceTextEditor.
 * Editing starts at the end of a tap once more than one tap has been counted. While the editor is
 * active, drags scroll the view instead of moving the box, and the caret replaces the selection
 * drawing. Edits and moves are saved through view.asr. Hardware keyboard changes restart or finish
 * editing, and orientation changes post a TextBoxRefresher.
 */
package com.qo.android.am.pdflib.app;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.qo.android.am.pdflib.annot.PdfAnnot;
import com.qo.android.am.pdflib.annot.PdfTextBoxAnnot;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

/**
 * 文本框编辑工具
 */

public final class TextBoxTool extends AnnotDecorator {
    private AnnotationTouchMode host;

    InplaceTextEditor textEditor;

    /**
     * Set by onInit and cleared only in endDrag and cancelDrag, so touches are ignored until the
     * current gesture ends or is cancelled.
     */
    private boolean touchBlocked;
    /** 上次硬键盘状态 */
    private int lastKeyboardState;
    private boolean editing;
    int orientation;
    /**
     * Counts taps since construction and is never reset here, so any tap after the first can start
     * editing.
     */
    private int tapCount;

    /** The part of the view the text box's text may be drawn in, in view pixels. */
    XYRect clipRect;

    TextBoxTool(AnnotationTouchMode host, RenderView view, PdfAnnot target, int position, boolean active) {
        super(host, view, target);
        this.host = host;
        // Starts as the whole view, using the view's size when the tool is built.
        clipRect = new XYRect(0, 0, view.getWidth(), view.getHeight());
        textEditor = new InplaceTextEditor(this, (PdfTextBoxAnnot)target, position);//内嵌文本编辑
        orientation = view.getContext().getResources().getConfiguration().orientation;
        if (active) {
            // An active tool starts editing at once and counts as the first tap, so one more tap
            // passes the tapCount > 1 test in endDrag.
            textEditor.startEditing(-1, -1);
            tapCount++;
        }
    }

    /** The text changed: the comment is drawn again and its autosave written. */
    final void onTextEdited() {
        view.asr.save(annot.getGroupNum(), textEditor.cursorPos);
        view.refreshAnnotations();
    }

    @Override
    protected final void onDetach() {
        host.editMode = 4;
        textEditor.stopEditing();
        super.onDetach();
    }

    @Override
    protected final int getScrollMargin() {
        return textEditor.isActive() ? textEditor.scrollOffset : 0;
    }
    
    @Override
    protected final void onConfigChanged(Configuration config) {
        if (textEditor.isActive()) {
            if (lastKeyboardState != config.hardKeyboardHidden) {
                // HARDKEYBOARDHIDDEN_NO (1) means a hardware keyboard is now exposed, so editing
                // restarts; any other change finishes it.
                if (config.hardKeyboardHidden == 1) {
                    textEditor.startEditing(-1, -1);
                } else {
                    textEditor.markFinishing();
                }
            }
            if (orientation != config.orientation) {
                view.postDelayed(new TextBoxRefresher(this), 500L);
            }
        }
        // Recorded even when the editor is inactive, so the next change is compared with the
        // latest state.
        lastKeyboardState = config.hardKeyboardHidden;//配置硬键盘
        orientation = config.orientation;//配置方向
    }

    @Override
    protected final boolean beginDrag(Point docPoint, MotionEvent event) {
        boolean result = false;
        if (!touchBlocked) {
            ++tapCount;
            if (textEditor.isActive()) {
                // While editing, only a handle hit starts a drag, and lastTouch keeps raw screen
                // coordinates for the scroll deltas in drag.
                activeHandle = super.findHandleAt(docPoint.x, docPoint.y);
                lastTouch = new PointF(event.getX(), event.getY());
                result = activeHandle != null;
            } else {
                result = super.beginDrag(docPoint, event);
            }
        }
        return result;
    }

    @Override
    protected final boolean drag(Point docPoint, MotionEvent event) {
        boolean result = false;
        if (activeHandle != null && !touchBlocked) {
            // dx and dy are the last position minus the current one, the reverse of the finger's
            // motion, and are passed as is to scrollByGesture.
            int dx = (int) (lastTouch.x - event.getX());
            int dy = (int) (lastTouch.y - event.getY());
            // Movement within the system touch slop is consumed without moving or scrolling, until
            // a move or a scroll has begun.
            if (!moved && !editing) {// 未超过触摸阈值时忽略
                int touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    result = true;
                }
            }
            if (!result) {
                if (!textEditor.isActive()) {
                    moved = true;
                    result = super.drag(docPoint, event);
                } else {
                    editing = true;
                    view.scrollByGesture(dx, dy, 5);
                    lastTouch.set(event.getX(), event.getY());
                    lastPoint.x = docPoint.x;
                    lastPoint.y = docPoint.y;
                    result = true;
                }
            }
            if (result) {
                lastPoint.x = docPoint.x;
                lastPoint.y = docPoint.y;
            }
        }
        return result;
    }

    @Override
    protected final boolean endDrag(Point docPoint) {
        boolean result = activeHandle != null && !touchBlocked;
        if (editing) {
            
            // After a scroll, if scrollPageIntoView returns false and the page it found is not the
            // annotation's page, editing stops and the page is updated.
            int pageNum = view.getDocState().pageLayout.getPageAt((XYPoint) null);
            if (!view.scrollPageIntoView(pageNum, true)) {
                if (annot.getPageNum() != pageNum) {
                    textEditor.stopEditing();
                    view.updatePageIfNeeded();
                }
            }
        } else if (moved) {
            view.asr.save(annot.getGroupNum(), textEditor.cursorPos);
        } else if (result && activeHandle.getIndex() == 3) {
            // Index 3 is the delete handle; the autosave runs after the delete confirmation is
            // requested.
            view.confirmDeleteAnnot(annot);
            view.asr.save(annot.getGroupNum(), textEditor.cursorPos);
        } else if (result && tapCount > 1 && (simpleStyle || (activeHandle.getIndex() == 0 && activeHandle.getPosition() == 0))) {
            textEditor.startEditing(docPoint.x, docPoint.y);
            view.invalidate();
        }
        // The gesture flags are cleared at the end of every gesture, whichever branch ran.
        moved = false;
        editing = false;
        touchBlocked = false;
        activeHandle = null;
        textEditor.postBlink(0);
        return result;
    }

    @Override
    protected final boolean cancelDrag() {
        boolean result = super.cancelDrag() && !touchBlocked;//取消拖动
        editing = false;
        touchBlocked = false;
        textEditor.postBlink(0);
        return result;//取消触摸操作
    }

    @Override
    protected final void onInit() {
        touchBlocked = true;
    }

    @Override
    public final boolean isEditable() {
        return textEditor.isActive();//判断文本编辑是否正在工作
    }

    @Override
    protected final void drawSelection(Canvas cnvs) {
        if (!textEditor.isActive()) {
            super.drawSelection(cnvs);//绘画选中的锚点
        }
    }

    @Override
    protected final void drawOverlay(Canvas cnvs) {
        if (textEditor.isActive()) {
            textEditor.drawCaret(cnvs);//绘制光标
            view.dismissPopup();
        } else {
            super.drawOverlay(cnvs);
        }
    }
}
