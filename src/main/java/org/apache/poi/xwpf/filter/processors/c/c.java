/*
 * Copies the val attribute of a run's w:color element into the enclosing character properties, and
 * creates no node of its own.
 */
package org.apache.poi.xwpf.filter.processors.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the <i>color</i> element of a run into the character properties.
 */
public final class c extends org.apache.poi.commonxml.b.e {

   public c() {
      super();
   }


   @Override
   public XPOIFullName elementName() {
      return XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                                        "color");
   }


   @Override
   public final XPOIStubObject newNode(final XmlPullParser parser,
                                       final XPOIStubObject   parentObject
                                       )
   {
       // The attribute is read straight from the parser by namespace, without going through
       // super.newNode. Under any parent other than XCharacterProperties the element is skipped,
       // and a missing val reaches the setter as null.
       if (parentObject instanceof XCharacterProperties) {
          ((XCharacterProperties)parentObject).p(parser.getAttributeValue(
                                                          "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val"));
       }
       return null;
   }



}
