/*
 * Turns each spreadsheetml f element into an XPOICellFormula bound to the workbook and to the
 * sheet that setSheet last set. createObject builds the formula and attaches it to the current
 * cell when one is open. finishObject then reads the element's attributes from the finished stub
 * into that same formula. The formula field carries this state between the two calls, so
 * createObject must run before finishObject for each element.
 */
package org.apache.poi.xssf.handlers;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOICell;
import org.apache.poi.xssf.usermodel.XPOICellFormula;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.WorkbookDocument;
import org.xmlpull.v1.XmlPullParser;

public final class FormulaHandler
    extends StubHandler
{
    /**
     * Held per instance; holds the most recently created formula of this handler.
     */
    private XPOICellFormula formula;

    /** The name for the element */
    private static final XPOIFullName elementName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
                                                                                          "f");

    /**
     * Set only through setSheet and null until then.
     */
    private XPOISheet sheet;

    private final WorkbookDocument workbook;

    public FormulaHandler(WorkbookDocument workbook)
    {
        this.workbook = workbook;
    }

    /** {@inheritDoc} */
    @Override
    public final XPOIFullName getFullName()
    {
        return elementName;
    }

    @Override
    public final XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent)
    {
        XPOIStubObject createObject = super.createObject(xpp, parent);
        // Takes the sheet as it is at this moment, so setSheet must be called before that sheet's
        // formulas are parsed; otherwise the formula gets null or the previous sheet.
        formula = new XPOICellFormula(workbook, sheet);
        // Attached only when a cell is open; otherwise the formula is still kept for
        // finishObject.
        XPOICell cell = org.apache.poi.xssf.c.j.b();
        if (cell != null)
        {
            cell.setFormula(formula);
        }
        return createObject;
    }

    @Override
    public final void finishObject(XmlPullParser xpp, XPOIStubObject inStubObj, XPOIStubObject outStubObj)
    {
        if (formula != null)
        {
            // Attributes are read only once the element is complete, into the formula created by
            // the latest createObject call.
            formula.readAttributes(outStubObj);
        }
    }

    public final void setSheet(XPOISheet sheet)
    {
        this.sheet = sheet;
    }
}
