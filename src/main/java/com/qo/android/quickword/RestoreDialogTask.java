package com.qo.android.quickword;

/**
 * Dismisses the progress dialog and shows the restore failure dialog.
 */
final class RestoreDialogTask implements Runnable {
    /** reference to the parent task object */
    final DocumentRestoreTask parent;

    /**
     * Constructor.
     * @param parent reference to restore task object
     */
    RestoreDialogTask(DocumentRestoreTask parent) {
        this.parent = parent;
    } 

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        // The progress dialog is dismissed before the failure dialog is shown.
        if (parent.dialog != null) {
            parent.dialog.dismiss();
        }
        ExitDialogClickListener exitDialogClickListener = new ExitDialogClickListener(this);
        // Both listeners share one click listener, so Back has the same effect as the exit button.
        BackKeyListener backListener = new BackKeyListener(this, exitDialogClickListener);
        parent.quickword.showRestoreFailedDialog(exitDialogClickListener, backListener);
    }
}
