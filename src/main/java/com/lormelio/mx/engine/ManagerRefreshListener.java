package com.lormelio.mx.engine;

import com.qo.android.filesystem.StorageEventListener;

/**
 * Reloads the file systems of a {@link com.lormelio.mx.engine.FileOperationManager}
 * when storage changes.
 */
final class ManagerRefreshListener implements StorageEventListener {

    private FileOperationManager manager;

    ManagerRefreshListener(FileOperationManager manager) {
        this.manager = manager;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onStorageMounted() {
        // Both mount and unmount trigger a full reload, which blocks the calling thread until the
        // file systems are loaded again.
        manager.reload();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onStorageUnmounted() {
        manager.reload();
    }
}
