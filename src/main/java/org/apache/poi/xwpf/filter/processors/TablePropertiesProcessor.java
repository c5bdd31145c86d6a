/*
 * Parses the tblPr element into XTableProperties built from the parser and, when the parent stub
 * is a RevisionTblPrChange, also stores that object on the revision.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.processors.XPOIElementProcessor;
import org.apache.poi.xwpf.model.RevisionTblPrChange;
import org.apache.poi.xwpf.usermodel.XTableProperties;
import org.xmlpull.v1.XmlPullParser;

public final class TablePropertiesProcessor
  extends XPOIElementProcessor
{
  @Override
  public final XPOIFullName getFullName()
  {
    return XPOIFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPr");
  }
  
  @Override
  public final XPOIStubObject parse(XmlPullParser paramXmlPullParser, XPOIStubObject paramXPOIStubObject)
  {
    XTableProperties localXTableProperties = new XTableProperties(paramXmlPullParser);
    // inside a revision the properties are the previous table properties
    if ((paramXPOIStubObject instanceof RevisionTblPrChange)) {
      ((RevisionTblPrChange)paramXPOIStubObject).setPrevTableProps(localXTableProperties);
    }
    // Returned even after being handed to a revision, so both the revision and the caller hold the
    // same object.
    return localXTableProperties;
  }
}
