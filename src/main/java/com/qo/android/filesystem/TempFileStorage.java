/*
 * Static per-process temporary storage. initStorage records the app files directory, storage name
 * and clipboard path, then wipes the temp directory. storeStream copies streams into numbered
 * files there. loadObject looks up a key in an object cache, then a key-to-slot map into
 * MemoryStorage, then a key-to-file map, and deserializes whichever it finds. cleanup empties the
 * temp directory, the slot table and both indexes. Pid files are written and read by background
 * tasks whose callers block until they finish.
 */
package com.qo.android.filesystem;

import android.content.Context;
import android.support.v4.content.a;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import com.qo.logger.Logger2;

import org.apache.poi.util.exceptions.StorageException;

public final class TempFileStorage
{

    public static void open(Context context, String storageName)
    {
        initStorage(context, storageName);
    }

    static String storageName = null;
    private static boolean initialized = false;

    /**
     * Initialization is skipped only for an already initialized "qo" storage; any other name
     * re-initializes on every call.
     */
    public static void initStorage(Context context, String storageName)
    {
        boolean needClean = (initialized && "qo".equals(storageName)) || (initialized && "qo".equals(storageName));
        if (needClean == false) // do not init twice for qo processName
        {

            filesPath = context.getFilesDir().getAbsolutePath();
            clipboardDir = filesPath + "/qwclipboard";
            TempFileStorage.storageName = storageName;

            // getTempDir creates the directory, so the exists check always passes and the
            // directory is removed again; later getTempDir calls recreate it.
            File file = new File(getTempDir());
            // first remove oldTempDir if it present
            if (file.exists())
            {
                deleteRecursively(file);
            }

            if ("qo".equals(storageName))
            {
                // For "qo", cleanup also clears the memory slots and key indexes and restarts file
                // numbering.
                cleanup();
            }
            // Set after cleanup, because cleanup clears this flag.
            initialized = true;
        }
    }

    public static String getClipboardDir()
    {
        return clipboardDir;
    }

    public static void cleanup()
    {
        deleteRecursively(new File(getTempDir()));
        memoryStorage.resetSlots();
        memoryIndex.clear();
        fileIndex.clear();
        fileCounter = 0;
        // Clearing the flag lets the next initStorage for "qo" run in full.
        initialized = false;
        Logger2.warning("Cleanup of storage: done");
    }

    public static void writePidFile() {
        try {
            // get() blocks the caller until the task ends; interruption or task failure is only
            // logged.
            new PidWriteTask().execute(new Void[0]).get();
        } catch (InterruptedException e) {
            Logger2.error("InterruptedException in AsyncTask ", e);
        } catch (ExecutionException e) {
            Logger2.error("ExecutionException in AsyncTask ", e);
        }
    }

    public static int readPidFile(String cleanPrefix) {
        int pid = -1;
        try {
            // If the wait fails, pid keeps its default of -1.
            pid = (Integer)new PidReadTask(cleanPrefix).execute(new Void[0]).get();
        } catch (InterruptedException e) {
            Logger2.error("InterruptedException in AsyncTask ", e);
        } catch (ExecutionException e) {
            Logger2.error("ExecutionException in AsyncTask ", e);
        }
        return pid;
    }

    /**
     * Stores temp file.
     * @param is - InputStream for storing
     * @return filename, or an empty string if storing failed
     */
    public static String storeStream(InputStream is) {

        // For example, with filesPath "/files", storageName "qo" and fileCounter 3, the file is
        // "/files/temp/qo3" and the counter becomes 4.
        final String prefix = getTempDir() + '/' + storageName;
        byte[] buff = new byte[8192];
        final String path = prefix + fileCounter++;
        OutputStream os = null;

        try {
            os = new FileOutputStream(new File(path));
            int length;
            // Copying stops at the first read that returns 0 or -1.
            do {
                length = is.read(buff);
                if (length > 0) {
                    os.write(buff, 0, length);
                }
            } while (length > 0);

            return path;

        } catch (IOException e) {
            Logger2.error("Can't store temp file output: ", e);
            // Only an out-of-space message becomes a StorageException; other IOExceptions return
            // the empty string.
            if (e.getMessage() != null && e.getMessage().contains("No space left on device")) {
                throw new StorageException("Can't save stream, sdcard might be full", e);
            }
        } finally {
            a.a(os);
        }

        return "";
    }

