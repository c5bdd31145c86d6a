/*
 * Builds a paragraph's indentation from the attributes of a w:ind element once the element has
 * been parsed, and stores it on the parent paragraph properties.
 */
package org.apache.poi.xwpf.filter.processors.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.IndentationProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public final class d extends org.apache.poi.commonxml.b.e {

   public d() {
      super();
   }

   // <ind w:firstLine="708" w:right="56"/>
   @Override
   public XPOIFullName elementName() {
      return XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                                        "ind");
   }



   /**
    * @param parser  xml pull parser
    * @param parentObject  parent properties
    * @param parseResult  element obtained by parsing
    */
   @Override
   public void finishNode(final XmlPullParser parser,
                          final XPOIStubObject   parentObject,
                          final XPOIStubObject   parseResult
                         ) {
      IndentationProperties ip = new IndentationProperties();
      // Each attribute is parsed as a float and cast to int, so fractional values are truncated
      // toward zero; for example "708.6" becomes 708. A non-numeric value throws
      // NumberFormatException, and a missing attribute leaves that setting unset.
      String att = parseResult.h("firstLine");
      if (att != null) {
         ip.setFirstLine(Integer.valueOf((int)Float.valueOf(att).floatValue()));
      }
      att = parseResult.h("firstLineChars");
      if (att != null) {
         ip.setFirstLineChars(Integer.valueOf((int)Float.valueOf(att).floatValue()));
      }
      // hanging indents are stored as negative first line indents
      att = parseResult.h("hanging");
      // hanging is read after firstLine and goes through the same setter, so when both are present
      // the negated hanging value is the one set last; for example hanging="360" gives a first
      // line of -360. hangingChars and firstLineChars work the same way.
      if (att != null) {
         ip.setFirstLine(Integer.valueOf( -(int)Float.valueOf(att).floatValue()));
      }
      att = parseResult.h("hangingChars");
      if (att != null) {
         ip.setFirstLineChars(Integer.valueOf( -(int)Float.valueOf(att).floatValue()));
      }
      att = parseResult.h("left");
      if (att != null) {
         ip.setLeft(Integer.valueOf((int)Float.valueOf(att).floatValue()));
      }
      att = parseResult.h("leftChars");
      if (att != null) {
         ip.setLeftChars(Integer.valueOf((int)Float.valueOf(att).floatValue()));
      }
      att = parseResult.h("right");
      if (att != null) {
         ip.setRight(Integer.valueOf((int)Float.valueOf(att).floatValue()));
      }
      att = parseResult.h("rightChars");
      if (att != null) {
         ip.setRightChars(Integer.valueOf((int)Float.valueOf(att).floatValue()));
      }
      // The indentation object is always built, but it is only attached when the parent is
      // XParagraphProperties; otherwise it is dropped.
      if (parentObject instanceof XParagraphProperties) {
         ((XParagraphProperties)parentObject).setIndentation(ip);
      }

   }

}
