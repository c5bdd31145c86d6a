/*
 * Exposes a directory tree on local storage, and the contents of zip archives inside it, through
 * the FileSystem interface. Every operation works on file or archive URIs. checkUri and exists
 * reject any URI outside the root URI given at construction. Archive URIs carry pathToArchive and
 * pathInArchive query parameters, which getChildren, getParent, copyFile, openInputStream and
 * createArchiveEntryFile build or read in the same way. Writes go to a hidden temporary sibling
 * that is renamed into place through renameFile, so name validation and media-store updates happen
 * there as well.
 */
package com.lormelio.mx.engine;

import android.content.Context;
import android.net.Uri;

import com.qo.android.filesystem.FileUtils;
import com.qo.android.utils.ContentUriUtils;
import com.qo.android.utils.mime.MimeTypes;
import com.qo.logger.Logger2;
import com.lormelio.mx.FileNames;
import com.lormelio.mx.MxApplication2;
import com.lormelio.mx.MxContentProvider;
import com.lormelio.mx.exceptions.ArchiveCreationException;
import com.lormelio.mx.exceptions.DeleteException;
import com.lormelio.mx.exceptions.DirectoryNotWritableException;
import com.lormelio.mx.exceptions.FileAlreadyExistsException;
import com.lormelio.mx.exceptions.FileCreationException;
import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.FolderCreationException;
import com.lormelio.mx.exceptions.InvalidFileNameCharacterException;
import com.lormelio.mx.exceptions.InvalidNameException;
import com.lormelio.mx.exceptions.NoDiskSpaceException;
import com.lormelio.mx.exceptions.RenameException;
import com.lormelio.mx.exceptions.UnreadableZipException;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.zip.ZipException;

public class LocalFileSystem implements FileSystem {
    /**
     * Only used to resolve nameResId into a display string and to pass to the media-store helper.
     */
    private final Context context;
    /**
     * Display name set by the String constructors; null when a resource id is used instead, which
     * getName2 relies on.
     */
    private final String name;
    /**
     * String resource id for the display name; the private String constructor sets -1 so that
     * getInfo's "> 0" test picks the name form.
     */
    private final int nameResId;
    /**
     * Root URI of this file system; exists compares every incoming URI against it, and
     * writeFileWithOptions compares its path to the target directory.
     */
    final Uri uri;
    private final int type;

    /**
     * Not final because the readOnly constructors set it after delegating to the constructors that
     * reset it to false.
     */
    private boolean readOnly;

    /**
     * Resource-id variant: name stays null, so getName2 resolves nameResId through the context on
     * each call.
     */
    public LocalFileSystem(Context context, Uri uri2, int nameResId2, int type2) {
        this.readOnly = false;
        this.context = context;
        this.uri = uri2;
        this.nameResId = nameResId2;
        this.name = null;
        this.type = type2;
    }

    /**
     * String-name variant, reachable only through the public readOnly overload below.
     */
    private LocalFileSystem(Context context, Uri uri2, String name2, int type2) {
        this.readOnly = false;
        this.context = context;
        this.uri = uri2;
        this.nameResId = -1;
        this.name = name2;
        this.type = type2;
    }

    public LocalFileSystem(Context context, Uri uri2, int nameResId2, int type2, boolean readOnly2) {
        this(context, uri2, nameResId2, type2);
        this.readOnly = readOnly2;
    }

    public LocalFileSystem(Context context, Uri uri2, String name2, int type2, boolean readOnly2) {
        this(context, uri2, name2, type2);
        this.readOnly = readOnly2;
    }

    @Override
    public final String getName2() {
        // Prefers the explicit name; otherwise nameResId must be a valid resource, which holds for
        // the public int constructors but not after the private one sets -1 with a null name.
        return this.name != null ? this.name : this.context.getString(this.nameResId);
    }

    @Override
    public final Uri getRootUri() {
        return this.uri;
    }

