/*
 * Holds the six revisions that were open when a run element started. XPOIRProcessor.newNode
 * captures them, and finishNode passes them to each run built from the element.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.Revision;
import org.xmlpull.v1.XmlPullParser;

/**
 * StubObject for <r>
 */
class XPOIRStubObject extends XPOIStubObject
{
    Revision delRevision;
    Revision insRevision;
    Revision moveFromRevision;
    Revision moveToRevision;
    Revision moveToRangeStartRevision;
    Revision moveFromRangeStartRevision;

    public XPOIRStubObject(XmlPullParser parser)
    {
        super(parser);
    }
}
