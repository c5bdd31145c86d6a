/*
 * Runs when a long press fires on the document view, with the press's MotionEvent in message.obj.
 * It chooses between dragging an annotation found under the finger, selecting text at a point the
 * document reports through isPointInAnnotation, or starting a point selection, and records in
 * swallowTouch whether later touch events should be swallowed. Nothing happens while
 * docState.hasNavigation is false.
 */
package com.qo.android.am.pdflib.app;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.qo.android.am.pdflib.annot.PdfAnnot;

final class LongPressHandler extends Handler {
    private RenderView view;

    /**
     * Constructor
     */
    LongPressHandler(RenderView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message message) {
        if ((view.docState.hasNavigation)) {
            // swallowTouch is forced true around resetTouchState and then replaced by what the
            // current interaction mode says about long presses.
            view.swallowTouch = true;
            view.resetTouchState(true);
            boolean swallow = view.interactionMode.acceptsLongPress();
            view.swallowTouch = swallow;
            if (view.interactionMode.hasSelection() && view.swallowTouch) {
                view.resetInteraction(true);
            }

            MotionEvent lpEvent = (MotionEvent) message.obj;
            // The event's view coordinates become page coordinates and then device coordinates;
            // the hit test and text selection use the device point, the new PointSelectTool the
            // page point.
            Point pagePoint = view.toPagePointAt(view.docState.pageIndex,
                    (int) lpEvent.getX(), (int) lpEvent.getY());
            // The page's text is in the units the page was read in.
            Point devicePoint = view.baseToDevice(view.docState.pageIndex, pagePoint.x, pagePoint.y);
            PdfAnnot lpAnnot = view.findAnnotationAt(lpEvent);
            if (lpAnnot != null && lpAnnot.isSelectable()) {
                // A locked annotation is not dragged, but the press still ends swallowing and
                // redraws.
                if (!lpAnnot.isLocked()) {
                    view.interactionMode.finish(true);
                    view.interactionMode = new AnnotationTouchMode(view, lpAnnot,
                            -1, false);
                    view.interactionMode.startDrag(lpEvent);
                }
                view.swallowTouch = false;
                view.invalidate();

            } else if (view.swallowTouch
                    && view.docState.pdfDocument.isPointInAnnotation(devicePoint, view.docState.dirty, view.docState.pageIndex)) {
                // Start and end are the same device point, so the selection covers whatever the
                // word-selection setting picks at that single spot.
                view.selection = view.docState.pdfDocument.getSelectionBetween(devicePoint, devicePoint, false,
                        view.docState.dirty, view.isWordSelection(), true,
                        view.docState.pageIndex);
                view.touchOffset.set(0, 0);
                view.selectMode(5);
                view.swallowTouch = false;
                view.invalidate();
            } else {
                if (view.swallowTouch && view.interactionMode.isIdle()) {
                    view.interactionMode = new PointSelectTool(view, pagePoint, null);
                }
                // finishSelection runs in this fallback whether or not a new PointSelectTool was
                // installed.
                view.finishSelection();
            }
        }
    }
}
