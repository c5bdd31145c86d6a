/*
 * Handles the popup shown for an already selected annotation: editing its note, choosing its
 * colour, fill colour or border thickness, and deleting it. Every branch except delete first
 * requires canSaveDocument and otherwise shows the comments security alert. The note and colour
 * branches open dialogs whose listeners (AnnotationNoteCallback, NoteDialogDismissListener,
 * ColorChoiceClickListener, ColorDialogCancelListener) keep a reference to this object and use its
 * view field, and their dismiss and cancel paths bring the selection menu back.
 */
package com.qo.android.am.pdflib.app;

import android.app.AlertDialog;

import com.qo.android.am.pdflib.annot.PdfAnnot;
import com.qo.android.resource.ResourceHelper;

final class AnnotationMenuListener implements SelectionCallback {
    /** The view */
    final RenderView view;
    /** The annotation */
    private final PdfAnnot annotation;

    /**
     * Constructor
     */
    AnnotationMenuListener(RenderView view, PdfAnnot annotation) {
        this.view = view;
        this.annotation = annotation;
    }

    @Override
    public final void onItemSelected(String action) {
        // The popup is closed for every action, including unrecognised ones.
        view.dismissPopup();
        if (action.equals("note")) {
            if (!view.docState.pdfDocument.canSaveDocument()) {
                Utils.showAlert(view.context,
                        ResourceHelper.getString("cer_security_comments"), false);
            } else {
                // The dialog is seeded with the annotation's current contents; saving goes through
                // AnnotationNoteCallback, and dismissing it by any route re-shows the selection
                // menu.
                NoteDialog noteDialog = new NoteDialog(view.getContext(),
                        annotation.getContents(), false, new AnnotationNoteCallback(this, annotation));
                noteDialog.setOnDismissListener(new NoteDialogDismissListener(this));
                noteDialog.show();
            }
        } else if (action.equals("color")) {
            if (!view.docState.pdfDocument.canSaveDocument()) {
                Utils.showAlert(view.context,
                        ResourceHelper.getString("cer_security_comments"), false);
            } else {
                // Only type 7 offers a choice between outline colour (mode 1) and fill colour
                // (mode 2); every other type goes straight to mode 1, the same call bordercolor
                // makes.
                if (annotation.getType() == 7) {
                    String[] choiceItems = {
                            view.getResources().getString(ResourceHelper.getString("cer_misc_color")),
                            view.getResources().getString(ResourceHelper.getString("cer_misc_fill_color")) };
                    AlertDialog.Builder colorDialog = new AlertDialog.Builder(view.getContext());
                    colorDialog.setTitle(ResourceHelper.getString("cer_misc_color"));
                    colorDialog.setItems(choiceItems, new ColorChoiceClickListener(this,
                            annotation));
                    colorDialog.setOnCancelListener(new ColorDialogCancelListener(this));
                    colorDialog.show();
                } else {
                    view.chooseAnnotationColor(annotation, 1);
                }
            }
        } else if (action.equals("bordercolor")) {
            if (!view.docState.pdfDocument.canSaveDocument()) {
                Utils.showAlert(view.context,
                        ResourceHelper.getString("cer_security_comments"), false);
            } else {
                view.chooseAnnotationColor(annotation, 1);
            }
        } else if (action.equals("fillcolor")) {
            if (!view.docState.pdfDocument.canSaveDocument()) {
                Utils.showAlert(view.context,
                        ResourceHelper.getString("cer_security_comments"), false);
            } else {
                view.chooseAnnotationColor(annotation, 2);
            }
        } else if (action.equals("thickness")) {
            if (!view.docState.pdfDocument.canSaveDocument()) {
                Utils.showAlert(view.context,
                        ResourceHelper.getString("cer_security_comments"), false);
            } else {
                view.chooseBorderWidth(annotation);
            }
        } else if (action.equals("delete")) {
            // Deletion is delegated to confirmDeleteAnnot, which receives the annotation directly.
            view.confirmDeleteAnnot(annotation);
        }
    }
}
