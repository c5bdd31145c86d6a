package com.lormelio.mx;

import android.net.Uri;

import com.lormelio.mx.engine.MxFile;
import com.qo.android.AsyncTask;

public class ClipboardActionTask extends AsyncTask {
    private final int actionId;
    private final com.lormelio.mx.Clipboard clipboard;
    private final Uri source;
    private final MxFile[] files;

    /** For action 3, which takes no files. */
    public ClipboardActionTask(final com.lormelio.mx.Clipboard clipboard, final int actionId) {
        this(clipboard, actionId, null, null);
    }

    /** For actions 1 and 2: the files, and the folder they come from, to put on the clipboard. */
    public ClipboardActionTask(final com.lormelio.mx.Clipboard clipboard, final int actionId,
            final Uri source, final MxFile[] files) {
        super();
        this.clipboard = clipboard;
        this.actionId = actionId;
        this.source = source;
        this.files = files;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        // Action ids: 1 copies the files, 2 cuts them, 3 clears the clipboard (after a paste). Any
        // other id does nothing and still returns null.
        switch (actionId) {
            case 1:
                this.clipboard.copy(source, files);
                break;
            case 2:
                this.clipboard.cut(source, files);
                break;
            case 3:
                this.clipboard.clear();
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Casts the untyped result to Void. doInBackground always returns null, so the cast cannot
     * fail.
     */
    @Override
    protected void onPostExecute(final Object result) {
        onPostExecute((Void) result);
    }

    protected void onPostExecute(final Void result) {
        super.onPostExecute(result);
    }
}
