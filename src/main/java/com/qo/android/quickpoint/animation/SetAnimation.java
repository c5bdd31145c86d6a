/*
 * Common base for animations built from a set behavior, which is passed unchanged to Animation2.
 */
package com.qo.android.quickpoint.animation;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

public abstract class SetAnimation extends Animation2 {
    public SetAnimation(Frame t, SetTimeNodeBehavior setBhv) {
        super(t, setBhv);
    }
}
