/*
 * Not-now button handler for the promo dialog. It logs the tracking name plus
 * "_notNowClicked_startQOEditor", dismisses the dialog, starts the not-now intent and finishes the
 * current activity.
 */
package com.qo.android.dialogs;

import android.view.View;

import com.google.android.apps.docs.lormelio.EventContext;

final class NotNowClickListener implements View.OnClickListener {
  private NeoPromoDialog owner;

  NotNowClickListener(NeoPromoDialog aNeoPromoDialog)
  {
    owner = aNeoPromoDialog;
  }

  public final void onClick(final View v)
  {
    owner.tracker.sendEvent(
            EventContext.HOME,
            String.valueOf(owner.getTrackingName())
                    .concat("_notNowClicked_startQOEditor")
    );
    owner.dismiss();
    owner.activity.startActivity(owner.notNowIntent);
    owner.activity.finish();
  }

}
