/*
 * Builds the rename-sheet dialog and acts as the TextWatcher of its name field, so every edit
 * revalidates the name and turns OK on or off. A name is valid when it is non-empty, matches no
 * entry of existingNames ignoring case, and has no forbidden character. Text longer than 31
 * characters is cut back. OK and Cancel go to RenameOkListener and RenameCancelListener, which
 * read the package-private fields.
 */
package com.qo.android.quicksheet.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qo.android.dialogs.DialogHelper;
import com.qo.android.quicksheet.listeners.SheetTabListener;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class RenameSheetDialog implements TextWatcher {
    Dialog dialog;
    EditText nameEdit    = null;

    final String originalName;
    final int sheetIndex;
    /**
     * RenameOkListener notifies each of these of a rename; if the list is null or empty, no one is
     * told.
     */
    final ArrayList<SheetTabListener> listeners;
    private List<String> existingNames;

    private View view  = null;

    public RenameSheetDialog(Context context, String originalName, int sheetIndex, ArrayList<SheetTabListener> listeners, List<String> existingNames) {
        this.originalName = originalName;
        this.sheetIndex = sheetIndex;
        this.listeners = listeners;
        this.existingNames = existingNames;

        view = LayoutInflater.from(context).inflate(R.layout.dlg_qs_rename_sheet, null);
        nameEdit = (EditText) view.findViewById(R.id.new_sheet_name_edit_text);
        okButton =  (Button) view.findViewById(R.id.button_ok);
        cancelButton = (Button) view.findViewById(R.id.button_cancel);

        okButton.setOnClickListener(new RenameOkListener(this));
        cancelButton.setOnClickListener(new RenameCancelListener(this));

        // Registered before the setText below, so the original name is validated at once. OK
        // starts enabled only if that name passes; if existingNames contains it, OK starts
        // disabled.
        nameEdit.addTextChangedListener(this);

        final String title = context.getResources().getString(R.string.menu_dlg_rename_sheet);
        dialog = DialogHelper.createBuilder(context)
                .withView(view)
                .withTitle(title)
                .build();
        if (nameEdit != null) {
            nameEdit.setText(this.originalName);
        }
    }

    public final void show() {
        if (dialog != null) {
            dialog.show();
        }
        Logger2.verbose("TESTPOINT: Rename dialog is shown");
        DialogHelper.showKeyboardDelayed(nameEdit);
    }

    private Button okButton;
    private Button cancelButton;

    /** invalid sheet name chars : : * \ / [ ] ? */
    private static Pattern INVALID_NAME_PATTERN = Pattern.compile("[:*\\/\\?\\]\\[\\\\]");

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (s.length() > 0) {
            s.charAt(0);
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String sheetName = nameEdit.getText().toString();

        boolean valid = validate(sheetName);
        if (valid) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }

        // Pasting 35 characters, for example, cuts the text to its first 31. setText fires this
        // method again, which revalidates the shortened name and, now within the limit, does not
        // cut again. The cursor is then moved to the end.
        int maxLength = 31;
        if (nameEdit.getText().length() > maxLength)
        {
            CharSequence limitedText = nameEdit.getText().subSequence(0, maxLength);
            nameEdit.setText(limitedText);
            Selection.setSelection(nameEdit.getText(), nameEdit.getText().length());
        }
    }

    /**
     * Check names for min length, duplicates and forbidden characters
     * @param name sheet name
     * @return true or false depending on validity
     */
    boolean validate(String name)
    {
        return name != null && name.length() != 0 && !isExists(name) && !INVALID_NAME_PATTERN.matcher(name).find();
    }

    private boolean isExists(String name) {
        // existing names are compared case-insensitively
        if (name == null || name.length() == 0) return false;

        // existingNames must be non-null whenever a non-empty name is checked. A match such as
        // sheet1 against Sheet1 counts as existing.
        for (String sheetName : existingNames) {
            if (sheetName.equalsIgnoreCase(name)) {
                return true;
            }
        }

        return false;
    }
}
