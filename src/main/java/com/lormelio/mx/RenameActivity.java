/*
 * Lets the user edit a file or folder name and renames it through the engine. onCreate reads the
 * MxFile from the intent, sets up the editor and preselects the base name, and afterTextChanged
 * keeps the OK button enabled only for a usable, different name. Confirming leads to
 * confirmRename, which asks about extension changes before doMove starts the engine's renameFile
 * with this activity as callback. onResult builds an MxFile for the new name and returns the old
 * and new files to the caller; onError shows the failure and does not finish, so the editor stays
 * open.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.qo.android.utils.ViewUtils;
import com.qo.android.utils.mime.MimeTypes;
import com.qo.logger.Logger2;
import com.lormelio.android.R;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.ResultCallback;
import com.lormelio.mx.engine.UriAndName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Activity for renaming the selected file or folder.
 */
public class RenameActivity extends Activity implements TextWatcher, ResultCallback {
    private Button okButton;
    MxFile file;
    EditText nameField;

    /**
     * Non-null only while a rename runs; doMove uses it to ignore repeated requests, and both
     * callbacks dismiss and clear it.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Renames directly when the extension is unchanged, otherwise asks the user
     * how to handle the removed, added or changed extension.
     */
    static void confirmRename(RenameActivity activity, String newName) {
        String oldExtension = MimeTypes.getFileExtension(activity.file.getName());
        String newExtension = MimeTypes.getFileExtension(newName);
        // The comparison ignores case, so renaming a file from report.PDF to notes.pdf goes
        // straight to doMove without a question.
        if (oldExtension.equalsIgnoreCase(newExtension)) {
            activity.doMove(newName);
        } else if (oldExtension.length() > 0 && newExtension.length() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(R.string.dlg_rename_removed_extension_format,
                    oldExtension));
            builder.setPositiveButton(R.string.button_rename_remove,
                    new RenameKeepNameListener(activity, newName));
            builder.setNegativeButton(android.R.string.cancel, new RenameCancelDialogListener(activity));
            builder.setOnKeyListener(ViewUtils.getDialogKeyListener());
            builder.show();
        } else if (oldExtension.length() == 0 && newExtension.length() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(R.string.dlg_rename_added_extension_format,
                    newExtension));
            builder.setPositiveButton(R.string.button_rename_dont_add,
                    new RenameExtensionStripListener(activity, newName, newExtension));
            builder.setNegativeButton(R.string.button_rename_add,
                    new RenameAcceptListener(activity, newName));
            builder.setOnKeyListener(ViewUtils.getDialogKeyListener());
            builder.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(R.string.dlg_rename_changed_extension_format,
                    oldExtension, newExtension));
            builder.setPositiveButton(activity.getString(R.string.button_rename_keep_old_format,
                    oldExtension), new RenameReplaceExtensionListener(activity, newName, newExtension, oldExtension));
            builder.setNegativeButton(String.format(activity.getString(R.string.button_rename_use_new_format),
                    newExtension), new RenameRetryListener(activity, newName));
            builder.setOnKeyListener(ViewUtils.getDialogKeyListener());
            builder.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        file = (MxFile)getIntent().getSerializableExtra("file");
        if (file == null) {
            Logger2.error("Must pass MxFile to rename in file");
            finish();
            return;
        }

        setContentView(R.layout.file_name_editor);

        setTitle(R.string.dlg_title_rename);

        // Set up the Ok button. Can be clicked only when file name is different than the
        // original file name.
        okButton = (Button)findViewById(R.id.file_name_editor_ok_button);
        okButton.setText(R.string.button_rename);
        // Starts disabled because the field first holds the unchanged name; afterTextChanged
        // enables it once the text differs.
        okButton.setEnabled(false);
        okButton.setOnClickListener(new RenameConfirmListener(this));

        ((Button)findViewById(R.id.file_name_editor_cancel_button)).setOnClickListener(
            new RenameCancelListener(this));

        nameField = (EditText) findViewById(R.id.file_name);

        // If file name is too long, adjust the limit of the # of characters allowed in
        // the rename dialog
        if (file.getName().length() > 100) {
            int maxLen = file.getName().length();
            ArrayList<InputFilter> newFilters = new ArrayList<InputFilter>();
            newFilters.addAll(Arrays.asList(nameField.getFilters()));
            Iterator<InputFilter> filterIter = newFilters.iterator();
            while (filterIter.hasNext()) {
                if (filterIter.next() instanceof InputFilter.LengthFilter) {
                    filterIter.remove();
                }
            }
            newFilters.add(0, new InputFilter.LengthFilter(maxLen));
            nameField.setFilters(newFilters.toArray(new InputFilter[newFilters.size()]));
        }

        nameField.setHint(R.string.hint_rename_file_name);
        // initNameField puts the text in before adding the watcher, so filling the field does not
        // run afterTextChanged.
        initNameField();

        Logger2.verbose("TESTPOINT: rename dialog is shown. [fileName:" + file.getName()
    + "], [isDirectory:" + file.isDirectory() + "]");
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The trimmed text is checked, so "  notes.txt " is judged as notes.txt, matching the trim
        // in doMove.
        String newName = s.toString().trim();
        // Rejects an empty name, a name starting with a dot and the current name in any case;
        // going from Report.txt to report.txt keeps OK disabled.
        if (newName.length() == 0 || newName.startsWith(".")
                || newName.equalsIgnoreCase(file.getName())) {
            okButton.setEnabled(false);
        } else {
            okButton.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void onError(Exception e) {
        Logger2.error("Rename failed", e);
        // Cleared so a later confirm can start doMove again with a new dialog.
        progressDialog.dismiss();
        progressDialog = null;
        ErrorDialogs.showError(this, e, getString(R.string.dlg_rename_failed_description), null);
    }

    @Override
    public final void onResult(Object o) {
        UriAndName result = (UriAndName) o;
        progressDialog.dismiss();
        progressDialog = null;
        // Only the name and Uri come from the result; type, parent, dates, size and description
        // are carried over from the old file.
        MxFile newFile = new MxFile(result.name,
                                    file.getMimeType(),
                                    result.uri,
                                    file.getParentUri(),
                                    file.getCreated(),
                                    file.getModified(),
                                    file.getSize(),
                                    file.getDescription());
        Intent data = new Intent();
        data.putExtra("oldFile", file);
        // Both files are returned so the caller can replace the old entry with the new one.
        data.putExtra("newFile", newFile);

        setResult(RESULT_OK, data);
        Logger2.verbose("TESTPOINT: rename complete");
        finish();
    }

    final void doMove(String newName) {
        // A second confirm while a rename is running does nothing.
        if (progressDialog == null) {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage(getString(R.string.progress_rename));
            // The user cannot dismiss this dialog; only onResult or onError closes it.
            dialog.setCancelable(false);
            dialog.setIndeterminate(true);

            progressDialog = dialog;
            progressDialog.show();

            // Trims again because the dialog listeners may pass the raw text.
            newName = newName.trim();
            MxApplication2.getInstance3().getEngine().renameFile(file, newName, this);
        }
    }

    final void initNameField() {
        nameField.setText(file.getName());
        nameField.addTextChangedListener(this);

        // Determine how to handle name selection.
        EditText editBox = nameField;

        // Set an initial selection of just the name without the extension.
        MxFile editingFile = file;

        final String name = editingFile.getName();
        int selEnd;
        if (editingFile.isDirectory()) {
            selEnd = name.length();
        } else {
            String extension = MimeTypes.getFileExtension(name);
            selEnd = name.length();
            if (extension.length() > 0) {
                // The search runs on the lowercased name; for Photo.JPG, if the extension is found
                // at index 6, selEnd becomes 5 and only Photo is selected.
                int extStart = name.toLowerCase().lastIndexOf(extension);
                // When the extension sits at index 0 or 1, the whole name stays selected rather
                // than leaving an empty or one-character base.
                if (extStart > 1) {
                    selEnd = extStart - 1;
                }
            }
        }

        editBox.setSelection(0, selEnd);
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }
}
