package org.apache.poi.xssf.c;


import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Workbook view handler handles current active sheet in a workbook.
 */
public final class b extends org.apache.poi.commonxml.b.e{
	
	/**
	 * Name of the workbook view element
	 */
	private static final XPOIFullName NAME = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "workbookView");
	
	/**
     * Returns the full name of an element.
     *
     * @return the full name
     * @see #NAME
     */
	@Override
	public XPOIFullName elementName() {
		return NAME;
	}

	/**
	 * Workbook that receives the active tab index.
	 */
	private transient org.apache.poi.xssf.usermodel.WorkbookDocument workbook;
	
	public b(org.apache.poi.xssf.usermodel.WorkbookDocument workbook) {
		super();
		this.workbook = workbook;
	}
	
	/**
	 * Reads the active tab and passes it to the workbook.
	 *
	 * @param parser the current parser
	 * @param parent the parent (if one exists)
	 * @return nothing, since it sets the active tab in the workbook
	 */
	@Override
	public XPOIStubObject newNode(final XmlPullParser parser, final XPOIStubObject parent) {
		// Defaults to index 0 when the activeTab attribute is absent.
		int activeTab = 0;
		XPOIStubObject front = super.newNode(parser, parent);
		String value = front.h("activeTab");
		if (value != null) {
			// For example, activeTab="2" gives 2, which is passed on unchanged.
			activeTab = Integer.parseInt(value);
		}
		workbook.setActiveSheetIndex(activeTab);
		return null;
	}
}
