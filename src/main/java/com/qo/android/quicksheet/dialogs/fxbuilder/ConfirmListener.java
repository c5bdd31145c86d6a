/*
 * Single-method callback the code can invoke once an action is confirmed.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

public interface ConfirmListener {
    void onConfirm();
}
