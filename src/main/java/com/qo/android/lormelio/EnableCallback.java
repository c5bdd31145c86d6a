package com.qo.android.lormelio;

/**
 * Callback interface neo format enabler.
 */
public interface EnableCallback {
    /** Called when neo format enabling succeeds. */
    public void onSuccess();

    /** Called when neo format enabling fails. */
    public void onFailure();
}
