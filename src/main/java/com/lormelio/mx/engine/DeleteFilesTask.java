/*
 * Deletes a list of MxFile objects one after another through a single FileSystem and returns only
 * the ones actually deleted. Each file goes through a retry loop. A missing explore_delete
 * permission or an MxCommException is passed to FileOperationManager.handleRecoverableError, whose
 * action skips the file, cancels the run with CancellationException, or tries the same file again.
 * Progress goes to an optional PostingListener: the file count first, then an item index before
 * and after each deletion.
 */
package com.lormelio.mx.engine;

import com.qo.logger.Logger2;
import com.lormelio.mx.exceptions.DeleteDueRestrictionException;
import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.exceptions.MxException;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

/**
 * Delete files in a background thread.
 */
final class DeleteFilesTask implements Callable<MxFile[]> {
    /**
     * May be null; then nothing is reported and handleRecoverableError throws each error instead
     * of prompting, so the first restriction or communication failure ends call with that
     * exception.
     */
    private PostingListener progressCallback;
    private MxFile[] files;
    private FileSystem fileSystem;

    DeleteFilesTask(FileOperationManager fileOperationManager,
                    PostingListener progressCallback, MxFile[] files, FileSystem fileSystem) {
        this.progressCallback = progressCallback;
        this.files = files;
        this.fileSystem = fileSystem;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final MxFile[] call() throws MxException {
        return deleteFiles();
    }

    private MxFile[] deleteFiles() throws MxException {
        ArrayList<MxFile> deletedFiles = new ArrayList<>();
        if (progressCallback != null) {
            progressCallback.onProgress(files.length);
        }
        for (int i = 0; i < files.length; i++) {
            MxFile file = files[i];
            boolean repeat = true;
            while (repeat) {
                // Checked on every pass, retries included, so interrupting the worker thread stops
                // the run before the next attempt.
                if (Thread.currentThread().isInterrupted()) {
                    throw new CancellationException();
                }
                // Check if delete file action is restricted
                if (!file.allows(ServiceAction.explore_delete)) {
                    // Action is blocked, report the error
                    if (progressCallback != null) {
                        progressCallback.onItemStarted(file.getName(), i);
                    }
                    RecoverableError.Action errorAction = FileOperationManager.handleRecoverableError(
                            new DeleteDueRestrictionException(file.getName()), progressCallback);
                    switch (errorAction) {
                        case SKIP:
                            repeat = false;
                            break;
                        case CANCEL:
                            throw new CancellationException();
                        // Any other action leaves repeat true, so the continue below checks the
                        // permission on the same file again and prompts again while it is still
                        // missing.
                        default:
                            //do nothing
                    }
                    continue;
                }
                try {
                    if (progressCallback != null) {
                        progressCallback.onItemStarted(file.getName(), i);
                    }
                    fileSystem.deleteFile(file);
                    deletedFiles.add(file);
                    if (progressCallback != null) {
                        // Reporting i + 1 after each success means a list of 3 fully deleted files
                        // ends with index 3.
                        progressCallback.onItemStarted(file.getName(), i + 1);
                    }
                    repeat = false;
                } catch (MxCommException e) {
                    assert repeat;
                    RecoverableError.Action errorAction = FileOperationManager.handleRecoverableError(e, progressCallback);
                    switch (errorAction) {
                        case SKIP:
                            repeat = false;
                            break;
                        case CANCEL:
                            throw new CancellationException();
                        // Only logged; repeat stays true, so deleteFile is called again for the
                        // same file.
                        case OVERWRITE:
                            Logger2.error("Delete does not support OVERWRITE action.");
                            break;
                        default:
                            //nothing to do
                            break;
                    }
                }
            }
        }
        // Skipped files are left out of the result, so its length can be less than files.length.
        return deletedFiles.toArray(new MxFile[deletedFiles.size()]);
    }
}
