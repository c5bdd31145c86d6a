package com.lormelio.mx;

import android.content.Context;

import com.qo.android.AsyncTask;

import java.io.File;

/**
 * Loads the clipboard.
 */
final class LoadClipboardTask extends AsyncTask {
    /** The holder */
    private MxApplication2 holder;

    /** To get file storage */
    private Context context;

    /**
     * Basic constructor.
     */
    LoadClipboardTask(final MxApplication2 app, final Context c) {
        holder = app;
        context = c;
    }

    @Override
    protected final Object doInBackground(final Object[] args) {
        // Load clipboard from file.
        File file = new File(context.getFilesDir(), "clipboard.ser");
        holder.clipboard = Clipboard.load(file);
        return holder.clipboard;
    }
}
