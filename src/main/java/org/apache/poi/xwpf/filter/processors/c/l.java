/*
 * Copies the val attribute of a run's w:sz element, the font size, into the enclosing character
 * properties without creating a node.
 */
package org.apache.poi.xwpf.filter.processors.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the <i>sz</i> (font size) element of a run into the character properties.
 */
public final class l extends org.apache.poi.commonxml.b.e {

   public l() {
      super();
   }


   @Override
   public XPOIFullName elementName() {
      return XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                                        "sz");
   }


   @Override
   public final XPOIStubObject newNode(final XmlPullParser parser,
                                       final XPOIStubObject   parentObject
                                       )
   {
       // The raw attribute string is read from the parser by namespace and passed on unconverted.
       // Parents other than XCharacterProperties ignore the element, and a missing val arrives as
       // null.
       if (parentObject instanceof XCharacterProperties) {
          ((XCharacterProperties)parentObject).l(parser.getAttributeValue(
                                                         "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val"));
       }
       return null;
   }



}
