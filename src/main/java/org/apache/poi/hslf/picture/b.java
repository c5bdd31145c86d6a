package org.apache.poi.hslf.picture;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.qo.android.quickpoint.FileSource;

/**
 * A picture of a binary presentation's pictures stream: its bytes and type, with the key the image
 * cache keeps it under. A bitmap is shown straight from its bytes; the file is written on first
 * request.
 */
public final class b implements FileSource {

    private final String key;
    private final int type;
    private final byte[] data;
    private File file;

    public b(String key, int type, byte[] data) {
        this.key = key;
        this.type = type;
        this.data = data;
    }

    /** The key of the picture in the image cache. */
    public String getKey() {
        return key;
    }

    /** The picture type: 2 EMF, 3 WMF, 4 PICT, 5 JPEG, 6 PNG, 7 DIB. */
    public int getType() {
        return type;
    }

    /** The picture bytes. */
    public byte[] getData() {
        return data;
    }

    @Override
    public InputStream openStream() throws IOException {
        return new ByteArrayInputStream(data);
    }

    @Override
    public boolean isLocal() {
        return PictureData.isBitmapType(type);
    }

    @Override
    public synchronized File getFile() {
        if (file == null) {
            try {
                final String suffix = type == 5 ? ".jpg" : type == 6 ? ".png" : type == 2 ? ".emf" : type == 3 ? ".wmf" : ".bmp";
                file = File.createTempFile("ppt_picture", suffix);
                file.deleteOnExit();
                final FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            } catch (IOException ex) {
                file = null;
                return null;
            }
        }
        return file;
    }

    @Override
    public String getUrl() {
        final File f = getFile();
        return f == null ? null : f.getPath();
    }

    @Override
    public String getName3() {
        return key;
    }
}
