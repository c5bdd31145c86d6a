/*
 * List element that records its HandoutMasterId child once reading has finished.
 */
package org.apache.poi.xslf.model;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class HandoutMasterIdList extends XPOIStubObject {
    private HandoutMasterId handoutMasterId;

    public HandoutMasterIdList(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final void onChildrenRead() {
        // Scans the children after the base step; if there are several ids, the last one is kept.
        super.onChildrenRead();
        for (XPOIStubObject o : this) {
            if (o instanceof HandoutMasterId) {
                handoutMasterId = (HandoutMasterId)o;
            }
        }
    }
}
