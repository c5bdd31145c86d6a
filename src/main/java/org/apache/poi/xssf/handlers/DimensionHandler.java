/*
 * Reads a dimension element's ref range and stores it as the owner sheet's dimension. An owner
 * that is not an XPOISheet is only logged, and nothing is set. A missing ref throws. A ref of
 * exactly A1 is replaced by what XPOIDimension.c() returns; any other ref is split into two parts
 * that are passed to the dimension.
 */
package org.apache.poi.xssf.handlers;

import com.qo.logger.Logger;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.ssf.util.ValueFormatter;
import org.apache.poi.xssf.usermodel.XPOIDimension;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.xmlpull.v1.XmlPullParser;

public final class DimensionHandler extends StubHandler
{
    private final static XPOIFullName dimensionName = XPOIFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
        "dimension");
    
    @Override
    public final XPOIFullName getFullName()
    {
        return dimensionName;
    }

    @Override 
    public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject owner)
    {
        if (!(owner instanceof XPOISheet)) 
            Logger.error("Parent object must be instance of XPOISheet!");
        else {
            XPOIStubObject element = super.createObject(parser, owner);
            // This check comes before any parsing, so a dimension without ref stops the load with
            // a RuntimeException.
            if (element == null || !element.hasAttribute("ref")) 
                throw new RuntimeException("refis required for dimension according to 2007 specification!");
            
            // parse the reference (and set it to the foreign parent object)
            // should only contain a "ref" attribute with reference range value "E3:G11"
            XPOIDimension dim = new XPOIDimension(parser);
            String ref = element.getAttribute("ref");
            // equals is case-sensitive, so only an uppercase A1 takes this branch.
            if (ref.equals("A1")) {
                dim = XPOIDimension.c();
            } else {
                String lt = ValueFormatter.stripSheetName(ref);
                String rb = ValueFormatter.stripCellPart(ref);
                dim.a(lt);
                dim.b(rb);
            }
            ((XPOISheet) owner).setSheetDimension(dim);
        }
        // Always null; the dimension reaches the sheet through setSheetDimension instead.
        return null;
    }
}
