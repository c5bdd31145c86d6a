/*
 * Background task that checks whether the app preferences contain a key; the task arguments are
 * ignored.
 */
package com.qo.android.utils;

import android.content.Context;

import com.qo.android.AsyncTask;

final class StringSetContainsTask extends AsyncTask {
    private Context context;
    private String key;

    StringSetContainsTask(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        // The boolean is autoboxed to a Boolean as the Object result.
        return PrefsHelper.getPrefs(this.context).contains(this.key);
    }
}
