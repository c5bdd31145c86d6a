package com.qo.android.quickpoint.edittext;

/**
 * Interface used to notify the owner of a TextEditor about various
 * object selection events.
 */
public interface SelectionCallback {
    public void onStart2();
    public void onStop2();
}
