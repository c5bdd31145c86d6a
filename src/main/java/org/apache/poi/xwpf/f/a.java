package org.apache.poi.xwpf.f;

import org.apache.poi.xwpf.usermodel.XPicture;

/**
 * Renders the pictures of a document for writers that need pixels (PNG bytes).
 */
public interface a {

    /** The picture as PNG bytes, or null when it cannot be drawn. */
    byte[] renderPng(XPicture picture);
}
