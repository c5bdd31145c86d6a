/*
 * Runs file operations (copy or move, archive creation, rename, delete, folder and file creation,
 * stream import) as background tasks against the FileSystem that holds a given Uri. Most public
 * operations look up a FileSystem with findFileSystem, build a task object and hand it to runTask,
 * which wraps it in a CallableTask that is started and returned as the Cancellable. The
 * fileSystems array is filled by FileSystemLoader under the manager's monitor, which
 * findFileSystem also takes, and ManagerRefreshListener reloads it when storage is mounted or
 * unmounted. Recoverable errors go through handleRecoverableError, which blocks the worker thread
 * until an action is recorded, and transferFiles walks folders recursively to copy or move them.
 */
package com.lormelio.mx.engine;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ConditionVariable;
import android.os.Handler;

import com.qo.android.filesystem.StorageEventListener;
import com.qo.logger.Logger2;
import com.lormelio.mx.exceptions.CopyDueRestrictionException;
import com.lormelio.mx.exceptions.CopyDueServerErrorException;
import com.lormelio.mx.exceptions.CopyDueSizeRestrictionException;
import com.lormelio.mx.exceptions.CopyFolderToGDriveException;
import com.lormelio.mx.exceptions.CopyIntoSelfException;
import com.lormelio.mx.exceptions.FileAlreadyExistsException;
import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.FormatNotSupportedException;
import com.lormelio.mx.exceptions.GoogleDriveIOException;
import com.lormelio.mx.exceptions.InvalidFileNameCharacterException;
import com.lormelio.mx.exceptions.InvalidNameException;
import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.exceptions.MxException;
import com.lormelio.mx.exceptions.MxServerException;

