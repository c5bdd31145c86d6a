/*
 * Member of the MxException checked family that adds no constructors or accessors of its own.
 */
package com.lormelio.mx.exceptions;

public class GoogleDriveIOException extends MxException {
    private static final long serialVersionUID = 1L;
    private final String mFileName = null;
}
