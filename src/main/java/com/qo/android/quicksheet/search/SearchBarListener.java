/*
 * Callbacks that bracket a replace-all: onReplaceStart before it is handed to the executor,
 * onReplaceEnd when its callback runs.
 */
package com.qo.android.quicksheet.search;

public interface SearchBarListener {
    void onReplaceEnd();

    void onReplaceStart();
}
