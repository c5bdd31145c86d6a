package com.qo.android.quicksheet.chart.strategy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Re-creates the strategy from a parcel; the strategy has no state.
 */
final class Disable3DChartsStrategyCreator implements Parcelable.Creator<Disable3DChartsStrategy> {

    @Override
    public final Disable3DChartsStrategy createFromParcel(Parcel source) {
        return new Disable3DChartsStrategy(source);
    }

    @Override
    public final Disable3DChartsStrategy[] newArray(int size) {
        return new Disable3DChartsStrategy[size];
    }
}
