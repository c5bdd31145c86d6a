/*
 * Handles the confirm button of a delete dialog for one annotation. It removes the annotation from
 * the document's page layout, then from the shared CommentsScreen.annotations list, refreshes the
 * list and the rendered page, and rewrites the footer count. Any exception in these steps shows an
 * operation-failed alert instead.
 */
package com.qo.android.am.pdflib.app;

import android.content.DialogInterface;

import com.qo.android.am.pdflib.annot.PdfAnnot;
import com.qo.android.resource.ResourceHelper;

/**
 * Deletes an annotation
 */
final class DeleteAnnotClickListener implements DialogInterface.OnClickListener
{
    private final PdfAnnot annot;

    private CommentsScreen screen;

    DeleteAnnotClickListener(CommentsScreen screen, PdfAnnot annot)
    {
        this.screen = screen;
        this.annot = annot;
    }

    /*-
     * (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        try
        {
            // Remove the annot from the document
            CommentsScreen.document.getPageLayout().removeAnnot(annot);

            // Update the collection and view
            CommentsScreen.annotations.remove(annot);
            // The document removal runs first. If it throws, the list and the views are left as
            // they were and only the alert appears.
            this.screen.adapter.notifyDataSetChanged();
            CommentsScreen.renderView.refreshAnnotations();

            // Update count string
            int size = CommentsScreen.annotations.size();
            String count;
            // Three wordings are used: none, one, or a formatted count. For 5 comments, "5" is
            // passed for the "%1" placeholder of cer_misc_comments_found.
            if (size == 0)
            {
                count = this.screen.getResources().getString(
                        ResourceHelper.getString("cer_misc_no_comments"));
            }
            else if (size == 1)
            {
                count = this.screen.getResources().getString(
                        ResourceHelper.getString("cer_misc_one_comment"));
            }
            else
            {
                count = Utils.getFormattedString(screen,
                                                 "cer_misc_comments_found",
                                                 "%1",
                                                 Integer.toString(size));
            }
            // Only the footer subtitle is rewritten here; the empty-view subtitle is not touched.
            this.screen.footerSubtitle.setText(count);
        }
        catch (Exception e)
        {
            Utils.showAlert(this.screen.getBaseContext(),
                            ResourceHelper.getString("cer_err_operation_failed"),
                            false);
        }
    }
}
