/*
 * Rebuilds enabled chart modes from parcels; nothing is read, so each call gives a new EnabledMode
 * whose isEnabled returns true.
 */
package com.qo.android.quicksheet.chart.mode;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates {@link EnabledMode} instances from parcels.
 */
final class EnabledModeCreator implements Parcelable.Creator<EnabledMode> {
    @Override
    public EnabledMode createFromParcel(Parcel in) {
        return new EnabledMode(in);
    }

    @Override
    public EnabledMode[] newArray(int size) {
        return new EnabledMode[size];
    }
}
