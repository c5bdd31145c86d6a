/*
 * Skips a leading UTF-8 byte order mark: on the first read it pulls up to three bytes, drops them
 * if they are EF BB BF, and otherwise pushes them back so the caller sees the stream unchanged.
 */
package com.qo.android.utils.bom;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * Reads a stream without the UTF-8 byte order mark at its start, if it has one.
 */
public class BomSkippingInputStream extends PushbackInputStream {

    private boolean checked;

    public BomSkippingInputStream(InputStream in) {
        // A pushback buffer of three holds exactly the bytes read while checking for the mark.
        super(in, 3);
    }

    private void skipBom() throws IOException {
        if (checked) {
            return;
        }
        checked = true;
        byte[] head = new byte[3];
        int n = 0;
        // One read may return fewer bytes than asked for, so the loop goes on until three arrive
        // or the stream ends.
        while (n < 3) {
            int r = super.read(head, n, 3 - n);
            if (r < 0) {
                break;
            }
            n += r;
        }
        boolean bom = n == 3 && (head[0] & 0xff) == 0xEF && (head[1] & 0xff) == 0xBB && (head[2] & 0xff) == 0xBF;
        // A shorter stream, such as two bytes, is pushed back whole.
        if (!bom && n > 0) {
            unread(head, 0, n);
        }
    }

    @Override
    public int read() throws IOException {
        skipBom();
        return super.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        skipBom();
        return super.read(b, off, len);
    }
}
