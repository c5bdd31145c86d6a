/*
 * Records a section-properties revision together with the section properties that held before the
 * change. writeTo(OutputStream) passes those properties and an EncodingByteStream to
 * android.support.v4.content.a.a. It inserts the decoded result as raw XML under a sectPrChange
 * element carrying the id, author, date and name attributes. The persistence methods append the
 * earlier properties as a tagged entry after the inherited fields.
 */
package org.apache.poi.xwpf.model;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.TagWriter;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.xwpf.util.EncodingByteStream;
import org.apache.poi.xwpf.util.RawXmlText;
import org.apache.poi.xwpf.usermodel.XSectionProperties;

public class RevisionSectPrChange extends Revision {
    private XSectionProperties prevSectionProps; 

    public RevisionSectPrChange(String type, String id, String author, String date) {
        super(type, id, author, date);
    }
 
    /**
     * @return Returns the prevSectionProps.
     */
    public final XSectionProperties getPrevSectionProps() {
        return prevSectionProps;
    }

    /**
     * @param prevSectionProps The prevSectionProps to set.
     */
    public final void setPrevSectionProps(XSectionProperties prevSectionProps) {
        this.prevSectionProps = prevSectionProps;
    }
    
    @Override
    public final void writeTo(OutputStream os) throws IOException {
        // With no earlier properties this stays null, and only the bare element is written.
        RawXmlText text = null;
        if(prevSectionProps!=null) {
            // collect sectPr information
            EncodingByteStream encodingByteStream = new EncodingByteStream();
            android.support.v4.content.a.a(prevSectionProps, encodingByteStream);
            // The output is kept as raw markup, so it is not escaped again inside the element.
            text = new RawXmlText(encodingByteStream.toDecodedString());
        }
        // The element name is always sectPrChange; the type field is not used here.
        os.write(buildElement("sectPrChange", text).toXmlString().getBytes("UTF-8"));
    }

    @Override
    public final void readFrom(JsonReader json) throws IOException{
        super.readFrom(json);
        // Read after the base fields, matching the order writeTo(TagWriter) writes them.
        prevSectionProps = (XSectionProperties)json.readTagged("prevSectionProps");
    }

    @Override
    public final void writeTo(TagWriter writer) throws IOException{
        super.writeTo(writer);
        writer.writeTagged(prevSectionProps, "prevSectionProps");
    }
}
