/*
 * Extracts a zip-based package into a folder on demand, on one low-priority background thread. The
 * constructor indexes every entry into pendingFutures with a null placeholder and extracts the
 * .rels entries at once, so relationship parts are registered before any file is requested.
 * getFile turns a path under basePath into an entry name, submits that entry's extraction through
 * fetchEntry and blocks on its future. preloadAll queues every remaining entry and then a
 * ShutdownTask, which closes the archive once they finish; close stops the executor and drops all
 * state.
 */
package org.apache.poi.commonxml;

import com.qo.logger.Logger2;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FilenameUtils;
import org.apache.poi.commonxml.container.RelationshipsPart;
import org.apache.poi.commonxml.container.TempZipArchive;
import org.apache.poi.util.exceptions.StorageException;

public final class AsyncOOXMLFile extends BaseXmlPackage {

    /**
     * Keyed by entry name relative to the archive root. A null value means the entry is indexed
     * but not yet submitted, and a future means its extraction is queued or done; fetchEntry
     * relies on this to submit each entry at most once.
     */
    private final Map<String, Future<File>> pendingFutures;
    final ExecutorService executor;

    ZipFile zipFile;

    public AsyncOOXMLFile(String zipFileName, String prefix) throws IOException {
        super(FilenameUtils.normalize(prefix));

        this.pendingFutures = Collections.synchronizedMap(new HashMap<String, Future<File>>());
        // A single thread runs tasks in submission order, so a ShutdownTask queued after
        // extractions runs only after all of them.
        this.executor = Executors.newSingleThreadExecutor(new UnzipperThreadFactory(this));
        this.zipFile = new ZipFile(zipFileName);

        // The caller never receives the object if indexing fails, so the executor and archive are
        // released here before the exception is rethrown.
        try {
            indexEntries();
        } catch (IOException ex) {
            close();
            throw ex;
        } catch (RuntimeException ex) {
            close();
            throw ex;
        }
    }

    @Override
    public final void preloadAll() {

        for (String fileName : pendingFutures.keySet()) {
            // .rels entries were already extracted by indexEntries, and a non-null future means
            // getFile has already submitted that entry.
            if (!fileName.endsWith(".rels") && null == pendingFutures.get(fileName)) {
                fetchEntry(fileName);
            }
        }

        // Queued last, so on the single thread it runs after every extraction submitted above.
        executor.submit(new ShutdownTask(this));
    }

    @Override
    public final void close() {
        try {
            executor.shutdownNow();
        } catch (Exception ex) {
            Logger2.error("AsyncOOXMLFile.close() cannot stop executor ex: " + ex);
        }

        pendingFutures.clear();
        this.partMap.clear();

        if (null != zipFile) {
            try {
                zipFile.close();
            } catch (IOException ex) {
                // ignored
            }

            zipFile = null;
        }
    }

