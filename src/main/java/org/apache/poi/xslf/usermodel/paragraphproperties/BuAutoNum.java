/*
 * Holds the type and startAt attributes of an auto-numbered bullet element: storeAttribute fills
 * them during parsing, and getAttributes writes them back. getTypeCode and setTypeCode translate
 * type to and from an integer code by looking up QPUtils.cacheMap by value and by key. The element
 * keeps no child objects.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import com.qo.android.quickpoint.QPUtils;
import com.qo.logger.Logger2;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class BuAutoNum extends XSLFFullRoundtripContainer {
    public String type;
    public int schemeIndex;
    public Integer startAt;

    public BuAutoNum() {
        super(DrawingMlNames.buAutoNumName);
    }

    public BuAutoNum(XmlPullParser reader) {
        super(reader);
    }

    @Override
    protected final void storeChild(XPOIStubObject obj) {
    }

    @Override
    protected final void storeAttribute(String key, String val, String prefix) {
        if (key.equals("type")) {
            type = val;
        } else if (key.equals("startAt")) {
            // Integer.parseInt throws NumberFormatException for non-numeric text; keys other than
            // type and startAt are dropped.
            startAt = Integer.parseInt(val);
        }
    }

    public final int getTypeCode() {
        // Returns the key whose value equals type, or -1 when no entry has type as its value.
        return QPUtils.cacheMap.containsValue(type) ? ((Integer) QPUtils.cacheMap.getKey(type)).intValue() : -1;
    }

    public final void setTypeCode(int n_type) {
        if (QPUtils.cacheMap.containsKey(n_type)) {
            type = (String) QPUtils.cacheMap.get(n_type);
        } else {
            type = "arabicPlain";
            Logger2.error("Setting unknown bullet numeration type; Data loss is possible for type=" + n_type);
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> h = new Hashtable<String, String>();

        // Only attributes that are set are written; an unset one is left out of the map.
        if (type != null) {
            h.put("type", type);
        }

        if (startAt != null) {
            h.put("startAt", startAt.toString());
        }

        return h;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        return null;
    }

    public final void setStartAt(int val) {
        this.startAt = val;
    }

    public final int getStartAt() {
        // Unboxing throws NullPointerException when startAt was never parsed or set.
        return startAt;
    }

    public final void setSchemeIndex(int schemeIndex) {
        this.schemeIndex = schemeIndex;
    }
}
