/*
 * Holds the formatting of a single list level: level number, numbering id, justification, level
 * text, style name, and one character and one paragraph property object. Font name, size, color
 * and boldness and the indentation are not stored here but passed through to those two property
 * objects. readFrom and writeTo use the same keys in the same order, so a written object reads
 * back into the same fields. clone goes through deepCopy, which also replaces the two property
 * objects after the shallow copy.
 */
package org.apache.poi.xwpf.model;

import java.io.IOException;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;
import com.qo.logger.Logger2;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.interfaces.IListProperties;
import org.apache.poi.xwpf.usermodel.IndentationProperties;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * The class are used for store only data concerned to one level inside of list paragraph.
 * It means level properties, indentation and level style.
 */
public class XListLevelProperties extends XPOIStubObject implements Persistent, IListProperties {
    private static final long serialVersionUID = -4277106931321673650L;

    // The class are used for store only data concerned to one level inside of list paragraph.
    // It means level properties, indentation and level style.
    protected int m_level = 0;
    protected int m_numId = 0;
    protected String m_justification;
    protected String m_text;
    /**
     * Created eagerly so the font accessors work on a fresh instance; setCharacterProperties and
     * readFrom replace the reference, and the accessors then act on whatever object was put there.
     */
    protected XCharacterProperties m_charprops = new XCharacterProperties();
    /**
     * Same arrangement for paragraph properties; the indentation accessors go through this object.
     */
    protected XParagraphProperties m_parprops = new XParagraphProperties();
    private String m_style;

    /**
     * Returns clone of this object. Implemented by call to the {@link #deepCopy} method.
     */
    @Override
    public Object clone() {
        return deepCopy();
    }

    public XListLevelProperties() {
        super();
    }

    public XListLevelProperties(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public void readFrom(JsonReader reader) throws IOException {
        // Reads keys in the order writeTo writes them; a key renamed or reordered on one side must
        // change on the other too.
        m_justification = reader.readString("m_justification");
        m_text = reader.readString("m_text");
        m_level = reader.readInteger("m_level");
        m_numId = reader.readInteger("m_numId");
        m_charprops = (XCharacterProperties)reader.readTagged("m_charprops");
        m_parprops = (XParagraphProperties)reader.readTagged("m_parprops");
        m_style = reader.readString("m_style");
    }

    @Override
    public void writeTo(TagWriter writer) throws IOException {
        writer.writeString(m_justification, "m_justification");
        writer.writeString(m_text, "m_text");
        writer.writeInteger(Integer.valueOf(m_level),"m_level");
        writer.writeInteger(Integer.valueOf(m_numId), "m_numId");
        writer.writeTagged(m_charprops, "m_charprops");
        writer.writeTagged(m_parprops, "m_parprops");
        writer.writeString(m_style, "m_style");
    }

    public final void setFontName(String value) {
        m_charprops.setFontName(value);
    }

    public final String getFontName() {
        return m_charprops.getFontName();
    }

    /** Returns the numbering id of this level properties structure. */
    @Override
    public final int a() {
        return m_numId;
    }

    /** Returns the level of this properties structure. */
    @Override
    public final int getLevel() {
        return m_level;
    }

    public final void setLevel(int level) {
        m_level = level;
    }

    public final void setNumId(int numId) {
        m_numId = numId;
    }

    public final void setIndentation(IndentationProperties indentation) {
        m_parprops.setIndentation(indentation);
    }

    public final IndentationProperties getIndentation() {
        return m_parprops.getIndentation();
    }

    public final void setJustification(String value) {
        m_justification = value;
    }

    public final String getJustification() {
        return m_justification;
    }

    public final void setText(String text) {
        m_text = text;
    }

    @Override
    public final String getText() {
        return m_text;
    }

    public final void setFontSize(int value) {
        m_charprops.setFontSize((float) value);
    }

    @Override
    public final int getFontSize() {
        // The size is held as a float and truncated toward zero here, so a stored 10.5 comes back
        // as 10, while setFontSize only ever stores whole numbers.
        return (int)m_charprops.getFontSize();
    }

    public final void setFontColor(String value) {
        m_charprops.p(value);
    }

    @Override
    public final String getFontColor() {
        return m_charprops.getFontColor();
    }

    @Override
    public final boolean isBold() {
        return m_charprops.isBold();
    }

    public final void setCharacterProperties(XCharacterProperties father) {
        // Stores the given object itself, not a copy, so later font setters on this level change
        // the caller's object as well.
        m_charprops = father;
    }

    @Override
    public final XCharacterProperties getCharacterProperties(){
        return m_charprops;
    }

    public final void setParagraphProperties(XParagraphProperties father) {
        m_parprops = father;
    }

    public final XParagraphProperties getParagraphProperties() {
        return m_parprops;
    }

    public final String getStyle() {
        return m_style;
    }

    public final void setStyle(String m_style) {
        this.m_style = m_style;
    }

    /**
     * Returns in Object all the data of this object (deep copy).
     */
    public XListLevelProperties deepCopy() {
        XListLevelProperties ret = null;
        try {
            // super.clone copies fields one by one, so the strings and ints are shared or copied
            // directly; the two property objects are then replaced by the results of ae() and i()
            // on this object's own properties.
            ret = (XListLevelProperties)super.clone();
            ret.m_parprops = m_parprops.ae();
            ret.m_charprops = m_charprops.i();
        } catch (CloneNotSupportedException e) {
            // The failure is logged and null returned, so callers of deepCopy and clone must
            // handle a null result.
            Logger2.error(
                    "clone() Whoops. Properties are no more cloneable. ",
                    e);
            return null;
        }
        return ret;
    }
}
