/*
 * Fills the handler set inherited from XmlStubReader with processors for WordprocessingML property
 * markup. This covers run formatting such as size, bold and colour, and paragraph formatting such
 * as style, alignment and keep rules. It also covers border, margin and table-property elements,
 * and revision-tracking change, insert, delete and move elements. Every registration happens
 * inside registerProcessors, and the class declares no constructor of its own, so the handlers
 * appear only once a subclass calls that method, as StylesFilter does first in its constructor.
 * Nearly all keys are XPOIFullName values in the main WordprocessingML namespace, with three from
 * the Word 2010 wordml namespace.
 */
package org.apache.poi.xwpf.filter;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.XmlStubReader;
import org.apache.poi.commonxml.processors.PlainElementProcessor;
import org.apache.poi.commonxml.processors.TypedElementProcessor;
import org.apache.poi.xwpf.filter.processors.DeleteRevisionProcessor;
import org.apache.poi.xwpf.filter.processors.FontsProcessor;
import org.apache.poi.xwpf.filter.processors.InsertRevisionProcessor;
import org.apache.poi.xwpf.filter.processors.LangProcessor;
import org.apache.poi.xwpf.filter.processors.MoveFromProcessor;
import org.apache.poi.xwpf.filter.processors.MoveFromRangeEndProcessor;
import org.apache.poi.xwpf.filter.processors.MoveFromRangeStartProcessor;
import org.apache.poi.xwpf.filter.processors.MoveToProcessor;
import org.apache.poi.xwpf.filter.processors.MoveToRangeEndProcessor;
import org.apache.poi.xwpf.filter.processors.MoveToRangeStartProcessor;
import org.apache.poi.xwpf.filter.processors.TabProcessor;
import org.apache.poi.xwpf.filter.processors.ParagraphPropertiesProcessor;
import org.apache.poi.xwpf.filter.processors.ParagraphValueProcessor;
import org.apache.poi.xwpf.filter.processors.PPrChangeProcessor;
import org.apache.poi.xwpf.filter.processors.RPrChangeProcessor;
import org.apache.poi.xwpf.filter.processors.RunPropertiesProcessor;
import org.apache.poi.xwpf.filter.processors.SectPrChangeProcessor;
import org.apache.poi.xwpf.filter.processors.ShadingProcessor;
import org.apache.poi.xwpf.filter.processors.SpacingProcessor;
import org.apache.poi.xwpf.filter.processors.CntxtAltsProcessor;
import org.apache.poi.xwpf.filter.processors.TblPrChangeProcessor;
import org.apache.poi.xwpf.filter.processors.TcPrChangeProcessor;
import org.apache.poi.xwpf.filter.processors.TrPrChangeProcessor;
import org.apache.poi.xwpf.filter.processors.XPOIFillReflectProcessor;
import org.apache.poi.xwpf.filter.processors.XPOIFillReflectProcessor$Methods;
import org.apache.poi.xwpf.usermodel.FrameProperties;
import org.apache.poi.xwpf.usermodel.ParagraphBorders;

/**
 * Store properties of document elements.
 *
 */
public class PropertiesFilter extends XmlStubReader {

