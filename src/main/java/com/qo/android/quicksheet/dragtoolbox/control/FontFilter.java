/*
 * Predicate over an IFont, implemented by filters such as the bold and italic ones.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import org.apache.poi.ssf.IFont;

@Deprecated
interface FontFilter {
    boolean matches(IFont iFont);
}
