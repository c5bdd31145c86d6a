/*
 * Stub for a fldSimple element that keeps the stub it was parsed under in the inherited parent
 * field, which is set after the parser-based constructor runs.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class XPOIFieldProcessor$SimpleFieldStubObject
  extends XPOIStubObject
{
  public XPOIFieldProcessor$SimpleFieldStubObject(XmlPullParser paramXmlPullParser, XPOIStubObject paramXPOIStubObject)
  {
    super(paramXmlPullParser);
    this.parent = paramXPOIStubObject;
  }
}
