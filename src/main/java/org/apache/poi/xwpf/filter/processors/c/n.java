/*
 * Reads a paragraph's justification from the val attribute of w:jc and stores it on the parent
 * paragraph properties.
 */
package org.apache.poi.xwpf.filter.processors.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class n extends org.apache.poi.commonxml.b.e {

   public n() {
      super();
   }

   @Override
   public XPOIFullName elementName() {
      return XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                                        "jc");
   }

   @Override
   public final XPOIStubObject newNode(final XmlPullParser parser,
                                       final XPOIStubObject   parentObject
                                      ) {
      // Only XParagraphProperties parents receive the value; any other parent skips it. Returning
      // null means no node is added for the element.
      if (parentObject instanceof XParagraphProperties) {
         ((XParagraphProperties)parentObject).s(parser.getAttributeValue(
                                    "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val"));
      }
      return null;
   }


}
