/*
 * Handles the positive button of the delete confirmation dialog: it deletes the local file named
 * by the fragment's sourceUri, and on success drops the document from the recent documents list
 * and finishes the hosting activity.
 */
package com.google.android.apps.docs.lormelio;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import com.lormelio.android.R;

import java.io.File;

final class DeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  private DeleteDialogFragment fragment;

  DeleteConfirmListener(DeleteDialogFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Uri uri = this.fragment.sourceUri;
    // The URI path is used directly as a filesystem path, which relies on showDeleteDialog
    // accepting only file-scheme URIs.
    if (!new File(uri.getPath()).delete())
    {
      Toast.makeText(this.fragment.getActivity(), R.string.delete_failure, 1).show();
    }
    else
    {
      LormeLioApp.getInstance().getRecentDocs().removeItem(uri);
      this.fragment.getActivity().finish();
    }
    // The dialog is dismissed after either outcome, so a failed delete leaves only the toast over
    // the still-running activity.
    this.fragment.dismiss();
  }
}
