/*
 * Runnable that closes the progress dialog held by its DocumentRestoreTask owner when run.
 */
package com.qo.android.quickword;

final class DismissProgressTask implements Runnable {

    private DocumentRestoreTask owner;

    DismissProgressTask(DocumentRestoreTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dialog.dismiss();
    }
}
