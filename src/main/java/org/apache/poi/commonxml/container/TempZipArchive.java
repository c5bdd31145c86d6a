/*
 * Extracts a zip stream into a fixed temporary folder under a base path, and later packs that
 * folder back into a zip stream. unzipStream and zipTo both find the folder through buildTempPath,
 * so the usual order is unzip, edit the extracted files, then zip. Extraction rejects entries that
 * resolve outside the folder and entries shorter than their declared size. I/O failures become
 * either a storage error or a format error. Packing walks the folder recursively and skips any
 * full path listed in excludedPaths.
 */
package org.apache.poi.commonxml.container;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import com.qo.logger.Logger2;
import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.util.exceptions.InvalidFormatException;
import org.apache.poi.util.exceptions.StorageException;

public final class TempZipArchive {

    /**
     * Shared by every instance and read each time a buffer or buffered stream is created, so a
     * change affects only later calls.
     */
    public static int bufferSize = 8*1024;

    private final String basePath;
    /**
     * Full file paths, as File.getPath() renders them under the temp folder, to leave out of
     * zipTo; null after the one-argument constructor, and then nothing is skipped.
     */
    private ArrayList<String> excludedPaths;

    public TempZipArchive(String tmpStoragePath, ArrayList<String> excludedPaths) {
        basePath = tmpStoragePath;
        this.excludedPaths = excludedPaths;
    }

    public TempZipArchive(String tmpStoragePath) {
        basePath = tmpStoragePath;
    }

    /** Unzip given file to temp folder and return path to it.
     *
     * @param inStream
     *            zipped InputStream
     * @return path to the temp folder
     * @throws StorageException
     */
    public final String unzipStream(final InputStream inStream) {
        // Every call with the same base yields the same folder, so a second unzip writes over
        // files left by the first.
        String tmpPath = TempZipArchive.buildTempPath(basePath);
        try {
            final ZipInputStream stream = new ZipInputStream(inStream);
            ZipEntry zentry = stream.getNextEntry();
            // An empty stream, or one that is not a zip, yields no first entry and is reported as
            // unreadable before any file is written.
            if (zentry == null) {
              throw new EncryptedDocumentException("Can't read stream, corrupted, encrypted or wrong file format");
            }

            do {
                String fullPath = tmpPath + zentry.getName();
                File entryFile = new File(fullPath);
                // reject entries that would be extracted outside the temp folder
                String rootPath = new File(tmpPath).getCanonicalPath();
                String entryPath = entryFile.getCanonicalPath();
                // Canonical forms resolve ".." segments; an entry named "../x" under root
                // /s/tmpooxml becomes /s/x, which lacks the root prefix and is rejected. Adding
                // the separator keeps a sibling such as /s/tmpooxml2 from matching.
                if (!entryPath.equals(rootPath) && !entryPath.startsWith(rootPath + File.separator)) {
                    stream.close();
                    throw new InvalidFormatException("Can't read stream, corrupted, encrypted or wrong file format");
                }
                // Obtained for each entry; when it is non-null it receives the same bytes as the
                // extracted file.
                org.apache.commons.b.a logMessageId =
                    org.apache.commons.b.b.getInstance().newPart(entryFile.getPath());

                // Creates only the missing parent folders; the FileOutputStream below creates the
                // entry file itself.
                ensureDirectory(entryFile, false);

                if (zentry.isDirectory() == false) {
                    final OutputStream outStream = new BufferedOutputStream(
                            new FileOutputStream(entryFile), bufferSize);

                    // ZipEntry.getSize() is -1 when the local header gives no size, so mustWrite
                    // then ends negative and the truncation check below does not fire.
                    long mustWrite = zentry.getSize();
                    try {
                        byte[] readData = new byte[bufferSize];
                        while (true) {
                            int size = stream.read(readData);
                            if (size <= 0)
                                break;
                            // counts down the declared entry size to detect truncated entries
                            mustWrite -= size;
                            outStream.write(readData, 0, size);
                            if (logMessageId != null) {
                                logMessageId.write(readData, 0, size);
                            }
                        }
                    } catch (IOException e) {
                    	// Closes the zip stream before rethrowing so it is not left open; the
                    	// finally still closes the output file.
                    	stream.close();
                    	throw e;
                    } finally {
                        outStream.close();
                    }

                    // An entry that declares 10000 bytes but delivers only 8192 leaves 1808 here
                    // and is rejected as corrupt; the partly written file stays on disk.
                    if (mustWrite > 0) {
                        stream.close();
                        throw new InvalidFormatException("Can't read stream, corrupted, encrypted or wrong file format");
                    }
                    stream.closeEntry();
                }
                zentry = stream.getNextEntry();
            } while (zentry != null);
            stream.close();
        } catch (StorageException e) {
            final String msg = e.toString();
            Logger2.error(new StringBuilder(18+msg.length()).append("StorageException: ").append(msg).toString());
            throw e;
        } catch (IOException e) {
            // Only this message text tells a full disk apart from a damaged archive; every other
            // IOException is reported as a format error with the cause attached.
            if (e.getMessage() != null && e.getMessage().contains("No space left on device")) {
                final String msg = e.toString();
                Logger2.error(new StringBuilder(28+msg.length()).append("StorageException re-thrown: ").append(msg).toString());
                throw new StorageException("Can't save stream, sdcard might be full", e);
            }

            final String msg = e.toString();
            Logger2.error(new StringBuilder(34+msg.length()).append("InvalidFormatException re-thrown: ").append(msg).toString());
            throw new InvalidFormatException("Can't read stream, corrupted, encrypted or wrong file format", e);
        }

        return tmpPath;
    }

