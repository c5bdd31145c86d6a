/*
 * Matches launched activities to their callbacks by request code, counting up from 20000 with one
 * code per launch. startActivityForResult2 launches the intent under the next code and stores the
 * callback only when the launch did not throw; onActivityResult later takes the callback for the
 * returned code and calls it with the Quickword instance as context.
 */
package com.qo.android.quickword;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.qo.logger.Logger2;

import java.util.HashMap;

public final class ActivityResultManager {
    Quickword quickword;
    private int nextRequestCode;
    final HashMap<Integer, ActivityResultCallback> pendingCallbacks;

    public ActivityResultManager(Quickword quickword) {
        this.quickword = quickword;
        this.nextRequestCode = 20000;
        this.pendingCallbacks = new HashMap();
    }

    /** Hands the result to the callback registered for the request code; false if none is registered. */
    final boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        Quickword.log.warning("onActivityResult() requestCode: " + requestCode + ", resultCode: " + resultCode
                + ", intent: " + String.valueOf(intent));
        // Removing instead of reading lets each callback fire at most once and frees its entry.
        ActivityResultCallback callback = this.pendingCallbacks.remove(Integer.valueOf(requestCode));
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(resultCode, intent, this.quickword);
        return true;
    }

    public final void startActivityForResult2(Intent intent, ActivityResultCallback callback) {
        Quickword.log.warning(new StringBuilder(String.valueOf(intent).length() + 45).append("startActivityForResult() intent: ").append(intent).append(
                ", callbacl: ").append(callback).toString());

        int requestCode = this.nextRequestCode++;
        try {
            this.quickword.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException ex) {
            Logger2.error("Activity cannot be executed. ", ex);
            callback.onError(ex);
            return;
        }
        this.pendingCallbacks.put(Integer.valueOf(requestCode), callback);
    }
}
