package com.qo.android.quickpoint;

import java.io.File;

import com.qo.android.utils.StreamSource;

/**
 * Defines means of obtaining files and opening streams for them.
 */
public interface FileSource extends StreamSource {

	/**
	 * @return true if this file is from the device
	 */
	boolean isLocal();

	/**
	 * @return the file
	 */
	File getFile();

	/**
	 * @return the URL of this file
	 */

	String getUrl();

	/**
	 * Retrieves the file name.
	 * 
	 * @return the file name.
	 */
	String getName3();

}
