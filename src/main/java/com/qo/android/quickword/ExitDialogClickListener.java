/*
 * Handles the exit choice of the restore-failed dialog. It refreshes the document, discards the
 * auto-save files, returns result code 1 with the document's file name under the "output" extra,
 * and finishes the activity.
 */
package com.qo.android.quickword;

import android.content.DialogInterface;
import android.content.Intent;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    private RestoreDialogTask parent;

    ExitDialogClickListener(RestoreDialogTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.parent.quickword.refreshDocument();
        parent.parent.quickword.discardAsrFiles();
        Intent replyIntent = new Intent(parent.parent.quickword.getIntent());
        replyIntent.putExtra("output", parent.parent.quickword.document.getFileName());
        parent.parent.quickword.setResult(1, replyIntent);
        parent.parent.quickword.finish();
    }
}
