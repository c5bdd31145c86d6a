package org.apache.poi.xslf.model;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * The size of the slides.
 *
 */

public class SlideSize extends XPOIStubObject {
    /** Width of the slides in EMU */
    private int width;
    
    /** Height of the slides in EMU */
    private int height;
    
    /** Initialize the StubObject with the parser */
     public SlideSize(XmlPullParser parser) {
        super(parser);
    }

    /**
     * Read the cx and cy attributes once we have parsed the input
     */
    @Override
    public final void onChildrenRead() {
        // A missing cx or cy leaves that dimension at 0. A value that is not numeric throws
        // NumberFormatException.
        if(hasAttribute("cx")) {
            width  = Integer.parseInt( getAttribute("cx") );
        }

        if(hasAttribute("cy")) {
            height = Integer.parseInt( getAttribute("cy") );
        }
    }
    
    /** Return the width of the slides in EMU. */
    public final int getWidth() {
        return width;
    }
    
    /** Return the height of the slides in EMU. */
    public final int getHeight() {
        return height;
    }
}