	/**
	 * Declared final, so a subclass can add handlers before or after it but cannot replace this
	 * base set. Nothing else in this class registers handlers. Two calls are used,
	 * addHandlerIfAbsent and addHandler, and which one each element gets is set per line as
	 * written, so keep the call unchanged when moving or copying a registration.
	 */
	protected final void registerProcessors() {
		addHandlerIfAbsent(new RunPropertiesProcessor());
		// XPOIFillReflectProcessor takes three values: the qualified element name, a Methods
		// constant, and an attribute name, here val. rStyle here, tblStyle next and pStyle in the
		// paragraph group all pass the same setStyleId constant, so run, table and paragraph style
		// references share one Methods entry.
		addHandlerIfAbsent(new XPOIFillReflectProcessor(
				new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rStyle"),
				XPOIFillReflectProcessor$Methods.setStyleId, "val"));
		addHandlerIfAbsent(new XPOIFillReflectProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"tblStyle"), XPOIFillReflectProcessor$Methods.setStyleId,
				"val"));
		// sz and szCs both name the val attribute but pass separate constants, setFloatFontSize
		// and setFloatFontSizeBi, so the complex-script size is kept apart from the ordinary size.
		addHandlerIfAbsent(new XPOIFillReflectProcessor(
				new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sz"),
				XPOIFillReflectProcessor$Methods.setFloatFontSize, "val"));
		addHandlerIfAbsent(new XPOIFillReflectProcessor(
				new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "szCs"),
				XPOIFillReflectProcessor$Methods.setFloatFontSizeBi, "val"));
		addHandlerIfAbsent(new FontsProcessor());
		// ParagraphValueProcessor takes only the element name and a Methods constant, with no
		// attribute name, unlike XPOIFillReflectProcessor. The on/off run elements b, i, caps,
		// smallCaps, strike, dstrike, outline, shadow, emboss, imprint and vanish all use this
		// two-argument form.
		addHandlerIfAbsent(new ParagraphValueProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"b"), XPOIFillReflectProcessor$Methods.setBooleanBold));
		addHandlerIfAbsent(new ParagraphValueProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"i"), XPOIFillReflectProcessor$Methods.setBooleanItalic));
		addHandlerIfAbsent(new XPOIFillReflectProcessor(
				new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "u"),
				XPOIFillReflectProcessor$Methods.setStringUnderline, "val"));
		// highlight and color go through string constants, setStringHighlightColor and
		// setStringFontColor, each with the val attribute, like u just above.
		addHandlerIfAbsent(new XPOIFillReflectProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"highlight"),
				XPOIFillReflectProcessor$Methods.setStringHighlightColor, "val"));
		addHandlerIfAbsent(new XPOIFillReflectProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"color"),
				XPOIFillReflectProcessor$Methods.setStringFontColor, "val"));
		addHandlerIfAbsent(new ParagraphValueProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"caps"), XPOIFillReflectProcessor$Methods.setBooleanCaps));
		addHandlerIfAbsent(new ParagraphValueProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"smallCaps"),
				XPOIFillReflectProcessor$Methods.setBooleanSmallCaps));
		addHandlerIfAbsent(new ParagraphValueProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"strike"), XPOIFillReflectProcessor$Methods.setBooleanStrike));
		addHandlerIfAbsent(new ParagraphValueProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"dstrike"),
				XPOIFillReflectProcessor$Methods.setBooleanDoubleStrike));
		addHandlerIfAbsent(new ParagraphValueProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"outline"),
				XPOIFillReflectProcessor$Methods.setBooleanOutline));
		addHandlerIfAbsent(new ParagraphValueProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"shadow"),
				XPOIFillReflectProcessor$Methods.setBooleanShadow));
		addHandlerIfAbsent(new ParagraphValueProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"emboss"),
				XPOIFillReflectProcessor$Methods.setBooleanEmboss));
		// imprint is paired with setBooleanEngrave, whose name differs from the element, so trace
		// this element by the constant rather than by the element name.
		addHandlerIfAbsent(new ParagraphValueProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"imprint"),
				XPOIFillReflectProcessor$Methods.setBooleanEngrave));
		addHandlerIfAbsent(new ParagraphValueProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"vanish"),
				XPOIFillReflectProcessor$Methods.setBooleanVanish));
		addHandlerIfAbsent(new XPOIFillReflectProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"vertAlign"),
				XPOIFillReflectProcessor$Methods.setStringVerticalAlign, "val"));
		// The element whose local name is the single letter w is paired with setScale. It is easy
		// to confuse with the w prefix that documents commonly bind to this namespace.
		addHandlerIfAbsent(new XPOIFillReflectProcessor(
				new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "w"),
				XPOIFillReflectProcessor$Methods.setScale, "val"));
		addHandlerIfAbsent(new XPOIFillReflectProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"position"), XPOIFillReflectProcessor$Methods.setPosition,
				"val"));
		addHandlerIfAbsent(new XPOIFillReflectProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"kern"), XPOIFillReflectProcessor$Methods.setKerning, "val"));
		// ligatures, numForm and numSpacing are keyed in the Word 2010 wordml namespace rather
		// than the main one. The XPOIFullName carries that namespace, so they are distinct keys
		// from any main-namespace element of the same local name.
		addHandlerIfAbsent(new XPOIFillReflectProcessor(new XPOIFullName("http://schemas.microsoft.com/office/word/2010/wordml",
				"ligatures"),
				XPOIFillReflectProcessor$Methods.setLigature, "val"));
		addHandlerIfAbsent(new XPOIFillReflectProcessor(new XPOIFullName("http://schemas.microsoft.com/office/word/2010/wordml",
				"numForm"),
				XPOIFillReflectProcessor$Methods.setNumForm, "val"));
		addHandlerIfAbsent(new XPOIFillReflectProcessor(new XPOIFullName("http://schemas.microsoft.com/office/word/2010/wordml",
				"numSpacing"),
				XPOIFillReflectProcessor$Methods.setNumSpacing, "val"));
		addHandlerIfAbsent(new SpacingProcessor());
		addHandlerIfAbsent(new CntxtAltsProcessor());
		addHandlerIfAbsent(new TabProcessor());
		// rtl uses setRtl, while the paragraph-level bidi element further down uses a separate
		// constant, setBidiBoolean, so run and paragraph direction are stored through different
		// Methods entries.
		addHandlerIfAbsent(new ParagraphValueProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"rtl"),
				XPOIFillReflectProcessor$Methods.setRtl));
		
		// From here the keys are paragraph-property elements such as pStyle, jc, keepNext and
		// outlineLvl, after the run-property group above.
		addHandlerIfAbsent(new ParagraphPropertiesProcessor());
		addHandlerIfAbsent(new XPOIFillReflectProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"pStyle"),
				XPOIFillReflectProcessor$Methods.setStyleId, "val"));
		addHandlerIfAbsent(new org.apache.poi.xwpf.filter.processors.c.d());
		addHandlerIfAbsent(new XPOIFillReflectProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"jc"),
				XPOIFillReflectProcessor$Methods.setAlignment, "val"));
		// jc passes setAlignment, while textAlignment passes setVerticalAlignment, so the two
		// alignment elements land in different Methods entries despite similar names.
		addHandlerIfAbsent(new XPOIFillReflectProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"textAlignment"),
				XPOIFillReflectProcessor$Methods.setVerticalAlignment,
				"val"));
		// keepNext through overflowPunct mostly use ParagraphValueProcessor with no attribute
		// name. cnfStyle, divID and outlineLvl among them use XPOIFillReflectProcessor with val
		// instead.
		addHandlerIfAbsent(new ParagraphValueProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"keepNext"),
				XPOIFillReflectProcessor$Methods.setKeepWithNext));
		addHandlerIfAbsent(new ParagraphValueProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"keepLines"),
				XPOIFillReflectProcessor$Methods.setKeepLines));
		addHandlerIfAbsent(new ParagraphValueProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"pageBreakBefore"),
				XPOIFillReflectProcessor$Methods.setPageBreakBefore));
		addHandlerIfAbsent(new ParagraphValueProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"widowControl"),
				XPOIFillReflectProcessor$Methods.setWidow));
		addHandlerIfAbsent(new ParagraphValueProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"mirrorIndents"),
				XPOIFillReflectProcessor$Methods.setMirrorIndents));
		addHandlerIfAbsent(new ParagraphValueProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"adjustRightInd"),
				XPOIFillReflectProcessor$Methods.setAdjustRightInd));
		addHandlerIfAbsent(new ParagraphValueProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"autoSpaceDE"),
				XPOIFillReflectProcessor$Methods.setAutoSpaceDE));
		addHandlerIfAbsent(new ParagraphValueProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"autoSpaceDN"),
				XPOIFillReflectProcessor$Methods.setAutoSpaceDN));
		addHandlerIfAbsent(new ParagraphValueProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"bidi"),
				XPOIFillReflectProcessor$Methods.setBidiBoolean));
		addHandlerIfAbsent(new XPOIFillReflectProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"cnfStyle"), XPOIFillReflectProcessor$Methods.setCnfStyle, "val"));
		addHandlerIfAbsent(new ParagraphValueProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"contextualSpacing"), XPOIFillReflectProcessor$Methods.setContextualSpacing));
		addHandlerIfAbsent(new XPOIFillReflectProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"divID"), XPOIFillReflectProcessor$Methods.setDivID, "val"));
		addHandlerIfAbsent(new ParagraphValueProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"kinsoku"), XPOIFillReflectProcessor$Methods.setKinsoku));
		addHandlerIfAbsent(new XPOIFillReflectProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"outlineLvl"), XPOIFillReflectProcessor$Methods.setOutlineLvl, "val"));
		addHandlerIfAbsent(new ParagraphValueProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"overflowPunct"), XPOIFillReflectProcessor$Methods.setOverflowPunct));
		addHandlerIfAbsent(new ShadingProcessor());
		
		addHandlerIfAbsent(new LangProcessor());
		
		// pBdr and framePr use TypedElementProcessor, which receives the ParagraphBorders or
		// FrameProperties class name as a string. Taking it from getName on the class literal
		// keeps this reference correct if either class is renamed or moved. Both are added with
		// addHandler, not addHandlerIfAbsent.
		addHandler(new TypedElementProcessor(XPOIFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pBdr"), ParagraphBorders.class.getName()));
		// bar and between are plain handlers added with addHandler, and their names are built with
		// XPOIFullName.of rather than the constructor used by most other keys.
		addHandler(new PlainElementProcessor(XPOIFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bar")));
		addHandler(new PlainElementProcessor(XPOIFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "between")));
		addHandler(new TypedElementProcessor(XPOIFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "framePr"), FrameProperties.class.getName()));
		// Table and cell border and margin containers are registered as plain elements through
		// addHandlerIfAbsent.
		addHandlerIfAbsent(new PlainElementProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblBorders")));
		addHandlerIfAbsent(new PlainElementProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcBorders")));
		addHandlerIfAbsent(new PlainElementProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblCellMar")));
		addHandlerIfAbsent(new PlainElementProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcMar")));

		// tblInd and bidiVisual are further table-property leaf elements kept as plain elements.
		addHandlerIfAbsent(new PlainElementProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblInd")));
		addHandlerIfAbsent(new PlainElementProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bidiVisual")));
		// top, bottom, left, right, insideH and insideV are keyed by namespace and local name
		// only, with nothing about the parent element. The key is therefore the same whether the
		// element sits under tblBorders, tcBorders, pBdr or a margin container.
		addHandlerIfAbsent(new PlainElementProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "top")));
		addHandlerIfAbsent(new PlainElementProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bottom")));
		addHandlerIfAbsent(new PlainElementProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "left")));
		addHandlerIfAbsent(new PlainElementProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "right")));
		addHandlerIfAbsent(new PlainElementProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "insideH")));
		addHandlerIfAbsent(new PlainElementProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "insideV")));
		
		// gridBefore, the two band-size elements, tblCaption and tblDescription are plain table
		// and row property elements. The band sizes are built with XPOIFullName.of, the others
		// with the constructor.
		addHandlerIfAbsent(new PlainElementProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "gridBefore")));
		addHandlerIfAbsent(new PlainElementProcessor(XPOIFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblStyleRowBandSize")));
		addHandlerIfAbsent(new PlainElementProcessor(XPOIFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblStyleColBandSize")));
		addHandlerIfAbsent(new PlainElementProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblCaption")));
		addHandlerIfAbsent(new PlainElementProcessor(new XPOIFullName("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblDescription")));
		
		// Property-change elements for run, paragraph, table, cell, row and section each get their
		// own processor, all added with addHandler.
		addHandler(new RPrChangeProcessor());
		addHandler(new PPrChangeProcessor());
		addHandler(new TblPrChangeProcessor());
		addHandler(new TcPrChangeProcessor());
		addHandler(new TrPrChangeProcessor());
		addHandler(new SectPrChangeProcessor());
		
		// Revision markup covers delete, insert, move-to and move-from, then the start and end
		// markers of move ranges. The starts are added as to, then from, and the ends as from,
		// then to.
		addHandler(new DeleteRevisionProcessor());
		addHandler(new InsertRevisionProcessor());
		addHandler(new MoveToProcessor());
		addHandler(new MoveFromProcessor());
		addHandler(new MoveToRangeStartProcessor());
		addHandler(new MoveFromRangeStartProcessor());
		addHandler(new MoveFromRangeEndProcessor());
		addHandler(new MoveToRangeEndProcessor());
	}
}
