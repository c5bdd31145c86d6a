/*
 * TextStyle subclass that only supplies the title-style element name or parser; all storage and
 * output come from TextStyle.
 */
package org.apache.poi.xslf.usermodel;

import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

/**
 * Title styles of slide master
 */
public class TitleStyle extends TextStyle
{

    public TitleStyle() {
        super(PmlElementNames.TITLE_STYLE);
    }


    public TitleStyle(XmlPullParser xpp) {
        super(xpp);
    }

}
