package org.apache.poi.xwpf.filter.processors.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.XListLevel;
import org.xmlpull.v1.XmlPullParser;

/**
 * <i>pStyle (Numbering Level Associated Paragraph Style)</i>.
 *
 * This element specifies the style that shall be linked to this numbering level.
 */
public final class p extends org.apache.poi.commonxml.b.e {

   /**
    * Maps w:pStyle to the parent list level.
    */
   public p() {
      super();
   }

   @Override
   public XPOIFullName elementName() {
      return XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                                        "pStyle");
   }



   /**
    * @param parser xml pull parser
    */
   @Override
   public final XPOIStubObject newNode(
       final XmlPullParser parser,
       final XPOIStubObject    parentObject
                                        ) {
      // The cast is unchecked, so any parent other than an XListLevel throws ClassCastException.
      // The attribute is read straight from the parser, with no base parse.
      final XListLevel ll = (XListLevel)parentObject;
      // The style id is stored as given. When w:val is absent it is null.
      ll.setStyle(parser.getAttributeValue(
                    "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val"));
      return null;
   }

}