    @Override
    public final FileSystemInfo getInfo() {
        // The choice follows nameResId rather than name, so a positive resource id wins even if a
        // name is also present.
        return this.nameResId > 0 ? new FileSystemInfo(this.nameResId, this.type, this.uri, null, this.readOnly) : new FileSystemInfo(this.name, this.type, this.uri, null, this.readOnly);
    }

    @Override
    public final boolean exists(Uri uri2) {
        // A URI with a different scheme, such as content instead of file, is rejected before any
        // string comparison.
        if (!this.uri.getScheme().equals(uri2.getScheme())) {
            return false;
        }
        String uriToCheck = String.valueOf(uri2.toString());
        String valueOf = String.valueOf(File.separator);
        if (((valueOf.length() != 0 ? uriToCheck.concat(valueOf) : new String(uriToCheck)).startsWith(String.valueOf(this.uri.toString()) + File.separator)) == true) {
            return true;
        }
        return false;
    }

    /**
     * Directory listing that skips hidden entries; a null from listFiles (not a directory or an
     * I/O error) yields an empty array rather than an exception.
     */
    private static MxFile[] listVisibleFiles(File parent) {
        ArrayList<MxFile> files = new ArrayList<>();
        File[] f = parent.listFiles();
        if (f != null) {
            for (File file : f) {
                if (!file.isHidden()) {
                    files.add(new MxFile(file));
                }
            }
        }
        return (MxFile[]) files.toArray(new MxFile[files.size()]);
    }

    /**
     * Lists the direct members of one folder inside a zip file. pathToArchive names the archive
     * file (falling back to the URI path when absent) and pathInArchive the folder, "" meaning the
     * archive root; folders ending in "/" are expected, for example "a/".
     */
    private static MxFile[] listArchiveFiles(Uri uri2) throws FileNotFoundException, UnreadableZipException, CloneNotSupportedException {
        String pathToArchive = uri2.getQueryParameter("pathToArchive");
        String subPath = uri2.getQueryParameter("pathInArchive");
        String path = pathToArchive == null ? uri2.getPath() : pathToArchive;
        if (subPath == null) {
            subPath = "";
        }
        File archive = new File(path);
        if (archive.isFile()) {
            HashMap<String, MxFile> directMembers = new HashMap<>();
            // A ".zip" inside the in-archive path means an archive nested in an archive; that case
            // is handed to ArchiveUtils.collectArchiveEntries instead of being read here.
            if (subPath.toLowerCase().contains(".zip")) {
                ArchiveUtils.collectArchiveEntries(archive, subPath, directMembers);
                return (MxFile[]) directMembers.values().toArray(new MxFile[directMembers.size()]);
            }
            ZipFile zfile = null;
            try {
                try {
                    zfile = new ZipFile(archive);
                    Enumeration<?> it = zfile.getEntries();
                    while (it.hasMoreElements()) {
                        ZipArchiveEntry zae = (ZipArchiveEntry) it.nextElement();
                        String name = zae.getName();
                        // The entry's folder is everything up to and including the last '/' (code
                        // 47) before its final character, so a trailing slash on a folder entry is
                        // ignored: "a/b.txt" and "a/c/" both give "a/", and a root entry "x.txt"
                        // gives "".
                        String zaeDirPath = name.substring(0, name.lastIndexOf(47, name.length() - 2) + 1);
                        // Exact match means the entry sits directly in the requested folder; it is
                        // keyed by its display name, so a real folder entry "a/c/" (name "c") and
                        // a synthetic one for "c" share one map slot.
                        if (zaeDirPath.equals(subPath)) {
                            MxFile file = createArchiveEntryFile(archive, null, zae);
                            directMembers.put(file.getName(), file);
                        } else if (zaeDirPath.startsWith(subPath)) {
                            // entry lies deeper; list its first-level folder as a synthetic directory
                            String directChildDir = zaeDirPath.substring(subPath.length(), zaeDirPath.indexOf(47, subPath.length()));
                            // With subPath "a/" and entry "a/c/d.txt", the folder "a/c/" yields
                            // directChildDir "c"; a synthetic "a/c/" entry with size 0 and the
                            // current time is added once, even when the zip has no explicit entry
                            // for that folder.
                            if (!directMembers.containsKey(directChildDir)) {
                                ZipArchiveEntry zae2 = new ZipArchiveEntry(String.valueOf(String.valueOf(subPath)) + String.valueOf(String.valueOf(directChildDir)) + "/");
                                zae2.setSize(0);
                                zae2.setTime(System.currentTimeMillis());
                                zae2.setComment((String) null);
                                directMembers.put(directChildDir, createArchiveEntryFile(archive, null, zae2));
                            }
                        }
                    }
                } catch (ZipException e2) {
                    throw new UnreadableZipException(archive.getName(), e2);
                } catch (IOException e3) {
                    throw new UnreadableZipException(archive.getName(), e3);
                }
            } catch (Throwable th) {
                if (zfile != null) {
                    try {
                        zfile.close();
                    } catch (IOException e4) {
                    }
                }
                throw th;
            }
            // The success path closes the zip separately, because the catch above only runs when
            // something was thrown.
            try {
                zfile.close();
            } catch (IOException e) {
            }
            return (MxFile[]) directMembers.values().toArray(new MxFile[directMembers.size()]);
        } else {
            // A missing archive, or a path that is a directory, is reported with the archive's
            // file name.
            throw new FileNotFoundException(archive.getName());
        }
    }

