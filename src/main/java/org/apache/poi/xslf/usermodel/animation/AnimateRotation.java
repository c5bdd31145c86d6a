/*
 * Holds one parsed rotation animation. The by, from and to values are parsed into Integers as they
 * are read and turned back into text for output. The common behavior is the only child kept.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

public class AnimateRotation extends AnimationBehavior {

    private Integer by;
    private Integer from;
    private Integer to;

    public AnimateRotation(XmlPullParser pullParser) {

        super(pullParser);

    }

    public AnimateRotation() {

        super(PmlElementNames.ANIM_ROT);

    }

    /**
     * Any child other than CommonBehavior is dropped, so getChildObjects can return at most one
     * element.
     */
    @Override
    protected final void storeChild(final XPOIStubObject stubObject) {

        if (stubObject instanceof CommonBehavior) {

            cBhvr = (CommonBehavior) stubObject;

        }

    }

    /**
     * Integer.valueOf throws NumberFormatException for text that is not a whole decimal number,
     * such as "1.5". For example, "+90" parses to 90.
     */
    @Override
    protected final void storeAttribute(final String prefix, final String value, final String fullName) {

        if (prefix.equals("by")) {

            by = Integer.valueOf(value);

        } else if (prefix.equals("from")) {

            from = Integer.valueOf(value);

        } else if (prefix.equals("to")) {

            to = Integer.valueOf(value);

        }

    }

    /**
     * Values are written back from the parsed Integers, not the source text, so "+90" comes out as
     * "90".
     */
    @Override
    public final Hashtable<String, String> getAttributes() {

        Hashtable<String, String> attributes = new Hashtable<>();

        if (by != null) {

            attributes.put("by", by.toString());

        }

        if (from != null) {

            attributes.put("from", from.toString());

        }

        if (to != null) {

            attributes.put("to", to.toString());

        }

        return attributes;

    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {

        List<XPOIStubObject> children = new ArrayList<>();

        if (cBhvr != null) {

            children.add(cBhvr);

        }

        return children;

    }

    public final Integer getBy() {
        return by;
    }

}
