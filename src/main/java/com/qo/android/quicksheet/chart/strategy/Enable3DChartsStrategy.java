/*
 * A stateless strategy that always reports 3D charts as allowed, shared as a lazily created
 * singleton. Nothing is written to a parcel, and the Parcel constructor ignores its argument, so
 * an unparcelled copy matches a fresh one.
 */
package com.qo.android.quicksheet.chart.strategy;

import android.os.Parcel;
import android.os.Parcelable;

public class Enable3DChartsStrategy implements I3DChartsStrategy {

    private static final class Enable3DChartsStrategyHolder {
        /**
         * Created once, when the first getInstance call loads the holder class.
         */
        private static final I3DChartsStrategy INSTANCE = new Enable3DChartsStrategy();
    }
    
    public static I3DChartsStrategy getInstance() {
        return Enable3DChartsStrategyHolder.INSTANCE;
    }

    public Enable3DChartsStrategy() {
    }

    Enable3DChartsStrategy(Parcel parcel) {
        this();
    }

    @Override
    public final boolean is3DAllowed() {
        return true;
    }

    public static final Parcelable.Creator<Enable3DChartsStrategy> CREATOR = new Enable3DChartsStrategyCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        
    }

}
