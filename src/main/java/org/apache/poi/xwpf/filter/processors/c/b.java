/*
 * Handles the w:abstractNum element by creating an AbstractNumbering node tied to the document
 * passed at construction. The node reads the element's content from the parser itself.
 */
package org.apache.poi.xwpf.filter.processors.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.AbstractNumbering;
import org.xmlpull.v1.XmlPullParser;

public final class b extends org.apache.poi.commonxml.b.e {
   private final org.apache.poi.xwpf.usermodel.e a;

   public b(final org.apache.poi.xwpf.usermodel.e doc) {
      super();
      this.a = doc;
      // The element name is assigned to the inherited field here, instead of by overriding
      // elementName.
      m_FullName = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                                      "abstractNum");

   }


   /**
    * @param parser xml pull parser
    */
   @Override
   public final XPOIStubObject newNode(final XmlPullParser parser,
                                       final XPOIStubObject   parentObject
                                      )
   {
      return  new AbstractNumbering(parser, this.a);

   }




}
