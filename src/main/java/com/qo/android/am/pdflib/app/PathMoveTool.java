/*
 * Moves a text annotation's icon and draws its selection. The icon path is read once from the
 * PdfTextAnnot when the tool is built. createHandles sets up the handles. applyDrag shifts the
 * bounds only for the move handle, keeps the icon inside the view and commits when it actually
 * moved. drawSelection paints a shadow of the icon path fitted to the page's scale and rotation.
 */
package com.qo.android.am.pdflib.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import com.qo.android.am.pdflib.annot.PdfAnnot;
import com.qo.android.am.pdflib.annot.PdfTextAnnot;
import com.qo.android.am.pdflib.render.XYRect;
import com.qo.android.resource.ResourceHelper;

import java.util.ArrayList;

/**
 * Operator for text icon.
 */
final class PathMoveTool extends AnnotDecorator {
    private AnnotationTouchMode host;
    
    private Path path;

    PathMoveTool(AnnotationTouchMode host, RenderView view, PdfAnnot target) {
        super(host, view, target);
        this.host = host;
        // The cast throws ClassCastException if the target is not a PdfTextAnnot.
        this.path = ((PdfTextAnnot) target).getIconPath();//拿到图标路径
    }

    @Override
    protected final ArrayList<ResizeHandle> createHandles() {
        ArrayList<ResizeHandle> handles = new ArrayList<ResizeHandle>();
        // Simple style gets a single move handle with no bitmap on the raw bounds; otherwise a
        // delete handle (index 3) and a move handle (index 2) sit on the normalized rectangle.
        if (simpleStyle) {
            handles.add(new ResizeHandle(host, view, 0, 2, bounds, null));
        } else {
            XYRect bds = PdfAnnot.normalizeRect(bounds);
            Bitmap delete_point = BitmapFactory.decodeResource(view.getResources(), ResourceHelper.getDrawable("delete_point"));
            handles.add(new ResizeHandle(host, view, 3, 3, bds, delete_point));//删除
            
            Bitmap move_point = BitmapFactory.decodeResource(view.getResources(), ResourceHelper.getDrawable("move_point"));
            handles.add(new ResizeHandle(host, view, 6, 2, bds, move_point));//移动
        }

        return handles;
    }

    @Override
    protected final void applyDrag(Point touch) {
        // Only index 2, the move handle, changes the bounds; the handles are refreshed on every
        // call.
        if (activeHandle.getIndex() == 2) {
            // x and y are the left and top edges even when width or height is negative.
            int x = bounds.width < 0 ? bounds.x + bounds.width + 1 : bounds.x;
            int y = bounds.height < 0 ? bounds.y + bounds.height + 1 : bounds.y;
            int sub = lastPoint.x - x;
            int sub1 = lastPoint.y - y;
            // sub is the finger's offset from the left edge, and the clamping keeps left >= 0 and
            // left + |width| <= viewSize.x. Example: x=100, width=40 and a last x of 110 give
            // sub=10; with viewSize.x=500 a touch at 480 is capped at 470, so bounds.x moves by
            // 360 to 460 and the right edge lands on 500.
            int totalx = Math.max(touch.x, sub);
            int newX = Math.min(totalx, viewSize.x - (Math.abs(bounds.width) - sub));
            int totaly = Math.max(touch.y, sub1);
            int newY = Math.min(totaly, viewSize.y - (Math.abs(bounds.height) - sub1));
            int subX = newX - lastPoint.x;
            int subY = newY - lastPoint.y;
            lastPoint.x = newX;
            lastPoint.y = newY;
            // Nothing is committed when the clamped touch did not move.
            if (subX != 0 || subY != 0) { 
                bounds.x += subX;
                bounds.y += subY;
                XYRect rect = bounds;
                commitRect();
            }   
        }
        updateHandles();
    }

    @Override
    protected final void drawSelection(Canvas cnvs) {
        if (simpleStyle) {
            Path tmpPath = new Path(path);
            RenderState state = view.getDocState();
            Rect scrnRect = view.toScreenRect(view.getDocState().pageIndex, bounds);
            Matrix inverseMtx = new Matrix();
            // The path is scaled by the page's scale-to-base-DPI ratio times 1.8, rotated by
            // scrollMode degrees, then translated near the screen rect's center; a scrollMode
            // other than 0, 90, 180 or 270 leaves it untranslated.
            inverseMtx.postScale((float) state.pageLayout.scaleX / state.pageLayout.baseDpiX * 1.8F, (float) state.pageLayout.scaleY / state.pageLayout.baseDpiY * 1.8F);
            inverseMtx.postRotate(state.scrollMode);
            float iconX = scrnRect.exactCenterX();
            float iconY = scrnRect.exactCenterY();
            float width = scrnRect.width() * 1.8F;
            float height = scrnRect.height() * 1.8F;
            if (state.scrollMode == 0) {
                inverseMtx.postTranslate(iconX - width * 0.5f, iconY - height * 0.4444f);
            } else if (state.scrollMode == 90) {
                inverseMtx.postTranslate(iconX + width * 0.4444f, iconY - height * 0.5f);
            } else if (state.scrollMode == 180) {
                inverseMtx.postTranslate(iconX + width * 0.5f, iconY + height * 0.4444f);
            } else if (state.scrollMode == 270) {
                inverseMtx.postTranslate(iconX - width * 0.4444f, iconY + height * 0.5f);
            }

            tmpPath.transform(inverseMtx);
            Paint p = new Paint();
            p.setStyle(Paint.Style.FILL);//填充状态
            p.setColor(Color.BLACK);//设置颜色
            p.setAntiAlias(true);//抗锯齿
            p.setAlpha(96);
            cnvs.drawPath(tmpPath, p);//显示阴影效果
        } else {
            super.drawSelection(cnvs);
        }
    }
}
