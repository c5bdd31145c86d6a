package org.apache.poi.hslf.record;

import org.apache.poi.hslf.model.Sheet;

/**
 * A title master of a binary presentation (a slide container, 0x03EE, in the master list) as a
 * new slide takes it over: its colour scheme and the fill colour of its background.
 */
public final class TitleMasterColors extends M {

    public TitleMasterColors(Sheet titleMaster) {
        super(titleMaster);
    }
}
