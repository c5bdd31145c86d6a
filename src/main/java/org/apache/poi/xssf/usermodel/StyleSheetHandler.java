package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parse handler for the styleSheet element in the spreadsheetml main namespace.
 */
public final class StyleSheetHandler extends org.apache.poi.commonxml.b.e {
   private static XPOIFullName STYLESHEET_NAME = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "styleSheet");
   private WorkbookDocument workbook;

   public StyleSheetHandler(WorkbookDocument workbook) {
      this.workbook = workbook;
   }

   @Override
   public final XPOIFullName elementName() {
      return STYLESHEET_NAME;
   }

   @Override
   public final XPOIStubObject newNode(XmlPullParser pullParser, XPOIStubObject xPoiStubObject) {
      // A stub is built from the parser at its current position, kept as the workbook's pending stub for the style sheet writer,
      // and also returned.
      XPOIStubObject styleSheetStub = new XPOIStubObject(pullParser);
      this.workbook.setPendingStub(styleSheetStub);
      return styleSheetStub;
   }
}