    @Override
    public final MxFile[] getChildren(Uri uri2) throws FileNotFoundException, UnreadableZipException, CloneNotSupportedException {
        boolean z;
        MxFile[] listArchiveFiles;
        File path = new File(uri2.getPath());
        if (!path.isFile()) {
            z = false;
        } else {
            List<String> pathSegments = uri2.getPathSegments();
            if (pathSegments.size() == 0) {
                z = false;
            } else {
                String fileExtension = MimeTypes.getFileExtension(pathSegments.get(pathSegments.size() - 1));
                if (fileExtension == null) {
                    z = false;
                } else {
                    String mimeTypeForExtension = MimeTypes.getMimeTypeForExtension(fileExtension);
                    z = mimeTypeForExtension == null ? false : MimeTypes.isZip(mimeTypeForExtension);
                }
            }
        }
        if (z || ArchiveUtils.isArchiveUri(uri2)) {
            listArchiveFiles = listArchiveFiles(uri2);
        } else {
            File file = new File(uri2.getPath());
            // Anything that is neither an archive nor a directory, including a plain non-zip file,
            // is reported as not found.
            if (!file.isDirectory()) {
                throw new FileNotFoundException(file.getName());
            }
            listArchiveFiles = listVisibleFiles(file);
        }
        return listArchiveFiles;
    }

    /**
     * Content URIs are unwrapped first, so a content URI wrapping a file URI also counts as a file
     * URI.
     */
    public static boolean isFileUri(Uri uri2) {
        return ContentUriUtils.unwrapContentUri(uri2).getScheme().equals("file");
    }

    @Override
    public final Uri getParent(Uri uri2) throws FileNotFoundException {
        Uri uri3 = null;
        if (ArchiveUtils.isArchiveUri(uri2)) {
            // The archive must still exist on disk even though only strings are needed to build
            // the parent URI.
            String pathToArchive = uri2.getQueryParameter("pathToArchive");
            File archive = new File(pathToArchive);
            if (!archive.exists()) {
                throw new FileNotFoundException(pathToArchive);
            }
            String subPath = new File(uri2.getQueryParameter("pathInArchive")).getParent();
            if (subPath == null) {
                return Uri.fromFile(archive);
            }
            return Uri.fromFile(archive).buildUpon().appendQueryParameter("pathToArchive", pathToArchive).appendQueryParameter("pathInArchive", subPath + "/").build();
        } else if (android.support.v4.content.a.a(uri2, this.uri)) {
            return null;
        } else {
            // For ordinary paths both the file and its parent must exist; a file with no parent
            // directory gives null.
            File file = new File(uri2.getPath());
            if (!file.exists()) {
                throw new FileNotFoundException(file.getName());
            }
            File parent = file.getParentFile();
            if (parent != null) {
                if (!parent.exists()) {
                    throw new FileNotFoundException(parent.getName());
                }
                uri3 = Uri.fromFile(parent);
            }
            return uri3;
        }
    }

