/*
 * Passes only the result code of the TTS data check to TtsSpeaker.handleInitResult, ignoring the
 * intent and context.
 */
package com.qo.android.quickword;

import android.content.Context;
import android.content.Intent;

final class TtsCheckReceiver extends ActivityResultCallback {

    @Override
    public final void onActivityResult(int resultCode, Intent data, Context context) {
        TtsSpeaker.handleInitResult(resultCode);
    }
}
