/*
 * Passes the element name and method key to XPOIFillReflectProcessor with val as the attribute
 * name; a accepts every node, and b passes o.h("val") to XParagraphProperties.a.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;

public final class ParagraphValueProcessor extends XPOIFillReflectProcessor
{
    public ParagraphValueProcessor(XPOIFullName name, XPOIFillReflectProcessor$Methods key)
    {
        super(name, key, "val");
    }

    @Override
    protected final boolean a(XPOIStubObject o)
    {
        return true;
    }

    @Override
    protected final Object  b(XPOIStubObject o)
    {
        return XParagraphProperties.a(o.h("val"));
    }
}
