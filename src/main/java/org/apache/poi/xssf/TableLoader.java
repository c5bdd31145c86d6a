package org.apache.poi.xssf;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.XmlStubReader;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.XPOITableData;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a table part of a sheet: the table's id, names, cell range and total row flag are kept
 * on the sheet under the relationship id of the part, so that row and column shifts move its
 * range and the table writer writes it back.
 */
public final class TableLoader extends XmlStubReader {

    private static final XPOIFullName TABLE = XPOIFullName.of(
        "http://schemas.openxmlformats.org/spreadsheetml/2006/main", "table");

    public TableLoader(final XPOISheet sheet, final String relationId) {
        addHandler(new StubHandler() {
            @Override
            public XPOIFullName getFullName() {
                return TABLE;
            }

            @Override
            public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
                final XPOITableData data = new XPOITableData(parser);
                data.setId(data.getAttribute("id"));
                data.setName(data.getAttribute("name"));
                data.setDisplayName(data.getAttribute("displayName"));
                data.setReference(data.getAttribute("ref"));
                data.setTotalRowShown(data.getAttribute("totalsRowShown"));
                sheet.putTableData(relationId, data);
                return data;
            }
        });
    }
}
