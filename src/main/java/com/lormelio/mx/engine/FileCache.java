package com.lormelio.mx.engine;

import android.net.Uri;
import android.support.v4.content.a;

import com.qo.logger.Logger2;
import com.lormelio.mx.exceptions.FileCreationException;
import com.lormelio.mx.exceptions.NoDiskSpaceException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CancellationException;

/**
 * Maintains a cache of files. If the cache directory is full, the oldest files will delete as
 * needed.
 */
public final class FileCache {
    private final File cacheDirectory;

    /**
     * Creates a new file cache.
     * 
     * @param cacheDirectory Creates a new file cache with the given directory. An exception will be
     *        thrown if the given file is a pre-existing file.
     */
    public FileCache(File cacheDirectory) {
        // Only an existing regular file is rejected. A missing path is created by ensureDirectory.
        if (cacheDirectory.isFile()) {
            throw new IllegalArgumentException("cacheDirectory must be a directory.");
        }

        this.cacheDirectory = cacheDirectory;
        ensureDirectory();
    }

    /**
     * Attempts to lookup the file in the cache.
     * 
     * @param uri The URI of the file to lookup
     * @return If cached, a local file that was found, otherwise null.
     */
    public synchronized File lookup(Uri uri) {
        // The name comes from the URI alone, so a hit says nothing about whether the source
        // changed after it was stored.
        File localFile = hashedFile(uri);
        if (!localFile.exists()) {
            return null;
        }

        return localFile;
    }

    /**
     * Stores the stream that represents the file into the cache.
     * 
     * @param file The virtual FS file
     * @param streak The stream to write to the cache index
     * @param progress An optional progress reporter
     * @throws FileCreationException
     * @throws NoDiskSpaceException
     */
    public synchronized void store(MxFile file, InputStream streak, TransferProgress progress)
            throws FileCreationException, NoDiskSpaceException {

        // The size in bytes is the free space that must exist before writing.
        if (file.getSize() == null) {
            throw new IllegalArgumentException("file size may not be null");
        }

        File localFile = hashedFile(file.getUri());

        // A failed delete is only logged. Opening the output later truncates the file anyway.
        if (localFile.exists() && !localFile.delete()) {
            Logger2.warning("Could not delete " + localFile);
        }

        ensureDirectory();

        // Oldest files first, so they are deleted first when space is needed
        ArrayList<File> files = new ArrayList<File>();
        // This is listed after the old copy is removed, so eviction works on the remaining files.
        files.addAll(Arrays.asList(cacheDirectory.listFiles()));
        Collections.sort(files, new LastModifiedComparator());

        long required = file.getSizeBytes();

        // Oldest files go first until free space reaches the file size. Each pass removes one file
        // from the list or throws, so the loop always ends. Undeletable files are just skipped.
        while (a.c(Uri.fromFile(cacheDirectory)) < required) {
            if (files.size() == 0) {
                throw new NoDiskSpaceException();
            }

            File toDelete = files.remove(0);
            if (!toDelete.delete()) {
                Logger2.warning("Could not delete from cache " + toDelete);
                continue;
            }
            Logger2.error("Deleted from cache " + toDelete);
        }

        BufferedOutputStream streamOut = openOutput(localFile, file.getName());

        try {
            byte[] buffer = new byte[8192];
            int read;
            long total = 0;
            while ((read = streak.read(buffer)) >= 0) {
                // This is checked once per chunk. The interrupt flag is left set for the caller.
                if (Thread.currentThread().isInterrupted()) {
                    throw new CancellationException();
                }

                streamOut.write(buffer, 0, read);
                total += read;
                if (progress != null) {
                    progress.reportProgress(total);
                }
            }
        } catch (CancellationException e) {
            // Partial files are removed on cancellation or write failure so that lookup never
            // returns them.
            localFile.delete();
            throw e;
        } catch (IOException e) {
            localFile.delete();
            throw new FileCreationException(file.getName());
        } finally {
            a.a(streamOut);
        }
    }

    private void ensureDirectory() {
        // Create directory
        if (!cacheDirectory.isDirectory() && !cacheDirectory.mkdirs()) {
            throw new IllegalArgumentException("Could not create cache directory " + cacheDirectory);
        }
    }

    /*
     * This method assumes that the cache is already invalidated by the calling method.
     */
    private BufferedOutputStream openOutput(File localFile, String filename)
            throws FileCreationException {
        // Checked again because the directory may have gone missing since construction.
        ensureDirectory();

        try {
            return new BufferedOutputStream(new FileOutputStream(localFile));
        } catch (FileNotFoundException e) {
            throw new FileCreationException(filename);
        }
    }

    /**
     * Creates a hash from the Uri:
     * 
     * @param uri Any Uri
     * @return A file in the cache directory with an MD5 hash from the Uri.
     */
    private File hashedFile(Uri uri) {
        // The same URI always maps to the same name. BigInteger drops leading zero digits, so a
        // digest starting 0x0f yields a name starting "f" and shorter than 32 characters.
        String input = Uri.encode(uri.toString());
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(input.getBytes());
            byte[] messageDigest = digest.digest();
            // Create Hex String
            BigInteger bigInt = new BigInteger(1, messageDigest);
            return new File(cacheDirectory, bigInt.toString(16));
        } catch (NoSuchAlgorithmException e) {
            Logger2.warning("Could not create hash code for " + uri);
        }

        // If fails MD5 then generate name from Uri
        return new File(cacheDirectory, input.substring(0, Math.min(input.length(), 256)));
    }
}
