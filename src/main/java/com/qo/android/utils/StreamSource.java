/*
 * Source that opens a fresh InputStream on demand and may throw IOException.
 */
package com.qo.android.utils;

import java.io.IOException;
import java.io.InputStream;

public interface StreamSource {
    InputStream openStream() throws IOException;
}
