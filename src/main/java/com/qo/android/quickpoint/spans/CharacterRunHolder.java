/*
 * Wraps one CharacterRunProperties reference so it can be attached to text. Cloning builds a new
 * holder around the same properties object, so both holders refer to it.
 */
package com.qo.android.quickpoint.spans;

import org.apache.poi.xslf.usermodel.CharacterRunProperties;

/**
 * Span holder for {@link CharacterRunProperties}.
 */
public class CharacterRunHolder {
    
    private final CharacterRunProperties runProperties;

    public CharacterRunHolder(CharacterRunProperties runProperties) {
        this.runProperties = runProperties;
    }

    public final CharacterRunProperties getRunProperties() {
        return runProperties;
    }

    @Override
    protected Object clone() {
        return new CharacterRunHolder(runProperties);
    }
}
