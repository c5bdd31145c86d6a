package com.qo.android.spans;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import com.qo.logger.Logger2;

/**
 * Base of the app's spans that style paragraphs or draw beside the text rather than change the
 * characters: the paint is left as it is, and there is no data of its own to write.
 */
public abstract class QOAbstractPlainSpan extends CharacterStyle implements QOCommonSpanInterface, Externalizable, Cloneable {

	@Override
	public void updateDrawState(TextPaint tp) {
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException {
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			Logger2.error(e);
			return null;
		}
	}
}
