package com.google.common.b;

import com.google.common.io.BaseEncoding;

/**
 * A byte encoding for names (BaseEncoding); a() gives lower-case hex, which any file system
 * takes as a file name.
 */
public final class a {

    private final BaseEncoding encoding;

    private a(BaseEncoding encoding) {
        this.encoding = encoding;
    }

    public static a a() {
        return new a(BaseEncoding.base16().lowerCase());
    }

    /** Encodes bytes. */
    public String a(byte[] bytes) {
        return encoding.encode(bytes);
    }
}
