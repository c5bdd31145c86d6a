/*
 * Writes a document to a temporary file and passes that file on for saving. execute posts a start
 * message to the manager's handler and writes through the DocumentWriter into tmp_save under the
 * temp directory. It rejects an empty result, dismisses the progress dialog and, unless the user
 * cancelled, calls the chosen option's forwarder. On failure it deletes the temp file, dismisses
 * the dialog and reports a string resource either as a handler message or as an error dialog on
 * the UI thread.
 */
package com.qo.android.quickcommon;

import android.os.Message;
import android.support.v4.content.a;

import com.google.android.apps.docs.lormelio.doc.Document;
import com.qo.android.filesystem.FileUtils;
import com.qo.android.filesystem.TempFileStorage;
import com.qo.android.utils.threading.TrackedTask;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.util.exceptions.StorageException;

final class SaveMxTask extends TrackedTask {
    private SaveManager.SaveOption option;
    private SaveManager manager;
    private Document document;
    private DocumentWriter writer;

    SaveMxTask(SaveManager saveManager, String taskName, Document originalDoc, DocumentWriter docWriter, SaveManager.SaveOption saveOption) {
        super(taskName);
        manager = saveManager;
        document = originalDoc;
        writer = docWriter;
        option = saveOption;
    }

    public final void execute() {
        OutputStream outputstream = null;
        Logger2.debug("start saveMX");

        // Notify UI that we're saving
        if (manager.handler != null) {
            Message message = Message.obtain(manager.handler, 99);
            message.sendToTarget();
        }

        File tempDir = new File(TempFileStorage.getTempDir(), "tmp_save");
        // mkdir creates only the last directory level, so the temp directory itself must already
        // exist.
        if (!tempDir.exists()) {
            tempDir.mkdir();
        }

        // Every save of the same name uses the same sanitized file, so a new save overwrites the
        // previous temp file.
        File temp = new File(tempDir, FileUtils.sanitizeFileName(document.getFileName()));

        try {
            outputstream = new FileOutputStream(temp);
            writer.write(outputstream);

            outputstream.close();
            // An empty file means the writer produced nothing; it is treated as a storage failure
            // and reported with the not-enough-memory message.
            if (temp.length() == 0L) {
                throw new StorageException("Temp file is empty.");
            }
            
            // Dismissed before the cancel check so the dialog closes either way; progressDialog is
            // set by saveDocument.
            manager.progressDialog.dismissDialog();
            // Cancellation is honoured only here, after writing: a cancelled save keeps its temp
            // file but never reaches the forwarder.
            if (manager.cancelled) {
				return;
			}

            option.forwarder.forward(manager.activity, document, temp);
        } catch (FileNotFoundException fileNotFoundException1) {
            // Caught before IOException, its superclass, so a temp file that cannot be opened gets
            // the generic not-saved message rather than the memory one.
            Logger2.error(fileNotFoundException1);
            // outputstream is still null here if the FileOutputStream constructor threw.
            a.a(outputstream);
            if (temp != null) {
			    temp.delete();
            }

            if (manager.progressDialog != null) {
                manager.progressDialog.dismissDialog();
            }

            // Notify UI that save failed
            if (manager.handler != null) {
                // The string resource id travels both as obj and as arg1.
                Message errorMessage = Message.obtain(manager.handler, 35, R.string.file_wasnt_saved);
                errorMessage.arg1 = R.string.file_wasnt_saved;
                errorMessage.sendToTarget();
            } else {
                // ShowMessageRunnable builds a dialog, so it is posted to the UI thread with
                // runOnUiThread.
                manager.activity.runOnUiThread(new ShowMessageRunnable(manager, R.string.file_wasnt_saved));
            }
        } catch (IOException ioException) {
            Logger2.error(ioException);
            a.a(outputstream);
            if (temp != null) {
            	temp.delete();
            }

            if (manager.progressDialog != null) {
                manager.progressDialog.dismissDialog();
            }

            // Notify UI that save failed
            // Todo do we really need this special handling?
            // Shouldn't we show same message as any other saving error?
            if (manager.handler != null) {
                // Any other I/O failure while writing or closing is reported as lack of memory.
                Message errorMessage = Message.obtain(manager.handler, 35, R.string.save_not_enough_memory);
                errorMessage.arg1 = R.string.save_not_enough_memory;
                errorMessage.sendToTarget();
            } else {
                manager.activity.runOnUiThread(new ShowMessageRunnable(manager, R.string.save_not_enough_memory));
            }
        } catch (StorageException storageException) {
            Logger2.error(storageException);
            a.a(outputstream);
            if (temp != null) {
            	temp.delete();
            }

            if (manager.progressDialog != null) {
                manager.progressDialog.dismissDialog();
            }

            // Notify UI that save failed
            // Todo do we really need this special handling?
            // Shouldn't we show same message as any other saving error?
            if (manager.handler != null) {
                Message errorMessage = Message.obtain(manager.handler, 35, R.string.save_not_enough_memory);
                errorMessage.arg1 = R.string.save_not_enough_memory;
                errorMessage.sendToTarget();
            } else {
                manager.activity.runOnUiThread(new ShowMessageRunnable(manager, R.string.save_not_enough_memory));
            }
        } catch (Exception e) {
            // Anything else, including runtime exceptions from the writer or the forwarder, gets
            // the generic not-saved message.
            Logger2.error(e);
            a.a(outputstream);
            if (temp != null) {
            	temp.delete();
            }

            if (manager.progressDialog != null) {
                manager.progressDialog.dismissDialog();
            }

            // Notify UI that save failed
            if (manager.handler != null) {
                Message errorMessage = Message.obtain(manager.handler, 35, R.string.file_wasnt_saved);
                errorMessage.arg1 = R.string.file_wasnt_saved;
                errorMessage.sendToTarget();
            } else {
                manager.activity.runOnUiThread(new ShowMessageRunnable(manager, R.string.file_wasnt_saved));
            }
        }
    }

    /**
     * Matches the task name that SaveManager passes to the constructor.
     */
    public final String getName() {
        return "saveMX";
    }
}
