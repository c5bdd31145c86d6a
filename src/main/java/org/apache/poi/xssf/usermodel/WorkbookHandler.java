/*
 * Parser callback for the workbook's root element. When the element named by elementName starts,
 * it builds a stub from the parser, records it as the workbook's root stub, and returns it.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

final class WorkbookHandler extends org.apache.poi.commonxml.b.e {
   private WorkbookDocument workbook;

   WorkbookHandler(WorkbookDocument xssfWorkbook) {
      this.workbook = xssfWorkbook;
   }

   @Override
   public final XPOIFullName elementName() {
      return org.apache.poi.xssf.a.a.x;
   }

   @Override
   public final XPOIStubObject newNode(XmlPullParser pullParser, XPOIStubObject xPoiStubObject) {
      // The stub, read from the start tag, is kept as the workbook's root stub.
      final XPOIStubObject root = new XPOIStubObject(pullParser);
      this.workbook.setRootStub(root);
      return root;
   }
}
