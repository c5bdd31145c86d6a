/*
 * Parses the trPr element into TableRowProperties built from the parser and, when the parent stub
 * is a RevisionTrPrChange, also stores that object on the revision.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.processors.XPOIElementProcessor;
import org.apache.poi.xwpf.model.RevisionTrPrChange;
import org.apache.poi.xwpf.usermodel.TableRowProperties;
import org.xmlpull.v1.XmlPullParser;

public final class TableRowPropertiesProcessor
  extends XPOIElementProcessor
{
  @Override
  public final XPOIFullName getFullName()
  {
    // The name is made on every call instead of being kept in a field.
    return XPOIFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "trPr");
  }
  
  @Override
  public final XPOIStubObject parse(XmlPullParser paramXmlPullParser, XPOIStubObject paramXPOIStubObject)
  {
    TableRowProperties localTableRowProperties = new TableRowProperties(paramXmlPullParser);
    // inside a revision the properties are the previous row properties
    if ((paramXPOIStubObject instanceof RevisionTrPrChange)) {
      ((RevisionTrPrChange)paramXPOIStubObject).setPrevTableRowProps(localTableRowProperties);
    }
    // Returned in both cases, so the revision and the caller share one object, and a later
    // trHeight under it sets the height on that same object.
    return localTableRowProperties;
  }
}
