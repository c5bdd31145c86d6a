/*
 * Holds an iterate element: a backwards flag, an iteration type stored as code 0, 1 or 2, and an
 * optional time child that supplies a value and a percent flag. The type text is turned into its
 * code while parsing and back into text when the attributes are written.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

public class Iteration extends AnimationNode {
    private Boolean backwards;
    private Integer type;
    private AnimationTime time;

    public Iteration(final XmlPullParser xpp) {
        super(xpp);
    }

    public Iteration() {
        super(PmlElementNames.ITERATE);
    }

    @Override
    protected final void storeChild(final XPOIStubObject stubChild) {
        // Only an AnimationTime child is kept.
        if (stubChild instanceof AnimationTime) {
            time = (AnimationTime) stubChild;
        }
    }

    @Override
    protected final void storeAttribute(final String aName, final String aValue,
            final String aNamespaceUri) {
        if (aName.equals("backwards")) {
            // Only "1" or "true" give true; any other text stores false.
            backwards = aValue.equals("1") || aValue.equals("true");
        } else if (aName.equals("type")) {
            // Maps el to 0, wd to 1 and lt to 2. Any other text throws IllegalArgumentException
            // and stops parsing of this element.
            if (aValue.equals("el")) {
                type = 0;
            } else if (aValue.equals("wd")) {
                type = 1;
            } else if (aValue.equals("lt")) {
                type = 2;
            } else {
                throw new IllegalArgumentException(new StringBuilder(22 + aValue.length()).append(
                        "Type ").append(aValue).append(" is not supported").toString());
            }
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        final Hashtable<String, String> result = new Hashtable<String, String>();
        if (backwards != null) {
            result.put("backwards", backwards.toString());
        }
        if (type != null) {
            // Reverse mapping. storeAttribute accepts only the three codes, so a parsed type
            // always maps back to its text.
            result.put("type", type.intValue() == 0 ? "el" : type.intValue() == 1 ? "wd" : type
                    .intValue() == 2 ? "lt" : null);
        }
        return result;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        final List<XPOIStubObject> result = new ArrayList<XPOIStubObject>();
        if (time != null) {
            result.add(time);
        }
        return result;
    }

    /** @return 0 for el, 1 for wd, 2 for lt; */
    public final int getType() {
        // Unboxing the stored code throws NullPointerException when no type attribute was read.
        return type;
    }

    public final int getTimeValue() {
        // Both time accessors need the time child and throw NullPointerException without it.
        return time.getValue();
    }

    public final boolean isTimeEnabled() {
        return time.isPercent();
    }
}
