/*
 * Holds a drop-down form field's entries in insertion order, together with a result index and a
 * default item index. Both indexes start at -1, and the setters store any int without checking it
 * against the number of entries.
 */
package org.apache.poi.xwpf.usermodel.fields;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class XDropDownListFormFieldProperties extends XPOIStubObject {
    private static final long serialVersionUID = 2879450895271500133L;

    /**
     * getListEntries hands out this same list, so changes a caller makes to it change this object;
     * duplicates are kept in order.
     */
    private final List<String> listEntry = new ArrayList<>();
    private int result = -1;
    private int defaultListItemIndex = -1;

    public XDropDownListFormFieldProperties(XmlPullParser parser) {
        super(parser);
    }

    public final List<String> getListEntries() {
        return listEntry;
    }

    public final void addListEntry(String value) {
        this.listEntry.add(value);
    }

    public final int getResult() {
        return result;
    }

    public final void setResult(int result) {
        this.result = result;
    }

    public final int getDefaultListItemIndex() {
        return defaultListItemIndex;
    }

    public final void setDefaultListItemIndex(int defaultListItemIndex) {
        this.defaultListItemIndex = defaultListItemIndex;
    }
}
