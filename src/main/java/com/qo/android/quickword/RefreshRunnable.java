/*
 * Runnable that refreshes the editor title through the quickword reference of its
 * DocumentRestoreTask owner.
 */
package com.qo.android.quickword;

final class RefreshRunnable implements Runnable {

    private DocumentRestoreTask owner;

    RefreshRunnable(DocumentRestoreTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.quickword.updateTitle();
    }
}
