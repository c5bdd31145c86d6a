package com.lormelio.mx.engine;

import android.content.IntentFilter;
import android.os.Parcel;
import android.os.Parcelable;
import com.qo.logger.Logger2;

public final class MimeTypeFilter implements Parcelable{

	public static final Parcelable.Creator<MimeTypeFilter> CREATOR = new MimeTypeFilterCreator();
	
	final private IntentFilter filter;
	
	/**
	 * Create a MimeTypeFilter from an array of MIME types.  Invalid MIME types or null (in
	 * which case MIME types are not checked when calling acceptsType(String) will be ignored.
	 * Wildcard DataTypes, (e.g. "image/*") are allowed.
	 * @param mimeTypes
	 *				array of MIME types, or null
	 * @see #acceptsType(String)
	 */
	public MimeTypeFilter(String[] mimeTypes){
		// A null filter accepts every type in acceptsType.
		if(mimeTypes == null){
			filter =  null;
		}else{
			filter = new IntentFilter();
		
			for(String mimeType: mimeTypes){
				try{
					// Types are lowercased here and in acceptsType, so matching ignores case. An
					// invalid type is logged and skipped; the rest are still added.
					filter.addDataType(mimeType.toLowerCase());
				}catch (IntentFilter.MalformedMimeTypeException e){
					Logger2.error("Not adding invalid MIME type to filter: " + mimeType, e);
				}
			}	
		}
	}
	
	/**
	 * Determines if this filter accepts files with a particular MIME type
	 * @param dataType
	 * @return true if this filter accepts files with this MIME type,
	 * and false if it does not
	 * @see #MimeTypeFilter(String[])
	 */
	public final boolean acceptsType(String dataType){
		// dataType must not be null when a filter is set.
		return (filter == null) ? true : filter.hasDataType(dataType.toLowerCase());
	}
	
	@Override
	final public int describeContents(){
		return 0;
	}

	@Override
	final public void writeToParcel(Parcel dest, int flags){
		// writeValue also carries null, so the accept-all state survives parceling.
		dest.writeValue(filter);
	}
	
	MimeTypeFilter(Parcel in){
		// Must read back exactly what writeToParcel wrote.
		filter = (IntentFilter)in.readValue(null);
	}
}
