/*
 * Folder browser shown as a dialog. newInstance puts the starting folder into the arguments.
 * onCreateDialog reads it back and builds the dialog around an adapter of folder names.
 * refreshList fills two parallel collections: folders holds the File objects and the adapter holds
 * their labels. Because of this, a tapped position maps straight to a folder. Tapping a folder
 * swaps the current folder and rebuilds the list. The buttons report the current folder to the
 * activity.
 */
package com.google.android.apps.docs.lormelio.filepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.view.View;

import com.lormelio.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dialog to choose a folder on the device: it lists the folders of the current one ("..", the
 * parent, first). Tapping a folder opens it; Save picks the folder shown. The host activity must
 * be a FilePickerCallback.
 */
public final class FilePickerFragment extends DialogFragment {
  AlertDialog dialog;
  /** Height of the folder list, so that the dialog keeps its size from folder to folder. */
  int listHeight;
  private File directory;
  private final List<File> folders = new ArrayList<File>();
  private ArrayAdapter<String> adapter;

  static FilePickerFragment newInstance(File directory) {
    FilePickerFragment fragment = new FilePickerFragment();
    Bundle args = new Bundle();
    // Must match the key read in onCreateDialog. A File can be stored because it is Serializable.
    args.putSerializable("DIRECTORY", directory);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    directory = (File) getArguments().getSerializable("DIRECTORY");
    // 240 dp turned into pixels, for example 480 px at density 2.0.
    listHeight = (int) (240 * getResources().getDisplayMetrics().density);
    adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
    dialog = new AlertDialog.Builder(getActivity())
        .setTitle(directory.getAbsolutePath())
        .setAdapter(adapter, null)
        .setPositiveButton(R.string.save, new SelectListener(this))
        .setNegativeButton(R.string.cancel, new SelectListener(this))
        .create();
    dialog.getListView().setOnItemClickListener(new FolderClickListener(this));
    dialog.setOnShowListener(new ListHeightOnShowListener(this));
    return dialog;
  }

  /** Lists the folders of the current folder. */
  final void refreshList() {
    // Both collections are cleared together, so indexes in folders stay aligned with the adapter's
    // rows.
    folders.clear();
    adapter.clear();
    File parent = directory.getParentFile();
    // A root folder has no parent, so it gets no ".." row.
    if (parent != null) {
      folders.add(parent);
      adapter.add("..");
    }
    // listFiles returns null when the folder cannot be listed. In that case only ".." is shown.
    File[] children = directory.listFiles();
    if (children != null) {
      // Files sort by path, case-sensitively on Unix, so "B" comes before "a".
      Arrays.sort(children);
      for (File child : children) {
        if (child.isDirectory()) {
          folders.add(child);
          adapter.add(child.getName());
        }
      }
    }
    // refreshList uses dialog and adapter, so it only works after onCreateDialog has set them.
    dialog.setTitle(directory.getAbsolutePath());
  }

  private static final class FolderClickListener implements AdapterView.OnItemClickListener {
    private final FilePickerFragment fragment;

    FolderClickListener(FilePickerFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Position 0 is the parent whenever one exists, so tapping ".." moves up a level.
      fragment.directory = fragment.folders.get(position);
      fragment.refreshList();
    }
  }

  private static final class SelectListener implements DialogInterface.OnClickListener {
    private final FilePickerFragment fragment;

    SelectListener(FilePickerFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      FilePickerCallback callback = (FilePickerCallback) fragment.getActivity();
      // Save reports the folder being shown, not a tapped row. Any other button reports a cancel.
      if (which == DialogInterface.BUTTON_POSITIVE) {
        callback.onFileSelected(fragment.directory);
      } else {
        callback.onSelectionCancelled();
      }
    }
  }
}
