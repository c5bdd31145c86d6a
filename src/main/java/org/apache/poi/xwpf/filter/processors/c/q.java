/*
 * Turns each w:tab element into a Tab holding its position and value, and hands that Tab to the
 * parent paragraph properties.
 */
package org.apache.poi.xwpf.filter.processors.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.Tab;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class q extends org.apache.poi.commonxml.b.e {

    public q() {
        super();
    }


    // <w:tabs><w:tab w:val="right" w:leader="dot" w:pos="9062"/></w:tabs>
    @Override
    public XPOIFullName elementName() {
        return XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                                          "tab");
    }


   /**
    * @param parser xml pull parser
    */
    @Override
   public final XPOIStubObject newNode(
      final XmlPullParser parser,
      final XPOIStubObject    parentObject
     ) {
      XPOIStubObject e = super.newNode(parser, parentObject);
      Tab t = new Tab();
      // pos is parsed with Integer.parseInt, so unlike the w:ind attributes, a fractional or
      // non-numeric position throws NumberFormatException. Without pos, the Tab's position setter
      // is never called.
      String att = e.h("pos");
      if (att != null) {
         t.setPositionTw(Integer.parseInt(att));
      }
      t.setValue(e.h("val"));
      // The Tab is built for any parent but is only passed on under XParagraphProperties.
      if (parentObject instanceof XParagraphProperties) {
         ((XParagraphProperties)parentObject).a(t);
      }
      return null;
   }
}
