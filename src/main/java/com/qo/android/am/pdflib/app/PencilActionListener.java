/*
 * Handles the done, undo and cancel actions of the freehand drawing popup, working on the stroke
 * list held by the current InkTool.
 */
package com.qo.android.am.pdflib.app;

import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.resource.ResourceHelper;

import java.util.Vector;

final class PencilActionListener implements SelectionCallback {
    /** The view */
    private RenderView view;

    /** Constructor */
    PencilActionListener(RenderView view) {
        this.view = view;
    }

    @Override
    public final void onItemSelected(String action) {
        view.dismissPopup();
        // The cast assumes the view is in InkTool mode; any other interaction mode throws
        // ClassCastException before the action is checked.
        Vector<Vector<XYPoint>> paths = ((InkTool) view.interactionMode).getStrokes();
        if (action.equals("done")) {
            // With no strokes, done only redraws; otherwise the strokes become a type 18
            // annotation titled with the pencil string.
            if (!paths.isEmpty()) {
                view.addAnnotation(18,
                        view.getResources().getString(ResourceHelper.getString("cer_misc_pencil")), null,
                        android.support.v4.content.a.c(view.getContext()));
                view.showSelectionMenu();
            }
            view.invalidate();
        } else if (action.equals("undo")) {
            if (!paths.isEmpty()) {
                // Undo drops only the latest stroke, and the menu reappears only if strokes
                // remain.
                paths.removeElementAt(paths.size() - 1);
                view.invalidate();
                if (!paths.isEmpty()) {
                    view.showSelectionMenu();
                }
            }
        } else if (action.equals("cancel")) {
            // Cancel leaves the drawing through resetInteraction(false) and adds no annotation.
            view.resetInteraction(false);
            view.invalidate();
        }
    }
}
