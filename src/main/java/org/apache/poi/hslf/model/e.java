package org.apache.poi.hslf.model;

import org.apache.poi.hslf.picture.b;
import org.apache.poi.hslf.picture.g;

/**
 * Looks up the pictures of a binary presentation.
 */
public final class e {

    private e() {
    }

    /** The picture of a blip store entry (1-based, as shapes name it), or null. */
    public static b getPicture(g slideShow, int pictureIndex) {
        return slideShow.getPicture(pictureIndex);
    }
}
