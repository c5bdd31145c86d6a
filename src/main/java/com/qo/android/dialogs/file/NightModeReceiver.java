/*
 * Translates the night-mode dialog's result code, records the chosen mode in
 * DocumentActions.nightMode, and forwards the result to the wrapped receiver.
 */
package com.qo.android.dialogs.file;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

final class NightModeReceiver extends ResultReceiver
{

    private ResultReceiver receiver;

    NightModeReceiver(DocumentActions documentactions, Handler handler, ResultReceiver resultreceiver)
    {
        super(null);
        receiver = resultreceiver;
    }

    protected final void onReceiveResult(int resultCode, Bundle resultData)
    {
        int sendCode = 1;
        // A code of -1 forwards 1 and leaves nightMode unchanged. Code 0 forwards 1 with FG and BG
        // set to -1, and resultData must not be null in that case. Code 1 forwards 3 and code 2
        // forwards 2. Any other code forwards 1 but is still recorded in nightMode.
        if(resultCode != -1)
        {
            switch(resultCode)
            {
            case 0: // '\0'
                resultData.putInt("FG", -1);
                resultData.putInt("BG", -1);
                break;

            case 1: // '\001'
                sendCode = 3;
                break;

            case 2: // '\002'
                sendCode = 2;
                break;

            default:
                break;
            }
            DocumentActions.nightMode = resultCode;
        }
        receiver.send(sendCode, resultData);
    }
}
