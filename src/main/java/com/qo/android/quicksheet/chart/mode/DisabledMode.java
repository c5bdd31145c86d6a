/*
 * A chart mode whose isEnabled always returns false; it writes and reads nothing from a parcel, so
 * restoring one gives a new object rather than the holder's shared instance.
 */
package com.qo.android.quicksheet.chart.mode;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Disabled mode
 */
public final class DisabledMode implements ChartMode {
	
	public static final Parcelable.Creator<DisabledMode> CREATOR = new Parcelable.Creator<DisabledMode>() {
        @Override
        public DisabledMode createFromParcel(Parcel in) {
            return new DisabledMode(in);
        }

        @Override
        public DisabledMode[] newArray(int size) {
            return new DisabledMode[size];
        }
    };
    
    DisabledMode(Parcel in) {
		//do nothing
	}
    
    public DisabledMode() {
		//do nothing
	}

    public static ChartMode getInstance() {
		// Returns the one instance kept by the holder class, not a new object.
		return DisabledModeHolder.instance;
	}
    
    @Override
	public final int describeContents() {
    	return 0;
	}
	@Override
	public final void writeToParcel(Parcel arg0, int arg1) {
		//do nothing
	}
	/**
	 * Check if modes is on or off
	 */
	@Override
	public final boolean isEnabled() {
		// With this mode, the details panel leaves out of each subcategory the charts that pass
		// the support check.
		return false;
	}
}
