/*
 * Records a run-properties revision together with the character properties that applied before the
 * change. writeTo(OutputStream) renders those properties with
 * RunPropertiesWriter.writeRunProperties into an EncodingByteStream. It nests the decoded text as
 * raw XML inside an rPrChange element built by the inherited buildElement. The persistence methods
 * extend the base fields with the earlier properties as one tagged entry.
 */
package org.apache.poi.xwpf.model;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.TagWriter;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.xwpf.util.EncodingByteStream;
import org.apache.poi.xwpf.util.RawXmlText;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.writer.RunPropertiesWriter;

public class RevisionRprChange extends Revision {
    private XCharacterProperties prevCharProps;
    
    public RevisionRprChange(String type, String id, String author, String date) {
        super(type, id, author, date);
    }

    /**
     * @return Returns the prevCharProps.
     */
    public final XCharacterProperties getPrevCharProps() {
        return prevCharProps;
    }

    /**
     * @param prevCharProps The prevCharProps to set.
     */
    public final void setPrevCharProps(XCharacterProperties prevCharProps) {
        this.prevCharProps = prevCharProps;
    }
    
    @Override
    public final void writeTo(OutputStream os) throws IOException {
        // Stays null when no earlier properties are set, which yields an rPrChange element with
        // attributes only.
        RawXmlText text = null;
        if(prevCharProps!=null) {
            // collect rPr information
            EncodingByteStream encodingByteStream = new EncodingByteStream();
            RunPropertiesWriter.writeRunProperties(prevCharProps, encodingByteStream);
            // The decoded string is wrapped as raw markup, so it is not escaped again when the
            // element is written.
            text = new RawXmlText(encodingByteStream.toDecodedString());
        }
        // The tag is fixed to rPrChange and ignores the inherited type field.
        os.write(buildElement("rPrChange", text).toXmlString().getBytes("UTF-8"));
    }

    @Override
    public final void readFrom(JsonReader json) throws IOException{
        super.readFrom(json);
        // A tagged value of another class fails with ClassCastException at this cast.
        prevCharProps = (XCharacterProperties)json.readTagged("prevCharProps");
    }

    @Override
    public final void writeTo(TagWriter writer) throws IOException{
        super.writeTo(writer);
        writer.writeTagged(prevCharProps, "prevCharProps");
    }
}
