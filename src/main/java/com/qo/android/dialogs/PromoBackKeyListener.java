/*
 * Back-key handler for promo dialogs. On back key-down it logs a dismissal event under the owner's
 * tracking name, dismisses the dialog, finishes the host activity and consumes the key.
 */
package com.qo.android.dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class PromoBackKeyListener
    implements android.content.DialogInterface.OnKeyListener
{

    private NeoPromoDialogBase owner;

    PromoBackKeyListener(NeoPromoDialogBase neopromodialog2)
    {
        owner = neopromodialog2;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Acts only on key-down of the back key. Other keys and key-up return false and get default
        // handling.
        if(event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BACK)
            return false;
        owner.tracker.sendEvent(com.google.android.apps.docs.lormelio.EventContext.HOME, (new StringBuilder()).append(owner.getTrackingName()).append("_dismissedBackKey").toString());
        NeoPromoDialogBase.resetDialogState();
        owner.getDialog().dismiss();
        // The host activity is finished, not just the dialog dismissed, so backing out of the
        // promo also leaves the screen behind it.
        owner.getActivity().finish();
        return true;
    }
}
