package org.apache.poi.ddf;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The 16-byte checksum (MD5) that identifies the data of a picture in an Escher blip record:
 * data is fed in chunks, then the digest is taken once.
 */
public final class t {

    private final MessageDigest digest;

    public t() {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Feeds length bytes of data from offset. */
    public void update(byte[] data, int offset, int length) {
        digest.update(data, offset, length);
    }

    /** The checksum of all the data fed so far. */
    public byte[] getChecksum() {
        return digest.digest();
    }
}
