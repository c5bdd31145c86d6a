package org.apache.poi.hslf.exceptions;

import org.apache.poi.EncryptedDocumentException;

/**
 * Thrown when a binary presentation is encrypted: its slides cannot be read without the password.
 */
public final class EncryptedPowerPointFileException extends EncryptedDocumentException {

    public EncryptedPowerPointFileException(String message) {
        super(message);
    }
}
