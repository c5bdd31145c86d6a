/*
 * Applies an animated change to character run properties at a ratio, and undoes it.
 */
package com.qo.android.quickpoint.animation;

import org.apache.poi.xslf.usermodel.CharacterRunProperties;

public interface CharacterPropertySetter {

    public void apply(CharacterRunProperties props, float ratio);

    public void reset(CharacterRunProperties props);

}
