/*
 * Background task that copies a picked image URI into a file and records an undoable image action,
 * with a modal loading dialog shown meanwhile. onPreExecute opens the dialog on the activity,
 * doInBackground copies the file through the owner and picks the kind of action, and onPostExecute
 * closes the dialog. If the copy fails, an error toast is shown instead of recording anything.
 */
package com.qo.android.quickpoint;

import android.app.ProgressDialog;
import android.net.Uri;

import com.qo.android.AsyncTask;
import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.autosaverestore.UndoRedoManager;
import com.lormelio.android.R;

final class ImageLoadTask extends AsyncTask
{
    final Quickpoint owner;
    private Uri uri;
    private Quickpoint activity;
    private int slideIndex;
    private ProgressDialog progressDialog;
    
    ImageLoadTask(final Quickpoint instance, final Quickpoint activity, final Uri uri, final int slideIndex) {
        super();
        this.owner = instance;
        this.activity = activity;
        this.uri = uri;
        this.slideIndex = slideIndex;
    }
    
    @Override
    protected final void onPostExecute(final Object o) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }
    
    @Override
    protected final Object doInBackground(final Object[] array) {
        // A null path means the copy failed; the toast goes through runOnUiThread because this
        // method runs off the UI thread.
        final String s = this.owner.copyUriToFile(this.uri);
        if (s == null) {
            this.owner.runOnUiThread(new InsertImageErrorRunnable(this));
        }
        else if (this.owner.changingImage && this.owner.isResizing()) {
            final Undoable action = UndoActionFactory.getInstance().createImageChangeAction(this.slideIndex, this.owner.resizer.getSelectedFrame().getShapeId(), s);
            UndoRedoManager.getInstance().addAction(action);
        }
        else {
            final Undoable action = UndoActionFactory.getInstance().createImageInsertAction(this.slideIndex, s);
            UndoRedoManager.getInstance().addAction(action);
        }
        return null;
    }
    
    @Override
    protected final void onPreExecute() {
        // The dialog has an empty title, is indeterminate and cannot be cancelled by the user.
        this.progressDialog = ProgressDialog.show(this.activity, "", this.activity.getString(R.string.text_loading), true, false);
    }
}