    /**
     * Runs on the constructor thread, extracting each .rels entry synchronously; loadPart
     * registers the part under its absolute path, and it is also stored here under basePath joined
     * with the entry name.
     */
    private void indexEntries() throws IOException {
        final Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            final ZipEntry entry = entries.nextElement();
            final String fileName = entry.getName();
            pendingFutures.put(fileName, null);

            if (fileName.endsWith(".rels")) {
                RelationshipsPart part = loadPart(extractEntry(entry));
                partMap.put(FilenameUtils.concat(basePath, fileName), part);
            }
        }
    }

    /**
     * Returns null when the archive is already closed or has no entry of that name, otherwise the
     * existing or newly submitted future. The lookup, submit and put happen under the map's lock,
     * so two threads asking for the same entry share one extraction.
     */
    private Future<File> fetchEntry(final String toUnzip) {

        synchronized (pendingFutures) {
            Future<File> f = pendingFutures.get(toUnzip);

            if (null == f) {
                if (null == zipFile) {
                    f = null;
                } else {
                    final ZipEntry entry = zipFile.getEntry(toUnzip);

                    if (null == entry) {
                        f = null;
                    } else {
                        f = executor.submit(new ExtractEntryTask(this, entry));
                        pendingFutures.put(toUnzip, f);
                    }
                }
            }

            return f;
        }
    }

    @Override
    public final File getFile(final String requestedName) {

        File result;

        // Once the archive is closed, files extracted earlier are served straight from disk.
        if (null == zipFile) {
            final File file = new File(requestedName);
            if (file.exists()) {
                return file;
            }
        }

        String trimmed;
        // Example: basePath "/tmp/doc" and request "/tmp/doc/word/document.xml" give
        // "/word/document.xml", then the entry name "word/document.xml". A path outside basePath
        // gets null and is returned as a plain File.
        if (requestedName.startsWith(basePath)) {
            trimmed = requestedName.substring(basePath.length());
            if (trimmed.startsWith("/")) {
                trimmed = trimmed.substring(1);
            }
        } else {
            trimmed = null;
        }

        final String toUnzip = trimmed;
        final Future<File> entryFuture = null == toUnzip ? null : fetchEntry(toUnzip);
        if (null == entryFuture) {
            result = new File(requestedName);
        } else {
            try {
                result = entryFuture.get();
            } catch (InterruptedException ex) {
                Logger2.error("AsyncOOXMLFile.get: ", ex);
                result = null;
            } catch (ExecutionException ex) {
                Throwable cause = ex.getCause();
                if (cause instanceof IOException) {
                    // A full disk surfaces as an unchecked StorageException; any other failure is
                    // logged and null is returned.
                    if (cause.getMessage() != null && cause.getMessage().contains("No space left on device")) {
                        throw new StorageException("Can't save stream, sdcard might be full", cause);
                    }
                }

                Logger2.error("AsyncOOXMLFile.get: ", ex);
                result = null;
            }
        }

        return result;
    }

    /**
     * Called on the executor thread by ExtractEntryTask and on the constructor thread for .rels
     * entries. Parent folders are created first; directory entries produce no content, only the
     * resolved File.
     */
    File extractEntry(ZipEntry entry) throws IOException {

        InputStream is = null;
        OutputStream os = null;
        File result = null;

        try {
            result = resolveEntryFile(entry.getName());

            result.getParentFile().mkdirs();

            if (!entry.isDirectory() && !result.isDirectory()) {
                is = zipFile.getInputStream(entry);
                os = new BufferedOutputStream(new FileOutputStream(result), TempZipArchive.bufferSize);

                // Looked up by the output file's absolute path; when it is non-null, every chunk
                // written to disk is written to it too.
                final org.apache.commons.b.a md5 = org.apache.commons.b.b.getInstance().getPart(result.getAbsolutePath());
                final byte[] b = new byte[TempZipArchive.bufferSize];
                int len;

                while ((len = is.read(b)) != -1) {
                    os.write(b, 0, len);
                    if (null != md5) {
                        md5.write(b, 0, len);
                    }
                }

                is.close();
            }

            return result;
        } finally {
            android.support.v4.content.a.a((Closeable) is);
            android.support.v4.content.a.a(os);
        }
    }

    /**
     * Rejects entry names that resolve outside basePath. Example: basePath "/tmp/doc" and entry
     * "../x" resolve to "/tmp/x", which lacks the prefix "/tmp/doc/", so an IOException is thrown.
     * The trailing separator keeps "/tmp/docs/x" from passing as inside "/tmp/doc".
     */
    private File resolveEntryFile(String entryName) throws IOException {
        final File base = new File(basePath, ".").getCanonicalFile();
        final File target = new File(basePath, entryName);
        String basePrefix = base.getPath();
        if (!basePrefix.endsWith(File.separator)) {
            basePrefix = basePrefix + File.separator;
        }
        if (!target.getCanonicalPath().startsWith(basePrefix)) {
            throw new IOException("Zip entry outside of target folder: " + entryName);
        }
        return target;
    }

    /**
     * Blocks the current thread, waiting for all the entries of this zip archive
     * to be extracted.
     */
    public final void awaitCompletion() {
        // Returns only after the executor has been shut down and its tasks have ended, so
        // preloadAll (whose ShutdownTask shuts it down) or close must run for this to return.
        try {
            executor.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
        } catch (InterruptedException e) {
            Logger2.error("awaitTermination interrupted");
        }
    }
}
