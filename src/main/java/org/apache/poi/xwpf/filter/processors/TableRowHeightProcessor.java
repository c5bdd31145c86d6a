/*
 * Reads the val attribute of a trHeight element as a decimal integer and stores it as the height
 * of the parent TableRowProperties; under any other parent the element is skipped. A missing or
 * non-numeric val makes Integer.parseInt throw NumberFormatException.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.processors.XPOIElementProcessor;
import org.apache.poi.xwpf.usermodel.TableRowProperties;
import org.xmlpull.v1.XmlPullParser;

public final class TableRowHeightProcessor
  extends XPOIElementProcessor
{
  public TableRowHeightProcessor()
  {
    // The element name goes into the inherited m_FullName field; getFullName is not overridden.
    this.m_FullName = XPOIFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "trHeight");
  }
  
  @Override
  public final XPOIStubObject parse(XmlPullParser paramXmlPullParser, XPOIStubObject paramXPOIStubObject)
  {
    // the val attribute is stored on the enclosing row properties
    if ((paramXPOIStubObject instanceof TableRowProperties)) {
      ((TableRowProperties)paramXPOIStubObject).setHeight(Integer.parseInt(paramXmlPullParser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val")));
    }
    // No stub is made for trHeight itself.
    return null;
  }
}
