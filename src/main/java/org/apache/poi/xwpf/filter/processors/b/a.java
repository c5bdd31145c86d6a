/*
 * Builds checkbox form field properties. newNode creates the properties object from the parser;
 * finishNode, once the children are parsed, walks them and copies their val attributes into the
 * checked, default, size and sizeAuto settings, picked by each child's full name. reset is called
 * after the walk, and only when there were children.
 */
package org.apache.poi.xwpf.filter.processors.b;

import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.b.e;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.fields.XCheckboxFormFieldProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Processes checkbox form field properties.
 */
public final class a extends e
{
    /**
     * Full names of the recognised child elements, compared against each child's P_() in
     * finishNode.
     */
    private final XPOIFullName a = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "checked");
    private final XPOIFullName b = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "default");
    private final XPOIFullName c = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "size");
    private final XPOIFullName d = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "sizeAuto");

    /**
     * @param fullName - full name which is processed by this processor
     */
    public a(XPOIFullName fullName)
    {
        this.m_FullName = fullName;
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser parser, XPOIStubObject parentObject)
    {
        return new XCheckboxFormFieldProperties(parser);
    }

    @Override
    public final void finishNode(XmlPullParser parser, XPOIStubObject startedObject, XPOIStubObject createdObject)
    {
        super.finishNode(parser, startedObject, createdObject);

        XCheckboxFormFieldProperties ffData = (XCheckboxFormFieldProperties) createdObject;
        List<XPOIStubObject> objects = ffData.H();
        if (objects != null)
        {
            boolean val;
            for (XPOIStubObject object : objects)
            {
                String str = object.h("val");
                // a missing value counts as true
                val = false;
                // The match is case-sensitive, so "True" or "yes" gives false, as do "false", "0"
                // and "off"; for example <w:checked/> sets checked to true and <w:checked
                // w:val="0"/> sets it to false.
                if (str == null || "true".equals(str) || "on".equals(str) || "1".equals(str))
                    val = true;

                // The child's name picks the setter; size receives the raw val string, which is
                // null when the attribute is missing, while the other three receive the parsed
                // flag; children with unknown names are ignored.
                if (a.equals(object.P_()))
                    ffData.setChecked(Boolean.valueOf(val));
                else if (b.equals(object.P_()))
                    ffData.setDefaultState(Boolean.valueOf(val));
                else if (c.equals(object.P_()))
                    ffData.setSize(str);
                else if (d.equals(object.P_()))
                    ffData.setSizeAuto(val);
            }
            
            ffData.reset();
        }
    }
}
