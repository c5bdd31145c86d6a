/*
 * StreamSource backed by a file. Each openStream call opens a new FileInputStream that the caller
 * must close, and a missing file throws FileNotFoundException.
 */
package com.qo.android.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class FileStreamSource implements StreamSource {
    private final File file;

    public FileStreamSource(File file) {
        this.file = file;
    }

    @Override
    public final InputStream openStream() throws FileNotFoundException {
        return new FileInputStream(this.file);
    }
}
