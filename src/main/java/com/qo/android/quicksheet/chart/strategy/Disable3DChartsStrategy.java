/*
 * A stateless strategy that always reports 3D charts as not allowed, shared as a lazily created
 * singleton. It writes nothing to a parcel, and its Parcel constructor reads nothing, so it builds
 * an instance like the no-argument one.
 */
package com.qo.android.quicksheet.chart.strategy;

import android.os.Parcel;
import android.os.Parcelable;

public class Disable3DChartsStrategy implements I3DChartsStrategy {

    private static final class Disable3DChartsStrategyHolder {
        /**
         * The holder class is loaded on the first getInstance call, which creates the instance
         * once.
         */
        private static final I3DChartsStrategy INSTANCE = new Disable3DChartsStrategy();
    }
    
    public static I3DChartsStrategy getInstance() {
        return Disable3DChartsStrategyHolder.INSTANCE;
    }

    public Disable3DChartsStrategy() {
    }

    Disable3DChartsStrategy(Parcel parcel) {
        this();
    }
    
    @Override
    public final boolean is3DAllowed() {
        return false;
    }

    public static final Parcelable.Creator<Disable3DChartsStrategy> CREATOR = new Disable3DChartsStrategyCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        
    }
}
