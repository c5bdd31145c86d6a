/*
 * An annotation decorator that reacts to nothing: no handle is ever hit, drags leave the bounds
 * unchanged, and neither the selection nor the overlay is painted.
 */
package com.qo.android.am.pdflib.app;

import android.graphics.Canvas;
import android.graphics.Point;

import com.qo.android.am.pdflib.annot.PdfAnnot;

final class IdleTool extends AnnotDecorator {

    IdleTool(AnnotationTouchMode host, RenderView view, PdfAnnot target) {
        super(host, view, target);
    }

    @Override
    protected final ResizeHandle findHandleAt(int x, int y) {
        // Null means every touch point misses.
        return null;
    }

    @Override
    protected final void applyDrag(Point touch) {
        // 不响应拖动
    }

    @Override
    protected final void drawSelection(Canvas cnvs) {
        // 无任何绘制行为
    }

    @Override
    protected final void drawOverlay(Canvas cnvs) {
        // 无任何绘制行为
    }
}
