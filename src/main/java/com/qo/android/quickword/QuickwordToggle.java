/*
 * Flips the visibility of the Quickword's context menu helper.
 */
package com.qo.android.quickword;

public class QuickwordToggle {
    Quickword quickword;

    public void toggleFlag() {
        this.quickword.contextMenuHelper.setVisible(!this.quickword.contextMenuHelper.isVisible());
    }
}
