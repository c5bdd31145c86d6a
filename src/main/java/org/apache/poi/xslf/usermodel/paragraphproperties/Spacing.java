/*
 * Holds one paragraph spacing measurement whose single SpacingVal child carries the number, while
 * that child's element name records the unit, percent or points. Reading stores the child and
 * derives the unit flag from its name. Writing returns only that child and no attributes. Callers
 * set a number with setVal and then choose the unit with setPercent, which renames the child.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class Spacing extends XSLFFullRoundtripContainer {
    private SpacingVal spacingVal;
    private boolean isInPercent;
    private boolean isInPoints;

    public Spacing(XPOIFullName fullname) {
        super(fullname);
    }

    public Spacing(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected final void storeChild(XPOIStubObject child) {
        if (child instanceof SpacingVal) {
            spacingVal = (SpacingVal) child;
            // The flag comes only from the child's full name: a child named as the percent element
            // gives true, and any other name gives false.
            isInPercent = child.P_().equals(DrawingMlNames.spcPctName);
            isInPoints = child.P_().equals(DrawingMlNames.spcPtsName);
        }
    }

    @Override
    protected final void storeAttribute(String attName, String attrValue, String attrNameSpace) {
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();

        if (spacingVal != null) {
            children.add(spacingVal);
        }

        return children;
    }

    public final SpacingVal getSpacingVal() {
        return spacingVal;
    }

    public final void setVal(int i) {
        if (spacingVal == null) {
            // With no child yet, a percent-named SpacingVal is created, so a bare setVal(90000)
            // yields a percent value of 90000.
            spacingVal = new SpacingVal(DrawingMlNames.spcPctName);
            isInPercent = true;
        }
        spacingVal.val = i;
    }

    public final boolean isPercent() {
        return isInPercent;
    }

    /**
     * setVal must run before this when no child exists, because the child is dereferenced here;
     * for example, setVal(1200) then setPercent(false) leaves a points-named child holding 1200.
     */
    public final void setPercent(boolean inPercent) {
        isInPercent = inPercent;
        if (inPercent) {
            spacingVal.setFullName(DrawingMlNames.spcPctName);
        } else {
            spacingVal.setFullName(DrawingMlNames.spcPtsName);
        }
    }

};
