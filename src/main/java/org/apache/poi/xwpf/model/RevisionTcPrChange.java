/*
 * Records a table-cell-properties revision together with the cell properties in effect before the
 * change. writeTo(OutputStream) hands those properties and an EncodingByteStream to
 * android.support.v4.content.a.b. It wraps the decoded text as raw XML inside a tcPrChange element
 * that carries the inherited attributes. The persistence methods add the earlier properties as a
 * tagged entry after the base fields.
 */
package org.apache.poi.xwpf.model;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.TagWriter;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.xwpf.util.EncodingByteStream;
import org.apache.poi.xwpf.util.RawXmlText;
import org.apache.poi.xwpf.usermodel.TableCellProperties;

public class RevisionTcPrChange extends Revision {
    private TableCellProperties prevTableCellProps;
    
    public RevisionTcPrChange(String type, String id, String author, String date) {
        super(type, id, author, date);
    }

    /**
     * @param prevTableCellProps The prevTableCellProps to set.
     */
    public final void setPrevTableCellProps(TableCellProperties prevTableCellProps) {
        this.prevTableCellProps = prevTableCellProps;
    }
    
    @Override
    public final void writeTo(OutputStream os)  throws IOException {
        // Stays null when no earlier cell properties exist, giving an element with attributes
        // only.
        RawXmlText text = null;
        if(prevTableCellProps!=null) {
            // collect tcPr information
            EncodingByteStream encodingByteStream = new EncodingByteStream();
            android.support.v4.content.a.b(prevTableCellProps, encodingByteStream);
            // Wrapped as raw markup, so the text is written into the element without further
            // escaping.
            text = new RawXmlText(encodingByteStream.toDecodedString());
        }
        // The tag is fixed to tcPrChange; the type field plays no part here.
        os.write(buildElement("tcPrChange", text).toXmlString().getBytes("UTF-8"));
    }

    @Override
    public final void readFrom(JsonReader json) throws IOException{
        super.readFrom(json);
        // Read after the inherited fields, in the same order writeTo(TagWriter) writes them.
        prevTableCellProps = (TableCellProperties)json.readTagged("prevTableCellProps");
    }

    @Override
    public final void writeTo(TagWriter writer) throws IOException{
        super.writeTo(writer);
        writer.writeTagged(prevTableCellProps, "prevTableCellProps");
    }
}
