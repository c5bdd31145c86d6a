/*
 * Holds a bounding box and a growable list of Link entries for the layout package.
 */
package com.qo.android.am.pdflib.layout;

import java.util.Vector;

public final class Cluster {
    int minX;
    int minY;
    int maxX;
    int maxY;
    Vector<Link> links = new Vector(10, 10);

    Cluster() {
    }
}
