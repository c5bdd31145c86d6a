/*
 * Root object that, after parsing, replays each buffered attribute through storeAttribute once. It
 * then clears and drops the buffer, so a repeat call does nothing.
 */
package org.apache.poi.xslf.usermodel;

import org.apache.poi.xslf.model.Attribute;
import org.apache.poi.xslf.model.XSLFRootObject;
import org.xmlpull.v1.XmlPullParser;

public class ViewProps extends XSLFRootObject
{

  public ViewProps(XmlPullParser xpp)
  {
    super(xpp);
  }

  @Override
  public final void onChildrenRead()
  {
    if (attributes != null)
    {
      for (Attribute attr : attributes)
      {
        storeAttribute(attr.name, attr.value, attr.namespace);
      }

      attributes.clear();
      attributes = null;
    }
  }
  
}