    @Override
    public final FileTransferInfo copyFile(MxFile file, ProgressListener progressListener) throws FileCreationException, FileNotFoundException, NoDiskSpaceException, UnreadableZipException, CloneNotSupportedException {
        File realFile;
        String containerName = null;
        Uri uri2 = file.getUri();
        checkUri(uri2);
        if (ArchiveUtils.isArchiveUri(uri2)) {
            InputStream is = ArchiveUtils.openArchiveStream(uri2);
            try {
                if (progressListener != null) {
                    // Reports the full size before the copy starts; the TransferProgress wrapper
                    // receives progress while the cache stores the stream.
                    progressListener.onProgress(file.getSize().longValue());
                }
                MxApplication2.getFileCache(this.context).store(file, is, new TransferProgress(this, progressListener, file));
            } finally {
                android.support.v4.content.a.a((Closeable) is);
            }
            File archive = new File(uri2.getQueryParameter("pathToArchive"));
            // The real file is a sibling of the archive named after the entry, made unique by
            // uniqueFile, e.g. entry "a/report.docx" in "/d/x.zip" gives "/d/report.docx" or
            // "/d/report-1.docx" if taken. Its parent folder's name becomes containerName.
            realFile = uniqueFile(new File(archive.getParentFile(), new File(uri2.getQueryParameter("pathInArchive")).getName()));
            containerName = archive.getParentFile().getName();
        } else {
            File file2 = new File(uri2.getPath());
            realFile = file2;
            // For an ordinary file nothing is copied; it only has to exist, and containerName
            // stays null.
            if (!file2.exists()) {
                throw new FileNotFoundException(file.getName());
            }
        }
        Uri cacheUri = MxContentProvider.toContentUri(file);
        MxFile cacheFile = new MxFileBuilder(file).setUri(cacheUri).build();
        return new FileTransferInfo(file, cacheFile, MxContentProvider.toContentUri(new MxFile(realFile)), containerName);
    }

    /**
     * Returns f unchanged if it does not exist. Otherwise a counter is inserted before the last
     * '.', e.g. "/d/report.docx" becomes "/d/report-1.docx", then "-2" and so on. A name with no
     * '.' gets the counter at the end.
     */
    private static File uniqueFile(File f) {
        // Counting starts at 1 and stops at the first free name; the loop is bounded by
        // Integer.MAX_VALUE, after which the original f is returned.
        if (f.exists()) {
            String path = f.toString();
            int numberStart = 0;
            int extensionStart2 = path.lastIndexOf(46);
            // A dot that appears before the last separator belongs to a folder, so "/d.v/readme"
            // gets the counter at the end: "/d.v/readme-1".
            if (extensionStart2 < 0 || extensionStart2 < path.lastIndexOf(File.separatorChar)) {
                extensionStart2 = path.length();
            }
            String valueOf = String.valueOf(String.valueOf(path.substring(0, extensionStart2)));
            String valueOf2 = String.valueOf(String.valueOf(path.substring(extensionStart2, path.length())));
            // Any '%' in the path is doubled so that String.format only substitutes the inserted
            // "-%d" counter and prints literal percent signs elsewhere.
            String newPath = new StringBuilder(valueOf.length() + 3 + valueOf2.length()).append(valueOf.replace("%", "%%")).append("-%d").append(valueOf2.replace("%", "%%")).toString();
            while (numberStart < Integer.MAX_VALUE) {
                numberStart++;
                File candidate = new File(String.format(newPath, new Object[]{Integer.valueOf(numberStart)}));
                if (!candidate.exists()) {
                    return candidate;
                }
            }
        }
        return f;
    }

    @Override
    public final void deleteFile(MxFile file) throws DeleteException {
        File f = new File(file.getUri().getPath());
        try {
            deleteRecursively(f);
        } finally {
            try {
                FileUtils.removeFromMediaStore(this.context, f.getPath());
            } catch (Exception e) {
                Logger2.error("Unable update mediastore ", e);
            }
        }
    }

