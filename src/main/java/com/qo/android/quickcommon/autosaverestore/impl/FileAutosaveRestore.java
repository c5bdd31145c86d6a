package com.qo.android.quickcommon.autosaverestore.impl;

import com.google.android.apps.docs.lormelio.doc.Document;
import com.qo.android.filesystem.TempFileStorage;
import com.qo.android.quickcommon.autosaverestore.ActionSnapshot;
import com.qo.android.quickcommon.autosaverestore.AutoSaveRestorer;
import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.logger.Logger2;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link AutoSaveRestorer} implementation for saving and restoring to the hard drive.
 */
public final class FileAutosaveRestore implements AutoSaveRestorer {
    private final File    stateFile;
    private final File    tempFile;

    public FileAutosaveRestore(Document document) {
        String stateFilePath = buildStatePath(document);
        stateFile = new File(stateFilePath);
        // The temp file sits beside the state file. save() writes here first and renames it over
        // stateFile only after a successful write.
        tempFile = new File(stateFilePath + "~temp");
    }
    
    @Override
    public File getFile() {
        return stateFile;
    }

    /**
     * Compute the MD5 hash of the name given in order to shorten it and thus
     * avoid limitations in length of file names if particular OS's.
     * 
     * @param document
     *            The document being autosaved
     * 
     * @return the full path of the state file
     */
    public static String buildStatePath(final Document document) {
        // get the MD5 hash of the URI
        final String fileName = document.getUri().toString(); // TODO: Should this be the URI or just the "name"?
        // This fallback is used only when MD5 is unavailable. Every document then maps to the same
        // restore file.
        String hash = "current";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5"); //$NON-NLS-1$
            md5.update(fileName.getBytes());
            // Signum 1 keeps the value non-negative. toString(16) drops leading zeros, so the name
            // can be shorter than 32 hex digits.
            hash = new BigInteger(1, md5.digest()).toString(16);
        }
        catch (NoSuchAlgorithmException e) {
            Logger2.error("MD5 hashing algorithm is not available", e); //$NON-NLS-1$
        }

        // Build the file name and return
        File restoreDir = new File(TempFileStorage.getRestoreDir(null));
        // The result is "<restoreDir>/<hex>.quickrestore". The same URI always yields the same
        // path, so a later session finds the earlier state.
        String ret = restoreDir + "/" + hash + ".quickrestore";//$NON-NLS-1$

