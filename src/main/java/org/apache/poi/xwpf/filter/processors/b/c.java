/*
 * Builds the form field data object for a form field. newNode creates it from the parser;
 * finishNode, after all children are parsed, attaches nested checkbox, drop-down and text input
 * property objects and copies flag, macro, label, name, tab index, help text and status text
 * values from the children's val and type attributes. Each child is matched against a single
 * if-else chain, so the order of the tests decides which branch wins. reset is called after the
 * walk when the child list is non-null.
 */
package org.apache.poi.xwpf.filter.processors.b;

import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.b.e;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.fields.XCheckboxFormFieldProperties;
import org.apache.poi.xwpf.usermodel.fields.XDropDownListFormFieldProperties;
import org.apache.poi.xwpf.usermodel.fields.XFormFieldData;
import org.apache.poi.xwpf.usermodel.fields.XTextInputFormFieldProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Processes form field data and collects its child properties.
 */
public final class c extends e
{

    /**
     * Full names of the child elements read in finishNode; each is compared with a child's P_().
     */
    private final XPOIFullName a = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "calcOnExit");
    private final XPOIFullName b = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "enabled");
    private final XPOIFullName c = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "entryMacro");
    private final XPOIFullName d = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "exitMacro");
    private final XPOIFullName e = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "textInput");
    private final XPOIFullName f = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "label");
    private final XPOIFullName g = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "name");
    private final XPOIFullName h = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "tabIndex");
    private final XPOIFullName i = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "helpText");
    private final XPOIFullName j = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "statusText");
    
    /**
     * @param fullName - full name which is processed by this processor
     */
    public c(XPOIFullName fullName)
    {
        this.m_FullName = fullName;
    }
    
    @Override
    public final XPOIStubObject newNode(XmlPullParser parser, XPOIStubObject parentObject)
    {
        return new XFormFieldData(parser);
    }

    @Override
    public final void finishNode(XmlPullParser parser, XPOIStubObject startedObject,
            XPOIStubObject createdObject)
    {
        super.finishNode(parser, startedObject, createdObject);

        XFormFieldData ffData = (XFormFieldData) createdObject;
        List<XPOIStubObject> objects = ffData.H();
        if (objects != null)
        {
            boolean val;
            for (XPOIStubObject object : objects)
            {
                // Read once per child, this value feeds both the flag branches and the string and
                // number branches below.
                String str = object.h("val");
                // a missing value counts as true
                val = false;
                // Example: <w:enabled/> has no val, so val is true; <w:calcOnExit w:val="0"/>
                // gives false. The comparison is case-sensitive.
                if (str == null || "true".equals(str) || "on".equals(str) || "1".equals(str))
                    val = true;
                
                // Type tests for nested property objects come before the name tests, so those
                // children are attached whole. Macros are set only when val is present; otherwise
                // the child matches nothing and is ignored. A textInput child is cast to
                // XTextInputFormFieldProperties, so it must have been built as that type, or a
                // ClassCastException follows. label and tabIndex need a decimal val, because a
                // missing or non-numeric one makes parseInt or parseLong throw
                // NumberFormatException.
                if (object instanceof XCheckboxFormFieldProperties)
                    ffData.setCheckboxProperties((XCheckboxFormFieldProperties) object);
                else if (a.equals(object.P_()))
                    ffData.setCalcOnExit(Boolean.valueOf(val));
                else if (b.equals(object.P_()))
                    ffData.setEnabled(Boolean.valueOf(val));
                else if (c.equals(object.P_()) && str != null)
                    ffData.setEntryMacro(str);
                else if (d.equals(object.P_()) && str != null)
                    ffData.setExitMacro(str);
                else if (object instanceof XDropDownListFormFieldProperties)
                    ffData.setDropDownListProperties((XDropDownListFormFieldProperties) object);
                else if (e.equals(object.P_()))
                    ffData.setTextInputProperties((XTextInputFormFieldProperties) object);
                else if (f.equals(object.P_()))
                    ffData.setLabel(Integer.parseInt(str));
                else if (g.equals(object.P_()))
                    ffData.setFieldName(str);
                else if (h.equals(object.P_()))
                    ffData.setTabIndex(Long.parseLong(str));
                else if (i.equals(object.P_()))
                {
                    // Help text and status text each keep the type attribute alongside the val
                    // string; either may be null when its attribute is absent.
                    ffData.setHelpTextType(object.h("type"));
                    ffData.setHelpTextValue(str);
                }
                else if (j.equals(object.P_()))
                {
                    ffData.setStatusTextType(object.h("type"));
                    ffData.setStatusTextValue(str);
                }
            }
            
            ffData.reset();
        }
    }
}
