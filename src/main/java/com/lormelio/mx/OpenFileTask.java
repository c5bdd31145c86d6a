/*
 * Turns a finished transfer into a launch of the downloaded file. The background step asks the
 * owning activity for a Uri to open, and returns either that Uri or the IOException thrown, so one
 * Object carries both outcomes to onPostExecute on the main thread. There, an error is shown
 * through OpenActivity.showOpenError. Otherwise a view Intent is built from the Uri, the file's
 * MIME type and its restriction flags. That Intent is either handed back to a picking caller or
 * started, after which the progress dialog is dismissed and the activity finished.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateFormat;

import com.qo.android.AsyncTask;
import com.qo.android.utils.mime.MimeTypes;
import com.lormelio.mx.engine.FileTransferInfo;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.ServiceAction;

import java.io.IOException;

import unnamed.ActivityUtils;

/**
 * After the engine is done downloading, this asynch task actually
 * opens the downloaded file.
 */
final class OpenFileTask extends AsyncTask<Void, Void, Object> {
    /** The event owner */
    private OpenResultCallback owner;

    /** Result info from Indirector */
    private FileTransferInfo result;

    /** Downloaded file */
    private MxFile file;

    /**
     * Basic constructor.
     */
    OpenFileTask(final OpenResultCallback own, final FileTransferInfo res,
            final MxFile fl) {
        // All three come from OpenResultCallback.onResult, where the file is the target of the
        // same transfer info.
        owner = own;
        result = res;
        file = fl;
    }

    @Override
    protected final Object doInBackground(final Void... args) {
        return fetchResult();
    }

    /**
     * The IOException is caught and returned as the value, so onPostExecute tells failure from
     * success by instanceof rather than by a null Uri.
     */
    private Object fetchResult() {
        Object result;
        try {
            // The local variable shadows the field, so the field has to be named as this.result
            // here and in onPostExecute.
            result = owner.activity.getOpenUri(this.result);
        } catch (IOException e) {
            result = e;
        }
        return result;
    }

    @Override
    protected final void onPostExecute(final Object result)
    {
        super.onPostExecute(result);
        if (result instanceof IOException) {
            OpenActivity.showOpenError(owner.activity, (IOException)result);
        } else {
            Uri docUri = (Uri) result;

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The MIME type is lower-cased before it is both set on the Intent and tested by
            // MimeTypes.isEditable, so a type given as "Application/PDF" is matched as
            // "application/pdf".
            String mime = file.getMimeType().toLowerCase();
            intent.setDataAndType(docUri, mime);
            // read-only starts from the no_write restriction and is forced to true below when the
            // transfer info reports a replace; nothing sets it back to false after that.
            intent.putExtra("read-only", file.hasRestriction("no_write"));

            // For editable files, add some more info
            if (MimeTypes.isEditable(mime))
            {
                // Editable types are sent to a fixed class in this package instead of letting the
                // system pick a viewer. The reset_stack extra on the incoming intent adds
                // FLAG_ACTIVITY_CLEAR_TOP.
                intent.setClassName(owner.activity.getPackageName(), "com.qo.android.lormelio.LormelioDispatcher");
                intent.putExtra("com.lormelio.android.openedFromQO", true);
                if (owner.activity.getIntent().getBooleanExtra("com.lormelio.mx.reset_stack", false)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            }
            // The transfer's own Uri travels as saveToUri, separately from the data Uri returned
            // by getOpenUri.
            intent.putExtra("com.lormelio.mx.saveToUri", this.result.getUri());
            if (!file.allows(ServiceAction.explore_write)) {
                intent.putExtra("no_write", true);
            }
            // The modification time is formatted with the medium date format and the time format
            // of the activity's context.
            intent.putExtra("last_modified", file.formatModified(DateFormat.getMediumDateFormat(owner.activity.context),
                    DateFormat.getTimeFormat(owner.activity.context)));
            if (this.result.getName() != null) {
                intent.putExtra("com.lormelio.mx.saveToFolderName", this.result.getName());
            }
            if (this.result.getReplace()) {
                intent.putExtra("read-only", true);
            }

            // Launch viewer specific for downloaded type; a picker gets the file back instead.
            try
            {
                // In pick mode the intent becomes this activity's result instead of being started;
                // both branches then fall through to dismiss the dialog and finish.
                if (ActivityUtils.isInPickActionMode(owner.activity.getIntent())) {
                    owner.activity.setResult(Activity.RESULT_OK, intent);
                } else {
                    owner.activity.startActivity(intent);
                }
            } catch (ActivityNotFoundException e)
            {
                // Returning here leaves the progress dialog and the activity as they are, so only
                // a successful start or result reaches the cleanup below.
                OpenActivity.showOpenError(owner.activity, e);
                return;
            }

            owner.activity.progressDialog.dismiss();

            // Clean up activities
            owner.activity.finish();
        }
    }
}
