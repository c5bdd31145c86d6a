package com.qo.android.dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener2
    implements android.content.DialogInterface.OnKeyListener
{

    private NeoPromoDialog2 owner;

    BackKeyListener2(NeoPromoDialog2 neopromodialog2)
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
        NeoPromoDialog2.resetDialogState();
        owner.getDialog().dismiss();
        // The back key closes the host activity as well as the dialog.
        owner.getActivity().finish();
        return true;
    }
}
