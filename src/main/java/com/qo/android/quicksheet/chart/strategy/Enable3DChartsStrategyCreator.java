package com.qo.android.quicksheet.chart.strategy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Re-creates the strategy from a parcel; the strategy has no state.
 */
final class Enable3DChartsStrategyCreator implements Parcelable.Creator<Enable3DChartsStrategy> {

    @Override
    public final Enable3DChartsStrategy createFromParcel(Parcel source) {
        return new Enable3DChartsStrategy(source);
    }

    @Override
    public final Enable3DChartsStrategy[] newArray(int size) {
        return new Enable3DChartsStrategy[size];
    }
}
