package com.lormelio.mx.engine;

import android.net.Uri;

import com.lormelio.mx.exceptions.ArchiveCreationException;
import com.lormelio.mx.exceptions.DeleteException;
import com.lormelio.mx.exceptions.DirectoryNotWritableException;
import com.lormelio.mx.exceptions.FileAlreadyExistsException;
import com.lormelio.mx.exceptions.FileCreationException;
import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.FolderCreationException;
import com.lormelio.mx.exceptions.InvalidFileNameCharacterException;
import com.lormelio.mx.exceptions.InvalidNameException;
import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.exceptions.MxServerException;
import com.lormelio.mx.exceptions.NoDiskSpaceException;
import com.lormelio.mx.exceptions.RenameException;
import com.lormelio.mx.exceptions.UnreadableZipException;

import java.io.InputStream;
import java.util.Date;
import java.util.EnumSet;

/**
 * A storage backend addressed by Uri. Files are named by Uri, and operations report failures
 * through the checked exceptions listed in each signature. Uris returned by writes, folder
 * creation and renames replace the ones passed in, so callers should use the returned value from
 * then on.
 */
public interface FileSystem {

    /**
     *  Object representing file properties for a file system.
     */
    FileSystemInfo getInfo();

    /**
     * Get set of flags covering capabilities of given file.
     * @param uri of the file to be requested
     */
    public EnumSet<FileSystem$Capability> getCapabilities(Uri uri);

    /**
     * Each match is reported to fileFoundListener rather than returned as a collection.
     */
    public void listFiles(Uri parentUri, String fileFilter, FileFoundListener fileFoundListener);

    /**
     * This reports whether the whole file system rejects changes. getCapabilities answers the same
     * question for a single Uri.
     */
    boolean isReadOnly();

    /**
     * Returns <code>true</code> if the file or folder with the given URI exists in this file system.
     */
    boolean exists(Uri uri);

    /**
     * Return the name of this file system.
     */
    String getName2();

    /**
     * List the files in the directory with the specified uri.
     */
    MxFile[] getChildren(Uri parentUri) throws FileNotFoundException, UnreadableZipException, CloneNotSupportedException;

    /**
     * Return the uri for the folder
     */
    Uri getParent(Uri uri) throws FileNotFoundException;

    /**
     * Return the uri for the root folder
     */
    Uri getRootUri();

    /**
     * Write data into a file at the given path.
     *
     * Any required directories will be created.
     *
     * @param parentUri      Uri representing the parent of the file.
     * @param info Info of the file or directory
     * @param inputStream    InputStream to write to the file
     * @param progressListener   Callback to receive progress updates
     * @return Uri of file modified
     */
    Uri writeFile(Uri parentUri,
                  FileInfo info,
                  InputStream inputStream,
                  ProgressListener progressListener) throws DeleteException,
                                                   DirectoryNotWritableException,
                                                   FileAlreadyExistsException,
                                                   FileCreationException,
                                                   FileNotFoundException,
                                                   InvalidFileNameCharacterException,
                                                   InvalidNameException,
                                                   NoDiskSpaceException,
                                                   RenameException;

    /**
     * Write data into a file with the provided info.
     *
     * Any required directories will be created.
     *
     * @param parentUri      Uri representing the parent of the file.
     * @param info Info of the file or directory
     * @param inputStream    InputStream to write to the file
     * @param overwrite      Allow over writing if file exists?
     * @param progressListener   Callback to receive progress updates
     * @param supportsUndo   Does this file support undo
     * @return Uri of file modified
     */
    Uri writeFileWithOptions(Uri parentUri,
                  FileInfo info,
                  InputStream inputStream,
                  boolean overwrite,
                  ProgressListener progressListener,
                  boolean supportsUndo) throws DeleteException,
                                               DirectoryNotWritableException,
                                               FileAlreadyExistsException,
                                               FileCreationException,
                                               FileNotFoundException,
                                               InvalidFileNameCharacterException,
                                               InvalidNameException,
                                               NoDiskSpaceException,
                                               RenameException;

    /**
     * Creates a folder.
     *
     * @param parentUri Uri of the parent folder, or absolute path
     * @param name Name of the folder
     * @param createDate If not null, sets created date to this value.
     * @param overwrite Delete existing folder
     * @return Uri of the created folder.
     */
    Uri createFolder(Uri parentUri,
                     String name,
                     Date createDate,
                     boolean overwrite) throws FileAlreadyExistsException,
                                               FolderCreationException,
                                               InvalidFileNameCharacterException,
                                               InvalidNameException,
                                               MxServerException;

    /**
     * Rename a file and return the new uri and name
     *
     * @param uri Uri of file to Rename
     * @param newName  New file name
     * @param overwrite Overwrite if name already exists
     */
    UriAndName renameFile(Uri uri, String newName, boolean overwrite) throws FileAlreadyExistsException,
                                                      FileNotFoundException,
                                                      InvalidFileNameCharacterException,
                                                      InvalidNameException,
                                                      RenameException;

    /**
     * Copy a file.
     * @param file - MxFile object representing the copied file in its original state
     * @param fileCopiedListener - Callback to receive progress updates
     */
    FileTransferInfo copyFile(MxFile file, ProgressListener fileCopiedListener)  throws FileCreationException,
                          FileNotFoundException,
                          NoDiskSpaceException,
                          UnreadableZipException,
                          CloneNotSupportedException;

    /**
     * Delete a file.
     * @param mxFile MxFile object representing the file that is getting deleted
     */
    void deleteFile(MxFile mxFile) throws DeleteException, MxCommException;

    /**
     * Move a file
     * @param mxFile - MxFile object representing the moved file in its original state
     * @param folderUri - Uri of the destination folder
     * @param fileSystem - File system of the destination
     * @param moveProgressListener - Callback to receive progress updates
     */
    void moveFile(MxFile mxFile,
                  Uri folderUri,
                  FileSystem fileSystem,
                  boolean hasFolderBeenCreated,
                  boolean allowUndo,
                  ProgressListener moveProgressListener) throws DeleteException,
                                              DirectoryNotWritableException,
                                              FileAlreadyExistsException,
                                              FileCreationException,
                                              FileNotFoundException,
                                              InvalidFileNameCharacterException,
                                              InvalidNameException,
                                              NoDiskSpaceException,
                                              RenameException,
                                              UnreadableZipException,
                                              CloneNotSupportedException;

    /**
     * Create an archive of the given files.
     * @param filesToArchive - Array of MxFiles that are being compressed
     * @param archiveFileName - Name of the compressed file
     */
    void createArchive(MxFile[] filesToArchive,
                              Uri toBytes,
                              String archiveFileName,
                              Boolean archiveCreated,
                              ProgressListener progressListener) throws ArchiveCreationException,
                                                                        DeleteException,
                                                                        FileAlreadyExistsException,
                                                                        FileNotFoundException,
                                                                        InvalidFileNameCharacterException,
                                                                        InvalidNameException,
                                                                        RenameException,
                                                                        UnreadableZipException,
                                                                        CloneNotSupportedException;
}
