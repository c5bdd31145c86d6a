/*
 * Extends AbstractNumbering with an abstractNumId reference, which stays -1 until it is set or
 * read. The parser constructor registers the object with the document under its numId attribute.
 * The persistence methods add abstractNumId after the inherited fields, and both clone paths build
 * the copy through the inherited level copy.
 */
package org.apache.poi.xwpf.model;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;

/**
 * Represent numbering, defined as reference to abstract numbering.
 * 
 */
public class Numbering extends AbstractNumbering implements Persistent {

    @Override
    public Object clone(){
        return cloneNumbering();
    }

    @Override
    public final AbstractNumbering j(){
        return cloneNumbering();
    }

    // identification
    private int         abstractNumId = -1; // default

    public Numbering() {
    }
    
    public Numbering(XmlPullParser parser, org.apache.poi.xwpf.usermodel.e document) {
        
        super(parser);
        // Fails with NumberFormatException when numId is absent or not an integer.
        Integer key = Integer.valueOf(Integer.parseInt(getAttribute("numId")));
        document.putNumbering(key, this);
    }
    
    @Override
    public final void readFrom(JsonReader json) throws IOException{
        super.readFrom(json);
        // Read after the inherited fields, in the same order writeTo writes them.
        abstractNumId = json.readInteger("abstractNumId");
    }

    @Override
    public final void writeTo(TagWriter writer) throws IOException{
        super.writeTo(writer);
        writer.writeInteger(abstractNumId, "abstractNumId");
    }

    @Override
    public final void onChildrenRead() {
        reset();
    }

    public final Numbering cloneNumbering(){
        // The inherited j already gives the copy its own level table; only abstractNumId has to be
        // carried over here.
        Numbering clone = (Numbering)super.j();
        clone.abstractNumId = abstractNumId;
        return clone;
    }    

    /**
     * @return Returns the abstractNumId.
     */
    public final int l() {
        return abstractNumId;
    }

    public final void setAbstractNumId(int abstractNumId) {
        this.abstractNumId = abstractNumId;
    }
}
