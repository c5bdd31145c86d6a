/*
 * Handles the w:num element by creating a Numbering node tied to the document given at
 * construction. Child elements such as w:abstractNumId fill that node in later.
 */
package org.apache.poi.xwpf.filter.processors.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.Numbering;
import org.xmlpull.v1.XmlPullParser;

/**
 * <i>Numbering Definition Instance</i>.
 *
 * This element specifies a particular numbering definition instance.
 */
public final class j extends org.apache.poi.commonxml.b.e
{
   /**
    * The document handed to every Numbering this processor creates.
    */
   private final org.apache.poi.xwpf.usermodel.e a;

   public j(final org.apache.poi.xwpf.usermodel.e doc) {
      super();
      this.a = doc;
      m_FullName = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                                   "num");
   }



    /**
     * @param parser  xml pull parser
     */
    @Override
    public final XPOIStubObject newNode(
        final XmlPullParser parser,
        final XPOIStubObject   parentObject
                                        )
    {
       // The parent object plays no part in building the node.
       return  new Numbering(parser, this.a);
    }

}