    /**
     * The returned stream is left open for the caller to close; a missing file gives null.
     */
    public static InputStream openTempFile(String path) {

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(path));
            return new BufferedInputStream(fis, 65536);

        } catch (FileNotFoundException e) {
            Logger2.error("Can't open temp file input: ", e);
            return null;

        }
    }

    public static Serializable loadObject(Integer key) {
        try {
            // Lookup order is cache, then MemoryStorage slot, then file; the memory slot is used
            // whenever the key has one.
            Serializable object = objectCache.get(key);
            if (object == null) {
                Integer i = memoryIndex.get(key);
                if (i == null) {
                    object = loadFromFile(key);
                } else
                    object = memoryStorage.loadObject(i.intValue());
            }
            return object;
        } catch (Exception e) {
            Logger2.error("Can't open temp file input: ", e);
            return null;
        }
    }
    
    private static Serializable loadFromFile(Integer key) {
        try {
            File f = fileIndex.get(key);
            if (f == null) {
            	final String s = String.valueOf(key);
                // This IOException is caught below, so an unknown key logs and returns null.
                throw new IOException(new StringBuilder(42 + s.length()).append("loadObject: key=").append(s).
                		append(" not found in sdcard files").toString());
            }
            InputStream is = new BufferedInputStream(new FileInputStream(f), 8192);
            try {
                ObjectInputStream ois = new ObjectInputStream(is);
                Serializable o = (Serializable)ois.readObject();
                ois.close();
                return o;
            } finally {
                // Closes the file stream even when readObject throws.
                is.close();
            }
        } catch (Exception e) {
            Logger2.error("Can't open temp file input: ", e);
            return null;
        }
    }

    /**
     * Calls mkdirs on every call, so the directory exists when the path is returned.
     */
    public static String getTempDir() {
        final String dir = filesPath + tempDirName;
        new File(dir).mkdirs();
        return dir;
    }

    public static String getTempDirForContext(Context context) {
        final String dir = context.getFilesDir().getAbsolutePath() + "/temp";
        new File(dir).mkdirs();
        return dir;
    }

    public static String getPrototypesDir() {
        String v2 = filesPath + "/prototypes_v2";
        // mkdir creates only the last level, so it succeeds only when filesPath already exists.
        new File(v2).mkdir();
        return v2;
    }

    public static String getRestoreDir(String hashCode) {
        String v3 = filesPath + "/restore";
        new File(v3).mkdirs();
        return v3;
    }

    /**
     * Deletes children depth first so each directory is empty before its own delete. A null
     * argument or a plain file is left untouched, and the result is true whatever was deleted.
     */
    public static boolean deleteRecursively(File file)
    {
        if (file != null && file.isDirectory())
        {
            final File[] children = file.listFiles();
            if (children != null)
            {
                for (File child : children)
                {
                    if (child.isDirectory())
                    {
                        deleteRecursively(child);
                    }
                    child.delete();
                }
            }
            file.delete();
        }
        return true;
    }

    public static final String getStorageName() {
        return storageName;
    }

    /**
     * Package-private so the pid tasks can build their file paths.
     */
    static String filesPath = null;

    private static String tempDirName = "/temp"; // important to init filesPath in initStorage
    private static String clipboardDir = null;
    private static int fileCounter = 0;


    private static final MemoryStorage memoryStorage = MemoryStorage.getInstance();
    /**
     * Hashtable methods are synchronized, so these maps tolerate access from the background tasks
     * and the calling thread.
     */
    private static final Map<Integer, Integer> memoryIndex = new Hashtable<Integer, Integer>(); // key to slot index in MemoryStorage

    private static final Map<Integer, File> fileIndex = new Hashtable<Integer, File>();
    private static final Map<Integer, Serializable> objectCache = new Hashtable<Integer, Serializable>();

    private static boolean enabled = false;
}
