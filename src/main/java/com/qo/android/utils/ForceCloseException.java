package com.qo.android.utils;

/**
 * Thrown from a loading callback to abort loading a document whose activity is closing.
 */
public class ForceCloseException extends RuntimeException {
    private static final long serialVersionUID = 1L;
}
