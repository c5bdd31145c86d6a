package org.apache.poi.commonxml.model;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Content that a part writer, handed in as writer, writes to out.
 */
public interface Writable {

    void write(Object writer, OutputStream out) throws IOException;
}
