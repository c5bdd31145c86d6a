/*
 * Holds a checkbox form field's settings: checked state, default state, size and an auto-size
 * flag, each nullable. The is* accessors treat an unset value as false, while the get* accessors
 * return the raw value so callers can tell "unset" from an explicit false.
 */
package org.apache.poi.xwpf.usermodel.fields;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class XCheckboxFormFieldProperties extends XPOIStubObject {
    private static final long serialVersionUID = 8917980762371078551L;

    private Boolean checked;
    private Boolean defaultState;
    private String size;
    private Boolean sizeAuto;

    public XCheckboxFormFieldProperties(XmlPullParser parser) {
        super(parser);
    }

    /**
     * Boxes the result back into a Boolean, but it is never null: a null field yields
     * Boolean.FALSE.
     */
    public final Boolean isChecked() {
        return (this.checked == null) ? false : this.checked.booleanValue();
    }

    public final Boolean getChecked() {
        return checked;
    }

    public final void setChecked(Boolean checked) {
        this.checked = checked;
    }

    /**
     * Unlike isChecked and isSizeAuto, this returns a primitive boolean.
     */
    public final boolean isDefaultState() {
        return (this.defaultState == null) ? false : this.defaultState.booleanValue();
    }

    public final Boolean getDefaultState() {
        return defaultState;
    }

    public final void setDefaultState(Boolean defaultState) {
        this.defaultState = defaultState;
    }

    public final String getSize() {
        return size;
    }

    public final void setSize(String size) {
        this.size = size;
    }

    /**
     * Like isChecked, this returns a non-null Boolean and gives Boolean.FALSE when unset.
     */
    public final Boolean isSizeAuto() {
        return (this.sizeAuto == null) ? false : this.sizeAuto.booleanValue();
    }

    public final Boolean getSizeAuto() {
        return sizeAuto;
    }

    public final void setSizeAuto(Boolean sizeAuto) {
        this.sizeAuto = sizeAuto;
    }
}
