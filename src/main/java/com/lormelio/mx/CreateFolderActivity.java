/*
 * Presents a name editor for a new folder inside the parent folder passed as the Intent data, and
 * keeps the create button enabled only while the typed name is acceptable. onCreate wires the name
 * field to this activity as its TextWatcher and attaches the confirm and cancel listeners. The
 * activity also acts as the ResultCallback: onResult and onError both dismiss progressDialog
 * without a null check, so it must be set before either arrives. A result returns the new folder's
 * Uri with RESULT_OK and closes the activity, while an error shows an error dialog and leaves the
 * editor open.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

import com.qo.logger.Logger2;
import com.lormelio.android.R;
import com.lormelio.mx.engine.ResultCallback;

/**
 * Activity for creating a new folder.
 * 
 */
public class CreateFolderActivity extends Activity implements TextWatcher, ResultCallback {
   /**
    * Parent folder taken from the launching Intent's data in onCreate.
    */
   Uri parentFolderUri;

   /**
    * Set while a creation is running; onResult and onError dismiss it and reset it to null.
    */
   ProgressDialog progressDialog = null;

   private Button okButton;

   /**
    * Create the progress dialog shown while the folder is being created.
    */
   static ProgressDialog createProgressDialog(final CreateFolderActivity activity) {
      // Not cancelable and indeterminate, so the back key cannot close it and no progress amount
      // is shown.
      final ProgressDialog dialog = new ProgressDialog(activity);
      dialog.setMessage(activity.getString(R.string.progress_create_folder));
      dialog.setCancelable(false);
      dialog.setIndeterminate(true);
      return dialog;
   }

   @Override
   public final void onResult(final Object result) {
      // The result must be a Uri; any other type throws ClassCastException before the dialog is
      // dismissed.
      final Uri uri = (Uri) result;
      progressDialog.dismiss();
      progressDialog = null;
      final Intent data = new Intent();
      data.setData(uri);
      // The caller receives the new folder's Uri as the data of the result Intent.
      setResult(RESULT_OK, data);
      finish();
   }

   @Override
   protected void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      parentFolderUri = getIntent().getData();
      if (parentFolderUri == null) {
         Logger2.error("Must pass in parent folder in Intent data");
         finish();
      }

      // Set the content view.
      setContentView(R.layout.file_name_editor);
      setTitle(R.string.dlg_title_create_folder);

      // Configure the text view to catch changes.
      final TextView fileName = (TextView) findViewById(R.id.file_name);
      fileName.setHint(getString(R.string.hint_create_folder_name));
      fileName.addTextChangedListener(this);

      // Set up the okay button.
      okButton = (Button) findViewById(R.id.file_name_editor_ok_button);
      okButton.setText(R.string.button_create_folder);
      // Starts disabled because the field starts empty; afterTextChanged enables it once an
      // acceptable name is typed.
      okButton.setEnabled(false);
      // The confirm listener gets this activity and the name field; cancel gets only the activity.
      okButton.setOnClickListener(new CreateFolderConfirmListener(this, fileName));
      final Button cancelButton = (Button) findViewById(R.id.file_name_editor_cancel_button);
      cancelButton.setOnClickListener(new CreateFolderCancelListener(this));
      Logger2.verbose("TESTPOINT: create new folder dialog is shown.");
   }

   /**
    * The search key shold do nothing in the new folder activity.
    */
   @Override
   public boolean onSearchRequested() {
      return false;
   }

   @Override
   public final void onError(final Exception e) {
      progressDialog.dismiss();
      progressDialog = null;
      // The fixed could-not-create-folder text is used only when getErrorMessage has no specific
      // message for e; the activity stays open after the dialog.
      ErrorDialogs.showError(this, e, getString(R.string.error_could_not_create_folder), null);
   }

   public void afterTextChanged(final Editable s) {
      // The name is trimmed first, so whitespace-only input counts as empty: "  .cache" trims to
      // ".cache" and keeps OK disabled, while " docs " trims to "docs" and enables it.
      final String text = s.toString().trim();
      if ((text.length() == 0) || text.startsWith(".")) {
         okButton.setEnabled(false);
      } else {
         okButton.setEnabled(true);
      }
   }

   public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
      // This method is not used.
   }

   public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
      // This method is not used.
   }
}
