/*
 * Records a table-properties revision together with the table properties in force before the
 * change. writeTo(OutputStream) renders those properties through TableWriter.write into an
 * EncodingByteStream. It nests the decoded text, unescaped, inside a tblPrChange element built by
 * buildElement. The persistence methods store the earlier properties as one tagged value after the
 * inherited fields.
 */
package org.apache.poi.xwpf.model;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.TagWriter;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.xwpf.util.EncodingByteStream;
import org.apache.poi.xwpf.util.RawXmlText;
import org.apache.poi.xwpf.usermodel.XTableProperties;
import org.apache.poi.xwpf.writer.TableWriter;

public class RevisionTblPrChange extends Revision {
    private XTableProperties prevTableProps;
    
    public RevisionTblPrChange(String type, String id, String author, String date) {
        super(type, id, author, date);
    }


    /**
     * @param prevTableProps The prevTableProps to set.
     */
    public final void setPrevTableProps(XTableProperties prevTableProps) {
        // Stored as given; a null value makes writeTo emit an element without child text.
        this.prevTableProps = prevTableProps;
    }

    @Override
    public final void writeTo(OutputStream os)  throws IOException {
        RawXmlText text = null;
        if(prevTableProps!=null) {
            // collect tblPr information
            EncodingByteStream encodingByteStream = new EncodingByteStream();
            // TableWriter.write is chosen here by the XTableProperties argument type.
            TableWriter.write(prevTableProps, encodingByteStream);
            text = new RawXmlText(encodingByteStream.toDecodedString());
        }
        // The tag is always tblPrChange, whatever the inherited type holds.
        os.write(buildElement("tblPrChange", text).toXmlString().getBytes("UTF-8"));
    }

    @Override
    public final void readFrom(JsonReader json) throws IOException{
        super.readFrom(json);
        // The cast fails with ClassCastException when the tagged value is not XTableProperties.
        prevTableProps = (XTableProperties)json.readTagged("prevTableProps");
    }

    @Override
    public final void writeTo(TagWriter writer) throws IOException{
        super.writeTo(writer);
        writer.writeTagged(prevTableProps, "prevTableProps");
    }
}
