/*
 * Records a table-row-properties revision together with the row properties that held before the
 * change. writeTo(OutputStream) writes those properties with TableWriter.write into an
 * EncodingByteStream. It embeds the decoded text, unescaped, as the child of a trPrChange element
 * carrying the inherited attributes. The persistence methods append the earlier properties as a
 * tagged value after the base fields.
 */
package org.apache.poi.xwpf.model;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.TagWriter;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.xwpf.util.EncodingByteStream;
import org.apache.poi.xwpf.util.RawXmlText;
import org.apache.poi.xwpf.usermodel.TableRowProperties;
import org.apache.poi.xwpf.writer.TableWriter;

public class RevisionTrPrChange extends Revision {
    private TableRowProperties prevTableRowProps;
    public RevisionTrPrChange(String type, String id, String author, String date) {
        super(type, id, author, date);
    }

    /**
     * @param prevTableRowProps The prevTableRowProps to set.
     */
    public final void setPrevTableRowProps(TableRowProperties prevTableRowProps) {
        this.prevTableRowProps = prevTableRowProps;
    }
    
    @Override
    public final void writeTo(OutputStream os)  throws IOException {
        RawXmlText text = null;
        // No earlier row properties means no child text, and only the attributed element is
        // written.
        if(prevTableRowProps!=null) {
            // collect trPr information
            EncodingByteStream encodingByteStream = new EncodingByteStream();
            // The TableRowProperties argument type selects which TableWriter.write overload runs.
            TableWriter.write(prevTableRowProps, encodingByteStream);
            text = new RawXmlText(encodingByteStream.toDecodedString());
        }
        // The tag is always trPrChange, whatever the inherited type holds.
        os.write(buildElement("trPrChange", text).toXmlString().getBytes("UTF-8"));
    }
    
    @Override
    public final void readFrom(JsonReader json) throws IOException{
        super.readFrom(json);
        // A tagged value of another class fails with ClassCastException at this cast.
        prevTableRowProps = (TableRowProperties)json.readTagged("prevTableRowProps");
    }

    @Override
    public final void writeTo(TagWriter writer) throws IOException{
        super.writeTo(writer);
        writer.writeTagged(prevTableRowProps, "prevTableRowProps");
    }
}
