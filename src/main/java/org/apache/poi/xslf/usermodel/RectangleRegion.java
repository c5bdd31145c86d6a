/*
 * Base for elements that carry four edge offsets as the attributes "l", "t", "r" and "b".
 * storeAttribute parses each one into an Integer field, getAttributes writes back only the fields
 * that are set, and the getters and setters expose them. Subclasses supply the element name, and
 * child elements are not kept.
 */
package org.apache.poi.xslf.usermodel;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public abstract class RectangleRegion extends XSLFFullRoundtripContainer {
    private Integer leftOffset;
    private Integer topOffset;
    private Integer rightOffset;
    private Integer bottomOffset;

    public RectangleRegion(XPOIFullName name) {
        super(name);
    }

    public RectangleRegion(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected final void storeChild(XPOIStubObject child) {}

    @Override
    protected final void storeAttribute(String name, String value, String prefix) {

        // we assume 1000 is 1%
        if (value.endsWith("%")) {
            // The trailing "%" is removed and three zeros are added, so "25%" becomes "25000",
            // which matches 1000 units per percent. Text that is not an integer after this step
            // makes Integer.parseInt throw NumberFormatException.
            value = value.substring(0, value.length() - 1);

            String unitFactor = "000";
            value = value.concat(unitFactor);
        }

        // Plain values such as "5000" are parsed as they are. Attribute names other than the four
        // edges are ignored.
        if (name.equals("b")) {
            bottomOffset = Integer.parseInt(value);
        }
        else if (name.equals("l")) {
            leftOffset = Integer.parseInt(value);
        }
        else if (name.equals("r")) {
            rightOffset = Integer.parseInt(value);
        }
        else if (name.equals("t")) {
            topOffset = Integer.parseInt(value);
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        // The scaled number is what goes back out, so an input of "25%" is written as "25000" with
        // no percent sign.
        Hashtable<String, String> retVal = new Hashtable<String, String>();
        if (bottomOffset != null) {
            retVal.put("b", bottomOffset.toString());
        }
        if (leftOffset != null) {
            retVal.put("l", leftOffset.toString());
        }
        if (rightOffset != null) {
            retVal.put("r", rightOffset.toString());
        }
        if (topOffset != null) {
            retVal.put("t", topOffset.toString());
        }
        return retVal;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        // Null is returned here rather than an empty list.
        return null;
    }

    public final Integer getBottomOffset() {
        return bottomOffset;
    }

    /**
     * Setting null clears the offset, so getAttributes then omits "b".
     */
    public final void setBottomOffset(Integer bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    public final Integer getLeftOffset() {
        return leftOffset;
    }

    public final void setLeftOffset(Integer leftOffset) {
        this.leftOffset = leftOffset;
    }

    public final Integer getRightOffset() {
        return rightOffset;
    }

    public final void setRightOffset(Integer rightOffset) {
        this.rightOffset = rightOffset;
    }

    public final Integer getTopOffset() {
        return topOffset;
    }

    public final void setTopOffset(Integer topOffset) {
        this.topOffset = topOffset;
    }
}
