package com.google.android.apps.docs.lormelio.filepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.a;
import android.widget.Toast;

import com.lormelio.android.R;
import com.qo.android.utils.mime.MimeTypes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a copy of the file in the intent's data to a folder and name on the device that the user
 * picks (SaveAsDialogFragment, with FilePickerFragment to choose the folder). The result holds
 * the uri of the saved copy.
 */
public class SaveAsActivity extends FragmentActivity implements FilePickerCallback {
  private File source;
  private File directory;
  private String pendingName;

  public static Intent createIntent(Context context, File file) {
    Intent intent = new Intent(context, SaveAsActivity.class);
    intent.setDataAndType(Uri.fromFile(file), MimeTypes.getMimeType(file.getName()));
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setResult(Activity.RESULT_CANCELED);
    source = new File(getIntent().getData().getPath());
    if (savedInstanceState == null) {
      showSaveAsDialog(Environment.getExternalStorageDirectory(), source.getName());
    } else {
      directory = (File) savedInstanceState.getSerializable("SAVE_AS_DIRECTORY");
      pendingName = savedInstanceState.getString("SAVE_AS_PENDING_NAME");
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("SAVE_AS_DIRECTORY", directory);
    outState.putString("SAVE_AS_PENDING_NAME", pendingName);
  }

  final void showSaveAsDialog(File dir, String fileName) {
    directory = dir;
    Bundle args = new Bundle();
    args.putSerializable("DESTINATION_DIR", dir);
    args.putString("DESTINATION_FILE_MIME_TYPE", getIntent().getType());
    args.putString("PENDING_TEXT", fileName);
    SaveAsDialogFragment fragment = new SaveAsDialogFragment();
    fragment.setArguments(args);
    fragment.show(getSupportFragmentManager(), "saveAsDialog");
  }

  /** Lets the user choose another folder; the typed name is kept for when the dialog returns. */
  final void showDirectoryPicker(File dir, String fileName) {
    pendingName = fileName;
    FilePickerFragment.newInstance(dir).show(getSupportFragmentManager(), "filePicker");
  }

  @Override
  public final void onFileSelected(File dir) {
    showSaveAsDialog(dir, pendingName);
  }

  @Override
  public final void onSelectionCancelled() {
    showSaveAsDialog(directory, pendingName);
  }

  /** Copies the file to destination and returns its uri. */
  final void saveToFile(File destination) {
    FileInputStream in = null;
    FileOutputStream out = null;
    try {
      in = new FileInputStream(source);
      out = new FileOutputStream(destination);
      a.a(in, out);
      setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(destination)));
    } catch (IOException e) {
      Toast.makeText(this, R.string.save_to_device_failure, Toast.LENGTH_LONG).show();
    } finally {
      a.a(in);
      a.a(out);
    }
    finish();
  }
}
