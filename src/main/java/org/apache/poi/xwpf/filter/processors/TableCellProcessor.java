/*
 * Maps the WordprocessingML tc element to a table cell. The element name is built once into a
 * field that getFullName returns, and parse creates an XTableCell from the parser and the context
 * object given to the constructor.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.processors.XPOIElementProcessor;
import org.apache.poi.xwpf.usermodel.XTableCell;
import org.xmlpull.v1.XmlPullParser;

public final class TableCellProcessor
  extends XPOIElementProcessor
{
  private final org.apache.poi.xwpf.interfaces.a cellContext;
  private final XPOIFullName cellName = XPOIFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tc");
  
  public TableCellProcessor(org.apache.poi.xwpf.interfaces.a paramNumberingContainer)
  {
    this.cellContext = paramNumberingContainer;
  }
  
  @Override
  public final XPOIFullName getFullName()
  {
    return this.cellName;
  }
  
  @Override
  public final XPOIStubObject parse(XmlPullParser paramXmlPullParser, XPOIStubObject paramXPOIStubObject)
  {
    // The parent stub is not used; each cell gets the same context reference.
    return new XTableCell(paramXmlPullParser, this.cellContext);
  }
}