    public static String buildTempPath(String tmpStoragePath) {
        // For base "/s" this gives "/s/tmpooxml/"; the trailing slash lets unzipStream append
        // entry names directly.
        return tmpStoragePath + "/tmpooxml/";
    }

    // checks if folder structure from given file exists and creates it (without
    // creating destination folder)
    private void ensureDirectory(File file, boolean recursiveCall) {
        // Walks up to the first existing ancestor or the root, then creates folders on the way
        // back down; recursiveCall is false only for the first file, so that file is never turned
        // into a folder.
        if (file.getParentFile() != null) {
            if (file.exists() == false) {
                ensureDirectory(file.getParentFile(), true);
            }
        }
        if (recursiveCall) {
            if (file.exists() == false) {
                file.mkdir();
            }
        }
    }

    /**
     * Each regular file under the temp folder becomes one entry, named by its path relative to
     * that folder with '/' separators. A failure on one entry is logged and rethrown. The
     * zip, and with it outStream, is closed in every case.
     */
    public final void zipTo(OutputStream outStream) throws IOException {
        BufferedOutputStream out = new BufferedOutputStream(outStream,
                bufferSize);
        ZipOutputStream zip = new ZipOutputStream(out);
        byte[] data = new byte[bufferSize];

        try {

            // File drops the trailing slash, and the +1 skips the separator after it; for base
            // "/s" the path "/s/tmpooxml" has length 11, so the file "/s/tmpooxml/word/a.xml"
            // yields entry "word/a.xml".
            int basePathLength = new File(TempZipArchive.buildTempPath(basePath)).getPath()
                    .length() + 1;
            String root = TempZipArchive.buildTempPath(basePath);
            for (File file : listFilesRecursive(new File(root).listFiles())) {
                // The match is against the exact getPath() string, so a relative or differently
                // formed path in the list will not match.
                if (excludedPaths != null && excludedPaths.contains(file.getPath())) {
                    continue;
                }

                BufferedInputStream bin = new BufferedInputStream(
                        new FileInputStream(file), bufferSize);
                try {
                    String path = file.getPath().substring(basePathLength);
                    // Zip entry names use '/', so platforms with another separator have it
                    // replaced.
                    if (File.separatorChar != '/')
                        path = path.replace(File.separatorChar, '/');

                    ZipEntry entry = new ZipEntry(path);

                    entry.setSize(file.length());
                    entry.setTime(file.lastModified());
                    zip.putNextEntry(entry);

                    int count;
                    while ((count = bin.read(data)) > 0) {
                        zip.write(data, 0, count);
                    }

                    zip.closeEntry();
                } catch (IOException e) {
                    Logger2.error("writing entry to zip failed ", e);
                    throw e;
                } finally {
                    bin.close();
                }
            }

        } catch (IOException e) {
            Logger2.error("writing zip failed ", e);
            throw e;
        } finally {
            zip.close();
        }
    }

    /**
     * Flattens the tree depth-first into regular files only, so empty folders give no entries; the
     * order follows File.listFiles, which promises none.
     */
    private ArrayList<File> listFilesRecursive(File[] fileTree) {
        ArrayList<File> files = new ArrayList<File>();
        for (File f : fileTree) {
            if (f.isDirectory()) {
                files.addAll(listFilesRecursive(f.listFiles()));
            } else {
                files.add(f);
            }
        }

        return files;
    }
}
