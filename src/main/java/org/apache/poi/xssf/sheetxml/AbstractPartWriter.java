/*
 * Turns stored XML stub trees and stored extension fragments back into markup for the part writers
 * that extend it. serialize walks a stub recursively. It maps each node's namespace URI to a fixed
 * prefix, builds the attribute text and adds the namespace declarations that particular elements
 * need, then returns the whole subtree as one string. writeExtensionList instead looks fragments
 * up through the shared styles of part and streams them straight to the output. Subclasses keep
 * the WorkbookDocument in part and call these helpers from their write methods, between pieces of
 * markup they build themselves.
 */
package org.apache.poi.xssf.sheetxml;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIExtRoundtripObject;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.writer.BasePartWriter;
import org.apache.poi.ssf.Lifecycle;
import org.apache.poi.xssf.DrawingNamespaces;
import org.apache.poi.xssf.usermodel.WorkbookDocument;

public abstract class AbstractPartWriter<T> extends BasePartWriter<T> {

	/**
	 * These qualified names are compared by equality with each node's full name in serialize, to
	 * choose special attribute handling or extra namespace declarations.
	 */
	private static final XPOIFullName alternateContentName = XPOIFullName.of(
			"http://schemas.openxmlformats.org/markup-compatibility/2006",
			"AlternateContent");
	private static final XPOIFullName choiceName = XPOIFullName.of(
			"http://schemas.openxmlformats.org/markup-compatibility/2006",
			"Choice");
	private static final XPOIFullName slicerName = XPOIFullName.of(
			"http://schemas.microsoft.com/office/drawing/2010/slicer",
			"slicer");
	
	private static final XPOIFullName hiddenEffectsName = XPOIFullName.of(
		"http://schemas.microsoft.com/office/drawing/2010/main",
		"hiddenEffects");
	private static final XPOIFullName hiddenLineName = XPOIFullName.of(
			"http://schemas.microsoft.com/office/drawing/2010/main",
			"hiddenLine");
	
	private static final XPOIFullName hiddenFillName = XPOIFullName.of(
			"http://schemas.microsoft.com/office/drawing/2010/main",
			"hiddenFill");
	
	private static final XPOIFullName blipName = XPOIFullName.of(
			"http://schemas.openxmlformats.org/drawingml/2006/main", "blip");
	private static final XPOIFullName relIdsName = XPOIFullName.of(
			"http://schemas.openxmlformats.org/drawingml/2006/diagram", "relIds");

	private static final XPOIFullName useLocalDpiName = XPOIFullName.of(
			"http://schemas.microsoft.com/office/drawing/2010/main",
			"useLocalDpi");
	
	/**
	 * The document given here supplies the shared styles that writeExtensionList searches, and
	 * subclasses read it directly as well.
	 */
	public AbstractPartWriter(WorkbookDocument part) {
		this.part = part;
	}
	protected WorkbookDocument part;

