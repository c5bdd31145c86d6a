/*
 * Holds the app object, published as a static instance when initialize runs; getInstance returns
 * null before that. initialize runs the storage setup calls before creating the recent-documents
 * manager, whose constructor starts loading the saved list at once.
 */
package com.google.android.apps.docs.lormelio;

import android.content.Context;
import android.support.v4.content.a;

import com.qo.android.filesystem.FileUtils;
import com.qo.android.filesystem.TempFileStorage;

public class LormeLioApp {
    private RecentDocuments recentDocs;
    private static LormeLioApp instance;

    public void initialize(final Context context) {
        LormeLioApp.instance = this;
        a.init(context);
        FileUtils.initStorageNames(context);
        TempFileStorage.initStorage(context, "qo");
        this.recentDocs = new RecentDocuments(context);
    }

    public final RecentDocuments getRecentDocs() {
        return this.recentDocs;
    }

    public static LormeLioApp getInstance() {
        return LormeLioApp.instance;
    }
}
