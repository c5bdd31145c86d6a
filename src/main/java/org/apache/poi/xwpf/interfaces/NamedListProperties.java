/*
 * Declares a stream source that can also report a name through getName.
 */
package org.apache.poi.xwpf.interfaces;

import com.qo.android.utils.StreamSource;

public interface NamedListProperties extends StreamSource {

    String getName();

}
