/*
 * Writes the workbook part. The output is the root element with the default and r namespace
 * declarations, the serialized root stub, then the bookViews, sheets and externalReferences
 * sections, then extension groups chosen by checks on the shared styles, and the closing tag.
 * Markup collects in StringBuilders that are flushed to out at set points, while extensions and
 * sheet names go to out directly. Each builder must therefore be flushed before such a write to
 * keep document order. The resource is cast to WorkbookDocument without a check, so it must be
 * one.
 */
package org.apache.poi.xssf.sheetxml;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.model.XPOISheetID;
import org.apache.poi.xssf.usermodel.XPOISheetInfoProvider;
import org.apache.poi.xssf.usermodel.XPOIWorkBookView;
import org.apache.poi.xssf.usermodel.WorkbookDocument;

public final class WorkbookWriter extends AbstractPartWriter {

	public WorkbookWriter(WorkbookDocument part) {
		super(part);
	}

	@Override
	public final void write(Object resource, OutputStream out) throws IOException {
		XPOISheetInfoProvider workbook = (XPOISheetInfoProvider) resource;
		StringBuilder b = new StringBuilder();
		// b1 collects the closing sheets tag and the externalReferences section, which are written
		// in one piece after the sheet loop.
		StringBuilder b1 = new StringBuilder();
		b.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
		b.append("<");
		b.append("workbook");
		b.append(" ");
		b.append("xmlns");
		b.append("=\"");
		b.append("http://schemas.openxmlformats.org/spreadsheetml/2006/main");
		b.append("\" ");

		b.append("xmlns:r");
		b.append("=\"");
		b.append("http://schemas.openxmlformats.org/officeDocument/2006/relationships");
		b.append("\" ");
		b.append(">");
		
		out.write(b.toString().getBytes());
		b.setLength(0);
		
		XPOIStubObject rootStub = ((WorkbookDocument) workbook).getRootStub();
		if (rootStub != null) {
			// Only an existing lastEdited value is overwritten; a root without the attribute gets
			// none added.
			if (rootStub.getAttribute("lastEdited") != null)
				rootStub.setAttribute("lastEdited", "4");
			b.append(this.serialize(rootStub, ""));
		}
			
		// This fragment goes straight to out, so the serialized root stub still buffered in b is
		// flushed first.
		out.write(b.toString().getBytes());
		b.setLength(0);
		// b was just flushed, so extensions under this name land between the root stub and
		// bookViews.
		if (((WorkbookDocument) workbook).getSharedStyles().s())
			this.writeExtensions(out, org.apache.poi.xssf.a.a.z);		
		
		b.append("<");
		b.append("bookViews");
		b.append(">");
		// With no stored views, one workbookView is written with activeTab only, even when the
		// index is 0. Otherwise each attribute appears only when it differs from its default. A
		// view with tabRatio 600 and all else default gives <workbookView tabRatio="600" />.
		if (((WorkbookDocument) workbook).getWorkbookViews().size() > 0) {

			for (XPOIWorkBookView view : ((WorkbookDocument) workbook)
					.getWorkbookViews()) {
				
				b.append("<");
				b.append("workbookView");
				b.append(" ");

				// activeTab comes from the workbook, not the view, so every view written gets the
				// same value.
				if (workbook.getActiveSheetIndex() != 0) {
					b.append("activeTab");
					b.append("=\"");
					b.append(workbook.getActiveSheetIndex());
					b.append("\" ");
				}
				if (!view.isAutoFilterDateGrouping()) {
					b.append("autoFilterDateGrouping");
					b.append("=");
					b.append("\"");
					b.append("false");
					b.append("\"");
					b.append(" ");
				}
				if (view.getFirstSheet() != 0) {
					b.append("firstSheet");
					b.append("=");
					b.append("\"");
					b.append(view.getFirstSheet());
					b.append("\"");
					b.append(" ");
				}
				if (view.isMinimized()) {
					b.append("minimized");
					b.append("=");
					b.append("\"");
					b.append("true");
					b.append("\"");
					b.append(" ");
				}
				if (!view.isShowHorizontalScroll()) {
					b.append("showHorizontalScroll");
					b.append("=");
					b.append("\"");
					b.append("false");
					b.append("\"");
					b.append(" ");
				}
				if (!view.isShowSheetTabs()) {
					b.append("showSheetTabs");
					b.append("=");
					b.append("\"");
					b.append("false");
					b.append("\"");
					b.append(" ");
				}
				if (!view.isShowVerticalScroll()) {
					b.append("showVerticalScroll");
					b.append("=");
					b.append("\"");
					b.append("false");
					b.append("\"");
					b.append(" ");
				}
				if (view.getTabRatio() != 0) {
					b.append("tabRatio");
					b.append("=");
					b.append("\"");
					b.append(view.getTabRatio());
					b.append("\"");
					b.append(" ");
				}
				if (!"visible".equals(view.getVisibility())) {
					b.append("visibility");
					b.append("=");
					b.append("\"");
					b.append(view.getVisibility());
					b.append("\"");
					b.append(" ");
				}
				if (view.getWindowHeight() != 0) {
					b.append("windowHeight");
					b.append("=");
					b.append("\"");
					b.append(view.getWindowHeight());
					b.append("\"");
					b.append(" ");
				}
				if (view.getWindowWidth() != 0) {
					b.append("windowWidth");
					b.append("=");
					b.append("\"");
					b.append(view.getWindowWidth());
					b.append("\"");
					b.append(" ");
				}
				if (view.getXWindow() != 0) {
					b.append("xWindow");
					b.append("=");
					b.append("\"");
					b.append(view.getXWindow());
					b.append("\" ");
				}
				if (view.getYWindow() != 0) {
					b.append("yWindow");
					b.append("=");
					b.append("\"");
					b.append(view.getYWindow());
					b.append("\"");
					b.append(" ");
				}
				b.append("/>");
			}				
		} else {				

			b.append("<");
			b.append("workbookView");
			b.append(" ");
			b.append("activeTab");
			b.append("=\"");
			b.append(workbook.getActiveSheetIndex());
			b.append("\" />");
		}
		b.append("</");
		b.append("bookViews");
		b.append(">");

		b.append("<");
		b.append("sheets");
		b.append(">");
		// bookViews and the sheets start tag are flushed here because each sheet name is written
		// to out directly.
		out.write(b.toString().getBytes());
		b.setLength(0);
		for (XPOISheetID sheet : workbook.getSheetIds()) {

			b.append("<");
			b.append("sheet");
			b.append(" ");

			b.append("name");
			b.append("=");
			b.append("\"");

			// At this point b also holds the previous sheet's remaining attributes and its />.
			// This write emits them together with the new opening, and the last sheet's tail goes
			// out after the loop.
			out.write(b.toString().getBytes());
			// & is replaced first so the entities produced by later replacements are not escaped
			// again: "A&B<1" becomes "A&amp;B&lt;1". Only this value is encoded explicitly as
			// UTF-8.
			out
					.write(sheet.getName().replaceAll("&", "&amp;")
							.replaceAll("<", "&lt;")
							.replaceAll(">", "&gt;")
							.replaceAll("\"", "&quot;").getBytes("UTF-8"));

			b.delete(0, b.length());
			b.append("\"");
			b.append(" ");

			b.append("sheetId");
			b.append("=");
			b.append("\"");
			b.append(sheet.getSheetId());
			b.append("\"");
			b.append(" ");

			// Attribute order is name, sheetId, an optional state when non-null, then r:id.
			if (sheet.getState() != null) {
				b.append(" ");
				b.append("state");
				b.append("=");
				b.append("\"");
				b.append(sheet.getState());
				b.append("\"");
			}

			b.append(" ");
			b.append("r:");

			b.append("id");
			b.append("=");
			b.append("\"");
			b.append(sheet.getId());
			b.append("\"");
			b.append("/>");
		}
		out.write(b.toString().getBytes());
		b1.append("</");
		b1.append("sheets");
		b1.append(">");

		// Each string in the list becomes one externalReference r:id. The wrapper element is left
		// out when the list is null or empty.
		ArrayList<String> rels = workbook.getCustomNames();
		if ((rels != null) && (rels.size() > 0)) {

			b1.append("<");
			b1.append("externalReferences");
			b1.append(">");

			for (String rel : rels) {
				b1.append("<");
				b1.append("externalReference");
				b1.append(" r:id = \"");
				b1.append(rel);
				b1.append("\"");
				b1.append("/>");
			}

			b1.append("</");
			b1.append("externalReferences");
			b1.append(">");
		}
		out.write(b1.toString().getBytes());

	
    // The trailing extension groups are written in this fixed order before the closing tag, each
    // under its own check. The last group is limited to the document's current stub; the others
    // pass no root.
    if (workbook instanceof WorkbookDocument &&  ((WorkbookDocument) workbook).getSharedStyles().f()) {
      this.writeExtensions(out, org.apache.poi.xssf.a.a.q);
    }
		
    if (workbook instanceof WorkbookDocument &&  ((WorkbookDocument) workbook).getSharedStyles().s()) {
      this.writeExtensions(out, org.apache.poi.xssf.a.a.y);
    }
    
    if (workbook instanceof WorkbookDocument &&  ((WorkbookDocument) workbook).getSharedStyles().d()) {
      // Both of these names are written under one check, h before g.
      this.writeExtensions(out, org.apache.poi.xssf.a.a.h);
      this.writeExtensions(out, org.apache.poi.xssf.a.a.g);
    }
    if (workbook instanceof WorkbookDocument &&  ((WorkbookDocument) workbook).getSharedStyles().e()) {
      this.writeExtensions(out, org.apache.poi.xssf.a.a.m);
    }
    
    if (workbook instanceof WorkbookDocument &&  ((WorkbookDocument) workbook).getSharedStyles().r()) {
      this.writeExtensionList(out, org.apache.poi.xssf.a.a.v, ((WorkbookDocument) workbook).getCurrentStub());
    }    		
		out.write("</".getBytes());
		out.write("workbook".getBytes());
		out.write(">".getBytes());
	}

}
