/*
 * Install button handler for the promo dialog. It logs an event named from the dialog's tracking
 * name plus "_installClicked", dismisses the dialog, starts the install intent and finishes the
 * current activity.
 */
package com.qo.android.dialogs;

import android.view.View;

import com.google.android.apps.docs.lormelio.EventContext;

final class InstallClickListener implements View.OnClickListener {
  private NeoPromoDialog owner;

  InstallClickListener(NeoPromoDialog aNeoPromoDialog)
  {
    owner = aNeoPromoDialog;
  }

  public final void onClick(final View v)
  {
    owner.tracker.sendEvent(
            EventContext.HOME,
            String.valueOf(owner.getTrackingName()).concat("_installClicked")
    );
    owner.dismiss();
    owner.activity.startActivity(owner.installIntent);
    owner.activity.finish();
  }
}
