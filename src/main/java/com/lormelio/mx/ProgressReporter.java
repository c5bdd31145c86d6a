package com.lormelio.mx;

import android.app.Activity;
import android.content.res.Resources;

import com.lormelio.android.R;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.ProgressListener;
import com.lormelio.mx.engine.RecoverableError;

/**
 * This class implements the interfaces to the engine progress reporting mechanism
 * to display a dialog box containing progress of the operation.
 */
public final class ProgressReporter implements ProgressListener {

    private final Activity activity;
    private final ProgressAlertDialog dialog;

    /** The format of the dialog title when a new item starts. The parameter is the item name. */
    private final String titleFormat;

    /**
     * The format of the progress message.
     * The parameters are the number of kb of the item currently in progress,
     * and the total size (kb) of the item being transferred, respectively.
     */
    private final String progressFormat;

    /**
     * Null when built with the first constructor. onItemStarted then falls back to progressFormat
     * with a cached size.
     */
    private final String indeterminateFormat;

    /** The message displayed when an error occurs. */
    private final int errorMessageId;

    /** The listener for error recovery. */
    private final RecoverableErrorHandler errorHandler;

    /**
     * Set by onProgress and onFinished and read by onItemStarted to pick a message format.
     */
    private boolean indeterminate;
    /**
     * Set once from the dialog's formatted progress at the first indeterminate call without
     * indeterminateFormat, then reused.
     */
    private String cachedFileName;
    /**
     * Remembers the last titled item, so the title changes only when a new name arrives.
     */
    private String lastFileName;

    /**
     * Constructs the progress reporter.
     *
     * @param activity the Activity the initiates the operation, in which the result appears
     * @param dialog the progress dialog
     * @param titleFormatId the resource ID of the title format string. Should contain "%s"
     * @param progressFormatId the resource ID of the progress format string.
     *        Has two parameters: the number of bytes currently done, and the total number of
     *        bytes being transferred
     * @param errorMessageId the resource ID of the error message.
     * @param errorHandler the object that handles error recovery
     */
    public ProgressReporter(Activity activity,
                            ProgressAlertDialog dialog,
                            int titleFormatId,
                            int progressFormatId,
                            int errorMessageId,
                            RecoverableErrorHandler errorHandler) {
        this.activity = activity;
        this.dialog = dialog;

        this.titleFormat = this.activity.getString(titleFormatId);
        // The progress string comes from the caller's progressFormatId.
        this.progressFormat = this.activity.getString(progressFormatId);

        indeterminateFormat = null;

        this.errorMessageId = errorMessageId;
        this.errorHandler = errorHandler;
    }

    /**
     * Constructs the progress reporter.
     *
     * @param activity the Activity the initiates the operation, in which the result appears
     * @param dialog the progress dialog
     * @param titleFormatId the resource ID of the title format string. Should contain "%s"
     * @param progressFormatId the resource ID of the progress format string.
     *        Has two parameters: the number of bytes currently done, and the total number of
     *        bytes being transferred
     * @param errorMessageId the resource ID of the error message.
     * @param indeterminateFormatId the int Id of the indeterminate format string
     * @param errorHandler the object that handles error recovery
     */
    public ProgressReporter(Activity activity,
                            ProgressAlertDialog dialog,
                            int titleFormatId,
                            int progressFormatId,
                            int errorMessageId,
                            int indeterminateFormatId,
                            RecoverableErrorHandler errorHandler) {
        this.activity = activity;
        this.dialog = dialog;

        this.titleFormat = this.activity.getString(titleFormatId);
        this.progressFormat = this.activity.getString(progressFormatId);

        this.indeterminateFormat = this.activity.getString(indeterminateFormatId);

        this.errorMessageId = errorMessageId;
        this.errorHandler = errorHandler;
    }

    @Override
    public final void onProgress(long totalBytes) {
        // A total of zero or less means the size is unknown. The bar goes to busy mode and the
        // size message is hidden.
        indeterminate = totalBytes <= 0;
        dialog.setIndeterminate(indeterminate);
        if (indeterminate) {
            dialog.setMessageVisible(false);
        } else {
            dialog.setMax(Long.valueOf(totalBytes).intValue());
            dialog.setMessageVisible(true);
        }
    }

    @Override
    public final void onItemStarted(String item, long itemSize) {
        // Called again on every progress tick through onItemProgress. A null or repeated name
        // leaves the title alone.
        if (item != null && !item.equals(lastFileName)) {
            final String newTitle = String.format(titleFormat, item);
            dialog.setTitle(newTitle);
            lastFileName = item;
        }
        String message;
        Resources res = activity.getResources();
        if (indeterminate) {
            if (indeterminateFormat == null) {
                if (cachedFileName == null) {
                    cachedFileName = MxFile.formatSize(dialog.getMax(), res);
                }
                message = String.format(progressFormat,
                        MxFile.formatSize(itemSize, res),
                        cachedFileName);
            } else {
                message = String.format(indeterminateFormat,
                        MxFile.formatSize(itemSize, res));
            }
        } else {
            message = String.format(progressFormat,
                    MxFile.formatSize(itemSize, res),
                    MxFile.formatSize(dialog.getMax(), res));
        }
        dialog.setMessage(message);
        // The main bar tracks itemSize, and the bytes done go to the secondary bar in
        // onItemProgress.
        dialog.setProgress(Long.valueOf(itemSize).intValue());
    }

    @Override
    public final void onItemProgress(String item, long itemSize, long bytes) {
        // Refreshes the title and message first, so each tick shows current text before the
        // secondary bar moves.
        onItemStarted(item, itemSize);
        dialog.setSecondaryProgress(Long.valueOf(bytes).intValue());
    }

    @Override
    public final void onError(RecoverableError e) {
        // No dialog is shown for an activity that is already finishing.
        if (!activity.isFinishing()) {
            // A handler takes over completely. Without one, the generic choice dialog resolves the
            // error through ErrorRecoveryListener.
            if (errorHandler != null) {
                errorHandler.handleError(e);
            } else {
                String errorMessage = activity.getString(errorMessageId);
                ErrorDialogs.showErrorWithChoices(activity, e.getError(),
                        errorMessage, true, new ErrorRecoveryListener(this, e));
            }
        }
    }

    @Override
    public final void onFinished(boolean isSuccess) {
        // A success leaves the bar busy with the message hidden. A failure shows the message.
        indeterminate = isSuccess;
        dialog.setIndeterminate(indeterminate);
        dialog.setMessageVisible(!indeterminate);
    }
}
