/*
 * Dialog button listener that dismisses the dialog; the action passed to the constructor is not
 * stored.
 */
package com.google.android.apps.docs.lormelio.actions;

import android.content.DialogInterface;

final class DismissListener
  implements DialogInterface.OnClickListener
{
  DismissListener(AboutAction action) {}
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
