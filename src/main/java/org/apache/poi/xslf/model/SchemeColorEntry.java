package org.apache.poi.xslf.model;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * An entry in a color for the scheme
 * 
 */
public class SchemeColorEntry extends XPOIStubObject {
    /** The colorId we are tied to */
    private final String colorId;
    
    /** My current value once initialized*/
    private int value = -1;

    /** Initialize the SchemeColorEntry with the parser */
    public SchemeColorEntry(XmlPullParser parser, String colorId) {
        // colorId comes from the caller, typically the scheme slot name, not from an attribute.
        super(parser);
        this.colorId = colorId;
    }

    /** Find and store the color value */
    @Override
    public final void onChildrenRead() {
        // maybe I have no children
        if(children != null) {
            // If there are several Color children, the last one wins. Without any, value stays -1.
            for(XPOIStubObject child: children) {
                if(child instanceof Color) {
                    Color col = (Color)child;
        
                    // get the value
                    value = col.getValue();
                }
            }
        }
    }
    
    /**
     * Getter for property colorId.
     *
     * @return Value of property colorId.
     */
    public final String getColorId() {
        return colorId;
    }

    /**
     * Getter for property value.
     *
     * @return Value of property value.
     */
    public final int getValue() {
        return value;
    }
}
