package org.apache.poi.xwpf.filter;

import org.apache.poi.commonxml.XmlStubReader;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.xwpf.filter.processors.EvenAndOddHeadersProcessor;
import org.xmlpull.v1.XmlPullParser;

/**
 * Фильтр с единственным обработчиком EvenAndOddHeadersProcessor.
 */
public final class ContextFilter extends XmlStubReader {
	@Override
	protected final StubHandler findHandler(XmlPullParser xpp, XPOIStubObject destination) {
		return super.findHandler(xpp, destination);
	}
	
	/**
	 * Binds the filter to one document. EvenAndOddHeadersProcessor is its only handler and receives that
	 * document.
	 */
	public ContextFilter(final org.apache.poi.xwpf.usermodel.e context) {
		addHandlerIfAbsent(new EvenAndOddHeadersProcessor(context));
	}
}
