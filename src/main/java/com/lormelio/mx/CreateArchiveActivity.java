package com.lormelio.mx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.qo.android.utils.ViewUtils;
import com.qo.android.utils.mime.MimeTypes;
import com.qo.logger.Logger2;
import com.lormelio.android.R;
import com.lormelio.mx.engine.Cancellable;
import com.lormelio.mx.engine.MxFile;

import java.util.ArrayList;

/**
 * Archive creator.
 * 
 */
public class CreateArchiveActivity extends Activity implements TextWatcher
{
    /**
     * Proposed name for the new archive file.
     */
    String suggestedName;
    
    /**
     * The name chosen by the user, if different from the suggested name.
     */
    String chosenName;

    private MxFile[] files;

    private Uri destinationUri;
    
    Dialog dialog;
    EditText fileNameEditor;

    private Button okButton;

    /**
     * Reports a failure to create the archive.
     */
    static void showArchiveCreationError(CreateArchiveActivity activity, Exception error)
    {
        // The localized description is shown with the error.
        ErrorDialogs.showError(activity, error, activity.getString(R.string.dlg_archive_creation_failed_description),
                null);
    }

    /**
     * Continues with the given name, asking first if its extension differs from the suggested one.
     */
    static void confirmNameChange(CreateArchiveActivity activity, String newName)
    {
        String oldExt = MimeTypes.getFileExtension(activity.suggestedName);
        String newExt = MimeTypes.getFileExtension(newName);
        // A case-only difference such as "ZIP" vs "zip" continues without asking.
        if (oldExt.equalsIgnoreCase(newExt))
        {
            activity.createArchive(newName);
        }
        else if (oldExt.length() > 0 && newExt.length() == 0)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(R.string.dlg_rename_removed_extension_format, oldExt));
            builder.setPositiveButton(R.string.button_rename_remove, new CreateArchiveRenameListener(activity, newName));
            builder.setNegativeButton(android.R.string.cancel, new CreateArchiveRetryListener(activity));
            builder.setOnKeyListener(ViewUtils.getDialogKeyListener());
            builder.show();
        }
        else if (oldExt.length() == 0 && newExt.length() > 0)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(R.string.dlg_rename_added_extension_format, newExt));
            // Here the positive button is "don't add" and the negative button is "add".
            builder.setPositiveButton(R.string.button_rename_dont_add, new CreateArchiveExtensionStripListener(activity, newName, newExt));
            builder.setNegativeButton(R.string.button_rename_add, new CreateArchiveSuggestedNameListener(activity, newName));
            builder.setOnKeyListener(ViewUtils.getDialogKeyListener());
            builder.show();
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(R.string.dlg_rename_changed_extension_format, oldExt, newExt));
            builder.setPositiveButton(activity.getString(R.string.button_rename_keep_old_format, oldExt),
                    new CreateArchiveSuffixListener(activity, newName, newExt, oldExt));
            builder.setNegativeButton(String.format(activity.getString(R.string.button_rename_use_new_format), newExt),
                    new CreateArchiveAlternateNameListener(activity, newName));
            builder.setOnKeyListener(ViewUtils.getDialogKeyListener());
            builder.show();
        }
    }

    /**
     * Asks whether an existing archive should be overwritten.
     */
    static void showOverwriteDialog(CreateArchiveActivity activity, String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.dlg_title_generic_error).setMessage(message);
        builder.setNegativeButton(android.R.string.cancel, new CreateArchiveCancelButtonListener(activity));
        builder.setPositiveButton(R.string.button_overwrite, new CreateArchiveOverwriteListener(activity));
        builder.create().show();
        // Logged only when verbose logging is enabled.
        Logger2.verbose("TESTPOINT: overwrite dialog is shown");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Figure out what we're supposed to compress.
        destinationUri = null;
        // Both this extra and the file list are required; without them the result is
        // RESULT_CANCELED.
        String destinationUriStr = getIntent().getStringExtra("com.lormelio.mx.android.destinationToCreateArchive");
        if (destinationUriStr == null)
        {
            Logger2.error("Must pass destination URI in String extra com.lormelio.mx.android.destinationToCreateArchive");
            this.setResult(RESULT_CANCELED);
            this.finish();
            return;
        }
        else
        {
            destinationUri = Uri.parse(destinationUriStr);
            
            ArrayList<MxFile> filesList = (ArrayList<MxFile>) getIntent().getSerializableExtra("com.lormelio.mx.android.filesToArchive");
            // An empty list is rejected just like a missing one.
            if (filesList == null || filesList.size() == 0)
            {
                Logger2.error("Must pass array of files to be archived in com.lormelio.mx.android.filesToArchive");
                this.setResult(RESULT_CANCELED);
                this.finish();
                return;
            }
            else
            {
                files = new MxFile[filesList.size()];
                files = filesList.toArray(files);
            }
        }

        // Set up the dialog for entering a filename; we will suggest a name based on the input
        // files.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.file_name_editor);
        dialog.setTitle(R.string.dlg_title_create_archive);
        // Shows the keyboard at once and pans the window so the field stays visible.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | 
                                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        
        okButton = (Button) dialog.findViewById(R.id.file_name_editor_ok_button);
        okButton.setText(R.string.button_create);
        // Enabled explicitly because the text watcher is attached only after the initial text is
        // set.
        okButton.setEnabled(true);
        okButton.setOnClickListener(new CreateArchiveNameListener(this));
        
        Button cancelButton = (Button) dialog.findViewById(R.id.file_name_editor_cancel_button);
        cancelButton.setOnClickListener( new CreateArchiveCloseListener(this));
        dialog.setOnCancelListener(new CreateArchiveDismissCancelListener(this));
        dialog.setOnKeyListener(ViewUtils.getDialogKeyListener());        
        fileNameEditor = (EditText) dialog.findViewById(R.id.file_name);
        
        // A folder "Photos" suggests "Photos.zip"; a file "report.docx" suggests "report.zip";
        // several files use the localized new_archive name plus ".zip".
        if (files.length == 1 && files[0].isDirectory())
            suggestedName = files[0].getName() + ".zip";
        else if (files.length == 1 && !files[0].isDirectory())
        {
            String fullName = files[0].getName();
            int baseNameLength = baseNameLength(fullName);
            suggestedName = fullName.substring(0, baseNameLength) + ".zip";
        }
        else
            suggestedName = getString(R.string.new_archive) + ".zip";
            
        // Must run after suggestedName is set.
        selectBaseName();
        
        // Display the dialog; when ready, we'll prompt for the new file name.
        dialog.show();
        Logger2.verbose("TESTPOINT: compress dialog is shown.");
    }

    /**
     * Selects the base name of suggestedName excluding any extension for convenient editing.
     */
    final void selectBaseName()
    { 
        fileNameEditor.setText(suggestedName);
        // Added after setText, so filling in the suggestion does not trigger afterTextChanged.
        fileNameEditor.addTextChangedListener(this);
        // Selects only the base name; for "report.zip" that is characters 0 to 6.
        fileNameEditor.setSelection(0, baseNameLength(suggestedName));
    }

    /**
     * Back to editing the name after declining an extension change: the base name is selected
     * again.
     */
    final void retry()
    {
        fileNameEditor.setSelection(0, baseNameLength(fileNameEditor.getText().toString()));
    }

    /**
     * Figures out the length of the base name portion of a filename; everything except its extension.
     * 
     * @param fullName
     *            filename to inspect
     * @return length of the name without its extension
     */
    private static int baseNameLength(String fullName)
    {
        int baseNameLength;
        String fileExt = MimeTypes.getFileExtension(fullName);
        baseNameLength = fullName.length();
        if (fileExt.length() > 0)
        {
            // Searched in the lower-cased name. If it is not found, extPos is -1 and the full
            // length is kept.
            int extPos = fullName.toLowerCase().lastIndexOf(fileExt);
            // The character before the extension is treated as its separator. "report.zip" with
            // extension "zip" gives extPos 7 and length 6. ".zip" gives extPos 1, so its full
            // length 4 is kept.
            if (extPos > 1)
                baseNameLength = extPos-1;
        }
        return baseNameLength;
    }

    @Override
    public void afterTextChanged(Editable newFileName) {
        String trimmedName = newFileName.toString().trim();
        
        // A name that is blank after trimming, or that starts with '.', such as "  .zip", disables
        // OK.
        if (trimmedName.length() == 0 || trimmedName.startsWith(".")) {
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

    /**
     * Remembers the user's chosen filename and carries on with the compression process.
     * 
     * @param fileName
     *            name of the file the user has selected. The user may have typed a different name
     *            than we suggested.
     */
    final void createArchive(String fileName)
    {
        // dialog may be null, so it is checked before dismissing.
        if (null != dialog) dialog.dismiss();

        chosenName = fileName;
        // FALSE means an existing archive is not considered for overwriting on this first attempt.
        addFilesToArchive(fileName, Boolean.FALSE);
    }

    /**
     * Adds all our input files to the new archive file.
     * 
     * @param fileName
     *            name of the archive file
     * @param overwriteExisting
     *            consider overwriting archive if it already exists?
     */
    final void addFilesToArchive(String fileName, Boolean overwriteExisting)
    {
        // The title is formatted with an empty file name at first.
        String dlgTitle = String.format(getString(R.string.dlg_adding_file_to_archive_format), "");
        ProgressAlertDialog dlg = new ProgressAlertDialog(this);
        dlg.setTitle(dlgTitle);
        
        CreateArchiveResultListener resultListener = new CreateArchiveResultListener(this, dlg);
        ProgressReporter progress = new ProgressReporter(this, dlg, R.string.dlg_adding_file_to_archive_format,  
                                                         R.string.progress_format, R.string.error_create_archive_could_not_create_archive, null);

        // Shown before the archive operation starts, so progress and results have a visible
        // dialog.
        dlg.show();
        Cancellable operation = MxApplication2.getInstance3().getEngine().createFiles(
            files, destinationUri, fileName, 
            overwriteExisting,
            resultListener, progress);

        // Attached only once the Cancellable exists; cancelling the dialog then cancels the
        // operation.
        dlg.setOnCancelListener(new CreateArchiveCancelListener(this, operation));
    }

    @Override
    public boolean onSearchRequested()
    {
        // Returning false blocks the search key while this activity is shown.
        return false;
    }
    
}
