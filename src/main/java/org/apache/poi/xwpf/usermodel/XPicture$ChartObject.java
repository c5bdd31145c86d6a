/*
 * Describes a chart carried by a picture: a relationship id, a chart data path and an extra id,
 * which readFrom and writeTo persist, plus an in-memory data object that neither method touches.
 * clone and copy both return a field-by-field copy from Object.clone, so the copy shares the same
 * data object.
 */
package org.apache.poi.xwpf.usermodel;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;

import java.io.IOException;

public class XPicture$ChartObject implements Persistent, Cloneable {
	private String rId;
	private String chartDataPath;
	private String extRId;
	/**
	 * Kept only in memory; it is not written or read, so it is not persisted.
	 */
	private Object data;
	
	@Override
	public Object clone() {
		// Delegates to copy, so a failed clone yields null instead of an exception.
		return copy();
	}
	
	@Override
	public final void readFrom(JsonReader inputReader) throws IOException {
		rId = inputReader.readString("rId");
		chartDataPath = inputReader.readString("chartDataPath");
		extRId = inputReader.readString("extRId");
	}

	@Override
	public final void writeTo(TagWriter outputWriter) throws IOException {
		outputWriter.writeString(rId, "rId");
		outputWriter.writeString(chartDataPath, "chartDataPath");
		outputWriter.writeString(extRId, "extRId");
	}
	
	public final void setRId(String rId){
		this.rId = rId;
	}
	
	public final String getRId(){
		return rId;
	}
	
	public final void setChartDataPath(String chartPath){
		this.chartDataPath = chartPath;
	}
	
	public final String getChartDataPath(){
		return chartDataPath;
	}

	public final void setExtRId(String extRId) {
		this.extRId = extRId;
	}

	public final String getExtRId() {
		return extRId;
	}
	
	public final void setData(Object data) {
		this.data = data;
	}
	
	public final Object getData() {
		return data;
	}

	/**
	 * Object.clone copies every field, data included, so the copy shares its data object with this
	 * one. A CloneNotSupportedException is printed and null returned; the class implements
	 * Cloneable.
	 */
	public final XPicture$ChartObject copy() {
		XPicture$ChartObject cChartObject = null;
		try {
			// Shallow copy is ok
			cChartObject = (XPicture$ChartObject) super.clone();
			if (this.data != null) {
				cChartObject.data = this.data;
			}			
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return cChartObject;
	}
}
