package org.apache.poi.xwpf.filter.processors.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.XListLevel;
import org.xmlpull.v1.XmlPullParser;

/**
 * <i>start (Numbering Starting Value)</i>.
 *
 * This element specifies at which value to start the numbering for this level.
 */
public final class m extends org.apache.poi.commonxml.b.e {

   /**
    * Maps w:start to the parent list level.
    */
   public m() {
      super();
   }

   @Override
   public XPOIFullName elementName() {
      return XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                                        "start");
   }


   /**
    * @param parser xml pull parser
    */
   @Override
   public final XPOIStubObject newNode(final XmlPullParser parser,
                                       final XPOIStubObject   parentObject
                                       ) {
       XPOIStubObject e = super.newNode(parser, parentObject);
       // w:lvlRestart reaches the same setter through an unboxed Integer. A non-integer val throws
       // NumberFormatException.
       int intVal = Integer.parseInt(e.h("val"));
       // The parent must be an XListLevel, or the cast fails.
       final XListLevel ll = (XListLevel)parentObject;
       ll.setStart(intVal);
       return null;
   }



}
