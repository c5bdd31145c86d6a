package org.apache.poi.commonxml.container;

/**
 * Buffer size for reading streams: readers' buffers and the sample that charset detection takes.
 */
public final class l {
    public static final int SIZE = 8192;

    private l() {
    }
}
