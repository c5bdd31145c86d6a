package org.apache.poi.xwpf.filter.processors.c;

import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.XListLevel;
import org.apache.poi.xwpf.model.XWPFRoundtripObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * <i>Numbering Level Definition</i>.
 *
 * This complex type stores a definition for a given numbering level in the current numbering definition.
 */
public final class g extends org.apache.poi.commonxml.b.e {

	public g() {
		super();
	}

   @Override
   public XPOIFullName elementName() {
		return XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                                          "lvl");
	}

   @Override
   public final XPOIStubObject newNode(final XmlPullParser parser,
                                       final XPOIStubObject   parentObject
                                      ) {
      // Each w:lvl element starts a new XListLevel from the current parser position.
      return new XListLevel(parser);
   }



   @Override
   public void finishNode(final XmlPullParser parser,
                          final XPOIStubObject   parentObject,
                          final XPOIStubObject   parsedStubObject
                         ) {
      // A null level is rejected, and the message carries the tag name.
      if (parsedStubObject == null) {
         throw new IllegalArgumentException("Illegal parsedStubObject == null ! tag: "
                                            + parser.getName() );
      }
      // The fallback number format is applied to the level before the base class handles it with
      // the parent.
      a(parsedStubObject);
      super.finishNode( parser,  parentObject, parsedStubObject);
   }




   /**
    * Takes the number format from the mc:Fallback/w:numFmt of each round-trip child
    * and keeps that child on the level.
    *
    * @param parsedStubObject new list level
    */
   private static void a(final XPOIStubObject parsedStubObject) {
      if (parsedStubObject instanceof XListLevel) {
         final XListLevel newLvl = (XListLevel) parsedStubObject;
         final List<XPOIStubObject> stubChildren = newLvl.H();
         if (stubChildren != null) {
            // Every round-trip child with a fallback format sets the format, so the last one wins.
            // A child with no mc:Fallback/w:numFmt leaves the format as it is.
            for (XPOIStubObject stubChild : stubChildren) {
               if (stubChild instanceof XWPFRoundtripObject) {
                  final XWPFRoundtripObject rto = (XWPFRoundtripObject) stubChild;
                  String numFmt = null;
                  if (rto != null) {
                     final XWPFRoundtripObject fallback = rto.a("mc:Fallback");
                     if (fallback != null) {
                        final XWPFRoundtripObject numFmtObject = fallback.a("w:numFmt");
                        if (numFmtObject != null) {
                           numFmt = numFmtObject.b("w:val");
                        }
                     }
                  }
                  // This uses the same setter as the w:numFmt processor. Once a round-trip child
                  // with a fallback format is present, it replaces the format read from w:numFmt.
                  if (numFmt != null) {
                     newLvl.setFormat(numFmt);
                  }
                  newLvl.setRtoAlternateContent(rto);
               }
            }
         }
      }
   }
}
