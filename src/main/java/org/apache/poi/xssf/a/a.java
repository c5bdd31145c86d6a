/*
 * Answers whether particular spreadsheetml elements are recorded in the inherited elementsByName.
 * Each query first returns false when elementsByName is null, then calls containsKey with one or
 * more of the static XPOIFullName keys declared below. A query is true only if at least one of its
 * keys is present. All keys share the spreadsheetml main namespace URI and differ only in their
 * local name.
 */
package org.apache.poi.xssf.a;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.container.d;

public final class a extends d {
	/**
	 * True when the conditionalFormatting key b is present.
	 */
	public final boolean a() {
		// A null elementsByName gives false here rather than a NullPointerException from
		// containsKey; every query below repeats this guard.
		if(elementsByName == null)
			return false;
		return elementsByName.containsKey(b);
	}
	
	/**
	 * Looks only for the dxfs key c.
	 */
	public final boolean b() {
		if(elementsByName == null)
			return false;
		return elementsByName.containsKey(c);
	}
	
	/**
	 * True if any one of printOptions, pageMargins or pageSetup is present. For example, a
	 * container holding only pageMargins still yields true.
	 */
	public final boolean c() {
		if(elementsByName == null)
			return false;
		return elementsByName.containsKey(d) || elementsByName.containsKey(e)
				|| elementsByName.containsKey(f);
	}
	
	/**
	 * Either pivotCache or pivotCaches counts, so one query answers for both the singular and the
	 * plural name.
	 */
	public final boolean d() {
		if(elementsByName == null)
			return false;
		return elementsByName.containsKey(g) || elementsByName.containsKey(h);
	}
	
	/**
	 * Looks for customWorkbookViews, key m.
	 */
	public final boolean e() {
		if(elementsByName == null)
			return false;
		return elementsByName.containsKey(m);
	}
	
	/**
	 * Looks for definedNames, key q.
	 */
	public final boolean f() {
		if(elementsByName == null)
			return false;
		return elementsByName.containsKey(q);
	}
	
	/**
	 * Looks for customSheetViews, key l.
	 */
	public final boolean g() {
		if(elementsByName == null)
			return false;
		return elementsByName.containsKey(l);
	}
	
	/**
	 * Looks for headerFooter, key o.
	 */
	public final boolean h() {
		if(elementsByName == null)
			return false;
		return elementsByName.containsKey(o);
	}
	
	/**
	 * Looks for rowBreaks, key p.
	 */
	public final boolean i() {
		if(elementsByName == null)
			return false;
		return elementsByName.containsKey(p);
	}
	
	/**
	 * Looks for tableStyles, key n.
	 */
	public final boolean j() {
		if(elementsByName == null)
			return false;
		return elementsByName.containsKey(n);
	}
	
	/**
	 * Matches only legacyDrawing, key i.
	 */
	public final boolean k() {
		if(elementsByName == null)
			return false;
		return elementsByName.containsKey(i);
	}
	
	/**
	 * Matches only legacyDrawingHF, key j. Since legacyDrawing is a separate key checked by k,
	 * finding one says nothing about the other.
	 */
	public final boolean l() {
		if(elementsByName == null)
			return false;
		return elementsByName.containsKey(j);
	}
	
	/**
	 * Looks for oleObjects, key k.
	 */
	public final boolean m() {
		if(elementsByName == null)
			return false;
		return elementsByName.containsKey(k);
	}
	
	/**
	 * Looks for autoFilter, key r.
	 */
	public final boolean n() {
		if(elementsByName == null)
			return false;
		return elementsByName.containsKey(r);
	}
	
	/**
	 * Looks for sortState, key s.
	 */
	public final boolean o() {
		if(elementsByName == null)
			return false;
		return elementsByName.containsKey(s);
	}
	
	/**
	 * Looks for tableColumns, key t.
	 */
	public final boolean p() {
		if(elementsByName == null)
			return false;
		return elementsByName.containsKey(t);
	}
	
	/**
	 * Looks for tableStyleInfo, key u.
	 */
	public final boolean q() {
		if(elementsByName == null)
			return false;
		return elementsByName.containsKey(u);
	}
	
	/**
	 * Looks for extLst, key v.
	 */
	public final boolean r() {
		if(elementsByName == null)
			return false;
		return elementsByName.containsKey(v);
	}
	
	/**
	 * Looks for calcPr, key y.
	 */
	public final boolean s() {
		if(elementsByName == null)
			return false;
		return elementsByName.containsKey(y);
	}

	/**
	 * Every key below passes the same namespace URI to XPOIFullName.a; only the local name
	 * differs, and each query above names its key directly.
	 */
	public static final XPOIFullName b = XPOIFullName.a(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", 
			"conditionalFormatting");
	public static final XPOIFullName c = XPOIFullName.a(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", 
			"dxfs");
	public static final XPOIFullName d = XPOIFullName.a(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", 
			"printOptions");
	public static final XPOIFullName e = XPOIFullName.a(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", 
			"pageMargins");
	public static final XPOIFullName f = XPOIFullName.a(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", 
			"pageSetup");
	static {
		XPOIFullName.a(
				"http://schemas.openxmlformats.org/spreadsheetml/2006/main", 
				"tableParts");
		XPOIFullName.a(
				"http://schemas.openxmlformats.org/spreadsheetml/2006/main", 
				"tablePart");
	}
	public static final XPOIFullName g = XPOIFullName.a(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", 
			"pivotCache");
	public static final XPOIFullName h = XPOIFullName.a(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", 
			"pivotCaches");
	/**
	 * Kept apart from j, the legacyDrawingHF key, because the two local names differ.
	 */
	public static final XPOIFullName i = XPOIFullName.a(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", 
			"legacyDrawing");
	public static final XPOIFullName j = XPOIFullName.a(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", 
			"legacyDrawingHF");
	public static final XPOIFullName k = XPOIFullName.a(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", 
			"oleObjects");
	public static final XPOIFullName l = XPOIFullName.a(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", 
			"customSheetViews");
	public static final XPOIFullName m = XPOIFullName.a(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", 
			"customWorkbookViews");
	public static final XPOIFullName n = XPOIFullName.a(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", 
			"tableStyles");
	public static final XPOIFullName o = XPOIFullName.a(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", 
			"headerFooter");
	public static final XPOIFullName p = XPOIFullName.a(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", 
			"rowBreaks");
	public static final XPOIFullName q = XPOIFullName.a(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", 
			"definedNames");
	public static final XPOIFullName r = XPOIFullName.a(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", 
			"autoFilter");
	public static final XPOIFullName s = XPOIFullName.a(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", 
			"sortState");
	public static final XPOIFullName t = XPOIFullName.a(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", 
			"tableColumns");
	public static final XPOIFullName u = XPOIFullName.a(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", 
			"tableStyleInfo");
	public static final XPOIFullName v = XPOIFullName.a(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", 
			"extLst");
	public static final XPOIFullName w = XPOIFullName.a(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", 
			"commentPr");
	public static XPOIFullName x = XPOIFullName.a(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", 
			"fileVersion");
	public static XPOIFullName y = XPOIFullName.a(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", 
			"calcPr");
	public static XPOIFullName z = XPOIFullName.a(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", "workbookPr");
}
