package org.apache.poi.xwpf.usermodel;

/**
 * Told of the progress while a document loads.
 */
public interface h {

    /**
     * @param read the index of the block just read
     */
    void a(int read);
}
