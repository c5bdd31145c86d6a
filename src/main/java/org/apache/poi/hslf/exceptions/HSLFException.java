package org.apache.poi.hslf.exceptions;

/**
 * A binary (.ppt) presentation or one of its pictures cannot be read or written.
 */
public class HSLFException extends RuntimeException {

    public HSLFException(String message) {
        super(message);
    }

    public HSLFException(Throwable cause) {
        super(cause);
    }
}
