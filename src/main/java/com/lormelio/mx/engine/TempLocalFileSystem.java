/*
 * Local file system rooted at the context's temporary directory from TempFileStorage, and always
 * reported as writable.
 */
package com.lormelio.mx.engine;

import android.content.Context;
import android.net.Uri;

import com.qo.android.filesystem.TempFileStorage;

import java.io.File;

public final class TempLocalFileSystem  extends LocalFileSystem   {
	public TempLocalFileSystem(Context context) {
		super(context, Uri.fromFile(new File(TempFileStorage.getTempDirForContext(context))), -1, -1);
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}
}
