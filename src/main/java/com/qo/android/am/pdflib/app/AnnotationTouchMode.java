package com.qo.android.am.pdflib.app;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import com.qo.android.am.pdflib.annot.PdfAnnot;

/**
 * Annotation touch mode class
 */
public final class AnnotationTouchMode extends ViewTool {
  private PdfAnnot annot;

  private AnnotDecorator editor;

  private boolean dragged;

  /**
   * Constructor
   * 
   * @param viewer - The render view
   * @param annot - The annotation to be modified
   * @param pageNumber - The page of the annotation
   * @param newAnnot - Is the annotation newly created
   */
  /** The kind of touch the decorators are in (5 while a shape is resized). */
  int touchState;

  /** The decorator's edit state (4 once a text box is left). */
  int editMode;

  /** The view's size in pixels. */
  final Point getViewSize() {
    return new Point(view.getWidth(), view.getHeight());
  }

  AnnotationTouchMode(RenderView viewer, PdfAnnot annot, int pageNumber, boolean newAnnot) {
    super(viewer);
    this.annot = annot;

    // Create handles based on annotation type
    if (annot.getType() == 1) {
      editor = new PathMoveTool(this, viewer, annot);
    } else if (annot.getType() == 18) {
      editor = new TextEditor(this, viewer, annot);
    } else if (annot.getType() == 10 || annot.getType() == 11) {
      editor = new ShapeResizeTool(this, viewer, annot);
    } else if (annot.isLocked()) {
      editor = new AnnotDecorator(this, viewer, annot);
    } else if (annot.getType() == 7 || annot.getType() == 8) {
      editor = new TextBoxTool(this, viewer, annot, pageNumber, newAnnot);
    } else {
      editor = new IdleTool(this, viewer, annot);
    }

    // Show annotation panel
    viewer.asr.save(annot.getGroupNum(), pageNumber);
  }

  @Override
  public final int getType() {
    // 4 identifies this annotation mode.
    return 4;
  }

  /**
   * Getter for annotation object.
   * 
   * @return The object
   */
  @Override
  public final boolean hasSelection() {
    return getAnnot() != null;
  }

  final PdfAnnot getAnnot() {
    return annot;
  }

  @Override
  public final int getPriority() {
    // The priority is the editor's scroll margin.
    return editor.getScrollMargin();
  }

  /**
   * Are we modifying an annotation yet
   * 
   * @return Is idle
   */
  @Override
  public final boolean isIdle() {
    return (annot == null);
  }

  @Override
  public final boolean isSticky() {
    // isSticky and canEdit always return opposite values.
    return editor.isEditable();
  }

  @Override
  public final boolean canEdit() {
    return !editor.isEditable();
  }

  /**
   * Forces update of bounds of selection rectangle to minimum rendered size
   */
  @Override
  public final void updatePaint() {
    editor.enforceMinSize();
  }

  /**
   * Completes the annotation edit
   */
  @Override
  public final void reset(boolean render) {
    // Clean up
    editor.onDetach();
    super.reset(render);
    // And delete panel annotation details
    view.asr.save(0, 0);
  }

  /** {@inheritDoc} */
  @Override
  protected final void onConfigChanged(Configuration newConfig) {
    editor.onConfigChanged(newConfig);
  }

  @Override
  public final boolean onTouch(MotionEvent event) {
    boolean handled = true;
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // A second finger resets the editor and returns false, so the gesture is not consumed here.
      if (isMultiTouch(event)) {
        editor.onInit();
        handled = false;
      } else {
        Point point = view.toPagePoint(view.getDocState().pageIndex, event);
        handled = editor.beginDrag(point, event);
        // Only intercept if we have touched a handle
        state = (editor.isHandleActive() ? 3 : 1);
      }
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
      if (isMultiTouch(event)) {
        state = 1;
        editor.onInit();
        return false;
      } else if ((state & 2) != 0) {
        // Moves within the slop of the last touch are ignored. The slop is set back to 5 on up and
        // cancel.
        if (isBeyondSlop(editor.getTouchX(), editor.getTouchY(), event.getX(), event.getY())) {
          editor.resetState();
          Point point = view.toPagePoint(view.getDocState().pageIndex, event);
          handled = editor.drag(point, event);
          // The popup is dismissed once per drag, not on every move.
          if (!dragged) {
            dragged = true;
            view.dismissPopup();
          }
          view.invalidate();
        }
      } else {
        handled = false;
      }
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      Point point = view.toPagePoint(view.getDocState().pageIndex, event);
      handled = editor.endDrag(point);
      // The handle update is scheduled only if the touch actually dragged.
      if (dragged) {
        // After a handle has changed notify the decorator
        view.scheduleHandleUpdate();
        dragged = false;
      }
      touchSlop = 5;
    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
      handled = editor.cancelDrag();
      dragged = false;
      touchSlop = 5;
    } else {
      handled = false;
    }
    return handled;
  }

  @Override
  public final void draw(Canvas canvas) {
    // If we are in pagination, dont render handles
    if (state == 4) {
      return;
    }
    // Nothing is drawn while the document is dirty.
    if (!view.getDocState().dirty) {
      editor.drawSelection(canvas);
    }
  }

  @Override
  public final void drawOverlay(Canvas canvas) {
    // If we are in pagination, dont render handles
    if (state == 4) {
      return;
    }
    if (!view.getDocState().dirty) {
      editor.drawOverlay(canvas);
    }
  }
}
