package org.apache.poi.hslf.model;

import org.apache.poi.hslf.picture.g;
import org.apache.poi.hslf.record.M;
import org.apache.poi.hslf.record.TitleMasterColors;

/**
 * A title master of a binary presentation: a slide of the master list that follows a main master
 * and gives title slides their own placeholders.
 */
public final class E extends j {

    public E(g slideShow, Sheet sheet) {
        super(slideShow, sheet);
    }

    @Override
    public M getMasterColors() {
        return new TitleMasterColors(this);
    }

    /** The main master the title master follows. */
    public j getMainMaster() {
        return getSlideShow().getMaster(getMasterId());
    }
}
