/*
 * Asks the user to confirm deleting a local file. showDeleteDialog checks that the URI is non-null
 * and has the file scheme, stores it in the fragment arguments and shows the dialog;
 * onCreateDialog reads it back into sourceUri and attaches the confirm and cancel listeners, which
 * both act through this fragment.
 */
package com.google.android.apps.docs.lormelio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.net.Uri;
import android.os.Bundle;

import com.lormelio.android.R;

public final class DeleteDialogFragment
  extends DialogFragment
{
  /**
   * Filled in onCreateDialog from the arguments and read by DeleteConfirmListener, so it holds a
   * value only once the dialog has been created.
   */
  Uri sourceUri;

  public final Dialog onCreateDialog(Bundle paramBundle)
  {
    this.sourceUri = ((Uri)getArguments().getParcelable("sourceUri"));
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(getActivity());
    localBuilder.setTitle(R.string.delete_dialog_title);
    // The message names only the last path segment, e.g. /sdcard/Docs/report.docx gives
    // report.docx.
    localBuilder.setMessage(getString(R.string.delete_dialog_message, new Object[] { org.apache.commons.io.FilenameUtils.getName(this.sourceUri.getPath()) }));
    localBuilder.setPositiveButton(R.string.ok, new DeleteConfirmListener(this));
    localBuilder.setNegativeButton(R.string.cancel, new DeleteCancelListener(this));
    AlertDialog localAlertDialog = localBuilder.create();
    // Taps outside the dialog do not close it.
    localAlertDialog.setCanceledOnTouchOutside(false);
    return localAlertDialog;
  }

  public static void showDeleteDialog(FragmentManager paramFragmentManager, Uri paramUri)
  {
    com.google.common.base.Preconditions.checkNotNull(paramUri);
    com.google.common.base.Preconditions.checkState("file".equals(paramUri.getScheme()));
    DeleteDialogFragment localDeleteDialogFragment = new DeleteDialogFragment();
    Bundle localBundle = new Bundle();
    localBundle.putParcelable("sourceUri", paramUri);
    localDeleteDialogFragment.setArguments(localBundle);
    localDeleteDialogFragment.show(paramFragmentManager, "DeleteDialogFragment");
  }
}
