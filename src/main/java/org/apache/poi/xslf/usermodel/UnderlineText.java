/*
 * Element with no state of its own: parsed attributes and children are discarded, and null is
 * returned for both. So only its element name carries anything through a read and write.
 */
package org.apache.poi.xslf.usermodel;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class UnderlineText extends XSLFFullRoundtripContainer
{
  public UnderlineText()
  {
    super(DrawingMlNames.uTxName);
  }

  public UnderlineText(XmlPullParser xpp)
  {
    super(xpp);
  }

  @Override
  protected final void storeChild(XPOIStubObject child)
  {
  }

  @Override
  protected final void storeAttribute(String attrName, String attrValue,
          String namespace)
  {
  }

  @Override
  public final Hashtable<String, String> getAttributes()
  {
    return null;
  }

  @Override
  public final List<XPOIStubObject> getChildObjects()
  {
    return null;
  }
}
