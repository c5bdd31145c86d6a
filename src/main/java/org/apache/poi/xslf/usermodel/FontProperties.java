/*
 * Holds the four font attributes as plain strings, exactly as read, and writes back only those
 * that are set, so an absent attribute stays absent rather than gaining a default. Subclasses such
 * as EastAsianFont and ComplexScriptFont differ only by element name.
 */
package org.apache.poi.xslf.usermodel;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * Base for font elements. Keeps the charset, panose, pitch family and typeface attributes, and drops
 * children and other attributes.
 */
public abstract class FontProperties extends XSLFFullRoundtripContainer {
    private String charset;
    private String panose;
    private String pitchFamily;
    private String typeface;

    public FontProperties(XPOIFullName fullName) {
        super(fullName);
    }

    public FontProperties(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected final void storeChild(XPOIStubObject element) {
    }

    @Override
    protected final void storeAttribute(String fullName, String value, String prefix) {
        // Names are matched exactly, including case. A repeated attribute overwrites the earlier
        // value, and any other name is dropped.
        if (fullName.equals("charset")) {
            this.charset = value;
        } else if (fullName.equals("panose")) {
            this.panose = value;
        } else {
            if (fullName.equals("pitchFamily")) {
                this.pitchFamily = value;
            } else if (fullName.equals("typeface")) {
                this.typeface = value;
            }
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        // Only non-null fields are written, so passing null to a setter removes that attribute
        // from the output.
        Hashtable<String, String> ht = new Hashtable();
        if (this.charset != null) {
            ht.put("charset", this.charset);
        }
        if (this.panose != null) {
            ht.put("panose", this.panose);
        }
        if (this.pitchFamily != null) {
            ht.put("pitchFamily", this.pitchFamily);
        }
        if (this.typeface != null) {
            ht.put("typeface", this.typeface);
        }
        return ht;
    }

    /**
     * panose has no getter or setter; it is only carried from read to write.
     */
    public final String getTypeface() {
        return this.typeface;
    }

    public final void setTypeface(String typeface) {
        this.typeface = typeface;
    }

    public final String getCharset() {
        return this.charset;
    }

    public final String getPitchFamily() {
        return this.pitchFamily;
    }

    public final void setCharset(String charset) {
        this.charset = charset;
    }

    public final void setPitchFamily(String pitchFamily) {
        this.pitchFamily = pitchFamily;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        // Null means no children are written, which matches storeChild dropping them.
        return null;
    }
}
