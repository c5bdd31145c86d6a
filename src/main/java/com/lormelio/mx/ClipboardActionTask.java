package com.lormelio.mx;

import com.qo.android.AsyncTask;

public class ClipboardActionTask extends AsyncTask {
    private final int actionId;
    private final com.lormelio.mx.Clipboard clipboard;

    public ClipboardActionTask(final com.lormelio.mx.Clipboard clipboard, final int actionId) {
        super();
        this.clipboard = clipboard;
        this.actionId = actionId;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        // Action ids: 1 copies, 2 cuts, 3 pastes. Any other id does nothing and still returns
        // null.
        switch (actionId) {
            case 1:
                this.clipboard.copy(null, null);
                break;
            case 2:
                this.clipboard.cut(null, null);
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
