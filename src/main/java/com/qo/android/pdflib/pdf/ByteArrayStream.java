/*
 * Serves bytes from a window of a shared byte array, from start up to end, with pos as the single
 * read cursor. readByte, peek and read move or inspect pos. reset puts pos back at start, and seek
 * places it but keeps it inside the window. createStream builds another window over the same
 * array, and nothing is opened, so close and setMode have no work to do.
 */
package com.qo.android.pdflib.pdf;

public final class ByteArrayStream extends PDFDictStream
{
    private byte[] data;
    private int start;
    private int length;
    private int end;
    private int pos;

    /** Creates new ByteArrayStream. */
    public ByteArrayStream(byte[] b, int s, int l, PDFDict tempDict)
    {
        super(tempDict);
        data = b;
        start = s;
        length = l;
        end = start + length;

        // Both bounds are clamped to the array, so reads past the array's end return -1 instead of
        // throwing.
        if (start > data.length)
            start = data.length;
        if (end > data.length)
            end = data.length;

        pos = start;
    }

    @Override
    final PdfStream createStream(int offset, boolean c, int l, PDFDict d)
    {
        // The new window is cut so it never runs past start + length: with start 10, length 100,
        // offset 50 and l 80, 130 exceeds 110, so l2 becomes 60; if c is false the rest of the
        // window, 60 bytes, is taken anyway.
        int l2 = (c && offset + l <= (start + length)) ? l : (start + length) - offset;
        return new ByteArrayStream(data, offset, l2, d);
    }

    @Override
    public final void reset()
    {
        pos = start;
    }

    @Override
    public final void close()
    {}

    @Override
    final int readByte()
    {
        // Masking with 0xff maps the signed byte into 0..255, leaving -1 free to mean the end of
        // data.
        return (pos >= end) ? -1 : (data[pos++] & 0xff);
    }

    @Override
    final int peek()
    {
        return (pos >= end) ? -1 : (data[pos] & 0xff);
    }

    @Override
    public final int read(byte[] b, int offset, int count)
    {
        int l;
        if (pos < end)
        {
            l = Math.min(count, end - pos);
            System.arraycopy(data, pos, b, offset, l);
            pos += l;
        }
        else
        {
            l = 0;
        }
        // A request for zero bytes returns 0, while a nonzero request with nothing left returns
        // -1.
        return (l <= 0 && count != 0) ? -1 : l;
    }

    @Override
    final int getPosition()
    {
        return pos;
    }

    @Override
    final void seek(int offset, int seekType)
    {
        // A negative seekType counts back from the window's end: with start 10 and length 100,
        // seek(5, -1) gives pos 105.
        if (seekType >= 0)
            pos = offset;
        else
            pos = (start + length) - offset;
        if (pos < start)
            pos = start;
        else if (pos > (start + length))
            pos = start + length;
    }

    @Override
    final int getSize()
    {
        return length;
    }

    @Override
    final int getStart()
    {
        return start;
    }

    @Override
    final void skip(int n)
    {
        // Narrows the window from the front and rewinds to its new start; end is not moved.
        start += n;
        length -= n;
        pos = start;
    }

    /** The offset of the data's first byte: the file's header for a whole file. */
    @Override
    final int getStartOffset()
    {
        return start;
    }

    @Override
    final void setMode(int mode)
    {}

    final byte[] getBytes()
    {
        byte[] b = new byte[length];
        // Copies the window, so later changes to the returned array leave the shared data as it
        // was.
        System.arraycopy(data, start, b, 0, length);
        return b;
    }

}
