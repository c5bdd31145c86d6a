/*
 * Single-method callback interface whose onReady takes no arguments and returns nothing.
 */
package com.qo.android.quicksheet;

public interface OnReadyListener {

    void onReady();
}
