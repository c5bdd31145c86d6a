/*
 * Builds text input form field properties. newNode creates the object from the parser; finishNode,
 * once the children are parsed, copies each recognised child's val attribute into the maximum
 * length, the format or the default value. reset follows the walk only when the child list is
 * non-null.
 */
package org.apache.poi.xwpf.filter.processors.b;

import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.b.e;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.fields.XTextInputFormFieldProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Processes text input form field properties.
 */
public final class d extends e
{

    /**
     * Full names of the recognised children, compared with each child's P_() in finishNode.
     */
    private final XPOIFullName a = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "default");
    private final XPOIFullName b = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "maxLength");
    private final XPOIFullName c = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "format");
    
    @Override
    public final XPOIStubObject newNode(XmlPullParser parser, XPOIStubObject parentObject)
    {
        return new XTextInputFormFieldProperties(parser);
    }

    @Override
    public final void finishNode(XmlPullParser parser, XPOIStubObject startedObject, XPOIStubObject createdObject)
    {
        super.finishNode(parser, startedObject, createdObject);

        XTextInputFormFieldProperties ffData = (XTextInputFormFieldProperties) createdObject;
        List<XPOIStubObject> objects = ffData.H();
        if (objects != null)
        {
            for (XPOIStubObject object : objects)
            {
                String str = object.h("val");

                // Children without val are not skipped here: format and default then receive null,
                // while maxLength makes parseInt throw NumberFormatException, as it also does for
                // non-numeric text such as "ten".
                if (b.equals(object.P_()))
                    ffData.setMaxLength(Integer.parseInt(str));
                else if (c.equals(object.P_()))
                    ffData.setFormat(str);
                else if (a.equals(object.P_()))
                    ffData.setDefault(str);
            }
            
            ffData.reset();
        }
    }

}
