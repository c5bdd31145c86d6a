/*
 * Lets the user pick a destination folder for copying or moving the files passed in the intent,
 * browsing one folder at a time. onCreate reads the start folder, title, restrictions and selected
 * files, then loadFolder starts an asynchronous listing whose outcome arrives in onResult or
 * onError. onResult shows only subfolders, with a null row for going up. It then sets the copy and
 * move buttons through the static permission checks and pushes the folder onto a history stack,
 * which onListItemClick pops to go back. finishWithResult returns the current folder to the
 * caller.
 */
package com.lormelio.mx.tablet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.qo.android.R;
import com.lormelio.mx.ErrorDialogs;
import com.lormelio.mx.MxApplication;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.LocalFileSystem;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxFileBuilder;
import com.lormelio.mx.engine.ServiceAction;
import com.qo.android.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CancellationException;

import unnamed.ActivityUtils;
import unnamed.PickerErrorDismissListener;
import unnamed.FileListAdapter;
import unnamed.FileSortComparator;
import unnamed.FileSystemManager;
import unnamed.LoadCancelListener;
import unnamed.LoadTask;
import unnamed.CopyClickListener;
import unnamed.MoveClickListener;
import unnamed.DriveAuthorizer;
import unnamed.RecentDocsUtils;
import unnamed.ResourceIds;
import unnamed.TaskCallback;

public class FileBrowserListActivity extends ListActivity implements TaskCallback<MxFile[]> {
  private Button copyButton;
  private Button moveButton;

  /**
   * Stack of folders shown so far; once onResult has run, its top is the folder on screen.
   */
  private ArrayList<MxFile> history;
  private LoadTask pendingLoad;
  private MxFile currentFile;
  private int rootWidth;
  /**
   * Restrictions from the intent, used only while the starting folder is shown.
   */
  private String[] restrictions;
  private MxFile[] selectedFiles;
  /**
   * Full sorted listing of the current folder, files included; used for the name clash test.
   */
  private MxFile [] sortedFiles;

  private FileSystemManager getBrowserModel() {
    return ((MxApplication) getApplication()).getFileSystemManager();
  }

  private void loadFolder(MxFile file) {
    if (file != null) {
      // The progress dialog stays up until onResult or onError dismisses it. An earlier listing is
      // cancelled, so only the newest one reports back.
      showDialog(0);
      if (pendingLoad != null) {
        pendingLoad.cancel();
      }
      currentFile = file;
      pendingLoad = getBrowserModel().listFolder(file.getUri(), this);
    }
  }

  public static void finishWithResult(FileBrowserListActivity activity, int result) {
    Intent intent = new Intent(activity.getIntent());
    // The chosen folder goes back as the intent data, with its restrictions attached when it has
    // any.
    intent.setData(activity.currentFile.getUri());
    if (activity.currentFile.getRestrictions() != null) {
      intent.putExtra("com.lormelio.android.Restrictions", activity.currentFile.getRestrictions());
    }
    activity.setResult(result, intent);
    activity.finish();
  }

  private static boolean canExploreAll(MxFile[] files) {
    // Null or empty input gives false; otherwise every file must allow explore_read.
    boolean retVal = files != null && files.length > 0;
    if (retVal) {
      for (MxFile file : files) {
        retVal = retVal && file.allows(ServiceAction.explore_read);
        if (!retVal) {
          break;
        }
      }
    }
    return retVal;
  }