	protected final void writeExtensions(OutputStream out, XPOIFullName name) {
		this.writeExtensionList(out, name, null);
	}
	/**
	 * Writes each stored fragment under name, in list order, as UTF-8. A null list writes nothing.
	 * An IOException is rethrown wrapped in a RuntimeException, so the caller learns that the
	 * output is incomplete.
	 */
	protected final void writeExtensionList(OutputStream out, XPOIFullName name,
			XPOIStubObject root) {
		try {
			// Fragments are found by name, limited to the given root, through the shared styles of
			// part; each is written as complete outer XML.
			List<XPOIExtRoundtripObject> docExtLst = this.part.getSharedStyles().findObjects(name, root);
			if (docExtLst != null) {
				for (XPOIExtRoundtripObject obj : docExtLst) {
					out.write(obj.getOuterXml().getBytes("UTF-8"));
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Returns markup for obj and all its descendants, or an empty string when obj is null or a
	 * closed Lifecycle. prefix goes before every opening tag and before the closing tag of
	 * elements with children. It is passed to children unchanged, so it does not grow with depth.
	 */
	protected final String serialize(XPOIStubObject obj, String prefix) {	
		String result = "";
		if (obj == null || (obj instanceof Lifecycle) && ((Lifecycle)obj).isClosed())
			return result;			
		
		// elements from namespaces without a known prefix are skipped
		String namespacePrefix = null;
		String namespace = obj.getFullName().getNamespace();
		// These checks are separate ifs, not else-if, but a URI matches at most one of them. The
		// SpreadsheetML main namespace maps to the empty prefix, so its elements come out
		// unqualified, as in <sheetView, while DrawingML main gives <a:blip.
		if ("http://schemas.openxmlformats.org/drawingml/2006/chart".equals(namespace))
			namespacePrefix = "c";
		if ("http://schemas.openxmlformats.org/drawingml/2006/main".equals(namespace))
			namespacePrefix = "a";
		if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships".equals(namespace))
			namespacePrefix = "r";
		if ("http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing".equals(namespace))
			namespacePrefix = "xdr";
		if ("http://schemas.openxmlformats.org/drawingml/2006/diagram".equals(namespace))
			namespacePrefix = "dgm";
		if ("http://schemas.openxmlformats.org/markup-compatibility/2006".equals(namespace))
			namespacePrefix = "mc";	
		if ("http://schemas.microsoft.com/office/drawing/2010/main".equals(namespace))
			namespacePrefix = "a14";		
		if ("http://schemas.microsoft.com/office/drawing/2010/slicer".equals(namespace))
			namespacePrefix = "sle";		
		if ("http://schemas.openxmlformats.org/spreadsheetml/2006/main".equals(namespace))
			namespacePrefix = "";
		
		if (namespacePrefix == null)
			return result;		
		else if (obj == null) {
			return "";
		}
		else {				
			String curPrefix = prefix;
			String ns = namespacePrefix;
			String id = null;		
			String text = null;

			String attrsXML = "";
			if ("".equals(ns))
				result = curPrefix + "<" + obj.getLocalName();
			else
				result = curPrefix + "<" + ns + ":" + obj.getLocalName();

			// attrsXML is mostly built by prepending, so the last piece added comes first. For a
			// chart with id rId2 this yields r:id="rId2" xmlns:r="…" xmlns:c="…".
			if (obj.getAttributes() != null) {				
				// A chart element keeps only its id attribute, written as r:id. Its c declaration
				// is added even when there is no id.
				if (obj.getFullName().equals(DrawingNamespaces.chart)) {			
					attrsXML = " xmlns:c=\"http://schemas.openxmlformats.org/drawingml/2006/chart\"" + attrsXML;
					id = obj.getAttribute("id");
					if (id != null) {
						attrsXML = " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"" + attrsXML;
						attrsXML = " r:id=\"" + id + "\"" + attrsXML;
					}
				}
				else if (obj.getFullName().equals(blipName)) {
					id = obj.getAttribute("embed");
					if (id != null) {
						attrsXML = " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"" + attrsXML;
						attrsXML = " r:embed=\"" + id + "\"" + attrsXML;
					}
				}
				else if (obj.getFullName().equals(relIdsName)) {
					attrsXML = " xmlns:dgm=\"http://schemas.openxmlformats.org/drawingml/2006/diagram\"" + attrsXML;
					attrsXML = " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"" + attrsXML;
					for (String attrName : obj.getAttributes().keySet()) {
						String r = obj.getAttribute(attrName);
						attrsXML = " r:" + attrName + "=\"" + r + "\"" + attrsXML;
					}
				}						
				else if (obj.getFullName().equals(slicerName)) {			
					attrsXML = " xmlns:sle=\"http://schemas.microsoft.com/office/drawing/2010/slicer\"" + attrsXML;
					id = obj.getAttribute("name");
					if (id != null) {						
						id = android.support.v4.content.a.i(id);
						attrsXML = attrsXML + " name=\"" + id + "\"";
					}
				} else {					
					// The text attribute is not written as an attribute; it becomes the element's
					// content. Ignorable and legacySpreadsheetColorIndex get mc: and a14: prefixes
					// with matching declarations, and the rest are written unqualified, in reverse
					// of key-set order.
					for (String attrName : obj.getAttributes().keySet()) {
						String r = obj.getAttribute(attrName);
						r = android.support.v4.content.a.i(r);
						if (attrName.equals("text"))
							text = r;
						else if (attrName.equals("Ignorable"))
							attrsXML = " mc:" + attrName + "=\"" + r + "\""
									+ " xmlns:mc=\"http://schemas.openxmlformats.org/markup-compatibility/2006\"" + attrsXML;
						else if (attrName.equals("legacySpreadsheetColorIndex"))
							attrsXML = " a14:" + attrName + "=\"" + r + "\""
									+ " xmlns:a14=\"http://schemas.microsoft.com/office/drawing/2010/main\"" + attrsXML;
						else
							attrsXML = " " + attrName + "=\"" + r + "\"" + attrsXML;
					}
				}		
				result += attrsXML;
			}

			// These declarations are appended after the attributes, for elements whose content or
			// attributes use mc, a14 or ma prefixes.
			if (obj.getFullName().equals(alternateContentName)) {
				result += " xmlns:mc=\"http://schemas.openxmlformats.org/markup-compatibility/2006\"";
				result += " xmlns:a14=\"http://schemas.microsoft.com/office/drawing/2010/main\"";				
			}
			
			if (obj.getFullName().equals(choiceName)) {				
				result += " xmlns:ma=\"http://schemas.microsoft.com/office/mac/drawingml/2008/main\"";				
			}
			
			if (obj.getFullName().equals(hiddenEffectsName) || obj.getFullName().equals(hiddenLineName) || obj.getFullName().equals(hiddenFillName)
					|| obj.getFullName().equals(useLocalDpiName)) {				
				result += " xmlns:a14=\"http://schemas.microsoft.com/office/drawing/2010/main\"";				
			}
			
			// Children win over text, so a node with children drops any text attribute. A
			// childless node without text self-closes, for example <a:off/>, and one with text
			// gets the text as content.
			if ((obj.getChildCount() > 0)) {
				result += ">";
				for (XPOIStubObject child : obj.getChildren())
					result += this.serialize(child, prefix);
				result += prefix;
				
				if ("".equals(ns))
					result += "</" + obj.getLocalName() + ">";
				else
					result += "</" + ns + ":" + obj.getLocalName() + ">";				
			} else if (text == null) {
				result += "/>";
			} else {
				if ("".equals(ns))
					result = result + ">" + text + "</" + obj.getLocalName() + ">";
				else
					result = result + ">" + text + "</" + ns + ":" + obj.getLocalName()
							+ ">";
			}			
		}			
		return result;
	}
}