    /**
     * Children are deleted before their directory because File.delete fails on a non-empty
     * directory; the first failure aborts the walk with the failing item's name, leaving the rest
     * in place.
     */
    private static void deleteRecursively(File f) throws DeleteException {
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            // listFiles returns null on an I/O error, which is treated as a failure rather than as
            // an empty directory.
            if (children == null) {
                throw new DeleteException(f.getName());
            }
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        if (!f.delete()) {
            throw new DeleteException(f.getName());
        }
    }

    /**
     * A missing child is not an error; only an existing file that cannot be deleted throws.
     */
    private static void deleteChild(Uri uri2, String fileName) throws DeleteException {
        File f = new File(uri2.getPath(), fileName);
        if (f.exists() && !f.delete()) {
            throw new DeleteException(fileName);
        }
    }

    @Override
    public final UriAndName renameFile(Uri uri2, String name2, boolean reservedCheck) throws FileAlreadyExistsException, FileNotFoundException, InvalidFileNameCharacterException, InvalidNameException, RenameException {
        int index = findInvalidCharIndex(name2);
        if (index != -1) {
            throw new InvalidFileNameCharacterException(Character.valueOf(name2.charAt(index)).toString());
        }
        if (name2.length() == 0 || name2.getBytes().length > 255 || (reservedCheck && FileNames.isReservedName(FileNames.stripExtension(name2)))) {
            throw new InvalidNameException(name2);
        }
        File sourceFile = new File(uri2.getPath());
        File destFile = new File(sourceFile.getParent(), name2);
        if (!sourceFile.exists()) {
            throw new FileNotFoundException(sourceFile.getName());
        } else if (destFile.exists()) {
            throw new FileAlreadyExistsException(destFile.getName(), Uri.fromFile(destFile));
        } else if (!sourceFile.renameTo(destFile)) {
            throw new RenameException(sourceFile.getName(), destFile.getName());
        } else {
            // Both the old and the new path are removed from the media store; failures are only
            // logged because the rename itself has already succeeded.
            try {
                FileUtils.removeFromMediaStore(this.context, sourceFile.getPath());
                FileUtils.removeFromMediaStore(this.context, destFile.getPath());
            } catch (Exception e) {
                Logger2.error("Unable update mediastore ", e);
            }
            return new UriAndName(Uri.fromFile(destFile), name2);
        }
    }

    /** Returns the index of the first character not allowed in a file name, or -1. A trailing space is not allowed either. */
    private static int findInvalidCharIndex(String name2) {
        for (int i = 0; i < name2.length(); i++) {
            char ch = name2.charAt(i);
            if (ch < ' ' || "<>:\"/\\|?*".indexOf(ch) >= 0) {
                return i;
            }
        }
        if (name2.length() > 0 && name2.charAt(name2.length() - 1) == ' ') {
            return name2.length() - 1;
        }
        return -1;
    }

    @Override
    public final void moveFile(MxFile src, Uri destDirUri, FileSystem destFs, boolean deleteSrc, boolean overwrite, ProgressListener progressListener) throws DeleteException, DirectoryNotWritableException, FileAlreadyExistsException, FileCreationException, FileNotFoundException, InvalidFileNameCharacterException, InvalidNameException, NoDiskSpaceException, RenameException, UnreadableZipException, CloneNotSupportedException {
        checkUri(src.getUri());
        // Directories are refused with an unchecked exception because only single-stream copies
        // are supported.
        if (src.isDirectory()) {
            throw new IllegalArgumentException("copyTo can only copy files");
        }
        InputStream in = null;
        try {
            in = openInputStream(src.getUri());
            destFs.writeFileWithOptions(destDirUri, new FileInfo(src.getName(), src.getMimeType(), src.getModified(), src.getSize()), in, overwrite, progressListener, false);
        } finally {
            android.support.v4.content.a.a((Closeable) in);
        }
        if (deleteSrc) {
            deleteFile(src);
        }
    }

