package com.lormelio.mx;

import com.lormelio.mx.engine.RecoverableError;

/**
 * The interface for handling a RecoverableError.
 */
public interface RecoverableErrorHandler {
    /**
     * Handles a recoverable error.
     */
    void handleError(RecoverableError error);
}