import java.io.Closeable;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public class FileOperationManager implements Closeable {

    final Context context;
    /**
     * The same instance is registered with EngineManager by FileSystemLoader on every load and
     * removed by close.
     */
    final StorageEventListener listener;
    final Handler handler;
    /**
     * Replaced by FileSystemLoader while it holds this manager's monitor; findFileSystem reads it
     * under the same lock.
     */
    FileSystem[] fileSystems;

    /**
     * Rejects empty names and the special names "." and "..".
     */
    void validateName(String name) throws InvalidNameException {
        // A null or empty name throws the unchecked IllegalArgumentException, while "." and ".."
        // throw the checked InvalidNameException that callers must handle.
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("name cannot be null or empty");
        }
        if (name.equals(".") || name.equals("..")) {
            throw new InvalidNameException(name);
        }
    }

    public FileOperationManager(Context context) {
        this.context = context;
        // Must be set before loadFileSystems, because the loader registers manager.listener while
        // it loads.
        this.listener = new ManagerRefreshListener(this);
        loadFileSystems();
        handler = new Handler();
    }

    @Override
    public void close() {
        EngineManager.getInstance(context).removeListener(listener);
    }

    public final Cancellable loadFileInfo(MxFile file, ResultCallback<FileTransferInfo> callback,
                                          ProgressListener progressListener) {
        FileSystem fileSystem = findFileSystem(file.getUri());
        OpenZipTask task = new OpenZipTask(this, fileSystem, file, progressListener);
        return runTask(callback, task);
    }

    public final Cancellable copyFiles(MxFile[] files, Uri targetDirectoryUri, String[] permissions,
                                       boolean moveFile, ResultCallback<Void> callback,
                                       ProgressListener progressCallback) {
        // Only the target directory's file system is resolved here; transferFiles looks up each
        // source's FileSystem per file.
        FileSystem targetDirectoryFs = findFileSystem(targetDirectoryUri);
        TransferFilesTask task =
            new TransferFilesTask(this, progressCallback, files, targetDirectoryUri, permissions,
                targetDirectoryFs, moveFile);
        return runTask(callback, task);
    }

    public final Cancellable createFiles(MxFile[] files, Uri sourceDirectoryUri, String zipFileName,
                                         Boolean moveFile, ResultCallback<Void> callback,
                                         ProgressListener progressCallback) {
        FileSystem targetDirectoryFs = findFileSystem(sourceDirectoryUri);
        CreateArchiveTask task =
            new CreateArchiveTask(this, progressCallback, files, targetDirectoryFs,
                sourceDirectoryUri, zipFileName, moveFile);
        return runTask(callback, task);
    }

    /**
     * Also returns true when ancestor is current itself, which covers copying a folder into
     * itself. A FileNotFoundException from getParent propagates to the caller.
     */
    private static boolean isAncestor(Uri ancestor, Uri current, FileSystem fs)
        throws FileNotFoundException {
        // Each pass moves current one level up through fs.getParent; the loop ends true once the
        // check against ancestor passes, or false when the top is passed and getParent returns
        // null.
        while (!android.support.v4.content.a.a(ancestor, current)) {
            current = fs.getParent(current);
            if (current == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * For every file in files perform specified move/copy operation to directory.
     */
    boolean transferFiles(MxFile[] files, Uri targetDirectory, String[] permissions,
                                  FileSystem targetDirectoryFs, boolean move,
                                  OffsetProgressListener progressListener, boolean promptAllowed)
        throws MxException, CloneNotSupportedException {
        boolean changed = false;
        for (int i = 0; i < files.length; i++) {
            MxFile file = files[i];
            // Sources are resolved one by one, so a selection can span several file systems; a
            // source without a matching FileSystem throws FileNotFoundException outside the retry
            // loop, with no prompt.
            FileSystem fs = findFileSystem(file.getUri());
            if (fs == null) {
                throw new FileNotFoundException(file.getName());
            }
            // Starts false for each file and survives retries of that file, so an OVERWRITE choice
            // reaches fs.moveFile on the next pass.
            boolean overwriteFile = false;
            boolean repeat = true;
            // Each pass tries the current file once; the loop ends on success, on SKIP or a
            // restriction, through a thrown exception, or runs again when a handler leaves repeat
            // true.
            while (repeat) {
                try {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new CancellationException();
                    }
                    // Checked only when source and target share the same LocalFileSystem instance;
                    // isAncestor walks up from targetDirectory, and a FileNotFoundException it
                    // raises lands in the FileNotFoundException handler at the end of this try.
                    if (fs instanceof LocalFileSystem && fs == targetDirectoryFs &&
                            isAncestor(file.getUri(), targetDirectory, fs)) {
                        throw new CopyIntoSelfException();
                    }
                    Uri target = null;
                    // A directory first gets a target folder and its children are then transferred
                    // recursively into it further below; a plain file goes straight to
                    // fs.moveFile.
                    if (file.isDirectory()) {
                        // Can create folder if both target destinations support the Action for the account
                        if (!fs.getInfo().hasAccount() || !targetDirectoryFs.getInfo()
                            .hasAccount()) {
                            // At this point we about to perform a local copy or import from local filesystem into an account.  Unfortunately
                            // we don't have the MxFile for the target location, so only the given permissions are checked.
                            try {
                                // Recursive calls pass null for permissions, so nested folders are
                                // checked against null here.
                                if (!MxFile
                                    .isActionAllowed(ServiceAction.explore_addFolder, permissions)) {
                                    RecoverableError.Action errorAction = handleRecoverableError(
                                        new CopyDueRestrictionException(file.getName()),
                                        progressListener);
                                    // Only CANCEL differs from skipping here and in the other
                                    // restriction checks below: SKIP announces the next file, and
                                    // every other action also sets repeat false, so the folder is
                                    // not transferred.
                                    switch (errorAction) {
                                        case SKIP:
                                            // The guard keeps files[i + 1] inside the array;
                                            // skipping the last file announces nothing.
                                            if (i < files.length - 1) {
                                                reportSkipped(progressListener, files[i + 1]);
                                            }
                                            repeat = false;
                                            continue;
                                        case CANCEL:
                                            throw new CancellationException();
                                        default:
                                            //do nothing
                                    }
                                    repeat = false;
                                    continue;
                                } else {
                                    target = targetDirectoryFs
                                        .createFolder(targetDirectory, file.getName(),
                                            file.getModified(), false);
                                }
                            } catch (FileAlreadyExistsException e) {
                                // Only a local target reuses the existing folder; for other
                                // targets the exception is rethrown into the outer
                                // FileAlreadyExistsException handler, where OVERWRITE or RETRY
                                // repeats the attempt.
                                if (!(targetDirectoryFs instanceof LocalFileSystem)) {
                                    throw e;
                                }
                                RecoverableError.Action errorAction =
                                    handleRecoverableError(e, progressListener);
                                if (errorAction == RecoverableError.Action.CANCEL) {
                                    throw new CancellationException();
                                }
                                // Continue with the folder that already exists
                                Uri.Builder builder = targetDirectory.buildUpon();
                                // For example, targetDirectory …/docs and the name "a" give
                                // …/docs/a, and the source folder's children are later transferred
                                // into it.
                                builder.appendPath(file.getName());
                                target = builder.build();
                            }
                        } else if (move && !file.allows(ServiceAction.explore_move) ||
                            !move && !file.allows(
                                ServiceAction.explore_copy)) { // Check if move/copy of folder is restricted
                            // Reached when both sides have an account; && binds tighter than ||,
                            // so the condition reads (move without explore_move) or (copy without
                            // explore_copy).
                            RecoverableError.Action errorAction = handleRecoverableError(
                                new CopyDueRestrictionException(file.getName()), progressListener);
                            switch (errorAction) {
                                case SKIP:
                                    if (i < files.length - 1) {
                                        reportSkipped(progressListener, files[i + 1]);
                                    }
                                    repeat = false;
                                    continue;
                                case CANCEL:
                                    throw new CancellationException();
                                default:
                                    //do nothing
                            }
                            repeat = false;
                            continue;
                        } else {
                            try {
                                target = targetDirectoryFs
                                    .createFolder(targetDirectory, file.getName(),
                                        file.getModified(), true);
                            } catch (InvalidFileNameCharacterException e) {
                                RecoverableError.Action errorAction = handleRecoverableError(
                                    new InvalidFileNameCharacterException(file.getName()),
                                    progressListener);
                                switch (errorAction) {
                                    case SKIP:
                                        if (i < files.length - 1) {
                                            reportSkipped(progressListener, files[i + 1]);
                                        }
                                        repeat = false;
                                        continue;
                                    case CANCEL:
                                        throw new CancellationException();
                                    default:
                                        //do nothing
                                }
                                repeat = false;
                                continue;
                            } catch (MxServerException e) {
                                // Re-throw other server errors
                                if (e.getCode() != 1077 &&
                                    e.getCode() != 409) {
                                    // Any other code goes to the outer MxServerException handler,
                                    // which reports it as a CopyDueServerErrorException.
                                    throw e;
                                }
                                // Both codes are handled as the folder already existing
                                RecoverableError.Action errorAction = handleRecoverableError(
                                    new FileAlreadyExistsException(file.getName()),
                                    progressListener);
                                switch (errorAction) {
                                    case CANCEL:
                                        throw new CancellationException();
                                    default:
                                        //do nothing
                                }
                                // The children go into the existing folder of the same name in
                                // targetDirectory; if it cannot be found, they are not transferred.
                                // There is no SKIP here.
                                target = null;
                                // With several matching folders the last one in the listing wins,
                                // because the loop does not stop at the first.
                                for (MxFile existing : targetDirectoryFs.getChildren(targetDirectory)) {
                                    if (existing.isDirectory() && file.getName().equals(existing.getName())) {
                                        target = existing.getUri();
                                    }
                                }
                            }
                        }
                    } else // File
                    {
                        // The restriction checks below run only when the check between the file's
                        // parent and targetDirectory fails; otherwise the file goes straight to
                        // fs.moveFile.
                        if (!android.support.v4.content.a.a(fs.getParent(file.getUri()),
                            targetDirectory)) {
                            // Between two accounts, a restricted action or exceeding the size
                            // limit raises CopyDueRestrictionException.
                            if (fs.getInfo().hasAccount() && targetDirectoryFs.getInfo()
                                .hasAccount() && (move && !file.allows(ServiceAction.explore_move) ||
                                !move && !file.allows(ServiceAction.explore_copy)
                                || exceedsSizeLimit(file.getMimeType(), file.getSize(),
                                targetDirectory))) // Check if move/copy of the file is restricted
                            {
                                RecoverableError.Action errorAction = handleRecoverableError(
                                    new CopyDueRestrictionException(file.getName()),
                                    progressListener);
                                switch (errorAction) {
                                    case SKIP:
                                        if (i < files.length - 1) {
                                            reportSkipped(progressListener, files[i + 1]);
                                        }
                                        repeat = false;
                                        continue;
                                    case CANCEL:
                                        throw new CancellationException();
                                    default:
                                        //do nothing
                                }
                                repeat = false;
                                continue;
                            } else if (!fs.getInfo().hasAccount() && targetDirectoryFs.getInfo()
                                .hasAccount() && exceedsSizeLimit(file.getMimeType(), file.getSize(),
                                targetDirectory)) // Check if move/copy of a file is restricted
                            {
                                RecoverableError.Action errorAction = handleRecoverableError(
                                    new CopyDueSizeRestrictionException(file.getName()),
                                    progressListener);
                                switch (errorAction) {
                                    case SKIP:
                                        if (i < files.length - 1) {
                                            reportSkipped(progressListener, files[i + 1]);
                                        }
                                        repeat = false;
                                        continue;
                                    case CANCEL:
                                        throw new CancellationException();
                                    default:
                                        //do nothing
                                }
                                repeat = false;
                                continue;
                            }
                        }
                        boolean moveThisFile = move;
                        if (file.getParentUri() != null &&
                            file.getParentUri().equals(targetDirectory)) {
                            // Target file is already in directory.
                            // In this case use false for this file so it doesn't attempt to move a file to the same place.
                            moveThisFile = false;
                        }
                        // overwriteFile is true only after an OVERWRITE choice for this file or
                        // the automatic first OVERWRITE in the MxCommException handler.
                        fs.moveFile(file, targetDirectory, targetDirectoryFs, moveThisFile, overwriteFile,
                            progressListener);
                    }
                    // Non-null only for a directory whose target folder was created or found; a
                    // file leaves it null.
                    if (target != null) {
                        MxFile[] children = fs.getChildren(file.getUri());
                        // The children's summed size is passed before the recursion starts, e.g.
                        // children of 100 bytes, unknown size and 50 bytes add 150.
                        progressListener.advance(totalSize(children));
                        // Passing promptAllowed false means an MxCommException in a child is
                        // retried once with overwrite before the user is asked.
                        boolean targetChanged = transferFiles(children, target, null, targetDirectoryFs,
                            move, progressListener, false);
                        // If source folder is different then target directory and we want to delete it then
                        // check if we moved all folder contents.
                        if (!targetChanged && move && !android.support.v4.content.a.a(
                            fs.getParent(file.getUri()), targetDirectory)
                            && fs.getChildren(file.getUri()).length == 0) {
                            // The source folder is deleted only after a move, only when the
                            // recursion reported no change, only when no child was left behind,
                            // and only when the folder did not already sit in the target directory.
                            fs.deleteFile(file);
                        } else if (targetChanged) {
                            changed = true;
                        }
                    }
                    // Also reached after a folder conflict where no existing folder was found, so
                    // that folder counts as done without its children.
                    repeat = false;
                } catch (InvalidFileNameCharacterException e) {
                    // As in every handler here, SKIP and CANCEL end the attempt; any action not
                    // handled in the switch leaves repeat true and the same file is tried again.
                    assert repeat;
                    // Replaced by an exception that carries the current file's name.
                    RecoverableError.Action errorAction = handleRecoverableError(
                        new InvalidFileNameCharacterException(file.getName()), progressListener);
                    switch (errorAction) {
                        case SKIP:
                            if (i < files.length - 1) {
                                reportSkipped(progressListener, files[i + 1]);
                            }
                            repeat = false;
                            continue;
                        case CANCEL:
                            throw new CancellationException();
                        default:
                            //do nothing
                    }
                } catch (GoogleDriveIOException e) {
                    assert repeat;
                    RecoverableError.Action errorAction =
                        handleRecoverableError(e, progressListener);
                    switch (errorAction) {
                        case SKIP:
                            if (i < files.length - 1) {
                                reportSkipped(progressListener, files[i + 1]);
                            }
                            repeat = false;
                            continue;
                        case CANCEL:
                            throw new CancellationException();
                        default:
                            //do nothing
                    }
                } catch (FormatNotSupportedException e) {
                    assert repeat;
                    RecoverableError.Action errorAction =
                        handleRecoverableError(e, progressListener);
                    switch (errorAction) {
                        case SKIP:
                            if (i < files.length - 1) {
                                reportSkipped(progressListener, files[i + 1]);
                            }
                            repeat = false;
                            continue;
                        case CANCEL:
                            throw new CancellationException();
                        default:
                            //do nothing
                    }
                } catch (MxServerException e) {
                    assert repeat;
                    // Wrapped so the prompt carries the file name together with the server's user
                    // message.
                    RecoverableError.Action errorAction = handleRecoverableError(
                        new CopyDueServerErrorException(file.getName(), e.getUserMessage()),
                        progressListener);
                    switch (errorAction) {
                        case SKIP:
                            if (i < files.length - 1) {
                                reportSkipped(progressListener, files[i + 1]);
                            }
                            repeat = false;
                            continue;
                        case CANCEL:
                            throw new CancellationException();
                        default:
                            //do nothing
                    }
                } catch (MxCommException e) {
                    assert repeat;
                    // Without prompting, the transfer is retried once with overwriting; a further
                    // failure is shown to the user.
                    RecoverableError.Action errorAction = RecoverableError.Action.OVERWRITE;
                    // Once overwriteFile is set, a repeated failure is always prompted, so the
                    // automatic overwrite happens at most once per file; with promptAllowed the
                    // very first failure is prompted.
                    if (promptAllowed || overwriteFile) {
                        errorAction = handleRecoverableError(e, progressListener);
                    }
                    switch (errorAction) {
                        case SKIP:
                            if (i < files.length - 1) {
                                reportSkipped(progressListener, files[i + 1]);
                            }
                            repeat = false;
                            continue;
                        case CANCEL:
                            throw new CancellationException();
                        case OVERWRITE:
                            overwriteFile = true;
                            // OVERWRITE and RETRY both reset progressListener before the next
                            // pass; OVERWRITE also sets overwriteFile, while RETRY keeps its
                            // current value.
                            progressListener.reset();
                            continue;
                        case RETRY:
                            progressListener.reset();
                            break;
                        default:
                            //do nothing
                    }
                } catch (CopyDueRestrictionException e) {
                    assert repeat;
                    RecoverableError.Action errorAction =
                        handleRecoverableError(e, progressListener);
                    switch (errorAction) {
                        case SKIP:
                            if (i < files.length - 1) {
                                reportSkipped(progressListener, files[i + 1]);
                            }
                            repeat = false;
                            continue;
                        case CANCEL:
                            throw new CancellationException();
                        default:
                            //do nothing
                    }
                } catch (CopyFolderToGDriveException e) {
                    assert repeat;
                    RecoverableError.Action errorAction =
                        handleRecoverableError(e, progressListener);
                    switch (errorAction) {
                        case SKIP:
                            if (i < files.length - 1) {
                                reportSkipped(progressListener, files[i + 1]);
                            }
                            repeat = false;
                            continue;
                        case CANCEL:
                            throw new CancellationException();
                        default:
                            //do nothing
                    }
                } catch (FileAlreadyExistsException e) {
                    assert repeat;
                    RecoverableError.Action errorAction =
                        handleRecoverableError(e, progressListener);
                    switch (errorAction) {
                        case SKIP:
                            if (i < files.length - 1) {
                                reportSkipped(progressListener, files[i + 1]);
                            }
                            repeat = false;
                            continue;
                        case CANCEL:
                            throw new CancellationException();
                        case OVERWRITE:
                            overwriteFile = true;
                            progressListener.reset();
                            continue;
                        case RETRY:
                            progressListener.reset();
                            break;
                        default:
                            //do nothing
                    }
                } catch (FileNotFoundException e) {
                    assert repeat;
                    RecoverableError.Action errorAction =
                        handleRecoverableError(e, progressListener);
                    switch (errorAction) {
                        case SKIP:
                            if (i < files.length - 1) {
                                reportSkipped(progressListener, files[i + 1]);
                            }
                            repeat = false;
                            continue;
                        case CANCEL:
                            throw new CancellationException();
                        case OVERWRITE:
                            // Both are only logged; repeat stays true, so the file is tried again
                            // and, if it is still missing, the prompt appears again.
                            Logger2.error("Can not OVERWRITE if file has not been found.");
                            break;
                        case RETRY:
                            Logger2.error("Can not RETRY if file has not been found.");
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return changed;
    }

    private static void reportSkipped(OffsetProgressListener progressListener, MxFile file) {
        // Always reports index 0; callers pass the file that follows the skipped one.
        progressListener.onItemStarted(file.getName(), 0);
    }

    /**
     * Looks up the size limits (in KB) per mime type of the service behind the target directory.
     * Returns true if the file size reaches the applicable limit, false if it is under the limit
     * or no limit is known.
     */
    private boolean exceedsSizeLimit(String mimeType, Long size, Uri targetDirectoryUri) {
        // A missing mime type, target directory, file system info, account or service all mean no
        // known limit, so nothing is restricted.
        if ((mimeType == null) || (targetDirectoryUri == null)) {
            return false;
        }
        // Get the service object.
        FileSystem fs = findFileSystem(targetDirectoryUri);
        FileSystemInfo fsi = (fs == null) ? null : fs.getInfo();
        if ((fsi == null) || (fsi.m_account == null) || (fsi.m_account.getService() == null)) {
            return false;
        }
        // An unknown size counts as 0 bytes, which never reaches a limit because only positive
        // limits are used below.
        if (size == null) {
            // If desired size is null, use 0 size.
            size = 0L;
        }
        Service service = fsi.m_account.getService();
        if (service == null) {
            return false;
        }
        long fileSize = (size != null) ? size : 0L;
        // Get the limit size
        Map<String, String> options = service.getOptions();
        if (options == null || options.size() <= 0) {
            return false;
        }
        // Verify if there is a download restriction for this mimetype or sub mimetype.
        String generalMimeType = null;
        // "*" is checked first, so it wins when both general keys are present.
        if (options.containsKey("*")) {
            // Contain general sub mimetype restriction.
            generalMimeType = "*";
        } else if (options.containsKey("*/*")) {
            // Contain general mimetype restriction.
            generalMimeType = "*/*";
        }
        long limitSize = 0;
        // Option values are kilobytes, and shifting by 10 multiplies by 1024, e.g. "512" becomes
        // 524288 bytes; a non-numeric value makes Long.parseLong throw NumberFormatException.
        if (options.containsKey(mimeType)) {
            // Contain specific file type restriction.
            limitSize = (Long.parseLong(options.get(mimeType)) << 10);
        }
        long generalLimitSize = 0L;
        if (generalMimeType != null) {
            // Contain general mimetype restriction.
            generalLimitSize = (Long.parseLong(options.get(generalMimeType)) << 10);
        }
        // A limit of 0 or less counts as absent; with neither limit present there is no
        // restriction.
        if ((generalLimitSize <= 0) && (limitSize <= 0)) {
            return false;
        }
        if ((generalLimitSize <= 0) || (limitSize <= 0)) {
            return fileSize >= Math.max(limitSize, generalLimitSize);
        }
        // If both parameters are valid,  use the smallest limit from the mimetype.
        return fileSize >= Math.min(limitSize, generalLimitSize);
    }

    public final Cancellable renameFile(MxFile file, String newName,
                                        ResultCallback<UriAndName> callback) {
        FileSystem fs = findFileSystem(file.getUri());
        RenameFileTask task = new RenameFileTask(this, newName, fs, file);
        return runTask(callback, task);
    }

    public final Cancellable deleteFiles(MxFile[] files, ResultCallback<MxFile[]> callback,
                                         ProgressListener progressListener) {
        // files must not be empty, since files[0] on an empty array throws
        // ArrayIndexOutOfBoundsException, and every file is deleted through the file system of the
        // first one.
        FileSystem fs = findFileSystem(files[0].getUri());
        // With no listener the task receives null, so DeleteFilesTask errors are thrown instead of
        // prompted.
        PostingListener progressCallback =
            (progressListener == null) ? null : new PostingListener(this, progressListener);
        DeleteFilesTask task = new DeleteFilesTask(this, progressCallback, files, fs);
        return runTask(callback, task);
    }

    /***
     * Find the file system that contains the specified file.
     *
     * @param uri Uri of a file to check.
     * @return The matching file system whose root uri has the most path segments, or null.
     */
    private FileSystem findFileSystem(Uri uri) {
        FileSystem exists = null;
        // Takes the same monitor FileSystemLoader holds while it clears and refills fileSystems,
        // so this loop does not run during that replacement.
        synchronized (this) {
            for (FileSystem fs : fileSystems) {
                // Among matching file systems, the root with the most path segments wins, and on a
                // tie the later one in the array; e.g. roots /storage (1 segment) and /storage/sd
                // (2) both matching a uri under /storage/sd yield the second. No match returns
                // null.
                if (fs.exists(uri) &&
                    (exists == null || fs.getRootUri().getPathSegments().size() >= exists
                        .getRootUri().getPathSegments().size())) {
                    exists = fs;
                }
            }
        }
        return exists;
    }

    private void loadFileSystems() {
        try {
            // get() makes the calling thread wait until the loader's work ends; on interruption or
            // failure the error is only logged, and fileSystems keeps whatever value the loader
            // left.
            new FileSystemLoader(this).execute(new Void[0]).get();
            // Wait until FileSystems have been loaded
        } catch (InterruptedException e) {
            Logger2.error("InterruptedException in AsyncTask ", e);
        } catch (ExecutionException e) {
            Logger2.error("ExecutionException in AsyncTask ", e);
        }
    }

    /**
     * Called by ManagerRefreshListener on storage mount and unmount; each load registers listener
     * with EngineManager again.
     */
    public final void reload() {
        loadFileSystems();
    }

    private static <RESULT_TYPE> Cancellable runTask(ResultCallback<RESULT_TYPE> callback,
                                                     Callable<RESULT_TYPE> task) {
        CallableTask<RESULT_TYPE> typedTask = new CallableTask<>(callback, task);
        typedTask.execute(new Void[0]);
        return typedTask;
    }

    public final Cancellable saveStream(Uri parentFolderUri, FileInfo fileInfo, InputStream is,
                                        boolean fill, ProgressListener progressCallback,
                                        ResultCallback<Uri> callback) {
        FileSystem fs = findFileSystem(parentFolderUri);
        final CreateFromStreamTask task =
            new CreateFromStreamTask(this, progressCallback, fs, parentFolderUri, fileInfo, is,
                fill);
        return runTask(callback, task);
    }

    /**
     * Create an empty folder.
     *
     * @param callback Callback to be executed once the task has been completed
     */
    public final Cancellable createFolder(Uri uri, String name, ResultCallback<Uri> callback) {
        FileSystem fs = findFileSystem(uri);
        CreateFolderTask task = new CreateFolderTask(this, name, fs, uri);
        return runTask(callback, task);
    }

    public final Cancellable createFile(Uri folderUri, InputStream is, FileInfo fi,
                                        ProgressListener progressCallback, ResultCallback<Uri> callback) {
        FileSystem fs = findFileSystem(folderUri);
        CreateFileTask task =
            new CreateFileTask(this, progressCallback, fs, folderUri, fi, is);
        return runTask(callback, task);
    }

    public final Cancellable importFile(Uri uri, long length, InputStream is, ContentResolver resolver,
                                        String displayName, ProgressListener progressCallback,
                                        ResultCallback<Uri> callback) {
        // No FileSystem lookup here; WriteStreamTask receives the ContentResolver and the target
        // uri directly.
        WriteStreamTask task =
            new WriteStreamTask(this, progressCallback, length, resolver, uri, is, displayName);
        return runTask(callback, task);
    }

    static RecoverableError.Action handleRecoverableError(MxException e,
                                                          ProgressListener progressListener)
        throws MxException {
        // Without a listener nothing can choose an action, so the original exception is rethrown
        // and the calling task fails with it.
        if (progressListener == null) {
            throw e;
        }
        ConditionVariable conditionVariable = new ConditionVariable();
        RecoverableError recoverableError = new RecoverableError(conditionVariable, e);
        progressListener.onError(recoverableError);
        // Blocks the worker thread until conditionVariable is opened; the only other reference to
        // it is held by recoverableError, so it has to be opened through that object, and then the
        // action recorded on it is returned.
        conditionVariable.block();
        return recoverableError.getAction();
    }

    static long totalSize(MxFile[] files) {
        long result = 0;
        for (MxFile file : files) {
            // Null sizes count as 0, so the sum covers known sizes only.
            if (file.getSize() != null) {
                result += file.getSize();
            }
        }
        return result;
    }
}
