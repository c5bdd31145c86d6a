/*
 * Builds drop-down list form field properties. newNode creates the object from the parser, and
 * finishNode reads each parsed child's val attribute either to set the result index or the default
 * item index, or to append a list entry. Children without val are skipped entirely, and reset
 * follows the walk only when children exist.
 */
package org.apache.poi.xwpf.filter.processors.b;

import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.b.e;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.fields.XDropDownListFormFieldProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Processes drop-down list form field properties.
 */
public final class b extends e
{

    /**
     * Full names of the recognised children, each compared with a child's P_() in finishNode.
     */
    private final XPOIFullName a = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "listEntry");
    private final XPOIFullName b = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "result");
    private final XPOIFullName c = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "default");
    
    /**
     * @param fullName - full name which is processed by this processor
     */
    public b(XPOIFullName fullName)
    {
        this.m_FullName = fullName;
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser parser, XPOIStubObject parentObject)
    {
        return new XDropDownListFormFieldProperties(parser);
    }

    @Override
    public final void finishNode(XmlPullParser parser, XPOIStubObject startedObject, XPOIStubObject createdObject)
    {
        super.finishNode(parser, startedObject, createdObject);

        XDropDownListFormFieldProperties ffData = (XDropDownListFormFieldProperties) createdObject;
        List<XPOIStubObject> objects = ffData.H();
        if (objects != null)
        {
            for (XPOIStubObject object : objects)
            {
                String str = object.h("val");

                // Skipping here also keeps a null argument away from the parseInt calls below.
                if (str == null)
                    continue;

                // result and default must hold decimal integers; any other text makes parseInt
                // throw NumberFormatException, which ends the walk before reset is reached. List
                // entries are appended in the order the children appear.
                if (b.equals(object.P_()))
                    ffData.setResult(Integer.parseInt(str));
                else if (a.equals(object.P_()))
                    ffData.addListEntry(str);
                else if (c.equals(object.P_()))
                    ffData.setDefaultListItemIndex(Integer.parseInt(str));
            }
            
            ffData.reset();
        }
    }
}
