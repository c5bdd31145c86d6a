package org.apache.poi.ddf;

/**
 * A picture record of the blip store (0xF018..0xF117): the picture's identifier(s) and header,
 * then the picture bytes.
 */
public class EscherBlipRecord extends EscherRecord {

    /** The picture bytes: the data after the identifier and, for metafiles, their 34-byte header. */
    public byte[] getPicturedata() {
        int instance = (getOptions() & 0xFFFF) >>> 4;
        int type = (getRecordId() & 0xFFFF) - 0xF018;
        boolean twoIds;
        int skip;
        switch (type) {
            case 2: // EMF
            case 3: // WMF
            case 4: // PICT
                twoIds = instance == 0x3D5 || instance == 0x217 || instance == 0x543;
                skip = 16 + (twoIds ? 16 : 0) + 34;
                break;
            default: // JPEG, PNG, DIB, TIFF: identifier(s), then a tag byte
                twoIds = instance == 0x46B || instance == 0x6E1 || instance == 0x7A9 || instance == 0x6E5
                        || instance == 0x6E3;
                skip = 16 + (twoIds ? 16 : 0) + 1;
                break;
        }
        if (skip >= data.length) {
            return new byte[0];
        }
        byte[] picture = new byte[data.length - skip];
        System.arraycopy(data, skip, picture, 0, picture.length);
        return picture;
    }
}
