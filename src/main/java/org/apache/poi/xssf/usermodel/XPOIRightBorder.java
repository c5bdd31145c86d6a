package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.ssf.g;
import org.apache.poi.ssf.StyleSource;
import org.xmlpull.v1.XmlPullParser;

public class XPOIRightBorder extends XPOIStubObject implements StyleSource, a {

    private String borderStyle;
    private XPOIColor borderColor;

    public XPOIRightBorder(String borderStyle, XPOIColor borderColor) {
        this.borderStyle = "none";

        this.borderStyle = borderStyle;
        this.borderColor = borderColor;
    }

    /**
     * The style defaults to "none" when the attribute is absent. This border registers itself with
     * parent, so parent must not be null. The colour stays null until a(XPOIColor) is called.
     */
    public XPOIRightBorder(final XmlPullParser parser, final XPOICellBorders parent) {
        super(parser);
        this.borderStyle = "none";

        final String style = getAttribute("style");
        if (style != null) {
            this.borderStyle = style;
        }

        parent.setRightBorder(this);
    }

    /**
     * The palette is the border colour and may be null.
     */
    @Override
    public final g getColor() {
        return this.borderColor;
    }

    public final String getBorderStyle() {
        return this.borderStyle;
    }

    public final void setBorderStyle(final String borderStyle) {
        this.borderStyle = borderStyle;
    }

    public final XPOIColor getBorderColor() {
        return this.borderColor;
    }

    @Override
    public final void a(final XPOIColor borderColor) {
        this.borderColor = borderColor;
    }

}
