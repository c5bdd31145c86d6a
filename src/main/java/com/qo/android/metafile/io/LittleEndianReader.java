/*
 * Fixed-size reads pull their bytes with a single stream call into a shared four-byte scratch
 * buffer and assemble the value low byte first. Each successful read adds its byte count to
 * position. position is this reader's own tally starting at 0, which ImageData uses to turn
 * offsets into skip lengths. reset clears the tally without moving the stream.
 */
package com.qo.android.metafile.io;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * <code>LittleEndianReader</code> reads primitive data types from input streams in little endian
 * order.
 * 
 */
public final class LittleEndianReader
{
    private final byte[] buffer;
    private final InputStream input;
    private int position;

    public LittleEndianReader(InputStream input)
    {
        this.buffer = new byte[4];
        this.position = 0;
        this.input = input;
    }

    public final int readUnsignedByte() throws IOException
    {
        // A single read that returns fewer bytes than requested, including -1 at end of stream, is
        // treated as end of data.
        if (this.input.read(this.buffer, 0, 1) != 1)
        {
            throw new EOFException();
        }

        this.position++;
        return (this.buffer[0] & 0xff);
    }

    public final short readShort() throws IOException
    {
        if (this.input.read(this.buffer, 0, 2) != 2)
        {
            throw new EOFException();
        }

        this.position += 2;
        final short number;
        {
            // Bytes 0x34 then 0x12 give 0x1234; 0xFF 0xFF gives -1 through the short cast.
            int buf0 = (this.buffer[0] & 0xFF);
            int buf1 = (this.buffer[1] & 0xFF);
            number = (short) (buf1 << 8 | buf0);
        }
        return number;
    }

    public final int readUnsignedShort() throws IOException
    {
        if (this.input.read(this.buffer, 0, 2) != 2)
        {
            throw new EOFException();
        }

        this.position += 2;
        final int number;
        {
            int buf0 = (this.buffer[0] & 0xFF);
            int buf1 = (this.buffer[1] & 0xFF);
            // The char cast keeps the 16 bits unsigned, so 0xFF 0xFF gives 65535.
            number = (char) (buf1 << 8 | buf0);
        }
        return number;
    }

    public final float readFloat() throws IOException
    {
        return Float.intBitsToFloat(readInt());
    }

    public final int readInt() throws IOException
    {
        if (this.input.read(this.buffer, 0, 4) != 4)
        {
            throw new EOFException();
        }

        this.position += 4;
        int buf0 = (this.buffer[0] & 0xFF);
        int buf1 = (this.buffer[1] & 0xFF);
        int buf2 = (this.buffer[2] & 0xFF);
        // Leaving the top byte signed still gives the right 32-bit result: bytes 01 00 00 80 give
        // 0x80000001, which is negative.
        int buf3 = this.buffer[3];
        return (buf3 << 24 | buf2 << 16 | buf1 << 8 | buf0);
    }

    public final long readUnsignedInt() throws IOException
    {
        if (this.input.read(this.buffer, 0, 4) != 4)
        {
            throw new EOFException();
        }
        this.position += 4;
        long buf0 = (this.buffer[0] & 0xFF);
        long buf1 = (this.buffer[1] & 0xFF);
        long buf2 = (this.buffer[2] & 0xFF);
        long buf3 = (this.buffer[3] & 0xFF);
        // All four bytes are masked and combined in a long, so FF FF FF FF gives 4294967295 rather
        // than -1.
        return (buf3) << 24 | (long) buf2 << 16 | buf1 << 8 | buf0;
    }

    public final byte[] readBytes(final int size) throws IOException
    {
        // Negative sizes fail before anything is allocated. A size of 0 returns an empty array
        // without reading.
        if (size < 0)
        {
            throw new IOException("Invalid length: " + size);
        }

        // read in chunks, growing the result as data actually arrives
        byte[] bytes = new byte[Math.min(size, 4096)];
        int cur = 0;
        int bytesRead;
        while (cur < size)
        {
            if (cur == bytes.length)
            {
                // Capacity doubles but never exceeds size. For 10000 bytes it goes 4096, 8192,
                // 10000, so a large declared size only allocates as far as data actually arrives.
                bytes = Arrays.copyOf(bytes, (int) Math.min(size, 2L * bytes.length));
            }
            bytesRead = this.input.read(bytes, cur, bytes.length - cur);
            // A result of 0 or -1 from the stream ends the loop, and the length check below then
            // raises EOFException.
            if (bytesRead <= 0)
            {
                break;
            }
            cur += bytesRead;
        }

        if (cur != size)
        {
            throw new EOFException();
        }
        this.position += size;
        return bytes;
    }

    public final void skipBytes(long size) throws IOException
    {
        // InputStream.skip may skip fewer bytes than asked. Any shortfall is reported as
        // EOFException, and position is left unchanged.
        long tmpPos = this.input.skip(size);
        if (tmpPos != size)
        {
            throw new EOFException();
        }
        this.position += size;
    }

    public final void reset(int readLimit)
    {
        // Only the counter is cleared; the stream is not rewound, so later positions count from
        // this point.
        this.position = 0;
    }

    public final int getPosition()
    {
        return this.position;
    }

    public final void close()
    {
        try
        {
            // An IOException from closing is caught and dropped, so close itself throws nothing.
            this.input.close();
        }
        catch (IOException eio)
        {
        }

    }
}
