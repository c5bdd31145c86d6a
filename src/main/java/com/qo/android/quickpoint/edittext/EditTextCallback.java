package com.qo.android.quickpoint.edittext;

/**
 * Interface used to notify the owner of a TextEditor object about various
 * EditText events.
 */
public interface EditTextCallback {
    /**
     * Called when the TextView has been shown.
     */
    public void onShow();

    /**
     * Called when the TextView has been hidden.
     */
    public void onHide();

    /**
     * Called when the TextView has been updated.
     */
    public void onUpdate();
}
