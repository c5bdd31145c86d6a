package com.lormelio.mx.engine;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * The device's whole file tree, read-only. It comes after the storage roots, so it only serves
 * files that lie outside all of them (its root has the fewest path segments).
 */
public final class ReadOnlyFileSystem extends LocalFileSystem {
	public ReadOnlyFileSystem(Context context) {
		super(context, Uri.fromFile(new File("/")), "/", -1, true);
	}
}
