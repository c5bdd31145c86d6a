package org.apache.poi.xwpf.filter.processors.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.Numbering;
import org.xmlpull.v1.XmlPullParser;

/**
 * <i>abstractNumId (Reference to an Abstract Numbering Definition)</i>.
 *
 * This element associates the concrete numbering definition with the abstract
 * numbering definition.
 */
public final class a extends org.apache.poi.commonxml.b.e {

   /**
    * Maps w:abstractNumId to the parent Numbering. The parent must be a Numbering, or the cast
    * fails.
    */
   public a() {
      super();
   }

   @Override
   public XPOIFullName elementName() {
      return XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                                        "abstractNumId");
   }


   /**
    * @param parser xml pull parser
    */
   @Override
   public final XPOIStubObject newNode(final XmlPullParser parser,
                                       final XPOIStubObject   parentObject
                                      )
   {
      // The base parse gets a null parent, so only the returned attributes are used. A val that is
      // not an integer throws NumberFormatException.
      XPOIStubObject e = super.newNode(parser,  null );
      final Numbering p = (Numbering)parentObject;
      p.setAbstractNumId(Integer.parseInt(e.h("val")));
      // The id is stored on the parent Numbering, so nothing is returned for this element.
      return null;
   }




}
