/*
 * Turns a text-selection popup action into work on the RenderView: copying, marking the selected
 * text as a highlight, underline or cross-out annotation, a web search, a sticky note, or a
 * secondary "more" dialog. Each editing action first checks the document's permissions and shows a
 * security alert instead when they are refused. The "more" dialog hands its choice to
 * MoreMenuClickListener and its cancel to MoreMenuCancelListener, both of which reach back through
 * the view field, so that field is package-visible.
 */
package com.qo.android.am.pdflib.app;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Color;

import com.qo.android.resource.ResourceHelper;

final class AnnotationActionListener implements SelectionCallback {
    /** The view */
    final RenderView view;

    /**
     * Constructor
     */
    AnnotationActionListener(RenderView view) {
        this.view = view;
    }

    @Override
    public final void onItemSelected(String action) {
        // The popup is closed before any branch runs, so an unknown action string closes it and
        // does nothing else; action must be non-null or equals throws.
        view.dismissPopup();
        if (action.equals("copy")) {
            if (view.docState.pdfDocument.canCopy()) {
                view.copySelectedText();
            } else {
                Utils.showAlert(view.context,
                        ResourceHelper.getString("cer_security_copy"), false);
            }
        } else if (action.equals("highlight")) {
            if (view.docState.pdfDocument.canSaveDocument()) {
                // Annotation type 2 is paired with yellow here, 3 with green for underline and 4
                // with red for cross-out; MoreMenuClickListener repeats the 3 and 4 pairs, so both
                // places must change together.
                view.addAnnotation(2, view.getSelectedText(), null, Color.YELLOW);
            } else {
                Utils.showAlert(
                        view.context,
                        ResourceHelper.getString("cer_security_comments"),
                        false);
            }
        } else if (action.equals("underline")) {
            if (view.docState.pdfDocument.canSaveDocument()) {
                view.addAnnotation(3,
                        view.getSelectedText(), null, Color.GREEN);
            } else {
                Utils.showAlert(
                        view.context,
                        ResourceHelper.getString("cer_security_comments"),
                        false);
            }
        } else if (action.equals("crossout")) {
            if (view.docState.pdfDocument.canSaveDocument()) {
                view.addAnnotation(4,
                        view.getSelectedText(), null, Color.RED);
            } else {
                Utils.showAlert(
                        view.context,
                        ResourceHelper.getString("cer_security_comments"),
                        false);
            }
        } else if (action.equals("search")) {
            String selection = view.getSelectedText();
            // The cast requires the view's context to be a RenderScreen; any other context throws
            // ClassCastException.
            RenderScreen queryMgr = (RenderScreen) view.context;
            queryMgr.webSearch(selection);
        } else if (action.equals("more")) {
            Resources res = view.context.getResources();
            // Item order is the contract with MoreMenuClickListener, which treats index 0 as
            // sticky note, 1 as underline and 2 as cross-out.
            String[] choiceItems = {
                    res.getString(ResourceHelper.getString("cer_misc_sticky_note")),
                    res.getString(ResourceHelper.getString("cer_misc_underline")),
                    res.getString(ResourceHelper.getString("cer_misc_crossout")) };
            AlertDialog.Builder moreMenuDialog = new AlertDialog.Builder(
                    view.context);
            moreMenuDialog.setTitle(ResourceHelper.getString("cer_misc_comments"));
            moreMenuDialog.setItems(choiceItems, new MoreMenuClickListener(this));
            moreMenuDialog.setOnCancelListener(new MoreMenuCancelListener(this));
            moreMenuDialog.show();
        } else if (action.equals("sticky")) {
            if (!view.docState.pdfDocument.canSaveDocument()) {
                Utils.showAlert(view.getContext(),
                        ResourceHelper.getString("cer_security_comments"), false);
            } else if (view.docState.dirty == false) {
                // This branch is reached only while docState.dirty is false; when it is true the
                // page-comment error is shown instead.
                String selection = view.getSelectedText();
                view.addStickyNote(selection);
            } else {
                Utils.showAlert(view.context,
                        ResourceHelper.getString("cer_err_create_page_comment"), false);
            }
        }
    }
}
