package org.apache.poi.hslf.model;

import org.apache.poi.hslf.picture.g;
import org.apache.poi.hslf.record.M;
import org.apache.poi.hslf.record.an;

/**
 * A title master of a binary presentation: a slide of the master list that follows a main master
 * and gives title slides their own placeholders.
 */
public final class E extends j {

    public E(g slideShow, Sheet sheet) {
        super(slideShow, sheet);
    }

    @Override
    public M h() {
        return new an(this);
    }

    /** The main master the title master follows. */
    public j b() {
        return g().d(getMasterId());
    }
}