    @Override
    public final Uri writeFileWithOptions(Uri parentDirUri, FileInfo fi, InputStream input, boolean overwrite, ProgressListener progressListener, boolean reservedCheck) throws DeleteException, DirectoryNotWritableException, FileAlreadyExistsException, FileCreationException, FileNotFoundException, InvalidFileNameCharacterException, InvalidNameException, NoDiskSpaceException, RenameException {
        int index = findInvalidCharIndex(fi.m_name);
        if (index != -1) {
            throw new InvalidFileNameCharacterException(Character.valueOf(fi.m_name.charAt(index)).toString());
        }
        // The limit counts one byte beyond the name's encoded length, so a 255-byte name is
        // refused here although renameFile alone accepts it.
        if ((fi.m_name.getBytes().length + 1 > 255) || (reservedCheck && FileNames.isReservedName(FileNames.stripExtension(fi.m_name)))) {
            throw new InvalidNameException(fi.m_name);
        }
        checkUri(parentDirUri);
        if (progressListener != null) {
            // Reports the expected total before any data moves; an unknown size is reported as -1,
            // the same convention used for per-item progress in copyStream.
            progressListener.onProgress(fi.m_size == null ? -1 : fi.m_size.longValue());
        }
        // With a known size, the value obtained for the parent URI must be at least fi.m_size or
        // NoDiskSpaceException is thrown; an unknown size skips this check.
        if (fi.m_size == null || android.support.v4.content.a.c(parentDirUri) >= fi.m_size.longValue()) {
            File dir = new File(parentDirUri.getPath());
            if (!dir.exists() || !dir.isDirectory()) {
                throw new FileNotFoundException(dir.getName());
            } else if (!dir.canWrite()) {
                // When the unwritable directory is the root itself, the error carries the file
                // system's display name instead of the folder's name; otherwise, or when neither
                // name is set, the folder name is used.
                if (this.uri.getPath().equals(dir.getAbsolutePath())) {
                    if (this.nameResId > 0) {
                        throw new DirectoryNotWritableException(this.context.getString(this.nameResId));
                    } else if (this.name != null) {
                        throw new DirectoryNotWritableException(this.name);
                    }
                }
                throw new DirectoryNotWritableException(dir.getName());
            } else {
                // Captured before the temporary file is created so copyStream can restore it if
                // the copy is cancelled.
                long oldDirModified = dir.lastModified();
                // the data is written to a temporary name first and renamed into place afterwards
                File tmp = new File(dir, String.valueOf(fi.m_name).length() != 0 ? ".".concat(String.valueOf(fi.m_name)) : new String("."));
                boolean useTmp = false;
                if (overwrite) {
                    tmp = new File(dir, String.valueOf(fi.m_name).length() != 0 ? "~.~".concat(String.valueOf(fi.m_name)) : new String("~.~"));
                    useTmp = true;
                }
                copyStream(tmp, dir, input, fi, progressListener, oldDirModified);
                // The source's modification time is applied to the temporary file; the rename
                // carries it over to the final name.
                if (fi.m_modified != null) {
                    tmp.setLastModified(fi.m_modified.getTime());
                }
                // Only in overwrite mode is the existing target removed, just before the rename,
                // so the old file survives until the new data is fully written.
                if (useTmp) {
                    deleteChild(Uri.fromFile(dir), fi.m_name);
                }
                try {
                    return renameFile(Uri.fromFile(tmp), fi.m_name, reservedCheck).uri;
                } catch (FileAlreadyExistsException e) {
                    // Without overwrite, an existing target makes the rename fail; the ".name"
                    // temporary is then deleted and the exception is passed on.
                    if (!useTmp) {
                        deleteChild(Uri.fromFile(dir), tmp.getName());
                    }
                    throw e;
                }
            }
        } else {
            throw new NoDiskSpaceException();
        }
    }

