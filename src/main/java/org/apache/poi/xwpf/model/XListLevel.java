/*
 * Describes one numbering list level: a format, a start value, an optional restart value and an
 * optional round-trip AlternateContent object. These are persisted after the superclass fields.
 * When parsed, the level index comes from the "ilvl" attribute, and once the level's children have
 * been read, it adds itself to its parent AbstractNumbering. Setting a new format discards the
 * alternate content. Equality looks only at the format and m_text.
 */
package org.apache.poi.xwpf.model;

import java.io.IOException;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;
import org.xmlpull.v1.XmlPullParser;

public class XListLevel extends XListLevelProperties implements Persistent {

    private static final long serialVersionUID = -5886917415808074888L;
    private String m_format;
    private int m_start;
    private boolean m_restarted;
    private Integer m_restart;
    private XWPFRoundtripObject rtoAlternateContent;

    @Override
    public Object clone() {
        return copy();
    }

    public XListLevel(XmlPullParser parser) {
        super(parser);
        // ilvl must be present and numeric, otherwise Integer.parseInt throws
        // NumberFormatException.
        m_level = Integer.parseInt(getAttribute("ilvl"));
    }

    public XListLevel() {
        // -1 marks a level with no index.
        m_level = -1;
    }

    @Override
    public final XListLevelProperties deepCopy() {
        // Resolves to copy, which calls the superclass deepCopy directly. Calling this override
        // from there would loop back here.
        return copy();
    }

    @Override
    public final void readFrom(JsonReader in) throws IOException {
        super.readFrom(in);
        m_format = in.readString("m_format");
        m_start = in.readInteger("m_start");
        m_restart = in.readInteger("m_restart");
        m_restarted = in.readBoolean("m_restarted");
        rtoAlternateContent = (XWPFRoundtripObject) in.readTagged("rtoAlternateContent");

    }

    @Override
    public final void writeTo(TagWriter out) throws IOException {
        super.writeTo(out);
        out.writeString(m_format, "m_format");
        out.writeInteger(m_start, "m_start");
        out.writeInteger(m_restart, "m_restart");
        out.writeBoolean(m_restarted, "m_restarted");
        out.writeTagged(rtoAlternateContent, "rtoAlternateContent");
    }

    @Override
    public final void onChildrenRead() {
        AbstractNumbering abstractNumbering = (AbstractNumbering) parent;
        // The parent must be an AbstractNumbering, otherwise a ClassCastException is thrown. The
        // level is registered with it before reset.
        abstractNumbering.addListLevel(this);
        reset();
    }

    public final void setFormat(String format) {
        m_format = format;
        // After a format change, writeTo stores null for rtoAlternateContent instead of the old
        // content.
        rtoAlternateContent = null;
    }

    public final String i() {
        return m_format;
    }

    public final void setStart(int start) {
        m_start = start;
    }

    public final int getStart() {
        return m_start;
    }

    public final void setRestart(Integer restart) {
        // A null argument is ignored. Once a restart is set, m_restarted stays true, since nothing
        // here clears it.
        if (restart != null) {
            m_restart = restart;
            m_restarted = true;
        }
    }

    public final Integer getRestart() {
        return m_restart;
    }

    @Override
    public boolean equals(Object obj) {
        boolean retval = false;
        if (obj instanceof XListLevel) {
            XListLevel other = (XListLevel) obj;
            // Both this level's format and text must be non-null, so a level with a null format
            // never equals any level, not even itself. Example: two levels with format "decimal"
            // and text "%1." are equal.
            if (m_format != null && m_text != null && m_format.equals(other.m_format) && m_text.equals(other.m_text)) {
                retval = true;
            }
        }
        return retval;
    }

    public final XListLevel copy() {
        // The superclass deepCopy result is cast, so it must produce an XListLevel.
        return (XListLevel) super.deepCopy();
    }

    public final XWPFRoundtripObject getRtoAlternateContent() {
        return rtoAlternateContent;
    }

    public final void setRtoAlternateContent(XWPFRoundtripObject rtoAlternateContent) {
        this.rtoAlternateContent = rtoAlternateContent;
    }
}
