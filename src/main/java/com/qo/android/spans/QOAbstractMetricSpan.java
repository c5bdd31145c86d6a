/*
 * Base for metric-affecting spans whose stream methods and paint updates do nothing by default.
 */
package com.qo.android.spans;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.qo.logger.Logger2;

import java.io.Externalizable;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public abstract class QOAbstractMetricSpan extends MetricAffectingSpan implements QOMeasurableSpanInterface, Externalizable {
	
	@Override
	public void writeExternal(ObjectOutput build) {
	}
	@Override
	public void readExternal(ObjectInput object) {
	}
	
	/**
	 * Returns Object.clone's shallow copy. If that throws CloneNotSupportedException, the error is
	 * logged and null is returned.
	 */
	@Override
	public Object clone() {
		Object obj = null;
		
		try {
			obj = super.clone();
		} catch (CloneNotSupportedException e) {
			Logger2.error(e);
		}
		
		return obj;
	}
	
	@Override
	public void updateMeasureState(TextPaint tp) {
	}
	
	@Override
	public void updateDrawState(TextPaint tp) {
	}
}
