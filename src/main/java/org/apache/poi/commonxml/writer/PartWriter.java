/*
 * Writes a relationships part as XML through the inherited write, marshal and writeContent chain.
 * The one-argument write opens the part's own stream and closes it even on failure. The
 * constructor is private, so getInstance gives the only instance.
 */
package org.apache.poi.commonxml.writer;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.commonxml.container.RelationshipsPart;
import org.apache.poi.commonxml.container.XPOIRelationship;
import org.apache.poi.commonxml.model.XPOIStubObject;

/**
 * Writes a relationships part (.rels) back to its file.
 */
public final class PartWriter extends BasePartWriter<RelationshipsPart> {

    private static final PartWriter instance = new PartWriter();

    private PartWriter() {
    }

    public static PartWriter getInstance() {
        return instance;
    }

    /** Writes part to its own file. */
    public void write(RelationshipsPart part) throws IOException {
        OutputStream out = part.openOutputStream();
        try {
            write(part, out);
        } finally {
            out.close();
        }
    }

    @Override
    public void writeContent(RelationshipsPart part, OutputStream out) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
        sb.append("<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">");
        for (XPOIStubObject stub : part.getRelationships()) {
            // Entries of the part that are not XPOIRelationship are skipped and leave nothing in
            // the output.
            if (!(stub instanceof XPOIRelationship)) {
                continue;
            }
            XPOIRelationship rel = (XPOIRelationship) stub;
            // Id, Type and Target are each passed through android.support.v4.content.a.i before
            // they are quoted.
            sb.append("<Relationship Id=\"").append(android.support.v4.content.a.i(rel.getId()))
                .append("\" Type=\"").append(android.support.v4.content.a.i(rel.getType()))
                .append("\" Target=\"").append(android.support.v4.content.a.i(rel.getTarget())).append('"');
            // TargetMode is written only for external targets; internal ones leave the attribute
            // out.
            if (rel.isExternal()) {
                sb.append(" TargetMode=\"External\"");
            }
            sb.append("/>");
        }
        sb.append("</Relationships>");
        out.write(sb.toString().getBytes("UTF-8"));
    }
}
