/*
 * Opens one entry of a zip archive, named by a URI's pathToArchive and pathInArchive query
 * parameters, as a stream that owns the ZipFile it came from. open checks the parameters and the
 * file, then takes a nested-archive route or looks the entry up directly. On failure it closes
 * that ZipFile before throwing. Callers must close the returned stream to release the archive.
 */
package com.lormelio.mx.engine;

import android.net.Uri;

import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.UnreadableZipException;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipException;

/**
 * Stream that reads an entry in an archive file directly. Closing the stream will close the archive.
 */
final class ArchiveEntryStream extends FilterInputStream {

    /**
     * Opens a stream to read an entry.
     * 
     * @param uri The entry's URI
     * @return A stream to read the entry.
     * @throws FileNotFoundException
     * @throws UnreadableZipException
     * @throws CloneNotSupportedException
     */
    public static ArchiveEntryStream open(Uri uri) throws FileNotFoundException, UnreadableZipException,
            CloneNotSupportedException {
        String zip = uri.getQueryParameter("pathToArchive");
        String entry = uri.getQueryParameter("pathInArchive");
        // Both parameters are required, so a URI missing either one is rejected before any file is
        // touched.
        if (zip == null || entry == null) {
            throw new IllegalArgumentException("entryUri must be an entry in a ZipFile.");
        }
        File file = new File(zip);
        if (!file.exists()) {
            throw new FileNotFoundException(file.getName());
        }
        // This is a case-insensitive substring test, so an entry such as "a.zip/b.txt" or "X.ZIP"
        // takes the nested route.
        if (entry.toLowerCase().contains(".zip")) {
            // Nested archive
            ZipFile nested = null;
            try {
                nested = new ZipFile(file);
                return new ArchiveEntryStream(nested, ArchiveUtils
                        .openZipEntryStream(file, entry));
            } catch (Exception e) {
                // Closes the outer ZipFile quietly, so a close error cannot replace the cause
                // wrapped below.
                ZipFile.closeQuietly(nested);
                throw new UnreadableZipException(file.getName(), e);
            }
        } else {
            ZipFile archive = null;
            InputStream stream;
            try {
                archive = new ZipFile(file);
                ZipArchiveEntry entryHeader = archive.getEntry(entry);
                // getEntry gives null for an absent name, and the archive is closed here because
                // no stream will own it.
                if (entryHeader == null) {
                    ZipFile.closeQuietly(archive);
                    throw new FileNotFoundException(entry);
                }
                stream = archive.getInputStream(entryHeader);
            } catch (ZipException e) {
                ZipFile.closeQuietly(archive);
                throw new UnreadableZipException(file.getName(), e);
            } catch (IOException e) {
                ZipFile.closeQuietly(archive);
                throw new UnreadableZipException(file.getName(), e);
            }
            // From here the returned stream owns archive, which is released only through close.
            return new ArchiveEntryStream(archive, stream);
        }
    }

    private final ZipFile archive;

    private ArchiveEntryStream(ZipFile archive, InputStream stream) {
        super(stream);
        this.archive = archive;
    }

    @Override
    public final void close() throws IOException {
        super.close();
        // The archive is closed after the entry stream that reads from it.
        archive.close();
    }
}
