/*
 * Abstract holder for a single integer time value read from the val attribute. Subclasses only
 * decide, through isPercent, whether the number is a percentage or an absolute time. Children are
 * ignored both on input and on output.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public abstract class AnimationTime extends AnimationNode {

    /**
     * Null until a val attribute is stored.
     */
    private Integer value;

    public AnimationTime(XmlPullParser pullParser) {

        super(pullParser);

    }

    public AnimationTime(XPOIFullName fullName) {

        super(fullName);

    }

    @Override
    protected final void storeChild(XPOIStubObject stubObject) {

    }

    /**
     * Integer.parseInt throws NumberFormatException on text that is not a whole number. For
     * example, "250" becomes 250, but "2.5" fails. Other attribute names are ignored.
     */
    @Override
    protected final void storeAttribute(final String prefix, final String value, final String fullName) {

        if (prefix.equals("val")) {

            this.value = Integer.parseInt(value);

        }

    }

    /**
     * Always emits val from the stored Integer, so its text is normalized, for example "+250"
     * comes back as "250".
     */
    @Override
    public final Hashtable<String, String> getAttributes() {

        Hashtable<String, String> attributes = new Hashtable<>();

        attributes.put("val", value.toString());

        return attributes;

    }

    /**
     * Returns null rather than an empty list, since no children are ever stored.
     */
    @Override
    public final List<XPOIStubObject> getChildObjects() {

        return null;

    }

    public final Integer getValue() {
        return value;
    }

    public abstract boolean isPercent();

}
