/*
 * Carries out the item chosen in the "more" comments dialog on the current text selection, after
 * the same save-permission check the popup actions use.
 */
package com.qo.android.am.pdflib.app;

import android.content.DialogInterface;
import android.graphics.Color;

import com.qo.android.resource.ResourceHelper;

final class MoreMenuClickListener implements DialogInterface.OnClickListener {
    private AnnotationActionListener actionListener;

    /**
     * Constructor
     */
    MoreMenuClickListener(AnnotationActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The selection is read before the permission check and before any annotation is added.
        String selection = actionListener.view.getSelectedText();
        if (!actionListener.view.docState.pdfDocument.canSaveDocument()) {
            Utils.showAlert(actionListener.view.getContext(),
                    ResourceHelper.getString("cer_security_comments"), false);
        } else {
            // Indexes follow the item order built in AnnotationActionListener: 0 sticky note, 1
            // underline as type 3 in green, 2 cross-out as type 4 in red; other indexes do
            // nothing.
            if (which == 0) {
                // As in the direct sticky action, a note is refused with the page-comment error
                // while docState.dirty is true.
                if (actionListener.view.docState.dirty == false) {
                    actionListener.view.addStickyNote(selection);
                } else {
                    Utils.showAlert(actionListener.view.context,
                            ResourceHelper.getString("cer_err_create_page_comment"), false);
                }
            } else if (which == 1) {
                actionListener.view.addAnnotation(3, selection,
                        null, Color.GREEN);
            } else if (which == 2) {
                actionListener.view.addAnnotation(4, selection,
                        null, Color.RED);
            }
        }
    }
}
