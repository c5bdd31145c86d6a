/*
 * Edits a shape annotation's rectangle, either as a line with two endpoints (simpleStyle) or as a
 * box with corner, delete and move handles. createHandles builds the handles. applyDrag moves or
 * resizes the shared bounds and commits them. updateHandles refreshes every handle from the
 * normalized bounds. In line style, snapRect turns a drag whose width and height are nearly equal
 * into a square, and a nearly flat one into a vertical or horizontal line, and hits away from the
 * endpoints are tested against the shape itself.
 */
package com.qo.android.am.pdflib.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.qo.android.am.pdflib.annot.PdfAnnot;
import com.qo.android.am.pdflib.render.XYRect;
import com.qo.android.resource.ResourceHelper;

import java.util.ArrayList;

/**
 * Operator for shape annotation.
 */
final class ShapeResizeTool extends AnnotDecorator {
    private AnnotationTouchMode host;

    /**
     * 初始化
     */
    ShapeResizeTool(AnnotationTouchMode host, RenderView view, PdfAnnot target) {
        super(host, view, target);
        this.host = host;
    }

    @Override
    protected final ArrayList<ResizeHandle> createHandles() {//创建手柄
        ArrayList<ResizeHandle> handles = new ArrayList<ResizeHandle>();
        // Line style keeps the raw, possibly negative, bounds so that positions 1 and 2 are the
        // two line ends; position 0 with index 2 is the move handle.
        if (simpleStyle) {
            handles.add(new ResizeHandle(host, view, 0, 2, bounds, null));
            for (int i = 1; i < 3; i++) {
                 handles.add(new ResizeHandle(host, view, i, 1, bounds, null));
            }
            return handles;
        }
        // Box style places its handles on the normalized rectangle, and both corners share one
        // drag_point bitmap.
        XYRect bds = PdfAnnot.normalizeRect(bounds);
        Bitmap drag_point = BitmapFactory.decodeResource(view.getResources(), ResourceHelper.getDrawable("drag_point"));
        handles.add(new ResizeHandle(host, view, 1, 1, bds, drag_point));//左上角
        Bitmap delete_point = BitmapFactory.decodeResource(view.getResources(), ResourceHelper.getDrawable("delete_point"));//删除点
        handles.add(new ResizeHandle(host, view, 3, 3, bds, delete_point));//删除
        handles.add(new ResizeHandle(host, view, 2, 1, bds, drag_point));//右下角
        Bitmap move_point = BitmapFactory.decodeResource(view.getResources(), ResourceHelper.getDrawable("move_point"));
        handles.add(new ResizeHandle(host, view, 6, 2, bds, move_point));//移动
        return handles;
    }

    @Override
    protected final void updateHandles() {//更新手柄
        XYRect bds = bounds;
        bds = PdfAnnot.normalizeRect(bds);
        for (ResizeHandle handle : handles) {
            handle.refresh(bds);
        }
    }

    @Override
    protected final void enforceMinSize() {
        // Throws away the edited bounds and reloads them from the annotation's device rectangle.
        bounds = new XYRect(annot.getDevRect());//拿到新的矩阵位置
    }

    @Override
    final void resetState() {
        host.touchState = 5;
        host.touchState = 0;
    }

    @Override
    protected final boolean isInside(int x, int y, int margin) {
        boolean result = super.isInside(x, y, margin);
        if (result && simpleStyle) {//线形
            // 不在两个端点附近时才对线条本身做命中判断
            if ((Math.abs(bounds.x - x) >= margin
                        || Math.abs(bounds.y - y) >= margin)
                    && (Math.abs(bounds.x + bounds.width - 1 - x) >= margin
                        || Math.abs(bounds.y + bounds.height - 1 - y) >= margin)) {
                // Reached only when the point is not within margin of either endpoint, (x, y) or
                // (x + width - 1, y + height - 1); near an endpoint the base result alone decides.
                result = annot.hitTest(x, y, view.getDocState().dirty);//判断是否点击在该形状上
            }
        }
        return result;
    }

