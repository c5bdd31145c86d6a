/*
 * Maps the tbl element to an XTable built from the parser and the context object passed to the
 * constructor, which every table made by this processor receives.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.processors.XPOIElementProcessor;
import org.apache.poi.xwpf.usermodel.XTable;
import org.xmlpull.v1.XmlPullParser;

public final class TableProcessor
  extends XPOIElementProcessor
{
  private final org.apache.poi.xwpf.interfaces.a tableContext;
  
  public TableProcessor(org.apache.poi.xwpf.interfaces.a paramNumberingContainer)
  {
    this.tableContext = paramNumberingContainer;
  }
  
  @Override
  public final XPOIFullName getFullName()
  {
    return XPOIFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tbl");
  }
  
  @Override
  public final XPOIStubObject parse(XmlPullParser paramXmlPullParser, XPOIStubObject paramXPOIStubObject)
  {
    // The parent stub is ignored; the new table is returned as the stub for this element.
    return new XTable(paramXmlPullParser, this.tableContext);
  }
}
