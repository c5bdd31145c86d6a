package com.qo.android.am.pdflib.app;

import java.io.File;

/**
 * Told when a file operation of FileOperation has been done: a copy, a delete or a rename.
 */
public interface FileOperationListener
{
    void onFileCopied(File source, File target);

    void onFileDeleted(File file);

    void onFileRenamed(File file, File renamed);
}
