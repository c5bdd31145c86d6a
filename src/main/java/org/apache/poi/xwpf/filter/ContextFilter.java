package org.apache.poi.xwpf.filter;

import org.apache.poi.commonxml.XmlStubReader;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.commonxml.processors.ElementProcessor;
import org.apache.poi.xwpf.filter.processors.ImportFileTask;
import org.xmlpull.v1.XmlPullParser;

/**
 * Фильтр с единственным обработчиком ImportFileTask.
 */
public final class ContextFilter extends XmlStubReader {
	@Override
	protected final ElementProcessor findHandler(XmlPullParser xpp, XPOIStubObject destination) {
		return super.findHandler(xpp, destination);
	}
	
	/**
	 * Binds the filter to one document. ImportFileTask is its only handler and receives that
	 * document.
	 */
	public ContextFilter(final org.apache.poi.xwpf.usermodel.e context) {
		addHandlerIfAbsent(new ImportFileTask(context));
	}
}
