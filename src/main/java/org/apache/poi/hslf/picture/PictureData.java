/*
 * Keeps one slide show picture and converts between its stored record form and a standalone image
 * file. Its bytes come from a StreamSource given to setSource or from a local file given to
 * loadFile. writeRecord emits an 8-byte header and then the stored form, which for metafile types
 * 2 and 3 is built on the fly as a checksum, a 34-byte header and deflated data. writeData goes
 * the other way: it inflates metafiles, rebuilds a placeable WMF header or a bitmap file header,
 * or skips leading record bytes. The type chosen through create drives every switch, and a source
 * must be set before any stream is opened.
 */
package org.apache.poi.hslf.picture;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.support.v4.content.a;

import com.qo.android.quickpoint.FileSource;
import com.qo.android.utils.FileStreamSource;
import com.qo.android.utils.StreamSource;
import com.qo.logger.Logger2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.apache.poi.ddf.t;
import org.apache.poi.hslf.exceptions.HSLFException;
import org.apache.poi.util.n;

/**
 * Picture data (blip) of a slide show, read from a stream source or a file.
 */
public final class PictureData implements FileSource {

    /**
     * Returns true if the <code>type</code> represents a bitmap image type.
     * The metafile types need to be unzipped.
     *
     * @return true if <code>type</code> represents a bitmap image.
     */
    public static boolean isBitmapType(int type) {
        // Only these four types hold an image file as is. For them, writeRecord can put rawData
        // and a 0xFF byte ahead of the data, and isLocal reports true.
        return (type == 5 || //
                type == 18 || //
                type == 6 || //
                type == 7);
    }

    /**
     * <code>getType</code> gets the type attr from a <code>PictureData</code> object.
     *
     * @return parameter {@link #type}
     */
    public final int getType() {
        return type;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    /**
     * Returns the mime type of the image.
     *
     * @return mime type of image.
     */
    public final String getMimeType() {
        return mimeType;
    }

    /**
     * Returns the stored offset.
     *
     * @return offset.
     */
    public final int getOffset() {
        return offset;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
        Integer.toString(offset);
    }

    /**
     * Returns the checksum of the contents of the given file.
     */
    private static byte[] readFileBytes(File f) throws IOException {
        // Reads the file in 1 KB chunks, passing each non-empty chunk to update, and returns what
        // getChecksum gives once end of file is reached.
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            t checksum = new t();
            byte[] chunk = new byte[1024];
            for (;;) {
                int count = fis.read(chunk);
                if (count == -1) {
                    break;
                }
                if (count > 0) {
                    checksum.update(chunk, 0, count);
                }

            }
            return checksum.getChecksum();

        } finally {
            a.a((Closeable) fis);
        }

    }

    /**
     * Size of the picture data as computed by {@link #readDimensions(File)}.
     */
    public int dataSize;
    /**
     * Set only by loadFile from readFileBytes. When it is non-null, writeRecord writes it ahead of
     * bitmap data, and skipHeader leaves the stream at its start because the source is then the
     * bare image file.
     */
    private byte[] rawData;
    private int offset;
    /**
     * Byte count written into the record header; it comes from setSource or is computed by
     * loadFile, and it bounds what writeData reads for type 7.
     */
    private int size;

    private int type;

    /**
     * mimeType, width and height are filled only by readDimensions for types 5, 6, 7 and 18, and
     * keep their defaults for metafiles.
     */
    private String mimeType;
    private int width, height;

    /**
     * Path given to loadFile; getFile, getName3 and getUrl derive from it and give null before
     * loadFile.
     */
    private String path;

    public PictureData() {}

    /**
     * The 8-byte header is a per-type value, then type + 61464, then size; for type 6 the second
     * field is 61470.
     */
    public final void writeRecord(OutputStream out) throws IOException {
        int recordInstance;
        switch (type) {
            case 2:
                recordInstance = 15680;
                break;
            case 3:
                recordInstance = 8544;
                break;
            case 4:
                recordInstance = 21552;
                break;
            case 5:
            case 18:
                recordInstance = 18080;
                break;
            case 6:
                recordInstance = 28160;
                break;
            case 7:
                recordInstance = 31360;
                break;
            default:
                // Types without a record value fail here before anything is written to out.
                throw new IllegalStateException("Not implemented yet. Picture type:" + type);
        }
        byte[] smallerBuffer = new byte[2];
        n.b(smallerBuffer, 0, recordInstance);
        out.write(smallerBuffer);
        smallerBuffer = new byte[2];
        n.b(smallerBuffer, 0, type + 61464);
        out.write(smallerBuffer);
        byte[] intBuffer = new byte[4];
        n.c(intBuffer, 0, size);
        out.write(intBuffer);
        // write keeps only the low 8 bits of -1, so a single 0xFF byte follows rawData.
        if (isBitmapType(type) && null != rawData) {
            out.write(rawData);
            out.write(-1);
        }
        // The data comes from openDataStream, so metafiles are compressed here and type 7 loses
        // its 14-byte file header.
        this.writeStream(out);
    }

