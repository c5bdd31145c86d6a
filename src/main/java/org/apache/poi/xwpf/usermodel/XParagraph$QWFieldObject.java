/*
 * Persistent record of one field inside a paragraph: its id, the from/to character range it covers
 * in the paragraph text, its body and its replacement content. XParagraph.getTextAndRuns swaps
 * that range for content when replaceable is set.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;

public class XParagraph$QWFieldObject implements Persistent
{
    public String content;

    public boolean replaceable;

    public XParagraph$QWFieldObject(int fldid, int from, int to, String body)
    {
        this.fieldId = fldid;
        this.from = from;
        this.to = to;
        this.body = body;
    }

    public int fieldId;

    /**
     * Start offset into the paragraph's text array. The end offset, to, is exclusive, because the
     * pair is passed to StringBuilder.replace.
     */
    public int from;

    public int to;

    public String body;

    @Override
    public final void readFrom(JsonReader reader) throws IOException
    {
        // Keys are read in the same order that writeTo writes them.
        fieldId = reader.readInteger("fieldId");

        from = reader.readInteger("from");

        to = reader.readInteger("to");

        body = reader.readString("body");

        content = reader.readString("content");

        replaceable = reader.readBoolean("replaceable");
    }

    @Override
    public final void writeTo(TagWriter writer) throws IOException
    {
        writer.writeInteger(fieldId, "fieldId");

        writer.writeInteger(from, "from");

        writer.writeInteger(to, "to");

        writer.writeString(body, "body");

        writer.writeString(content, "content");

        writer.writeBoolean(replaceable, "replaceable");
    }
}
