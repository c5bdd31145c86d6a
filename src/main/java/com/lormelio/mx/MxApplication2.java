package com.lormelio.mx;

import android.content.Context;

import com.google.android.apps.docs.lormelio.LormeLioApp;
import com.lormelio.mx.engine.EngineManager;
import com.lormelio.mx.engine.FileCache;
import com.lormelio.mx.engine.FileOperationManager;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.LocalFileSystem;
import com.lormelio.mx.engine.ReadOnlyFileSystem;

import java.io.File;
import java.util.ArrayList;

public final class MxApplication2 extends LormeLioApp {
    /**
     * Assigned in initialize. Until then getInstance returns null.
     */
    private static MxApplication2 instance;

    private FileOperationManager engine;

    /**
     * Static and created on first use, so one cache is shared by every caller.
     */
    private static FileCache fileCache;

    Clipboard clipboard;

    /**
     * Lock object that is notified once the engine has been assigned.
     */
    private boolean ready = false;

    private final Object lock = new Object();

    /**
     * @return the file operation manager of this application.
     */
    public final FileOperationManager getEngine() {
        return engine;
    }

    /**
     * Returns an array of FileSystem objects for use by default file picking UI.
     *
     * @param ctx the application context
     * @return array of FileSystem implementations
     */
    public final FileSystem[] getFileSystems(Context ctx) {
        ArrayList<FileSystem> fileSystems = new ArrayList<FileSystem>();
        EngineManager em = EngineManager.getInstance(ctx);

        // Local roots come first, followed by one read-only file system.
        LocalFileSystem[] roots = em.getRoots();
        for (LocalFileSystem root : roots) {
            fileSystems.add(root);
        }

        fileSystems.add(new ReadOnlyFileSystem(ctx));

        return fileSystems.toArray(new FileSystem[0]);
    }

    @Override
    public final void initialize(Context applicationContext) {
        super.initialize(applicationContext);

        instance = this;

        synchronized (lock) {
            engine = new FileOperationManager(applicationContext);
            // Wakes any thread waiting on lock for the engine to exist.
            lock.notifyAll();
        }

        new LoadClipboardTask(this, applicationContext).executeTask(new Void[]{});
    }

    /**
     * Releases the clipboard and closes the file operation manager.
     */
    public final void shutdown() {
        // After shutdown, getEngine and getClipboard return null.
        clipboard = null;
        engine.close();
        engine = null;
    }

    /**
     * @param ctx an application Context
     * @return a new or cached file cache
     */
    public static FileCache getFileCache(Context ctx) {
        if (fileCache == null) {
            final File location = new File(ctx.getCacheDir(), "fileCache");
            fileCache = new FileCache(location);
        }
        return fileCache;
    }

    /**
     * @return the files that are copied to or cut from the clipboard.
     */
    public final Clipboard getClipboard() {
        return clipboard;
    }

    /**
     * @return the singleton of this application.
     */
    public static MxApplication2 getInstance3() {
        return instance;
    }
}
