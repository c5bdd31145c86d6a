/*
 * Builds the handler set for a styles part. It first installs every property handler from
 * PropertiesFilter, then adds handlers for style definitions, document defaults, style metadata
 * such as name, basedOn and link, list level and numbering references, and table style properties.
 * All registration happens in the constructor, and the class is final, so the set is complete once
 * an instance exists.
 */
package org.apache.poi.xwpf.filter;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.xwpf.filter.processors.ListStyleIlvlProcessor;
import org.apache.poi.xwpf.filter.processors.ListStyleNumIdProcessor;
import org.apache.poi.xwpf.filter.processors.TablePropertiesProcessor;
import org.apache.poi.xwpf.filter.processors.TableCellPropertiesProcessor;
import org.apache.poi.xwpf.filter.processors.TableRowPropertiesProcessor;
import org.apache.poi.xwpf.filter.processors.XPOIFillReflectProcessor;
import org.apache.poi.xwpf.filter.processors.XPOIFillReflectProcessor$Methods;
import org.apache.poi.xwpf.filter.processors.TabProcessor;
import org.apache.poi.xwpf.filter.processors.TableStyleProcessor;
import org.apache.poi.xwpf.filter.processors.ParagraphValueProcessor;
import org.apache.poi.xwpf.filter.processors.styles.DocDefaultsProcessor;
import org.apache.poi.xwpf.filter.processors.styles.StyleProcessor;

/**
 * Фильтр стилей: обработчики свойств из PropertiesFilter и обработчики стилей.
 */
public final class StylesFilter extends PropertiesFilter {
	public StylesFilter() {
		// Runs first, so the shared property handlers are registered before any style-specific
		// handler below.
		registerProcessors();
		
		/** Обработчики тегов */
		addHandlerIfAbsent(new StyleProcessor());
		
		addHandlerIfAbsent(new DocDefaultsProcessor());
		
		// uiPriority, basedOn, name and link each pass a Methods constant with the val attribute,
		// while qFormat, an on/off element, uses ParagraphValueProcessor with no attribute name.
		addHandlerIfAbsent(new XPOIFillReflectProcessor(XPOIFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "uiPriority"), XPOIFillReflectProcessor$Methods.setUiPriority, "val"));
		addHandlerIfAbsent(new XPOIFillReflectProcessor(XPOIFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "basedOn"), XPOIFillReflectProcessor$Methods.setBasedOn, "val"));
		addHandlerIfAbsent(new XPOIFillReflectProcessor(XPOIFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "name"), XPOIFillReflectProcessor$Methods.setName, "val"));
		addHandlerIfAbsent(new XPOIFillReflectProcessor(XPOIFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "link"), XPOIFillReflectProcessor$Methods.setLink, "val"));
		addHandlerIfAbsent(new ParagraphValueProcessor(XPOIFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "qFormat"), XPOIFillReflectProcessor$Methods.setQFormat));

		addHandlerIfAbsent(new ListStyleIlvlProcessor());
		addHandlerIfAbsent(new ListStyleNumIdProcessor());
		
		// NumPrFilter, a filter rather than a processor, is itself added here as a handler.
		addHandlerIfAbsent(new NumPrFilter());
		
		addHandlerIfAbsent(new TablePropertiesProcessor());
		addHandlerIfAbsent(new TableStyleProcessor());
		addHandlerIfAbsent(new TableCellPropertiesProcessor());
		addHandlerIfAbsent(new TableRowPropertiesProcessor());
		
		// registerProcessors has already added a TabProcessor, and this adds a second instance,
		// also through addHandlerIfAbsent.
		addHandlerIfAbsent(new TabProcessor());
	}
}
