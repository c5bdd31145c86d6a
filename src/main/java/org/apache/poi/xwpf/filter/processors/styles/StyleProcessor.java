package org.apache.poi.xwpf.filter.processors.styles;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.b.e;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.Style;
import org.xmlpull.v1.XmlPullParser;

public class StyleProcessor extends e {
    /**
     * Null when built with the no-argument constructor; parsed styles then go to the current
     * document.
     */
    private org.apache.poi.xwpf.model.e styleTable;

    public StyleProcessor () {
    }

    /**
     * Creates a StyleProcessor with the given style table
     * @param styleTable where the styles are saved to
     */
    public StyleProcessor (org.apache.poi.xwpf.model.e styleTable) {
        this.styleTable = styleTable;
    }

    @Override
    public  XPOIFullName elementName () {
        return XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "style");
    }

    @Override
    public XPOIStubObject newNode (XmlPullParser xmlPullParser,
            XPOIStubObject parent) {
        return new Style(xmlPullParser);
    }

    @Override
    public final void finishNode (XmlPullParser xmlPullParser,
            XPOIStubObject parent, XPOIStubObject parsedStubObject) {
        // A null result is rejected before the Style cast below, and the message names the current
        // tag.
        if ( parsedStubObject == null ) {
            throw new IllegalArgumentException (
                    "Illegal parsedStubObject == null ! tag: " +
                            xmlPullParser.getName() );
        }

        // Runs before the object is stored in either destination.
        parsedStubObject.onChildrenRead();
        // save to the given style table if there is one
        if(this.styleTable != null) {
            // The parsed object must be a Style, or this cast throws ClassCastException.
            this.styleTable.a((Style)parsedStubObject);
        } else { // otherwise save the style through the current document
            org.apache.poi.xwpf.usermodel.e.r().getStyleSheet().a ( ( Style ) parsedStubObject );
        }
    }
}