    @Override
    public final Uri createFolder(Uri parentDirUri, String name2, Date lastModified, boolean reservedCheck) throws FileAlreadyExistsException, FolderCreationException, InvalidFileNameCharacterException, InvalidNameException {
        int index = findInvalidCharIndex(name2);
        if (index != -1) {
            throw new InvalidFileNameCharacterException(Character.valueOf(name2.charAt(index)).toString());
        }
        if (name2.length() == 0 || name2.getBytes().length > 255 || (reservedCheck && FileNames.isReservedName(FileNames.stripExtension(name2)))) {
            throw new InvalidNameException(name2);
        }
        File dir = new File(parentDirUri.getPath(), name2);
        if (dir.exists()) {
            throw new FileAlreadyExistsException(dir.getName());
        } else if (!dir.mkdirs()) {
            throw new FolderCreationException(dir.getName());
        } else {
            if (lastModified != null) {
                dir.setLastModified(lastModified.getTime());
            }
            return Uri.fromFile(dir);
        }
    }

    /**
     * An unchecked exception is used because a foreign URI means the caller routed the request to
     * the wrong file system.
     */
    private void checkUri(Uri uri2) {
        if (!exists(uri2)) {
            throw new IllegalArgumentException(new StringBuilder(String.valueOf(uri2).length() + 43).append("LocalFileSystem instance cannot handle uri=").append(uri2).toString());
        }
    }

    @Override
    public final void listFiles(Uri directoryUri, String filenamePattern, FileFoundListener listener) {
        String parentPath = directoryUri.getPath();
        new FileSearcher(this, filenamePattern, listener).scanDirectory(parentPath, new File(parentPath));
    }

    @Override
    public boolean isReadOnly() {
        return this.readOnly;
    }

    @Override
    public final EnumSet<FileSystem$Capability> getCapabilities(Uri uri2) {
        if (ArchiveUtils.isArchiveUri(uri2)) {
            return EnumSet.of(FileSystem$Capability.GET_FILE);
        }
        return EnumSet.of(FileSystem$Capability.CREATE_FILE, FileSystem$Capability.CREATE_FOLDER, FileSystem$Capability.DELETE, FileSystem$Capability.GET_FILE, FileSystem$Capability.RENAME, FileSystem$Capability.SEARCH, FileSystem$Capability.CREATE_ARCHIVE);
    }

    @Override
    public final Uri writeFile(Uri uri2, FileInfo fi, InputStream input, ProgressListener progressListener) throws DeleteException, DirectoryNotWritableException, FileAlreadyExistsException, FileCreationException, FileNotFoundException, InvalidFileNameCharacterException, InvalidNameException, NoDiskSpaceException, RenameException {
        return writeFileWithOptions(Uri.fromFile(new File(new File(uri2.getPath()).getParent())), fi, input, true, progressListener, true);
    }

