/*
 * Absolute time value: isPercent is always false. The no-argument constructor starts a new element
 * under PmlElementNames.TM_ABS.
 */
package org.apache.poi.xslf.usermodel.animation;

import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

public class AnimationTimeAbsolute extends AnimationTime {

    public AnimationTimeAbsolute(XmlPullParser pullParser) {

        super(pullParser);

    }

    public AnimationTimeAbsolute() {

        super(PmlElementNames.TM_ABS);

    }

    @Override
    public final boolean isPercent() {

        return false;

    }

}
