/*
 * Writes the table part for one named table of a sheet. The output is an XML declaration, then a
 * table element in the SpreadsheetML namespace with id, optional name, displayName, ref and
 * optional totalsRowShown, then up to four extension groups and the closing tag. The table is
 * chosen by the name given at construction.
 */
package org.apache.poi.xssf.sheetxml;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.XPOITableData;
import org.apache.poi.xssf.usermodel.WorkbookDocument;

public final class TableWriter extends AbstractPartWriter<XPOISheet> {

  private final String tableName;
	public TableWriter(WorkbookDocument part, String tableName) {
		super(part);
		this.tableName = tableName;
	}
	@Override
	public final void write(XPOISheet sheet, OutputStream out) throws IOException {
		// The result is used without a null check, so the named table must exist on the sheet.
		XPOITableData table = sheet.getTableData(this.tableName);

		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>".getBytes());
		out.write("<table ".getBytes());
		out.write("xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" ".getBytes());
    
		out.write("id".getBytes()); out.write("=".getBytes());
		out.write("\"".getBytes()); out.write(table.getId().getBytes());
		out.write("\"".getBytes());
		// name and totalsRowShown are left out when null, while id, displayName and ref are always
		// written. For example: <table xmlns="…" id="1" displayName="Table1" ref="A1:C5">.
		if (table.getName() != null) {
      out.write(" ".getBytes());
      out.write("name".getBytes()); out.write("=".getBytes());
			out.write("\"".getBytes()); out.write(table.getName().getBytes());
			out.write("\"".getBytes());
		}
		out.write(" ".getBytes());
    out.write("displayName".getBytes()); out.write("=".getBytes());
		out.write("\"".getBytes()); out.write(table.getDisplayName().getBytes());
		out.write("\"".getBytes());
		out.write(" ".getBytes());
    out.write("ref".getBytes()); out.write("=".getBytes());
	  out.write("\"".getBytes()); out.write(table.getReference().getBytes());
		out.write("\"".getBytes());
		if (table.getTotalRowShown() != null) {
      out.write(" ".getBytes());
      out.write("totalsRowShown".getBytes()); out.write("=".getBytes());
			out.write("\"".getBytes()); out.write(table.getTotalRowShown().getBytes());
			out.write("\"".getBytes());
		}
		out.write(">".getBytes());

    // Each group is written only when its own check on the shared styles returns true. The table
    // is passed as root so lookups are limited to this table, and the groups follow the start tag
    // in this fixed order.
    if (part.getSharedStyles().n()) {
      writeExtensionList(out, org.apache.poi.xssf.a.a.r, table);
    }
    if (part.getSharedStyles().o()) {
      writeExtensionList(out, org.apache.poi.xssf.a.a.s, table);
    }
    if (part.getSharedStyles().p()) {
      writeExtensionList(out, org.apache.poi.xssf.a.a.t, table);
    }
    if (part.getSharedStyles().q()) {
      writeExtensionList(out, org.apache.poi.xssf.a.a.u, table);
    }
    
    out.write("</".getBytes()); out.write("table".getBytes()); 
    out.write(">".getBytes());
	}

}
