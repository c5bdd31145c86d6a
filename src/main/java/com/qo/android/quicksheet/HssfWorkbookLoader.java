/*
 * Loads a workbook by mapping the whole stream into a ByteBuffer and handing it, with the callback
 * and a memory checker, to M. It then calls M's b with the temp directory before returning it.
 */
package com.qo.android.quicksheet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import com.qo.android.filesystem.FileUtils;
import com.qo.android.filesystem.TempFileStorage;

import org.apache.poi.a.b;
import org.apache.poi.hssf.usermodel.M;
import org.apache.poi.ssf.util.Validatable;
import org.apache.poi.ssf.p;

public final class HssfWorkbookLoader implements WorkbookLoader {
	/**
	 * One checker per loader instance, passed to every workbook that this loader opens.
	 */
	private final Validatable memoryChecker = new HssfMemoryChecker(this);
	public static boolean enabled = false;
	
	@Override
	public final p load(final InputStream is, final b callback) throws IOException {
		final ByteBuffer buffer = FileUtils.mapStreamToBuffer(is);
		final M sheet = new M(buffer, callback, this.memoryChecker);
		sheet.b(TempFileStorage.getTempDir());
		return sheet;
	}
}
