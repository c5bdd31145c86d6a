/*
 * Percentage time value: isPercent is always true. It can only be built from a parser, because it
 * has no no-argument constructor.
 */
package org.apache.poi.xslf.usermodel.animation;

import org.xmlpull.v1.XmlPullParser;

public class AnimationTimePercent extends AnimationTime {

    public AnimationTimePercent(XmlPullParser pullParser) {

        super(pullParser);

    }

    @Override
    public final boolean isPercent() {

        return true;

    }

}