    @Override
    protected final void applyDrag(Point newTouch) {//拖动
        // Index 2 is a move and is handled by the base class; every other handle resizes according
        // to its position.
        if (activeHandle.getIndex() == 2) {
            super.applyDrag(newTouch);
        } else {
            int corner = activeHandle.getPosition();//取出手柄位置
            if (corner == 1) {//左上角
                if (simpleStyle) {
                    
                    // The far end stays fixed while the start follows the clamped touch, so width
                    // and height may turn negative. Example: x=10 and width=91 give right=100; a
                    // touch at x=30 yields x=30 and width=71.
                    int right = bounds.x + bounds.width - 1;//右边界
                    int bottom = bounds.y + bounds.height - 1;//下边界
                    bounds.x = Math.max(0, Math.min(viewSize.x, newTouch.x));
                    bounds.y = Math.max(0, Math.min(viewSize.y, newTouch.y));
                    bounds.width = right - bounds.x + 1;
                    bounds.height = bottom - bounds.y + 1;
                    snapRect(bounds, right, bottom);
                } else {
                    // With a positive width the left edge is bounds.x and is clamped to the view;
                    // otherwise the stored end bounds.x + width - 1 follows the unclamped touch
                    // and only the width changes. A zero width takes this else branch, but the
                    // first branch in the bottom-right case.
                    if (bounds.width > 0) {
                        int left = Math.max(0, Math.min(viewSize.x, newTouch.x));
                        bounds.width -= left - bounds.x;
                        bounds.x = left;
                    } else {
                        int right = bounds.x + bounds.width - 1;
                        bounds.width += newTouch.x - right;
                    }
                    if (bounds.height > 0) {
                        int top = Math.max(0, Math.min(viewSize.y, newTouch.y));
                        bounds.height += bounds.y - top;
                        bounds.y = top;
                    } else {
                        int bottom = bounds.y + bounds.height - 1;
                        bounds.height += newTouch.y - bottom;
                    }
                }
            } else if (corner == 2) {//右下角
                if (simpleStyle) {
                    // Passing -1 tells snapRect that the start point stays fixed rather than the
                    // end.
                    bounds.width = Math.min(viewSize.x, Math.max(0, newTouch.x)) - bounds.x + 1;
                    bounds.height = Math.min(viewSize.y, Math.max(0, newTouch.y)) - bounds.y + 1;
                    snapRect(bounds, -1, -1);
                } else {
                    if (bounds.width >= 0) {
                        int right = bounds.x + bounds.width - 1;
                        bounds.width += newTouch.x - right;
                    } else {
                        int left = Math.max(0, Math.min(viewSize.x, newTouch.x));
                        bounds.width -= left - bounds.x;//改变的宽度
                        bounds.x = left;
                    }
                    if (bounds.height >= 0) {
                        int bottom = bounds.y + bounds.height - 1;
                        bounds.height += newTouch.y - bottom;
                    } else {
                        int top = Math.max(0, Math.min(viewSize.y, newTouch.y));//获得新的点
                        bounds.height += bounds.y - top;//新的高度
                        bounds.y = top;
                    }
                }
            }
            XYRect rect = bounds;
            // Every resize commits, even when the touch changed nothing.
            commitRect();
        }
        updateHandles();
    }

    @Override
    protected final void drawSelection(Canvas cnvs) {//绘画显示选择区域
        if (simpleStyle) {
            int pageNum = annot.getPageNum();

            Point topLeft = view.toScreenPoint(pageNum, bounds.x, bounds.y);//得到初始点
            Point bottomRight = view.toScreenPoint(pageNum, bounds.x + bounds.width, bounds.y + bounds.height);
            Rect screenRect = new Rect(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y);
            Paint p = new Paint();
            p.setColor(Color.BLACK);
            p.setStyle(Paint.Style.FILL);//设置填充风格
            // drawLine uses this stroke width, the page's scale-to-base-DPI ratio times 112.5,
            // whatever the FILL style.
            p.setStrokeWidth((float)view.getDocState().pageLayout.scaleX / view.getDocState().pageLayout.baseDpiX * 112.5F);
            p.setAlpha(96);
            cnvs.drawLine(screenRect.left, screenRect.top, screenRect.right, screenRect.bottom, p);
        } else {
           super.drawSelection(cnvs);
        }
    }

    @Override
    protected final void drawOverlay(Canvas cnvs) {
        int pageNum = annot.getPageNum();

        Point topLeft = view.toScreenPoint(pageNum, bounds.x, bounds.y);//左上角
        Point bottomRight = view.toScreenPoint(pageNum, bounds.x + bounds.width, bounds.y + bounds.height);//右下角
        Rect screenRect = new Rect(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y);
        drawHandles(cnvs, screenRect, false);//绘制手柄
    }

    private void snapRect(XYRect rect, int right, int bottom) {
        // The threshold is in document units and shrinks as the page zooms in; with baseDpiX equal
        // to scaleX it is (int) 8.33, which is 8.
        int threshold = (int)((float)view.getDocState().pageLayout.baseDpiX / view.getDocState().pageLayout.scaleX * 2.0F * 4.1666665F);//吸附阈值
        int w = Math.abs(rect.width);
        int h = Math.abs(rect.height);
        int average;// 平均一下宽度和高度
        // Example with a threshold of 8: w=50 and h=60 differ by 10, which is under 16, so both
        // become 55 with their signs kept, and x or y is reset so the fixed end stays at right or
        // bottom.
        if (Math.abs(w - h) < threshold << 1) {//宽高接近时吸附为正方形
            average = (w + h) / 2;
            rect.width = (rect.width < 0) ? -average: average;
            rect.height = (rect.height < 0) ? -average: average;
            if (right != -1) {
                rect.x = right - rect.width + 1;
            }
            if (bottom != -1) {
                rect.y = bottom - rect.height + 1;
            }
        } else if (w < threshold) {
            if (rect.height != 0) {
                // A narrow shape becomes a vertical line of width 0, with x moved onto the fixed
                // right end when one is given.
                rect.width = 0;
                if (right != -1) {
                    rect.x = right;
                }
            }
        } else if (h < threshold) {
            // Likewise a flat shape becomes a horizontal line, with y placed at the fixed bottom
            // when one is given.
            if (rect.width != 0) {
                rect.height = 0;
                if (bottom != -1) {
                    rect.y = bottom;
                }
            }
        }
    }
}
