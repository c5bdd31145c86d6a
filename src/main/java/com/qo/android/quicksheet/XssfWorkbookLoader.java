/*
 * Builds a WorkbookDocument over the stream with a temp-directory helper and the shared memory
 * checker, then gives it the ObjectCache singleton through setFileSystem before returning it.
 */
package com.qo.android.quicksheet;

import java.io.InputStream;

import com.qo.android.quicksheet.cache.ObjectCache;
import com.qo.android.filesystem.TempFileStorage;

import org.apache.poi.a.b;
import org.apache.poi.commonxml.b.a;
import org.apache.poi.ssf.util.Validatable;
import org.apache.poi.ssf.p;
import org.apache.poi.xssf.usermodel.WorkbookDocument;

public final class XssfWorkbookLoader implements WorkbookLoader {
	/**
	 * One DefaultMemoryChecker, made when the class loads, is shared by every load call and every
	 * document it builds.
	 */
	private static Validatable memoryChecker;
	
	static {
		XssfWorkbookLoader.memoryChecker = new DefaultMemoryChecker();
	}
	
	@Override
	public final p load(final InputStream is, final b callback) {
		// The ObjectCache singleton is the document's object store.
		final WorkbookDocument doc = new WorkbookDocument(is, new a(TempFileStorage.getTempDir()), XssfWorkbookLoader.memoryChecker);
		doc.setFileSystem(ObjectCache.getInstance());
		return doc;
	}
}
