package org.apache.poi.xslf.model;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/** The list of notesMasterIds in this presentation */
public class NotesMasterIdList extends XPOIStubObject {
    /** A pointer to our single notesMasterId */
    private NotesMasterId notesMasterId;

    /** Initialize the notesMasterIdList with the parser */
    public NotesMasterIdList(XmlPullParser parser) {
        super(parser);
    }

    /** Go through all our children and save the notesMasterId */
    @Override
    public final void onChildrenRead() {
        // Runs after super.t_() so the children are available. If there are several
        // NotesMasterId children, the last one wins. If there are none, the field stays null.
        super.onChildrenRead();
        for(XPOIStubObject child: this) {
            if(child instanceof NotesMasterId) {
                notesMasterId = (NotesMasterId)child;
            }
        }
    }
}
