package org.apache.poi.xwpf.usermodel.fields;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Text-input form field settings. The strings stay null until set.
 */
public class XTextInputFormFieldProperties extends XPOIStubObject {
    private static final long serialVersionUID = -1816722656981984510L;

    /**
     * -1 until set. Nothing here keeps it non-negative.
     */
    private int maxLength = -1;
    private String format;
    private String defaultStr;
    private String type;

    public XTextInputFormFieldProperties(XmlPullParser parser) {
        super(parser);
    }

    public final int c() {
        return maxLength;
    }

    public final void a(int maxLength) {
        this.maxLength = maxLength;
    }

    public final String d() {
        return format;
    }

    public final void a(String format) {
        this.format = format;
    }

    public final String e() {
        return defaultStr;
    }

    public final void b(String defaultStr) {
        this.defaultStr = defaultStr;
    }

    public final String f() {
        return type;
    }

    public final void c(String type) {
        this.type = type;
    }
}
