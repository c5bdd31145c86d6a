/*
 * Builds the edit-link dialog. It reads the current hyperlink and cell text from the given sheet
 * object, fills the label and link fields, and records those starting values. OK and Cancel go to
 * EditLinkOkListener and EditLinkCancelListener, which read this instance's package-private fields
 * to validate, record an undoable change and dismiss. A null sheet object leaves both fields
 * empty.
 */
package com.qo.android.quicksheet.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.qo.android.dialogs.DialogHelper;
import com.qo.android.quicksheet.QSCell2003;
import com.qo.android.quicksheet.SheetController;
import com.qo.android.quicksheet.XssfCell;
import com.qo.android.quicksheet.listeners.UpdateListener;
import com.lormelio.android.R;

public final class EditLinkDialog {

    Context  context;
    Dialog dialog;
    final org.apache.poi.ssf.b_2 sheet;

    EditText displayText  = null;
    EditText linkText     = null;

    org.apache.poi.ssf.j hyperlink      = null;
    /**
     * These baselines are read back from the fields after they are filled. The OK listener creates
     * a change action only when the user's values differ from them.
     */
    String    originalDisplay;
    String    originalLink;
    final UpdateListener listener;

    private View view  = null;

    public EditLinkDialog(Context context, UpdateListener listener, org.apache.poi.ssf.b_2 sheet) {
        this.context = context;
        this.sheet = sheet;
        if (sheet != null) {
            this.hyperlink = sheet.y();
        }
        this.listener = listener;

        view = LayoutInflater.from(context).inflate(R.layout.dlg_qs_edit_link, null);
        displayText = (EditText) view.findViewById(R.id.display_text);
        linkText    = (EditText) view.findViewById(R.id.actual_link);

        final String title = context.getResources().getString(R.string.menu_dlg_edit_link);

        dialog = DialogHelper.createBuilder(context)
                .withView(view)
                .withTitle(title)
                .withPositiveButton(android.R.string.ok, new EditLinkOkListener(this))
                .withNegativeButton(android.R.string.cancel, new EditLinkCancelListener(this))
                .build();

        String originalDisplayText = "";
        String originalLinkText = "";

        if (hyperlink != null) {
            originalDisplayText = hyperlink.f();
            originalLinkText = hyperlink.e();
        }

        // When a sheet object is given, the label becomes the cell's display text and overwrites
        // the hyperlink label read above. XPOICell instances go through XssfCell with both
        // coordinates lowered by one; others go through QSCell2003 unchanged. The listener must
        // then be a SheetController, since it is cast to one to get the zoom.
        if (sheet != null) {
            float zoom = ((SheetController)listener).getDocument().getZoomManager().getZoom();
            originalDisplayText = (sheet instanceof org.apache.poi.xssf.usermodel.XPOICell ?
                    new XssfCell(sheet.c() - 1, sheet.e() - 1, zoom, sheet.getSheet(), sheet.getSheet().getWorkbook(), false)  :
                    new QSCell2003(sheet.c(), sheet.e(), zoom, sheet.getSheet(), sheet.getSheet().getWorkbook())).getDisplayText();
        }
        // an empty label falls back to the link itself
        if (originalDisplayText == null || originalDisplayText.equals("")) {
            originalDisplayText = originalLinkText;
        }

        if (displayText != null) {
            displayText.setText(originalDisplayText);
        }
        if (linkText != null) {
            linkText.setText(originalLinkText);
        }

        originalDisplay = displayText.getText().toString();
        originalLink = linkText.getText().toString();
    }

    public final void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

}
