/*
 * Single callback through which an editor signals that it has updated.
 */
package com.qo.android.quickword.editors;

public interface EditorCallback {
    void onUpdate();
}
