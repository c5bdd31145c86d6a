/*
 * Handles OK in the edit-link dialog. A non-empty link that UrlValidator rejects brings up an
 * alert whose OK reopens the dialog. Otherwise the link and label are normalised and, if either
 * changed, applied as one undoable action before the dialog closes.
 */
package com.qo.android.quicksheet.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;

import com.qo.android.dialogs.DialogHelper;
import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.lormelio.android.R;

final class EditLinkOkListener implements DialogInterface.OnClickListener {
    private EditLinkDialog editLinkDialog = null;

    EditLinkOkListener(EditLinkDialog editLinkDialog) {
        this.editLinkDialog = editLinkDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String link = editLinkDialog.linkText.getText().toString();
        if (!new org.apache.poi.ssf.util.UrlValidator().isLink(link) && !"".equals(link)) {
			Dialog alert = DialogHelper.createBuilder(editLinkDialog.context)
					.withPositiveButton(android.R.string.ok, new EditLinkRetryListener(editLinkDialog)).build();
			alert.setTitle(editLinkDialog.context.getString(R.string.qs_edit_link_dlg_enter_correct_link));
			alert.show();
        } else {
            String label = editLinkDialog.displayText.getText().toString();
            link = editLinkDialog.linkText.getText().toString();
            if (link.startsWith("www.")) {
                String tmp = link;
                link = new String("http://");
                link += tmp;
            }
            // A label that is empty or only spaces takes the normalised link as its text.
            if (label.trim().equals("")) {
                label = link;
            }
            // The values are compared with the snapshots taken when the dialog opened. If nothing
            // changed, no action is run and the dialog simply closes.
            if (!editLinkDialog.originalDisplay.equals(label)
                    || !editLinkDialog.originalLink.equals(link)) {
				ActionsFactory.getInstance();
				Undoable action = ActionsFactory.createCellHyperlinkChangeAction(editLinkDialog.sheet, editLinkDialog.hyperlink, editLinkDialog.originalDisplay,
						editLinkDialog.originalLink, label, link,  editLinkDialog.listener);
				ActionsFactory.getInstance().executeUndoableAction(action);
            }
            editLinkDialog.dialog.dismiss();
        }
    }
}
