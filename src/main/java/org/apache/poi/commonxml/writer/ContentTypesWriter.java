/*
 * Writes a package's content types as XML. The file write creates the parent directories, opens
 * the file and goes through the inherited write, marshal and writeContent chain. writeContent
 * builds the whole document in memory and writes it in one call. A shared instance is kept, and
 * the public constructor also allows new ones.
 */
package org.apache.poi.commonxml.writer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import org.apache.poi.commonxml.container.ContentTypes;

/**
 * Writes [Content_Types].xml back to its file.
 */
public final class ContentTypesWriter extends BasePartWriter<ContentTypes> {

    private static final ContentTypesWriter instance = new ContentTypesWriter();

    public ContentTypesWriter() {
    }

    public static ContentTypesWriter getInstance() {
        return instance;
    }

    /** Writes contentTypes to its own file. */
    public void write(ContentTypes contentTypes) throws IOException {
        // Creates any missing parent directories so the stream below can be opened on a fresh
        // output tree.
        contentTypes.getFile().getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(contentTypes.getFile());
        try {
            write(contentTypes, out);
        } finally {
            // The file stream is closed even when building or writing the content throws.
            out.close();
        }
    }

    @Override
    public void writeContent(ContentTypes contentTypes, OutputStream out) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
        sb.append("<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">");
        // Default entries come first, then Override entries, each in its map's iteration order.
        // Every key and value passes through android.support.v4.content.a.i before it is placed
        // inside the attribute quotes.
        for (Map.Entry<String, String> e : contentTypes.getDefaultTypes().entrySet()) {
            sb.append("<Default Extension=\"").append(android.support.v4.content.a.i(e.getKey()))
                .append("\" ContentType=\"").append(android.support.v4.content.a.i(e.getValue())).append("\"/>");
        }
        for (Map.Entry<String, String> e : contentTypes.getOverrideTypes().entrySet()) {
            sb.append("<Override PartName=\"").append(android.support.v4.content.a.i(e.getKey()))
                .append("\" ContentType=\"").append(android.support.v4.content.a.i(e.getValue())).append("\"/>");
        }
        sb.append("</Types>");
        out.write(sb.toString().getBytes("UTF-8"));
    }
}