        return ret;
    }

    /**
     * @return a new string with .state extension
     */
    public static String withStateSuffix(final String stateFilePath) {
        return stateFilePath + ".state";//$NON-NLS-1$                
    }


    /**
     * Deletes a file, logging any failure.
     */
    private static void deleteFile(File file) {
        try {
            // A null or missing file is a no-op. Any failure is only logged and never reaches the
            // caller.
            if (file != null && file.exists()) {
                file.delete();
                if (file.exists()) {
                    throw new RuntimeException("File still exists");
                }
            }
        }
        catch (Throwable t) {
            Logger2.error("Autosave: Error deleting file: [" + file.getAbsolutePath() + "], error: " + t.getMessage());
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            }
            catch (Throwable t) {
                Logger2.error("Autorestore: Could not close: " + closeable);
            }
        }
    }

    @Override
    public synchronized void save(ActionSnapshot actionSnapshot) {
        // delete or clean any existing temp file
        deleteFile(tempFile);
        // stateFile is touched only once the new state is fully written to the temp file.
        if (writeStateTo(actionSnapshot, tempFile)) {
            // Try our best to move the temp file to replace the state file. There is not a perfect way to do this, but if it is successfull
            // that is great. If it is not successful, then we have a temp file with the new state!
            File tempFile2 = this.tempFile;
            File stateFile2 = this.stateFile;
            // renameTo is platform-dependent about replacing an existing target, so the old state
            // is removed first. If the rename then fails, load() falls back to the temp file.
            if (stateFile2.exists()) {
                deleteFile(stateFile2);
            }
            try {   
                tempFile2.renameTo(stateFile2);
            }
            catch (Throwable t) {
                Logger2.error("Autosave: Error renaming: [" + tempFile2.getAbsolutePath() + "] to [" + stateFile2.getAbsolutePath() + "]");
            }
        }
        else {
            // If there was an error, delete the temp file so it doesn't continue to confuse us during reads
            deleteFile(tempFile);
        }
    }

    /**
     * Write the document state to a given file. Returns true if the save was successful.
     */
    private boolean writeStateTo(ActionSnapshot actionSnapshot, File stateFile2) {
        FileOutputStream fileOut = null;
        try {
            
            // This creates or truncates the target before anything is written.
            fileOut = new FileOutputStream(stateFile2);
            
            JSONArray actionsSequence = new JSONArray();
            if (actionSnapshot.getActions() != null) {
                for (Undoable action : actionSnapshot.getActions()) {
                    // Actions whose toJson returns null are left out of the saved sequence.
                    JSONObject actionJson = action.toJson();
                    if (actionJson != null) {
                        actionsSequence.put(actionJson);
                    }
                }
            }
    
            // With no actions, a zero-length file is still reported as success. Reading it back
            // fails to parse and raises ActionRestoreException.
            if (actionsSequence.length() > 0) {//the whole thing is useless is there is no actions to save.
                JSONObject stringifiedObject = new JSONObject();
                stringifiedObject.put("actionsequence", actionsSequence);//$NON-NLS-1$
                // This uses the platform default charset, which is the same one InputStreamReader
                // uses when reading back.
                fileOut.write(stringifiedObject.toString().getBytes());
            }

            return true;
        }
        catch (Throwable e) {
            Logger2.error("auto restore : error in saving - " + e.getMessage());//$NON-NLS-1$
            // Any failure returns false, and save() then deletes the partial temp file.
            return false;
        }
        finally {
            closeQuietly(fileOut);
        }
    }

    @Override
    public synchronized ActionSnapshot load() throws ActionRestoreException {
        File stateFile2 = this.stateFile;
        // stateFile wins whenever it exists. tempFile is read only when a save deleted the state
        // but did not finish the rename.
        if (stateFile2.exists()) {
            // load the stateFile
            return readStateFrom(stateFile2);
        }// In case the main file can't be loaded, use the backup file. Unless the backup file
        // saved then this will restore it. If the backup isn't used it just won't exist
        // and this is fine. Loading it again doesn't hurt anything.
        else if (tempFile.exists()) {
            return readStateFrom(tempFile);
        }
        else {
            // Neither file exists, so this read fails and surfaces as ActionRestoreException.
            return readStateFrom(stateFile2);
        }
    }


    private ActionSnapshot readStateFrom(File stateFile) throws ActionRestoreException {
        FileInputStream fileIn = null;
        BufferedReader br = null;
        List<Undoable> actions = null;
        try {
            fileIn = new FileInputStream(stateFile);

            // read the contents of the file
            final StringBuilder sb = new StringBuilder();
            DataInputStream in = new DataInputStream(fileIn);
            br = new BufferedReader(new InputStreamReader(in));
            String s;
            // readLine strips line terminators. The JSON is written as a single line, so joining
            // lines loses nothing.
            while ((s = br.readLine()) != null) {
                sb.append(s);
            }
            JSONObject jsonObject = new JSONObject(sb.toString());
            // If the key is missing, the snapshot is built with null actions rather than an empty
            // list.
            if (jsonObject.has("actionsequence")) {
                actions = parseActions(jsonObject.getJSONArray("actionsequence"));
            }
            return new ActionSnapshot(actions);
        }
        catch (Throwable e) {
            String message = "auto restore : error in reading - " + e.getMessage();
            Logger2.error(message);
            // Every failure, including a bad action entry, is reduced to one exception carrying
            // only the message.
            throw new ActionRestoreException(message);
        }
        finally {
            // Closing the reader also closes fileIn, so the second close is harmless.
            closeQuietly(br);
            closeQuietly(fileIn);
        }
    }
    

    /**
     * Helper method to instantiate a list of Undoable actions from a JSONArray.
     * @return An action list
     * @throws JSONException
     * @throws ActionRestoreException an action cannot be read
     */
    private static List<Undoable> parseActions(JSONArray jArray) throws JSONException, ActionRestoreException {
        // Actions are rebuilt in saved order. One unreadable entry aborts the whole list.
        ActionReaderRegistry registry = ActionReaderRegistry.getInstance();
        List<Undoable> actions = new ArrayList<Undoable>();
        for (int i = 0; i < jArray.length(); i++) {
            actions.add(registry.readAction(jArray.getJSONObject(i)));
        }
        return actions;
    }

    @Override
    public synchronized void clear() {

        try {
            // delete state files
            if (stateFile != null && stateFile.exists()) {//stateFile can never be null
                stateFile.delete();
            }

            // The companion file is the state path plus ".state".
            File backupFileTemp = new File(withStateSuffix(stateFile.getPath()));
            if (backupFileTemp.exists()) {
                backupFileTemp.delete();
            }
            deleteFile(tempFile);

        }
        catch (SecurityException e) {
            final String errorMessage = "discard Restore : error in discarding/deleting  - " + e.getMessage();//$NON-NLS-1$
            Logger2.error(errorMessage);
        }
    }
}
