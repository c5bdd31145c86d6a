/*
 * Holds one gradient stop: a pos attribute and a single Color child, both set while parsing or
 * through setters and returned through getAttributes and getChildObjects.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class GradientStop extends XSLFFullRoundtripContainer {
    
    /**
     * Null until a pos attribute is read or setPos is called, and getPos unboxes it, so it needs
     * one of these first.
     */
    private Integer pos;
    private Color color;
    
    public GradientStop() {
        super(org.apache.poi.xslf.drawingml.DrawingMlNames.gsName);
    }
    
    public GradientStop(XmlPullParser pullParser) {
        super(pullParser);
    }

    @Override
    protected final void storeChild(XPOIStubObject temp) {
        if (temp instanceof Color) {
            color = (Color) temp;
        }        
    }

    @Override
    protected final void storeAttribute(String attrName, String attrValue, String namespace) {
        // parseInt throws NumberFormatException for a value that is not an integer, such as 50.5;
        // other attributes are dropped.
        if (attrName.equals("pos")) {
            pos = Integer.parseInt(attrValue);
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attrs = new Hashtable<String, String>();
        // An unset position is left out instead of being written as empty.
        if (null != pos) {
            attrs.put("pos", pos.toString());
        }
        return attrs;
    }
    
    public final float getPos() {
        return pos.intValue();
    }

    public final Color getColor() {
        return color;
    }
    
    public final void setColor(Color pColor) {
        this.color = pColor;
    }
    
    public final void setPos(int pPos) {
        this.pos = Integer.valueOf(pPos);
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
        if (null != color) {
            children.add(color);
        }
        return children;
    }

}
