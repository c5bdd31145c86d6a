package org.apache.poi;

/**
 * The document is encrypted (password protected) and cannot be read.
 */
public class EncryptedDocumentException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public EncryptedDocumentException(String message) {
        super(message);
    }

    public EncryptedDocumentException(String message, Throwable cause) {
        super(message, cause);
    }
}