    /**
     * Copies openDataStream to out in 1 KB blocks until end of stream; a null stream writes
     * nothing.
     */
    private void writeStream(OutputStream out) throws IOException {
        InputStream inputStream = null;
        int count;
        final byte[] buf = new byte[1024];
        try {
            inputStream = this.openDataStream();
            if (null != inputStream) {
                count = inputStream.read(buf);
                while (count != -1) {
                    out.write(buf, 0, count);
                    count = inputStream.read(buf);
                }
            }

        } finally {
            a.a((Closeable) inputStream);

        }

    }

    /**
     * Writes a standalone image rebuilt from the stored record; any failure, checked or not, is
     * rethrown unchanged through sneakyThrow although nothing is declared.
     */
    public final void writeData(OutputStream out) {
        InputStream inputStream = null;
        try {
            int count;
            final byte[] buf = new byte[1024];
            switch (type) {
                case 3:
                    inputStream = openWmfStream(this);
                    break;
                case 2:
                    inputStream = inflateStream(this);
                    break;
                case 18:
                case 5:
                case 6:
                    inputStream = skipHeader(this);
                    if (type == 6) {
                        // When the stream does not start with the PNG signature, 16 leading bytes are skipped
                        byte[] illPrec = new byte[4];
                        inputStream.read(illPrec);
                        if (((illPrec[0] & 0xff) != 137) || (illPrec[1] != 80) || (illPrec[2] != 78) || (illPrec[3] != 71)) {
                            Logger2.warning("getDataStream[PNG]: correcting PNG input stream by 16 bytes");
                            // Four bytes are already consumed, so skipping 12 more drops 16 in
                            // total.
                            inputStream.skip(16 - illPrec.length);
                        } else {
                            // Signature found: reopen from the source so the 4 bytes just read are
                            // not lost from the output.
                            a.a((Closeable) inputStream);
                            inputStream = skipHeader(this);
                        }
                    }
                    break;
                case 7: //common bitmap representation
                    inputStream = openStream();
                    ByteArrayOutputStream bitmap = new ByteArrayOutputStream();
                    int remaining = size;
                    while (remaining > 0) {
                        count = inputStream.read(buf, 0, Math.min(buf.length, remaining));
                        if (count == -1) {
                            break;
                        }
                        bitmap.write(buf, 0, count);
                        remaining -= count;
                    }
                    byte[] buffer = bitmap.toByteArray();
                    // At least 17 bytes are needed because the rebuilt file header spans offsets 3
                    // to 16 and bytes 0 to 2 are dropped. Its length field gets buffer.length - 3,
                    // e.g. 1000 for a 1003-byte record, which is exactly the length of the stream
                    // built from offset 3.
                    if (buffer.length < 17) {
                        throw new HSLFException("Invalid bitmap record size: " + size);
                    }

                    // "BM" bitmap file header
                    n.a(buffer, 3, (short) 19778);
                    n.c(buffer, 5, buffer.length - 3);
                    n.c(buffer, 9, 0);
                    n.c(buffer, 13, 2);

                    a.a((Closeable) inputStream);
                    inputStream = new ByteArrayInputStream(buffer, 3, buffer.length - 3);
                    break;
                default:
                    throw new IllegalStateException();
            }
            if (null != inputStream) {
                count = inputStream.read(buf);
                while (count != -1) {
                    out.write(buf, 0, count);
                    count = inputStream.read(buf);
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        } finally {
            a.a((Closeable) inputStream);

        }

    }

    /**
     * Create a new PictureData object for insertion into a slideshow
     *
     * @param type
     * @return picture data
     */
    public static PictureData create(int type, boolean hasHeader) {
        // Only fixes type and hasHeader; the data is attached later through setSource or loadFile.
        // hasHeader adds 16 bytes to what openWmfStream and skipHeader skip.
        PictureData pict = new PictureData();
        switch (type) {
            default:
                throw new IllegalArgumentException("Unsupported picture type: " + type);
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 18:
                pict.hasHeader = hasHeader;
                pict.type = type;
                break;
        }

        return pict;
    }

    /**
     * Whether the picture is ready.
     */
    private boolean ready = false;
    /**
     * Every openStream call opens a new stream from it, and the caller owns the stream it
     * receives.
     */
    private StreamSource source;
    private boolean hasHeader = false;

    /**
     * length becomes size as written in the record header; for type 7, writeData also reads at
     * most that many bytes.
     */
    public final void setSource(StreamSource source, int length) {
        this.source = source;
        this.size = length;
    }

    /**
     * type must already be set, since it decides how size is derived from the file.
     */
    public final void loadFile(String fileName) {
        try {
            this.path = fileName;
            File f = new File(fileName);
            source = new FileStreamSource(f);

            if (isBitmapType(type)) {
                // Example: a 1000-byte PNG gives size 1017, and a 1000-byte type 7 file gives 1003
                // because openDataStream drops its 14-byte file header.
                size = (int) f.length() + 17;
                if (type == 7) {
                    size -= 14;
                }
            } else {

                // for metafiles the size is that of the compressed record built from the file
                int sz = 0;
                byte[] buf = new byte[1024];
                InputStream is = null;

                // Counting here means building the whole compressed record once; writeRecord
                // builds it again from the file when it writes.
                try {
                    is = openDataStream();
                    if (null != is) {
                        int count = is.read(buf);
                        while (count != -1) {
                            sz += count;
                            count = is.read(buf);
                        }
                    }

                } finally {
                    a.a((Closeable) is);

                }

                size = sz;
            }

            rawData = readFileBytes(f);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns the bytes writeRecord stores after its header. For metafiles this is the compressed
     * record, with type 3 losing its 22-byte placeable header. Type 7 is the file minus its first
     * 14 bytes, and types 5, 6 and 18 are the file as is.
     */
    private InputStream openDataStream() throws IOException {
        InputStream is;
        final InputStream iStream = openStream();

        switch (type) {
            case 2:
                is = buildCompressedWmf(iStream, false);
                break;
            case 3:
                is = buildCompressedWmf(iStream, true);
                break;
            case 7:
                is = iStream;
                // skip the bitmap file header
                is.skip(14L);
                break;
            case 18:
            case 5:
            case 6:
                is = iStream;
                break;
            default:
                throw new IllegalStateException();
        }

        return is;
    }

    @Override
    public final InputStream openStream() throws IOException {
        return source.openStream();
    }

    /**
     * Computes dataSize, and for bitmap types also width, height and mimeType, from a local file
     * without touching size or source.
     */
    public final void readDimensions(File f) throws IOException {
        final int len = (int) f.length();
        FileInputStream fis = null;

        switch (type) {
            case 2: {
                byte[] data = new byte[len];
                FileInputStream emfStream = new FileInputStream(f);
                emfStream.read(data);
                emfStream.close();
                // dataSize mirrors the record buildCompressedWmf builds: deflated data plus 50
                // bytes of checksum and header.
                dataSize = deflate(data, 0, data.length).length + 50;
                break;
            }
            case 3: {
                byte[] data = new byte[len];
                try {
                    fis = new FileInputStream(f);
                    fis.read(data);
                } finally {
                    a.a((Closeable) fis);
                }
                // readHeader throws HSLFException when the placeable signature is missing; the 22
                // header bytes are then left out of the deflated part, as in buildCompressedWmf.
                WmfHeader hdr = new WmfHeader();
                hdr.readHeader(data, 0);
                byte[] bytes = deflate(data, 22, data.length - 22);
                dataSize = bytes.length + 50;
                break;
            }
            case 7: {
                byte[] data = new byte[len];
                fis = new FileInputStream(f);
                fis.read(data);
                fis.close();

                // Fields go at offsets 0, 2, 6 and 10 of a 14-byte buffer; the length field is
                // data.length, e.g. 1000 for a 1000-byte file.
                byte[] buf = new byte[14];
                n.c(buf, 0, 19778);
                n.c(buf, 2, data.length);
                n.c(buf, 6, 0); //skip 4 reserved bytes
                n.c(buf, 10, 2);

                //update the first 14 bytes - the BMP file header - in order to treat this dib as a regular bmp image
                System.arraycopy(buf, 0, data, 0, buf.length);
                dataSize = data.length;

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                width = options.outWidth;
                height = options.outHeight;
                mimeType = options.outMimeType;
                break;
            }
            case 5:
            case 6:
            case 18: {
                // dataSize is the plain file length here because these types are stored
                // uncompressed.
                dataSize = (int) f.length();
                try {
                    fis = new FileInputStream(f);

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(fis, null, options);
                    width = options.outWidth;
                    height = options.outHeight;
                    mimeType = options.outMimeType;

                } finally {
                    a.a((Closeable) fis);

                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Get parameter {@link #size}, the size of the picture data.
     *
     * @return size the size of data
     */
    public final int getSize() {
        return size;
    }

    public final byte[] getRawData() {
        return rawData;
    }

    public final boolean isReady() {
        return ready;
    }

    /**
     * Skips the 50 byte metafile header, inflates the rest of the data and returns it as a byte array stream.
     */
    private static InputStream inflateStream(PictureData pict) {
        // Reading stops at the first read returning 0 or -1. On IOException the source stream is
        // passed to a.a and the error is wrapped in HSLFException. On success, closing iis also
        // closes the source.
        InputStream res = null;
        InputStream is = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            is = pict.openStream();
            is.skip(50L);
            InflaterInputStream iis = new InflaterInputStream(is, new Inflater(), 8192);
            byte[] buf = new byte[4096];
            int count = iis.read(buf);
            while (count > 0) {
                bos.write(buf, 0, count);
                count = iis.read(buf);
            }
            iis.close();

            res = new ByteArrayInputStream(bos.toByteArray());

        } catch (IOException e) {
            a.a((Closeable) is);
            throw new HSLFException(e);
        }

        return res;
    }

    /**
     * Builds the stored metafile record: checksum, metafile header and the deflated metafile data.
     */
    private static InputStream buildCompressedWmf(InputStream rawStream, boolean isWmf) throws IOException {

        // Result layout: bytes 0-15 hold the checksum, 16-49 the 34-byte header, and 50 onward the
        // deflated data; e.g. 4000 deflated bytes give a 4050-byte stream.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        byte[] buf = new byte[1024];

        try {
            int count = rawStream.read(buf);
            while (count != -1) {
                bos.write(buf, 0, count);
                count = rawStream.read(buf);
            }

        } finally {
            a.a((Closeable) rawStream);

        }

        byte[] inBuf = bos.toByteArray();
        /**
         * Header parameters
         */
        int pos = 0;
        PictureInfo props = new PictureInfo();
        props.bounds = new Rect();
        WmfHeader hdr = new WmfHeader();
        // Only WMF input has a placeable header; for other input, bounds stay an empty Rect, so
        // bounds and size are written as 0 and the whole input is deflated.
        if (isWmf) {
            hdr.readHeader(inBuf, 0);
            props.bounds = new Rect(hdr.left, hdr.top, hdr.right, hdr.bottom);
            pos += 22;
        }
        props.size = new Rect();
        props.size.right = props.bounds.right * hdr.unitsPerInch;
        props.size.bottom = props.bounds.bottom * hdr.unitsPerInch;
        props.uncompressedSize = (isWmf) ? inBuf.length - 22 : inBuf.length;

        /**
         * deflate compression
         */
        byte[] outBuf = deflate(inBuf, pos, inBuf.length - pos);
        props.compressedSize = outBuf.length;

        byte[] recordTail = new byte[outBuf.length + 50];

        /**
         * MetaHeader
         */
        pos = 0;

        // Eight 4-byte fields fill bytes 0-31, byte 32 is 0 and byte 33 is the depth, which is
        // 0xFE unless changed.
        byte intBuffer[] = new byte[34];
        n.c(intBuffer, pos, props.uncompressedSize);
        pos += 4;
        n.c(intBuffer, pos, props.bounds.left);
        pos += 4;
        n.c(intBuffer, pos, props.bounds.top);
        pos += 4;
        n.c(intBuffer, pos, props.bounds.left + props.bounds.width());
        pos += 4;
        n.c(intBuffer, pos, props.bounds.top + props.bounds.height());
        pos += 4;
        n.c(intBuffer, pos, props.size.width());
        pos += 4;
        n.c(intBuffer, pos, props.size.height());
        pos += 4;
        n.c(intBuffer, pos, props.compressedSize);
        pos += 4;
        intBuffer[pos] = 0;
        pos += 1;
        intBuffer[pos] = (byte) props.depth;

        System.arraycopy(intBuffer, 0, recordTail, 16, 34);
        System.arraycopy(outBuf, 0, recordTail, 50, outBuf.length);

        t chkSum = new t();
        // The checksum covers the whole input, WMF header included, not just the deflated part.
        chkSum.update(inBuf, 0, inBuf.length);

        System.arraycopy(chkSum.getChecksum(), 0, recordTail, 0, 0x10);

        InputStream res = new ByteArrayInputStream(recordTail);

        return res;
    }

    /**
     * Closing the DeflaterOutputStream finishes the compressed data; without it bos would miss the
     * final block.
     */
    private static byte[] deflate(byte[] inBuf, int pos, int length) throws IOException {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(bos);

        deflater.write(inBuf, pos, length);

        deflater.close();

        byte[] outBuf = bos.toByteArray();

        return outBuf;
    }

    /**
     * Reads the stored metafile header, rebuilds a placeable WMF header from it and
     * returns that header followed by the inflated metafile data.
     */
    private static InputStream openWmfStream(PictureData pict) {
        // The stored header fields are read back in the order buildCompressedWmf writes them.
        InputStream res = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            InputStream is = pict.openStream();
            PictureInfo props = new PictureInfo();

            // Example: with hasHeader, 32 bytes are skipped (16 extra plus the 16-byte checksum)
            // before the uncompressed size.
            int pos = (pict.hasHeader) ? 16 : 0;
            // skip the 16 byte checksum
            pos += 16;

            is.skip(pos);

            props.uncompressedSize = n.c(is);

            int l1 = n.c(is);
            int l2 = n.c(is);
            int l3 = n.c(is);
            int l4 = n.c(is);

            props.bounds = new Rect(l1, l2, l3, l4);
            l1 = n.c(is);
            l2 = n.c(is);

            props.size = new Rect(0, 0, l1, l2);

            props.compressedSize = n.c(is);

            /**
             * ignore the next byte
             */
            is.read();

            props.depth = is.read();

            Logger2.debug("PPT wmf header bounds = " + props.bounds);
            Logger2.debug("PPT wmf header size = " + props.size);

            WmfHeader wmfHdr = new WmfHeader();
            wmfHdr.left = props.bounds.left;
            wmfHdr.top = props.bounds.top;
            wmfHdr.right = props.bounds.right;
            wmfHdr.bottom = props.bounds.bottom;

            // The rebuilt header uses the offsets readHeader reads: signature at 0, a zero at 4,
            // bounds at 6 to 12, units per inch at 14, four zero bytes at 16 and checksum at 20.
            byte[] header = new byte[22];
            pos = 0;

            // -1698247209 is WmfHeader.SIGNATURE as a signed int, so readHeader accepts this
            // header.
            n.c(header, pos, -1698247209);
            pos += 4;
            n.b(header, pos, 0);
            pos += 2;
            n.b(header, pos, wmfHdr.left);
            pos += 2;
            n.b(header, pos, wmfHdr.top);
            pos += 2;
            n.b(header, pos, wmfHdr.right);
            pos += 2;
            n.b(header, pos, wmfHdr.bottom);
            pos += 2;
            n.b(header, pos, wmfHdr.unitsPerInch);
            pos += 2;
            n.c(header, pos, 0);
            pos += 4;
            wmfHdr.checksum = wmfHdr.computeChecksum();
            n.b(header, pos, wmfHdr.checksum);

            bos.write(header);

            is = new InflaterInputStream(is, new Inflater(), 8192);

            // Only the header is held in memory; the deflated rest is inflated lazily as the
            // combined stream is read, and closing that stream closes the source through the
            // InflaterInputStream.
            res = new CombinedInputStream(bos.toByteArray(), is);
        } catch (IOException e) {
            throw new HSLFException(e);
        }

        return res;
    }

    /**
     * Bytes are skipped only when rawData is null, that is, when the data came from setSource as a
     * stored record: 17 bytes, or 33 with hasHeader. After loadFile the source is the plain image
     * file and starts at its first byte.
     */
    private static InputStream skipHeader(PictureData pict) throws IOException {
        InputStream is = pict.openStream();

        if (null == pict.rawData) {
            int pos = pict.hasHeader ? 16 : 0;
            pos += 17;
            is.skip(pos);
        }

        return is;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so any Throwable is thrown unchanged. This never
        // returns; callers write throw sneakyThrow(e) only so their statement ends in a throw.
        throw (T) thrown;
    }

    @Override
    public final File getFile() {
        return (this.path != null) ? new File(this.path) : null;
    }

    @Override
    public final String getName3() {
        return this.path;
    }

    @Override
    public final String getUrl() {
        return this.path;
    }

    @Override
    public final boolean isLocal() {
        // Types stored as plain image files count as local; metafile types do not.
        return isBitmapType(type);
    }
}
