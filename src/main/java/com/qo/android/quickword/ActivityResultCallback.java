/*
 * Receives an activity's result code and intent with a context; onError is an optional no-op hook.
 */
package com.qo.android.quickword;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultCallback {
    public abstract void onActivityResult(int i, Intent intent, Context context);

    public void onError(Exception ex) {
    }
}