    /**
     * Copies in 8 KB chunks and reports the running byte count after each write. The thread's
     * interrupt flag is checked after each read, so a cancelled copy stops within one buffer.
     */
    private static void copyStream(File tmp, File parent, InputStream input, FileInfo fi, ProgressListener progressListener, long oldDirModified) throws FileCreationException {
        long copied = 0;
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            while (true) {
                int read = input.read(buffer, 0, buffer.length);
                if (read < 0) {
                    break;
                }
                if (Thread.currentThread().isInterrupted()) {
                    throw new CancellationException();
                }
                copied += read;
                output.write(buffer, 0, read);
                if (progressListener != null) {
                    progressListener.onItemProgress(fi.m_name, copied, fi.m_size == null ? -1 : fi.m_size.longValue());
                }
            }
        } catch (CancellationException e) {
            // drop the partial file and restore the directory's timestamp
            tmp.delete();
            parent.setLastModified(oldDirModified);
            throw e;
        } catch (IOException e) {
            // Any read or write error removes the partial temporary file and is reported as
            // FileCreationException with the temporary file's name.
            tmp.delete();
            throw new FileCreationException(tmp.getName());
        } finally {
            android.support.v4.content.a.a(output);
            android.support.v4.content.a.a((Closeable) input);
        }
    }

    /**
     * Builds an MxFile for one zip entry. The URI is the archive's file URI with the entry path
     * appended, plus pathToArchive and pathInArchive parameters; callers in this class pass a null
     * subPath, so pathInArchive is just the entry name, e.g. "a/c/".
     */
    public static MxFile createArchiveEntryFile(File archive, String subPath, ZipArchiveEntry zae) {
        MxFileBuilder builder = new MxFileBuilder();
        String zaeName = zae.getName();
        String[] pathParts = zaeName.split("/");
        // The last non-empty segment names the entry: "a/c/" and "a/c" both give "c"; a name that
        // splits into no parts falls back to the archive's name.
        String name = pathParts.length > 0 ? pathParts[pathParts.length - 1] : archive.getName();
        builder.setName(name);
        String subPath2 = subPath == null ? "" : subPath;
        if (subPath2.length() != 0) {
            subPath2 = String.valueOf(subPath2).concat("/");
        }
        Uri.Builder uriBuilder = Uri.fromFile(archive).buildUpon();
        uriBuilder.appendEncodedPath(zaeName);
        uriBuilder.appendQueryParameter("pathToArchive", archive.getPath());
        String valueOf = String.valueOf(subPath2);
        String valueOf2 = String.valueOf(zaeName);
        uriBuilder.appendQueryParameter("pathInArchive", valueOf2.length() != 0 ? valueOf.concat(valueOf2) : new String(valueOf));
        builder.setUri(uriBuilder.build());
        // Directory entries get the "application/directory" type and a null size, which marks the
        // size as unknown; files get a type from their name and their declared size.
        builder.setMimeType(zae.isDirectory() ? "application/directory" : MimeTypes.getMimeTypeForFileName(name));
        builder.setModified(new Date(zae.getTime()));
        builder.setSize(zae.isDirectory() ? null : Long.valueOf(zae.getSize()));
        // Every entry's parent is the archive file itself, regardless of how deep the entry lies.
        builder.setParent(Uri.fromFile(archive));
        return builder.build();
    }

    @Override
    public final void createArchive(MxFile[] files, Uri parentDirUri, String name2, Boolean overwrite, ProgressListener progressListener) throws ArchiveCreationException, DeleteException, FileAlreadyExistsException, FileNotFoundException, InvalidFileNameCharacterException, InvalidNameException, RenameException, UnreadableZipException, CloneNotSupportedException {
        Uri archiveUri = Uri.withAppendedPath(parentDirUri, name2);
        boolean replace = false;
        String archiveName;
        if (new File(archiveUri.getPath()).exists()) {
            // Without overwrite, an existing archive of the same name fails before any work is
            // done.
            if (!overwrite) {
                throw new FileAlreadyExistsException(name2);
            }
            // build the new archive under a temporary name, then replace the old one
            replace = true;
            archiveName = "~.~" + name2;
        } else {
            archiveName = name2;
        }
        File dir = new File(parentDirUri.getPath());
        // Receives the possibly temporary name and the directory's timestamp as taken before any
        // changes.
        android.support.v4.content.a.a(files, parentDirUri, archiveName, this, dir.lastModified(), progressListener);
        if (replace) {
            deleteChild(parentDirUri, name2);
            // The reserved-name check is off because the name was accepted when the archive was
            // requested.
            renameFile(Uri.withAppendedPath(parentDirUri, "~.~" + name2), name2, false);
        }
        // The directory timestamp is set to the current time after the archive is in place.
        dir.setLastModified(new Date().getTime());
    }

    /**
     * Opens either an archive entry or an ordinary file, always wrapped in a 4 KB buffered stream;
     * the caller owns the returned stream.
     */
    private static InputStream openInputStream(Uri uri2) throws FileNotFoundException, UnreadableZipException, CloneNotSupportedException {
        InputStream fis;
        if (ArchiveUtils.isArchiveUri(uri2)) {
            fis = ArchiveUtils.openArchiveStream(uri2);
        } else {
            File file = new File(uri2.getPath());
            try {
                fis = new FileInputStream(file);
            } catch (java.io.FileNotFoundException e) {
                // The java.io exception is translated into the application's FileNotFoundException
                // carrying only the file name.
                throw new FileNotFoundException(file.getName());
            }
        }
        return new BufferedInputStream(fis, 4096);
    }
}
