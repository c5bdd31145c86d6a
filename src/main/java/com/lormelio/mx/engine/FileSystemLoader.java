package com.lormelio.mx.engine;

import com.qo.android.AsyncTask;
import com.lormelio.mx.MxApplication2;

/**
 * Async task that loads file systems in a background thread
 */
final class FileSystemLoader extends AsyncTask {

    private FileOperationManager manager;

    FileSystemLoader(FileOperationManager fileOperationManager) {
        this.manager = fileOperationManager;
    }

    /** {@inheritDoc} */
    @Override
    protected final Void doInBackground(Object[] params) {
        return loadFileSystems();
    }

    private Void loadFileSystems() {
        // Lock until storage has been loaded
        synchronized (manager) {
            // The list is replaced while holding the manager's lock, so findFileSystem blocks
            // until the new list is in place.
            manager.fileSystems = null;
            manager.fileSystems = MxApplication2.getInstance3().getFileSystems(manager.context);
            // The listener is added on every load, including reloads triggered by that same
            // listener.
            EngineManager.getInstance(manager.context).addListener(manager.listener);
        }
        return null;
    }
}
