package org.apache.poi.hslf.model;

import org.apache.poi.hslf.picture.g;
import org.apache.poi.hslf.record.e;

/**
 * A sheet of a binary presentation as the editor's model holds it: the sheet with the slide show
 * it belongs to, whose masters give the colour scheme a sheet takes over.
 */
public class t extends Sheet {

    private final g slideShow;

    public t(g slideShow, Sheet sheet) {
        super(sheet);
        this.slideShow = slideShow;
    }

    /** The colour scheme in force: the sheet's own, or its master's when it follows the master. */
    public e getEffectiveColorScheme() {
        if (followsMasterScheme() && getMasterId() != 0) {
            final j master = slideShow.getMaster(getMasterId());
            if (master != null && master != this) {
                return master.getEffectiveColorScheme();
            }
        }
        return getColorScheme();
    }

    /** The slide show of the sheet. */
    public final g getSlideShow() {
        return slideShow;
    }
}
