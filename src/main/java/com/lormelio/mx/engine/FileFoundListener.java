package com.lormelio.mx.engine;

/**
 * The listener interface for receiving scanned files. The class that is interested in processing a
 * file uses this interface.
 * 
 * @see FileSystem
 * 
 */
public interface FileFoundListener {
    /**
     * Handle the found file.
     * 
     * @param file
     *            the file that has been found.
     */
    public void onFileFound(MxFile file);
}
