/*
 * Collects a form field's shared settings: entry and exit macros, the enabled and calc-on-exit
 * flags, field name, label, tab index, and help and status text. It also holds one reference for
 * each kind-specific settings object: drop-down, checkbox and text input. The setters do not
 * exclude one another, so callers check each reference for null. Boolean settings are nullable,
 * with an is* accessor that reads null as false beside a get* accessor that returns the raw value.
 * XComplexFieldCharacter links to an instance through its a(...) and c() methods.
 */
package org.apache.poi.xwpf.usermodel.fields;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class XFormFieldData extends XPOIStubObject {
    private static final long serialVersionUID = 4424070750848805740L;

    private String exitMacro;
    private String entryMacro;
    /**
     * When this is null, isEnabled reports false, so a field that never received an enabled value
     * reads as disabled.
     */
    private Boolean enabled;
    private XDropDownListFormFieldProperties ddListFormFieldProperties;
    private XCheckboxFormFieldProperties checkboxFormFieldProperties;

    private XTextInputFormFieldProperties textBoxFFProperties;
    /**
     * labelFF and tabIndex both start at -1 and keep it until their setters run; tabIndex is a
     * long, labelFF an int.
     */
    private int labelFF = -1;
    private String nameFF;
    private long tabIndex = -1;
    /**
     * Each help-text and status-text type is stored apart from its value, and nothing here checks
     * that a type and its value were set together.
     */
    private String helpTextType;
    private String helpTextValue;

    private String statusTextType;
    private String statusTextValue;

    private Boolean calcOnExit;

    public XFormFieldData(XmlPullParser parser) {
        super(parser);
    }

    public final Boolean getCalcOnExit() {
        return calcOnExit;
    }

    public final void setCalcOnExit(Boolean calcOnExit) {
        this.calcOnExit = calcOnExit;
    }

    /**
     * isCalcOnExit and isEnabled give the same answer for null and for an explicit false; use the
     * get* form when the difference matters.
     */
    public final boolean isCalcOnExit() {
        return (this.calcOnExit == null) ? false : this.calcOnExit.booleanValue();
    }

    public final boolean isEnabled() {
        return (this.enabled == null) ? false : this.enabled.booleanValue();
    }

    public final Boolean getEnabled() {
        return enabled;
    }

    public final void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public final String getEntryMacro() {
        return entryMacro;
    }

    public final void setEntryMacro(String entryMacro) {
        this.entryMacro = entryMacro;
    }

    public final String getExitMacro() {
        return exitMacro;
    }

    public final void setExitMacro(String exitMacro) {
        this.exitMacro = exitMacro;
    }

    public final XDropDownListFormFieldProperties getDropDownListProperties() {
        return ddListFormFieldProperties;
    }

    public final void setDropDownListProperties(XDropDownListFormFieldProperties ddListFormFieldProperties) {
        this.ddListFormFieldProperties = ddListFormFieldProperties;
    }

    public final XCheckboxFormFieldProperties getCheckboxProperties() {
        return checkboxFormFieldProperties;
    }

    public final void setCheckboxProperties(XCheckboxFormFieldProperties checkboxFormFieldProperties) {
        this.checkboxFormFieldProperties = checkboxFormFieldProperties;
    }

    public final void setTextInputProperties(XTextInputFormFieldProperties textBoxFFProperties) {
        this.textBoxFFProperties = textBoxFFProperties;
    }

    public final XTextInputFormFieldProperties getTextInputProperties() {
        return textBoxFFProperties;
    }

    public final int getLabel() {
        return labelFF;
    }

    public final void setLabel(int labelFF) {
        this.labelFF = labelFF;
    }

    public final String getFieldName() {
        return nameFF;
    }

    public final void setFieldName(String nameFF) {
        this.nameFF = nameFF;
    }

    public final long getTabIndex() {
        return tabIndex;
    }

    public final void setTabIndex(long tabIndex) {
        this.tabIndex = tabIndex;
    }

    public final String getHelpTextType() {
        return helpTextType;
    }

    public final void setHelpTextType(String helpTextType) {
        this.helpTextType = helpTextType;
    }

    public final String getHelpTextValue() {
        return helpTextValue;
    }

    public final void setHelpTextValue(String helpTextValue) {
        this.helpTextValue = helpTextValue;
    }

    public final String getStatusTextType() {
        return statusTextType;
    }

    public final void setStatusTextType(String statusTextType) {
        this.statusTextType = statusTextType;
    }

    public final String getStatusTextValue() {
        return statusTextValue;
    }

    public final void setStatusTextValue(String statusTextValue) {
        this.statusTextValue = statusTextValue;
    }
}
