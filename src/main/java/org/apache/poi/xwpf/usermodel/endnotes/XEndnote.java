/*
 * Holds an endnote's block content together with its id, its type and a byte that counts table
 * nesting. readFrom and writeTo let the base collection handle its own data first, then handle
 * these three fields under the keys "id", "type" and "inTable". aB_() and g() read the nesting
 * counter that a(boolean) changes. After the base class finishes reading children, onChildrenRead
 * calls a(false) on the document given to the constructor.
 */
package org.apache.poi.xwpf.usermodel.endnotes;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.TagWriter;

import java.io.IOException;

import org.apache.poi.xwpf.model.XBlockCollection;
import org.apache.poi.xwpf.usermodel.e;
import org.xmlpull.v1.XmlPullParser;

public class XEndnote extends XBlockCollection {
    private Integer id;
    private String type;
    private byte inTable = 0;
    e m_document;

    public XEndnote(XmlPullParser parser, e document) {
        super(parser,document);
        this.m_document = document;
    }

    @Override
    public final void readFrom(JsonReader reader) throws IOException {
        super.readFrom(reader);
        this.id = reader.readInteger("id");
        this.type = reader.readString("type");

        // An absent "inTable" key leaves the counter at its current value, which is 0 for a new
        // object; byteValue keeps only the low 8 bits, so a stored 300 would read back as 44.
        Integer inTable = reader.readInteger("inTable");
        if (inTable != null) {
            this.inTable = inTable.byteValue();
        }
    }

    @Override
    public final void writeTo(TagWriter writer) throws IOException {
        super.writeTo(writer);
        writer.writeInteger(this.id,"id");
        writer.writeString(this.type,"type");
        // The byte is boxed to Integer so it round-trips through the readInteger call in readFrom.
        writer.writeInteger(Integer.valueOf(this.inTable),"inTable");
    }

    @Override
    public final void onChildrenRead()
    {
        super.onChildrenRead();
        this.m_document.a(false);
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final Integer getId() {
        return id;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    @Override
    public final boolean aB_() {
        return this.inTable > 0;
    }

    // Counts how deeply this endnote is nested inside tables.
    @Override
    public final void a(boolean b) {
        // Each a(true) should be matched by an a(false); a(false) at 0 gives -1, which aB_()
        // reports as not in a table.
        if (b) this.inTable++;
        else this.inTable--;
    }

    @Override
    public final byte g() {
        return this.inTable;
    }
}
