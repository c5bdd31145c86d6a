/*
 * Holds a text-input form field's settings: maximum length, format, default text and type. The
 * strings stay null until set, and maxLength starts at -1.
 */
package org.apache.poi.xwpf.usermodel.fields;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class XTextInputFormFieldProperties extends XPOIStubObject {
    private static final long serialVersionUID = -1816722656981984510L;

    /**
     * Stays -1 until setMaxLength runs; the setter accepts any int, including zero or negative
     * values.
     */
    private int maxLength = -1;
    private String format;
    private String defaultStr;
    private String type;

    public XTextInputFormFieldProperties(XmlPullParser parser) {
        super(parser);
    }

    public final int getMaxLength() {
        return maxLength;
    }

    public final void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public final String getFormat() {
        return format;
    }

    public final void setFormat(String format) {
        this.format = format;
    }

    public final String getDefault() {
        return defaultStr;
    }

    public final void setDefault(String defaultStr) {
        this.defaultStr = defaultStr;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
