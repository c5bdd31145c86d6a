/*
 * Clickable span carrying an hslf Hyperlink reference returned by getHyperlink. The protected
 * constructor passes null to the parent, and clone casts the parent's clone result back to this
 * class.
 */
package com.qo.android.quickpoint.spans;

import com.qo.android.spans.QOClickableSpan;

/**
 * @see android.text.style.ClickableSpan
 */
public class QPClickableSpan extends QOClickableSpan {
    private org.apache.poi.hslf.model.Hyperlink hyperlink;
  
    public final org.apache.poi.hslf.model.Hyperlink getHyperlink() {
        return this.hyperlink;
    }

    @Override
    public Object clone() {
        QPClickableSpan clone = (QPClickableSpan) super.clone();
        return clone;
    }

    protected QPClickableSpan() {
        super(null);
    }
}
