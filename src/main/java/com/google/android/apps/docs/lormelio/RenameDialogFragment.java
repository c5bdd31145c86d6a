package com.google.android.apps.docs.lormelio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;

import com.lormelio.android.R;

/**
 * Dialog box to ask the user to type a new file name.
 */
public final class RenameDialogFragment extends DialogFragment {

  private Button okButton;
  private Button cancelButton;

  /**
   * The extension of the file, based on the mime type, e.g. "doc" or "xfdl". Does not include the
   * dot.
   */
  private String extension;

  boolean hasEdited;

  EditText filenameField;

  /**
   * Shows a new rename dialog showing initial file name {@code filename}.
   *
   * @param fragmentManager fragment manager
   * @param filename current file name
   * @param mimeType mime type of the file used to determine the extension of the new filename
   */
  public static void show(FragmentManager fragmentManager, String filename, String mimeType) {
    // Each argument must be non-null before the dialog is built, since onCreateDialog reads the
    // file name and mime type back from the arguments.
    com.google.common.base.Preconditions.checkNotNull(fragmentManager);
    com.google.common.base.Preconditions.checkNotNull(filename);
    com.google.common.base.Preconditions.checkNotNull(mimeType);

    RenameDialogFragment fragment = new RenameDialogFragment();
    Bundle args = new Bundle();
    // Values go into the arguments Bundle so the fragment can rebuild them after the system
    // recreates it.
    args.putString("filename", filename);
    args.putString("mimeType", mimeType);
    fragment.setArguments(args);
    fragment.show(fragmentManager, "RenameDialogFragment");
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
    // The result has no dot, so "doc" becomes ".doc" in updateOkButton.
    extension = mimeTypeMap.getExtensionFromMimeType(getArguments().getString("mimeType"));

    hasEdited = savedInstanceState == null ? false :
        savedInstanceState.getBoolean("hasEdited", false);

    String filename;
    // Saved state wins over the arguments so text the user typed survives recreation.
    if (savedInstanceState != null) {
      filename = savedInstanceState.getString("filename");
    } else {
      filename = getArguments().getString("filename");
    }

    // The hosting activity must implement RenameCallback, or this cast throws ClassCastException.
    RenameCallback handler = (RenameCallback) getActivity();

    // pin dialog in Holo style
    Context context =
        new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    builder.setTitle(R.string.rename_dialog_title);
    View root = inflater.inflate(R.layout.rename_dialog, null);
    builder.setView(root);

    okButton = (Button) root.findViewById(R.id.ok);
    okButton.setOnClickListener(new RenameOkListener(this, handler));

    cancelButton = (Button) root.findViewById(R.id.cancel);
    cancelButton.setOnClickListener(new RenameCancelListener(this, handler));

    filenameField = (EditText) root.findViewById(R.id.filename);
    filenameField.setText(filename);
    // Once the user has edited, the selection is not forced again on restore. For example,
    // "report.doc" selects "report" and "README" selects everything.
    if (!hasEdited) {
      // Select basename without extension.
      int dotPos = filename.lastIndexOf('.');
      if (dotPos < 0) {
        dotPos = filename.length();
      }
      filenameField.setSelection(0, dotPos);
    }
    // The watcher is added only after setText and setSelection, because it sets hasEdited on every
    // change, including ones made by code.
    filenameField.addTextChangedListener(new RenameTextWatcher(this));

    AlertDialog dialog = builder.create();
    dialog.setOnShowListener(new RenameShowListener(this));
    // Sets the initial state before the dialog is shown; RenameShowListener checks it again once
    // shown.
    updateOkButton();
    // A touch outside does not cancel the dialog, so onCancel, which finishes the activity, does
    // not run on a stray tap.
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  /**
   * Runs when the dialog is cancelled, for example with Back. It does not run for the Cancel
   * button, which goes to RenameCallback instead.
   */
  @Override
  public void onCancel(DialogInterface dialogInterface) {
    // Close the activity.
    getActivity().finish();
  }

  /**
   * Updates the state of the button that completes the renaming. It is enabled only when the file
   * name has been configured validly.
   */
  void updateOkButton() {
    // Check that the dialog contains filename with valid extension.
    String filename = filenameField.getText().toString();
    // The name must end with the dot plus the mime extension. With "doc", "a.doc" and ".doc" pass,
    // but "a.docx" and "a" do not.
    String extensionString = "." + extension;
    boolean enableOkButton = filename.endsWith(extensionString) &&
        filename.length() != 0 && !filename.equals(null);
    okButton.setEnabled(enableOkButton);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Save dialog state for restore.
    if (filenameField != null) {
      // filenameField is null if the dialog was never created, so no name is saved then.
      outState.putString("filename", filenameField.getText().toString());
    }
    outState.putBoolean("hasEdited", hasEdited);
  }
}
