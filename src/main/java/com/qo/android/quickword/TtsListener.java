package com.qo.android.quickword;

/**
 * Listeners are registered through TtsSpeaker.addListener, and every one gets each callback.
 */
public interface TtsListener {

    /**
     * Called when the TTS engine starts reading text.
     *
     */
    public void onSpeakStart();

    /**
     * Called when the TTS engine finishes reading text.
     *
     */
    public void onSpeakEnd();
}
