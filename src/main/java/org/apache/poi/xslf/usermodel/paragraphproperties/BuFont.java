/*
 * Keeps four attributes, charset, panose, pitchFamily and typeface: storeAttribute parses them and
 * getAttributes writes them back. The element has no children.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class BuFont extends XSLFFullRoundtripContainer {
    private String typeface;
    private Integer pitchFamily;
    private Integer charset;
    private String panose;

    public BuFont() {
        super(DrawingMlNames.buFontName);
    }

    public BuFont(XmlPullParser reader) {
        super(reader);
    }

    @Override
    protected final void storeChild(XPOIStubObject obj) {
    }

    @Override
    protected final void storeAttribute(String key, String val, String prefix) {
        if (key.equals("charset")) {
            // charset and pitchFamily go through Integer.parseInt, which throws
            // NumberFormatException on non-numeric text. panose and typeface are kept as strings,
            // and other keys are ignored.
            charset = Integer.parseInt(val);
        } else if (key.equals("panose")) {
            panose = val;
        } else if (key.equals("pitchFamily")) {
            pitchFamily = Integer.parseInt(val);
        } else if (key.equals("typeface")) {
            typeface = val;
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> h = new Hashtable<String, String>();

        // Each attribute is written only when non-null, so one never parsed or set is left out.
        // The integers are re-rendered from their parsed value, so "02" is written back as "2".
        if (charset != null) {
            h.put("charset", charset.toString());
        }

        if (panose != null) {
            h.put("panose", panose);
        }

        if (pitchFamily != null) {
            h.put("pitchFamily", pitchFamily.toString());
        }

        if (typeface != null) {
            h.put("typeface", typeface);
        }

        return h;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        // No children; returns null.
        return null;
    }

    public final Integer getCharset() {
        return charset;
    }

    public final void setCharset(Integer charset) {
        this.charset = charset;
    }

    public final Integer getPitchFamily() {
        return pitchFamily;
    }

    public final void setPitchFamily(Integer pitchFamily) {
        this.pitchFamily = pitchFamily;
    }

    public final String getTypeface() {
        return typeface;
    }

    public final void setTypeface(String typeface) {
        this.typeface = typeface;
    }
}
