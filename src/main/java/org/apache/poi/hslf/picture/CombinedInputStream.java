/*
 * Presents a byte array followed by another stream as one InputStream, so reads drain the header
 * first and then pass through to the body. headerRemaining is the only cursor into the header, and
 * close reaches only the body.
 */
package org.apache.poi.hslf.picture;

import java.io.IOException;
import java.io.InputStream;

/**
 * Combines a header byte array with an input stream that follows it.
 */
public final class CombinedInputStream extends InputStream {

    private final InputStream body;

    private final byte[] header;

    /**
     * Count of header bytes not yet returned; it stays 0 when header is null, so every read goes
     * straight to the body.
     */
    private int headerRemaining = 0;

    public CombinedInputStream(byte[] header, InputStream body) {
        this.header = header;
        this.body = body;
        if (null != header) {
            headerRemaining = header.length;
        }
    }

    @Override
    public final int read(byte[] buf, int off, int len) throws IOException {
        int res = 0;

        if (headerRemaining > 0) {
            int hdrOffset = header.length - headerRemaining;
            res = Math.min(header.length - hdrOffset, len);
            headerRemaining -= res;
            System.arraycopy(header, hdrOffset, buf, off, res);
        }

        if (res < len) {
            int bodyRes = body.read(buf, off + res, len - res);
            // At body end bodyRes is -1; it is dropped when header bytes were already copied, so
            // that call returns their positive count, and it is returned as -1 once nothing was
            // copied.
            if (bodyRes > 0 || res == 0) {
                res += bodyRes;
            }
        }

        return res;
    }

    @Override
    public final int read(byte[] buf) throws IOException {
        return read(buf, 0, buf.length);
    }

    @Override
    public final int read() throws IOException {
        int res;
        if (headerRemaining > 0) {
            res = header[header.length - headerRemaining--] & 0xFF;
        } else {
            res = body.read();
        }
        return res;
    }

    @Override
    public final void close() throws IOException {
        body.close();
    }
}
