/*
 * Lazily created process-wide singleton. getInstance is synchronized, so concurrent first calls
 * still create one instance.
 */
package com.qo.android.am.pdflib.app;

import java.io.RandomAccessFile;

public final class FileHolder
{
	private static FileHolder instance = null;

	public final RandomAccessFile getFile()
	{
		return null;
	}

	public static synchronized FileHolder getInstance()
	{
		if (instance == null)
		{
			instance = new FileHolder();
		}
		return instance;
	}
}
