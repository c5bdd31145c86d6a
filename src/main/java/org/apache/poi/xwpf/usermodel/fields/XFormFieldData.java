package org.apache.poi.xwpf.usermodel.fields;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Form field settings, with references to drop-down, checkbox and text-input property objects that
 * stay null until set.
 */
public class XFormFieldData extends XPOIStubObject {
    private static final long serialVersionUID = 4424070750848805740L;

    private String exitMacro;
    private String entryMacro;
    private Boolean enabled;
    private XDropDownListFormFieldProperties ddListFormFieldProperties;
    private XCheckboxFormFieldProperties checkboxFormFieldProperties;

    private XTextInputFormFieldProperties textBoxFFProperties;
    /**
     * -1 until set.
     */
    private int labelFF = -1;
    private String nameFF;
    /**
     * -1 until set. Stored as a long.
     */
    private long tabIndex = -1;
    /**
     * Help and status text are each kept as a type/value pair, set separately.
     */
    private String helpTextType;
    private String helpTextValue;

    private String statusTextType;
    private String statusTextValue;

    private Boolean calcOnExit;

    public XFormFieldData(XmlPullParser parser) {
        super(parser);
    }

    /**
     * The raw value, which may be null. d() maps null to false.
     */
    public final Boolean c() {
        return calcOnExit;
    }

    public final void z(Boolean calcOnExit) {
        this.calcOnExit = calcOnExit;
    }

    public final boolean d() {
        return (this.calcOnExit == null) ? false : this.calcOnExit.booleanValue();
    }

    /**
     * An unset enabled flag reads as false. f() returns the raw value.
     */
    public final boolean e() {
        return (this.enabled == null) ? false : this.enabled.booleanValue();
    }

    public final Boolean f() {
        return enabled;
    }

    public final void A(Boolean enabled) {
        this.enabled = enabled;
    }

    public final String g() {
        return entryMacro;
    }

    public final void a(String entryMacro) {
        this.entryMacro = entryMacro;
    }

    public final String h() {
        return exitMacro;
    }

    public final void b(String exitMacro) {
        this.exitMacro = exitMacro;
    }

    public final XDropDownListFormFieldProperties i() {
        return ddListFormFieldProperties;
    }

    public final void a(XDropDownListFormFieldProperties ddListFormFieldProperties) {
        this.ddListFormFieldProperties = ddListFormFieldProperties;
    }

    public final XCheckboxFormFieldProperties j() {
        return checkboxFormFieldProperties;
    }

    public final void a(XCheckboxFormFieldProperties checkboxFormFieldProperties) {
        this.checkboxFormFieldProperties = checkboxFormFieldProperties;
    }

    public final void a(XTextInputFormFieldProperties textBoxFFProperties) {
        this.textBoxFFProperties = textBoxFFProperties;
    }

    public final XTextInputFormFieldProperties k() {
        return textBoxFFProperties;
    }

    public final int l() {
        return labelFF;
    }

    public final void a(int labelFF) {
        this.labelFF = labelFF;
    }

    public final String m() {
        return nameFF;
    }

    public final void c(String nameFF) {
        this.nameFF = nameFF;
    }

    public final long n() {
        return tabIndex;
    }

    public final void a(long tabIndex) {
        this.tabIndex = tabIndex;
    }

    public final String o() {
        return helpTextType;
    }

    public final void d(String helpTextType) {
        this.helpTextType = helpTextType;
    }

    public final String p() {
        return helpTextValue;
    }

    public final void e(String helpTextValue) {
        this.helpTextValue = helpTextValue;
    }

    public final String q() {
        return statusTextType;
    }

    public final void f(String statusTextType) {
        this.statusTextType = statusTextType;
    }

    public final String r() {
        return statusTextValue;
    }

    public final void B(String statusTextValue) {
        this.statusTextValue = statusTextValue;
    }
}
