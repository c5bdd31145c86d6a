/*
 * Parses the tcPr element into a TableCellProperties built from the parser and, when the parent
 * stub is a RevisionTcPrChange, also stores that object on the revision.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.processors.XPOIElementProcessor;
import org.apache.poi.xwpf.model.RevisionTcPrChange;
import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.xmlpull.v1.XmlPullParser;

public final class TableCellPropertiesProcessor
  extends XPOIElementProcessor
{
  @Override
  public final XPOIFullName getFullName()
  {
    // The name is made on every call instead of being kept in a field.
    return XPOIFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcPr");
  }
  
  @Override
  public final XPOIStubObject parse(XmlPullParser paramXmlPullParser, XPOIStubObject paramXPOIStubObject)
  {
    TableCellProperties localTableCellProperties = new TableCellProperties(paramXmlPullParser);
    // inside a revision the properties are the previous cell properties
    if ((paramXPOIStubObject instanceof RevisionTcPrChange)) {
      ((RevisionTcPrChange)paramXPOIStubObject).setPrevTableCellProps(localTableCellProperties);
    }
    // Returned in both cases, so the revision and the caller hold the same object.
    return localTableCellProperties;
  }
}
