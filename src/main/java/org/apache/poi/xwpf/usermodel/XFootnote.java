/*
 * Holds one footnote's blocks, its id and its type, and writes them back as a w:footnote element.
 * When built from a parser, onChildrenRead moves each parsed block child into the block list and
 * then clears the document's in-note flag. A byte counter tracks table nesting depth. readFrom and
 * writeTo persist id, type and that counter after the superclass state.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.TagWriter;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.XBlockCollection;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.writer.BlockWriter;
import org.xmlpull.v1.XmlPullParser;

public class XFootnote extends XBlockCollection {

    @Override
    public final void readFrom(JsonReader jsonReader) throws IOException {
        super.readFrom(jsonReader);
        id = jsonReader.readInteger("id");
        type = jsonReader.readString("type");
        // The counter is replaced only when the stored value is present; otherwise the current
        // value is kept, which is zero for a new object.
        Integer tempInTable = jsonReader.readInteger("inTable");
        if (null != tempInTable)
            inTable = tempInTable.byteValue();
    }

    @Override
    public final void writeTo(TagWriter tagWriter) throws IOException {
        super.writeTo(tagWriter);
        tagWriter.writeInteger(id, "id");
        tagWriter.writeString(type, "type");
        tagWriter.writeInteger(Integer.valueOf(inTable), "inTable");
    }

    String type;
    Integer id;

    private byte inTable = 0;

    public XFootnote(org.apache.poi.xwpf.usermodel.e m_document) {
        super(m_document);
    }

    public XFootnote(XmlPullParser parser, org.apache.poi.xwpf.usermodel.e m_document) {
        super(parser, m_document);
        // Only this constructor keeps the document in this class's own field, which onChildrenRead
        // needs in order to reset the in-note flag.
        this.m_document = m_document;
    }

    org.apache.poi.xwpf.usermodel.e m_document;

    @Override
    public final void onChildrenRead() {
        if (children != null) {
            Iterator iterator = children.iterator();

            while (iterator.hasNext()) {
                XPOIStubObject child = (XPOIStubObject) iterator.next();
                // Children that are not blocks are skipped, so only blocks reach the block list.
                if (child instanceof XPOIBlock) {
                    this.addBlock((XPOIBlock) child);
                }
            }
        }

        super.onChildrenRead();
        // The flag is cleared only after the superclass step, so it stays set while
        // super.onChildrenRead runs.
        this.m_document.setInNote(false);
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final Integer getId() {
        return this.id;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    @Override
    public final boolean aB_() {
        return inTable > 0;
    }

    @Override
    public final void a(boolean flag) {
        // Calls must pair up: true enters a table and false leaves one. For example, true, true,
        // false leaves depth 1, so aB_ still reports true.
        if (flag) {
            inTable++;
        } else {
            inTable--;
        }
    }

    @Override
    public final byte g() {
        return inTable;
    }

    public final void writeFootnote(OutputStream os) throws IOException {
        String footnoteType = type;
        // A null or empty type leaves out the type attribute. For example, type "normal" with id 3
        // yields <w:footnote w:type="normal" w:id="3">, then the blocks, then the closing tag.
        if (footnoteType != null && !footnoteType.equals("")) {
            String typePrefix = String.valueOf(String.valueOf(" w:type=\""));
            String typeValue = String.valueOf(String.valueOf(footnoteType));
            footnoteType = (new StringBuilder(typePrefix.length() + 1 + typeValue.length())).append(typePrefix).append(typeValue).append("\"").toString();
        } else {
            footnoteType = "";
        }
        String idPrefix = String.valueOf(String.valueOf(" w:id=\""));
        String idValue = String.valueOf(String.valueOf(this.id));
        String footnoteId = (new StringBuilder(idPrefix.length() + 1 + idValue.length())).append(idPrefix).append(idValue).append("\"").toString();
        String openTag = String.valueOf(String.valueOf("<w:footnote"));
        String typeAttribute = String.valueOf(String.valueOf(footnoteType));
        String idAttribute = String.valueOf(String.valueOf(footnoteId));
        String footnoteBlock = (new StringBuilder(openTag.length() + 1 + typeAttribute.length() + idAttribute.length())).append(openTag).append(typeAttribute).append(idAttribute).append(">").toString();
        os.write(footnoteBlock.getBytes());
        BlockWriter.writeBlocks(this, os);
        os.write("</w:footnote>".getBytes());
    }
}
