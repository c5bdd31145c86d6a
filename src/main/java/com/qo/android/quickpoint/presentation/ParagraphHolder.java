/*
 * Carries the paragraph being rebuilt in ShapeTextBuilder.saveText: applyStyles sets paragraph in
 * its ParagraphStyle pass, then adds each character run to it.
 */
package com.qo.android.quickpoint.presentation;

import android.text.Editable;

import org.apache.poi.xslf.usermodel.Paragraph;

final class ParagraphHolder extends SpanHandler {
    Paragraph paragraph;
    final ShapeTextBuilder owner;

    public ParagraphHolder(ShapeTextBuilder shapeTextBuilder, Editable text) {
        super(shapeTextBuilder, text);
        this.owner = shapeTextBuilder;
    }
}