  private static boolean canMoveTo(MxFile[] files, Uri folderUri, String[] restrictions, FileSystemManager fileSystem) {
    // Reads files[0], so the array must hold at least one file.
    FileSystem fs = fileSystem.getFileSystem(files[0].getParentUri());
    boolean retVal = true;
    // A read-only local source file system, or a recent documents destination, rules out move.
    if(fs instanceof LocalFileSystem){
      LocalFileSystem localFileSystem = (LocalFileSystem)fs;
      if (localFileSystem.isReadOnly())
      retVal = retVal & false;
    }
    if(RecentDocsUtils.isRecentDocs(folderUri))
      retVal=retVal&false;
    for (MxFile file : files) {
      // Each file must allow read and delete. For a remote destination, the given restrictions
      // must also allow read and write without write lock, and each file must allow move. The loop
      // stops at the first failure.
      retVal = retVal && (file.allows(ServiceAction.explore_read) && file.allows(ServiceAction.explore_delete));
      if(fileSystem.isRemote(folderUri)){
          if(restrictions != null && restrictions != null){
              retVal = retVal && MxFile.isActionAllowed(ServiceAction.explore_read, restrictions);
              retVal = retVal && MxFile.isActionAllowed(ServiceAction.explore_write, restrictions);
              retVal = retVal && !MxFile.isActionAllowed(ServiceAction.explore_write_locked, restrictions);
          }
        retVal = retVal && file.allows(ServiceAction.explore_move);
      }
      if (!retVal) {
        break;
      }
    }
    return retVal;
  }

  private static boolean isNotSelfDestination(MxFile[] filesToMove, MxFile[] sortedFiles) {
    boolean retVal = true;
    if (filesToMove == null || sortedFiles == null) {
      return true;
    }
    // If the first selected file's parent equals the parent of the listed entries, the destination
    // is the source folder. An empty destination skips this test.
    if (filesToMove.length > 0 && sortedFiles.length > 0) {
      if (filesToMove[0].getParentUri() != null && sortedFiles[0].getParentUri() != null && filesToMove[0].getParentUri().equals(sortedFiles[0].getParentUri())) {
        return false;
      }
    }
    // True as soon as one file does not clash with an undeletable file of the same name.
    for (MxFile f : filesToMove) {
      boolean testInner = true;
      for (MxFile d : sortedFiles) {
        if (f.getName().equals(d.getName()) && !MxFile.isActionAllowed(ServiceAction.explore_delete, d.getRestrictions())) {
          testInner = false;
          break;
        }
      }
      // For a.txt and b.txt moved into a folder holding an undeletable a.txt, a.txt fails but
      // b.txt passes, so the result is true. An empty selection also returns true.
      retVal = testInner;
      if (retVal) {
        break;
      }
    }

    return retVal;
  }

  private static boolean canCopyTo(MxFile[] files, Uri folderUri, String[] restrictions, FileSystemManager fileSystem) {

    if (files == null || files.length == 0) {
      return false;
    }

    // Do not allow copying folders to Drive.
    boolean directoryOnly = true;
    for (MxFile file : files) {
      if (!file.isDirectory()) {
        directoryOnly = false;
        break;
      }
    }
    // Selections made up only of folders are refused when both source and destination are Drive.
    if (directoryOnly && DriveAuthorizer.isDriveUri(files[0].getUri()) && DriveAuthorizer.isDriveUri(folderUri)) {
      return false;
    }

    // Copying into the folder the files already sit in is refused.
    if ((files.length > 0 && files[0].getParentUri() != null && files[0].getParentUri().equals(folderUri))) {
      return false;
    }

    boolean retVal = true;
    // With no restrictions and a non-Drive destination, the per-file checks are skipped and copy
    // is allowed.
    if (restrictions != null || DriveAuthorizer.isDriveUri(folderUri)) {
      for (MxFile file : files) {
        boolean notArchive = (folderUri == null) || !(ActivityUtils.isArchive(folderUri) || ActivityUtils.isArchiveEntry(folderUri));
        // A folder cannot be copied into itself.
        if (folderUri != null && folderUri.equals(file.getUri())) {
          retVal = false;
        } else if (file.isDirectory() && DriveAuthorizer.isDriveUri(file.getUri()) && DriveAuthorizer.isDriveUri(folderUri)) {
          // Folder copy to Drive is not allowed.
          retVal = false;
        } else if (restrictions == null) {
          retVal = true;
        } else {
          // With restrictions, archive and archive-entry destinations are refused.
          retVal = notArchive;
          if(fileSystem.isRemote(file.getUri()) && fileSystem.isRemote(folderUri)){
            retVal = retVal && file.allows(ServiceAction.explore_read);
            // Between two remote locations, a file needs read and either copy, or both move and
            // delete.
            retVal = retVal && (file.allows(ServiceAction.explore_copy) || (file.allows(ServiceAction.explore_move) && file.allows(ServiceAction.explore_delete)));
          }
          if (file.isDirectory()) {
            retVal = retVal && MxFile.isActionAllowed(ServiceAction.explore_addFolder, restrictions);
          }
          if (!file.isDirectory() && !fileSystem.isRemote(file.getUri()) && fileSystem.isRemote(folderUri)) {
            // The check also calls prepareTransfer for each local file going to a remote
            // destination, every time the buttons are evaluated.
            fileSystem.prepareTransfer(file.getMimeType(), file.getSize(), folderUri);
            retVal = retVal && true;
          }
          retVal = retVal && MxFile.isActionAllowed(ServiceAction.explore_write, restrictions);
          retVal = retVal && !MxFile.isActionAllowed(ServiceAction.explore_write_locked, restrictions);
        }

        // Stops at the first file that fails, so every file must pass to enable copy.
        if (!retVal) {
          break;
        }
      }
    }
    return retVal;
  }

