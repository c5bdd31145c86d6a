/*
 * A parcelable flag telling whether 3D charts are allowed, so it can travel in an intent extra.
 */
package com.qo.android.quicksheet.chart.strategy;

import android.os.Parcelable;

public interface I3DChartsStrategy extends Parcelable {
    
    boolean is3DAllowed();

}
