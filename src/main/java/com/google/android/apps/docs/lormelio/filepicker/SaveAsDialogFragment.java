/*
 * Builds the save-on-device dialog: a file name field and a directory button, with Save and Cancel
 * buttons. Its package-private fields are shared state that the separate listener classes read and
 * write through their reference to this fragment. The name and the edited flag survive recreation
 * through the saved instance bundle. The directory and the MIME type always come from the
 * fragment's arguments.
 */
package com.google.android.apps.docs.lormelio.filepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lormelio.android.R;

import java.io.File;

public final class SaveAsDialogFragment extends DialogFragment {
  File destinationDir;
  String extension;
  EditText fileNameEdit;
  AlertDialog dialog;
  /**
   * Set by FileNameWatcher on every change; once true, a recreated dialog keeps the text as typed
   * instead of preselecting the base name.
   */
  boolean hasEdited;

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("PENDING_TEXT", getFileName());
    outState.putBoolean("HAS_EDITED", hasEdited);
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    destinationDir = (File) getArguments().getSerializable("DESTINATION_DIR");
    // The extension is derived from the MIME type, so "application/pdf" gives "pdf".
    extension =
        MimeTypeMap.getSingleton().getExtensionFromMimeType(
            getArguments().getString("DESTINATION_FILE_MIME_TYPE"));
    hasEdited = savedInstanceState != null &&
        savedInstanceState.getBoolean("HAS_EDITED", false);

    // A saved bundle wins over the arguments, so text typed before recreation is restored rather
    // than the initial name.
    String fileName = savedInstanceState != null
        ? savedInstanceState.getString("PENDING_TEXT") :
        getArguments().getString("PENDING_TEXT");

    // The dialog and its inflated views take the Holo Light dialog theme through this wrapped
    // context.
    Context context =
        new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
    AlertDialog.Builder builder = new AlertDialog.Builder(context);

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);

    // Create title
    TextView titleHeader = (TextView) inflater.inflate(R.layout.file_picker_header, null);
    builder.setCustomTitle(titleHeader);

    View contentView = inflater.inflate(R.layout.file_picker_save_as_fragment, null);
    builder.setView(contentView);
    titleHeader.setText(R.string.file_picker_save_on_device_heading);

    // Initialize the fileNameEdit with the pending file name and, unless the
    // user has edited it, select the name without its extension
    fileNameEdit = (EditText) contentView.findViewById(R.id.file_name_edit_text);
    fileNameEdit.setText(fileName);
    if (!hasEdited) {
      // For "report.pdf" the index is 6, which selects "report", so typing replaces only the base
      // name; a name with no dot is selected whole.
      int index = fileName.lastIndexOf('.');
      if (index < 0) {
        index = fileName.length();
      }
      fileNameEdit.setSelection(0, index);
    }
    // The watcher is attached after setText, so loading the initial name does not count as an
    // edit.
    fileNameEdit.addTextChangedListener(new FileNameWatcher(this));

    Button chooseDirectoryButton = (Button) contentView.findViewById(R.id.choose_directory);
    chooseDirectoryButton.setText(destinationDir.getName());
    chooseDirectoryButton.setOnClickListener(new ChooseDirectoryListener(this));

    builder.setPositiveButton(R.string.save, new SaveClickListener(this));
    builder.setNegativeButton(android.R.string.cancel, new CancelClickListener(this));

    dialog = builder.create();
    dialog.setOnShowListener(new SoftInputOnShowListener(this));
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  final String getFileName() {
    return fileNameEdit.getText().toString();
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    getActivity().finish();
  }
}
