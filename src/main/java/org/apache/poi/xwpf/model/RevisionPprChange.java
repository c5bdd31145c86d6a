/*
 * Records a paragraph-properties revision together with the properties as they were before the
 * change. writeTo(OutputStream) turns the earlier properties into XML through
 * org.apache.poi.xwpf.c.k.a and an EncodingByteStream. It places that text, unescaped, inside a
 * pPrChange element that carries the inherited attributes. The persistence methods store the
 * earlier properties as a tagged value after the base fields.
 */
package org.apache.poi.xwpf.model;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.TagWriter;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.xwpf.util.EncodingByteStream;
import org.apache.poi.xwpf.util.RawXmlText;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;

public class RevisionPprChange extends Revision {
    private XParagraphProperties prevParProps;
    
    public RevisionPprChange(String type, String id, String author, String date) {
        super(type, id, author, date);
    }

    public final XParagraphProperties getPrevParProps() {
        return prevParProps;
    }

    /**
     * @param prevParProps The prevParProps to set.
     */
    public final void setPrevParProps(XParagraphProperties prevParProps) {
        this.prevParProps = prevParProps;
    }
    
    @Override
    public final void writeTo(OutputStream os) throws IOException {
        // Stays null when there are no earlier properties, so the element is written with
        // attributes only.
        RawXmlText text = null;
        if(prevParProps!=null) {
            // collect pPr information
            EncodingByteStream encodingByteStream = new EncodingByteStream();
            org.apache.poi.xwpf.c.k.a(prevParProps, encodingByteStream);
            // RawXmlText carries the decoded string as ready-made markup for the child of the
            // element.
            text = new RawXmlText(encodingByteStream.toDecodedString());
        }
        // The tag is always pPrChange, whatever the inherited type field holds.
        os.write(buildElement("pPrChange", text).toXmlString().getBytes("UTF-8"));
    }

    @Override
    public final void readFrom(JsonReader json) throws IOException {
        super.readFrom(json);
        // Read after the base fields, in the same order writeTo(TagWriter) writes them.
        prevParProps = (XParagraphProperties)json.readTagged("prevParProps");
    }

    @Override
    public final void writeTo(TagWriter writer) throws IOException {
        super.writeTo(writer);
        writer.writeTagged(prevParProps, "prevParProps");
    }
}
