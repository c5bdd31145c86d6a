/*
 * Handles the negative button of the delete confirmation dialog by dismissing its fragment,
 * leaving the file untouched.
 */
package com.google.android.apps.docs.lormelio;

import android.content.DialogInterface;

final class DeleteCancelListener
  implements DialogInterface.OnClickListener
{
  private DeleteDialogFragment fragment;

  DeleteCancelListener(DeleteDialogFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.fragment.dismiss();
  }
}
