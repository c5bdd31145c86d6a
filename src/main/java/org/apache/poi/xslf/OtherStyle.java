package org.apache.poi.xslf;

import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.usermodel.TextStyle;
import org.xmlpull.v1.XmlPullParser;

/**
 * Other Style - Default formatting for all non title/body style placeholders.
 */
public class OtherStyle extends TextStyle {

    /**
     * Creates an empty style under the other-style element name.
     */
    public OtherStyle() {
        super(PmlElementNames.OTHER_STYLE);
    }

    /**
     * Builds the style from the parser's content.
     */
    public OtherStyle(XmlPullParser parser) {
        super(parser);
    }
}