  @Override
  public final void onError(Exception e) {
    dismissDialog(0);
    // A cancelled load finishes without setting a result. Any other error returns code 40 with a
    // message extra, falling back to the no-services text.
    if (!(e instanceof CancellationException)) {
      String errmsg = ErrorDialogs.getErrorMessage(FileBrowserListActivity.this, e, getString(ResourceIds.getStringId("error_no_services_available")));
      Intent intent = new Intent(getIntent());
      intent.putExtra("com.lormelio.android.ErrorMsg", errmsg);
      setResult(40, intent);
    }
    finish();
  }

  @Override
  public final void onResult(Object result) {
    MxFile[] files = (MxFile[]) result;
    dismissDialog(0);
    
    
    RelativeLayout rl = (RelativeLayout) findViewById(ResourceIds.getViewId("browser_root"));
    DisplayMetrics dm = getResources().getDisplayMetrics();
    // The panel takes the width saved in onCreate and two thirds of the shorter screen side: on
    // 1200 x 1920 pixels, 1200 / 3 = 400, so the height is 800.
    int minLength = Math.min(dm.widthPixels, dm.heightPixels);

    rl.getLayoutParams().width = rootWidth;
    rl.getLayoutParams().height = (2 * (minLength / 3));
    rl.requestLayout();

    Arrays.sort(files, new FileSortComparator());
    // The full sorted listing is kept for the clash test before files are dropped from the
    // displayed list.
    sortedFiles = files;
    ArrayList<MxFile> fileArrayList = new ArrayList<MxFile>(Arrays.asList(files));
    // Removing from the end keeps the remaining indexes valid while non-folders are dropped.
    for (int i = fileArrayList.size() - 1; i >= 0; i--) {
      if (!fileArrayList.get(i).isDirectory()) {
        fileArrayList.remove(i);
      }
    }

    // A null first row means go up; it appears only below the first folder.
    if (history.size() > 0) {
      fileArrayList.add(0, null);
    }
    String[] restrictionsToUse;
    // Below the starting folder, the current folder's own restrictions apply; at the start, the
    // intent's restrictions do.
    if (history.size() > 0 && currentFile != null) {
      restrictionsToUse = currentFile.getRestrictions();
    } else {
      restrictionsToUse = restrictions;
    }
    boolean canExploreAll = canExploreAll(selectedFiles);
    boolean enableMove = canMoveTo(selectedFiles, currentFile.getUri(), restrictionsToUse, getBrowserModel());
    boolean enableCopy = canCopyTo(selectedFiles, currentFile.getUri(), restrictionsToUse, getBrowserModel());
    boolean notAwkward = isNotSelfDestination(selectedFiles, sortedFiles);
    enableCopy = enableCopy && notAwkward;
    Intent intent =  getIntent();
    Uri src = intent.getParcelableExtra("com.lormelio.android.SourceUri");
    enableMove = enableMove && !RecentDocsUtils.isRecentDocs(src);
    if (copyButton != null) {
      copyButton.setEnabled(canExploreAll && enableCopy);
    }
    if (moveButton != null) {
      // Move also needs every copy condition, including the not-self-destination test, and is
      // refused when the source is recent documents.
      moveButton.setEnabled(enableMove && enableCopy);
    }
    setListAdapter(new FileListAdapter(this, fileArrayList));
    // The folder is pushed only after a successful listing.
    history.add(currentFile);
    setTitle(currentFile.getName());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    history = new ArrayList<MxFile>();
    setContentView(ResourceIds.getLayoutId("tbl_filebrowser_list_activity"));

    RelativeLayout rl = (RelativeLayout) findViewById(ResourceIds.getViewId("browser_root"));
    // The layout width is saved, and the panel is shrunk to 10 x 10 pixels until the first listing
    // arrives and onResult restores it.
    rootWidth = rl.getLayoutParams().width;
    rl.getLayoutParams().height = 10;
    rl.getLayoutParams().width = 10;
    rl.requestLayout();

    copyButton = (Button) findViewById(ResourceIds.getViewId("copy_button"));
    copyButton.setOnClickListener(new CopyClickListener(this));
    moveButton = (Button) findViewById(ResourceIds.getViewId("move_button"));
    moveButton.setOnClickListener(new MoveClickListener(this));
    Intent intent = getIntent();
    Uri src = intent.getData();
    String title = intent.getStringExtra("name");
    Object o = intent.getSerializableExtra("com.lormelio.android.Restrictions");
    if (o != null) {
      restrictions = (String[]) o;
    }
    Object r = intent.getSerializableExtra("com.lormelio.android.Files");
    ArrayList<MxFile> list = (ArrayList<MxFile>) r;
    // The selected files extra must be present, since its size is read directly.
    MxFile[] files = list.toArray(new MxFile[list.size()]);
    selectedFiles = files;
    MxFileBuilder builder = new MxFileBuilder();
    // The start folder is built as a directory entry from the intent's data URI and name.
    builder.setName(title).setMimeType("application/directory").setUri(src);
    loadFolder(builder.build());
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog;
    switch (id) {
    case 0: {
      ProgressDialog pd = new ProgressDialog(this);
      dialog = pd;
      pd.setTitle("");
      pd.setMessage(getString(R.string.text_loading));
      pd.setCancelable(true);
      // Cancelling the progress dialog goes through LoadCancelListener.
      pd.setOnCancelListener(new LoadCancelListener(this));
      pd.setOnKeyListener(ViewUtils.getDialogKeyListener());
      pd.setIndeterminate(true);
    }
      break;
    case 1: {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(R.string.dlg_title_generic_error).setMessage(R.string.error_no_services_available)
          .setPositiveButton(android.R.string.ok, null).setOnKeyListener(ViewUtils.getDialogKeyListener());
      AlertDialog ad = builder.create();
      ad.setOnDismissListener(new PickerErrorDismissListener(this));
      dialog = ad;
    }
      break;
    default:
      dialog = super.onCreateDialog(id);
    }
    return dialog;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {
    Object item = l.getItemAtPosition(position);

    if (item == null) {
      // Going up pops the current folder, then pops its parent and reloads it, and onResult pushes
      // the parent back. With history [A, B], it becomes [] while A loads and [A] afterwards.
      if (history.size() > 0) {
        history.remove(history.size() - 1);
        if (history.size() > 0) {
          MxFile nextToLoad = history.get(history.size() - 1);
          history.remove(history.size() - 1);
          loadFolder(nextToLoad);
        }
      }
    } else
      loadFolder((MxFile) item);
  }

  @Override
  protected void onPause() {
    try {
      // dismissDialog throws IllegalArgumentException when that dialog was never shown, so each
      // call is wrapped.
      dismissDialog(0);
    } catch (IllegalArgumentException e) {
    }
    try {
      dismissDialog(1);
    } catch (IllegalArgumentException e) {
    }
    // A listing still in flight is cancelled when the activity leaves the foreground.
    if (pendingLoad != null) {
      pendingLoad.cancel();
    }
    super.onPause();
  }

  @Override
  public boolean onSearchRequested() {

    // Returning false without calling super keeps the search key from starting a search.
    return false;
  }

}
