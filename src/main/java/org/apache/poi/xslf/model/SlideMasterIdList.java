package org.apache.poi.xslf.model;

import java.util.ArrayList;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/** The list of slide master ids in this presentation */
public class SlideMasterIdList extends XPOIStubObject {
    private final ArrayList<String> slideMasterIds = new ArrayList<String>();

    /** Initialize the SlideMasterIdList with the parser */
    public SlideMasterIdList(XmlPullParser parser) {
        super(parser);
    }

    /** Go through all our children and save the slideMasterIds */
    @Override
    public final void onChildrenRead() {
        super.onChildrenRead();

        // Every child is cast to SlideId, and any other type throws ClassCastException.
        for (XPOIStubObject child : this) {
            SlideId slideId = (SlideId)child;
            slideMasterIds.add(slideId.getRelId());
        }
    }
    
    /**
     * Getter for property slideMasterIds.
     *
     * @return Value of property slideMasterIds.
     */
    public final Iterable<String> getSlideMasterIds() {
        return slideMasterIds;
    }
    
    /**
     * Getter for property slideMasterCount.
     *
     * @return Value of property slideMasterCount.
     */
    public final int getSlideMasterCount() {
        return slideMasterIds.size();
    }
}
