/*
 * Abstract base shared by the animation element classes. Its only members are two constructors:
 * one takes a pull parser, the other a full name.
 */
package org.apache.poi.xslf.usermodel.animation;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public abstract class AnimationNode extends XSLFFullRoundtripContainer {

    public AnimationNode(XmlPullParser pullParser) {

        super(pullParser);

    }

    public AnimationNode(XPOIFullName fullName) {

        super(fullName);

    }

}
