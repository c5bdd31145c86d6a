package org.apache.poi.util.exceptions;

/**
 * Reading or writing a document's storage failed (full or missing storage, unreadable temp files).
 */
public class StorageException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public StorageException(String message) {
        super(message);
    }

    public StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
