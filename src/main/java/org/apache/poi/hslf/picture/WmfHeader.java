package org.apache.poi.hslf.picture;

import com.qo.logger.Logger2;

import org.apache.poi.hslf.exceptions.HSLFException;
import org.apache.poi.util.n;

/**
 * This class represents the Header Record of a Windows Metafile
 */
public final class WmfHeader {

    /** the signature of the aldus placeable metafile */
    private static final int SIGNATURE = 0x9AC6CDD7;

    public int left;
    public int top;
    public int right;
    public int bottom;
    /**
     * Stays 1440 unless readHeader runs, as in openWmfStream.
     */
    public int unitsPerInch = 1440;

    public int checksum;

    /**
     * Create a new Wmf header with units per inch set to 1440
     */
    public WmfHeader() {
    }

    /**
     * Reads the header of the aldus placeable metafile from the start of the buffer.
     *
     * @param valIdx not used, the header is always read from the start of the buffer
     */
    public final void readHeader(byte[] buffer, int valIdx) {

        // valIdx is ignored and every offset counts from the start of buffer.
        int code = n.c(buffer, 0);

        if (code != SIGNATURE) {
            throw new HSLFException("Not a valid WMF file");

        }

        // Skip past the signature field
        // read bounding box
        left = n.b(buffer, 6);
        top = n.b(buffer, 8);
        right = n.b(buffer, 10);
        bottom = n.b(buffer, 12);

        // no of pixel per inch. Used for scaling
        unitsPerInch = n.b(buffer, 14);

        // A mismatch only logs a warning, and the values read are kept.
        checksum = n.a(buffer, 20);
        int checkDigest = computeChecksum();
        if (checksum != checkDigest) {
            Logger2.warning("WMF checksum does not match the header data");
        }
    }

    /**
     * The checksum is calculated by XORing the header values.
     *
     * @return the checksum
     */
    public final int computeChecksum() {
        // Any field changed after this call needs a fresh checksum, as openWmfStream computes
        // before writing.
        int res = 0xffff5711;
        res ^= left;
        res ^= top;
        res ^= right;
        res ^= bottom;
        res ^= unitsPerInch;
        return res;
    }
}
