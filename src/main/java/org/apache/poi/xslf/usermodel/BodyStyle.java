/*
 * A text style for body text, created either empty under the body-style element name or read from
 * a parser.
 */
package org.apache.poi.xslf.usermodel;

import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

public class BodyStyle extends TextStyle
{

    public BodyStyle()
    {
        super(PmlElementNames.BODY_STYLE);
    }

    public BodyStyle(XmlPullParser parser)
    {
        super(parser);
    }
}
