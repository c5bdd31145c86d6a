package org.apache.poi.xwpf.usermodel;

/**
 * Told of the progress while a document loads.
 */
public interface h {

    /**
     * @param read how many blocks have been read so far
     */
    void a(int read);
}
