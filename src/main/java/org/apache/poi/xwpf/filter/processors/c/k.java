package org.apache.poi.xwpf.filter.processors.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.XListLevel;
import org.xmlpull.v1.XmlPullParser;

/**
 * <i>lvlRestart (Numbering Level Restart Location)</i>.
 *
 * This element specifies the location where a given numbering level restarts to its starting value.
 */
public final class k extends org.apache.poi.commonxml.b.e {

   /**
    * Maps w:lvlRestart to the parent list level.
    */
   public k() {
      super();
   }

   @Override
   public XPOIFullName elementName() {
      return XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                                        "lvlRestart");
   }


   @Override
   public final XPOIStubObject newNode(final XmlPullParser parser,
                                       final XPOIStubObject   parentObject
                                       )
   {
       XPOIStubObject e = super.newNode(parser, parentObject);
       // The Integer is unboxed for setStart(int), the setter w:start uses, so the restart value is
       // stored as the level's start. A non-integer val throws NumberFormatException.
       Integer intVal = Integer.parseInt(e.h("val"));
       final XListLevel ll = (XListLevel)parentObject;
       ll.setStart(intVal);
       return null;
   }



}
