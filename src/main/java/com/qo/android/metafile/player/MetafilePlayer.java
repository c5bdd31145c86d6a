/*
 * Groups the calls into state setters for window, viewport, world transform, colors and modes;
 * path building and filling; drawing of shapes, bitmaps and text; and create methods that hand
 * back g values. Those values come back in through selectBrush, selectObject, setObjects,
 * setBrushOrigin, deleteObject and releaseObject. Geometry arrives as raw ints, floats or Point2
 * arrays. The interface fixes no call order, and begin, finish, endDocument and reset are separate
 * entry points.
 */
package com.qo.android.metafile.player;

import android.support.v4.content.g;

import com.qo.android.metafile.gdi.TextGlyph;

/**
 * <code>MetafilePlayer</code> receives the drawing calls made while a metafile is played back.
 */
public interface MetafilePlayer
{
    void setWindowOrigin(int x, int y);


    void setWindowScale(int dwXnum);


    void setWorldIdentity();


    /**
     * The world transform arrives as six separate ints plus a mode and a size, not as a matrix
     * object.
     */
    void setWorldTransform(int eM11, int eM12, int eM21, int eM22, int eDx, int eDy, int mode,
            int size);


    void setTextColor(int color);


    void setMapperFlags2(int flags);


    void setBkColor(int x, int y);


    void setBackgroundMode(int mode, int mode2);


    void setPolyFillMode(int mode, int mode2, int mode3);


    void setROP2(int x);


    void setStretchMode(int i, int j, int k, int l);


    void setLayout(int layout);


    void setMiterLimit(int hi, int lo);


    void setTextAlign(int align, int align2);


    void setPixelData(int hRes, int vRes, byte[] data);


    void setTextCharacterExtra(int extra);


    void setDataSize(long totalLength);


    void selectPen(int style);


    void selectBrush(g brush);


    void selectFont(int macFlored, int charset, int size, int boldFlag, long facename);


    void beginPath();


    void endPath();


    void flattenPath();


    void widenPath();


    void startFigure();


    void closePath();


    void setArcDirection(int mode, int mode2);


    void fillPath();


    void strokePath();


    void strokeAndFillPath();


    void setObjects(g brush, g region);


    void begin();


    void moveTo(int width, int height);


    void moveToPoint(int width, int height, Point2 point);


    void fillPolygon(Point2[] points);


    void setTextAlignment(int align);


    void drawBitmap(int bkColUsage, int dataSize, int bmih, int bmiSize, int data, int bmi2,
            int height, int depth, int xSrc, int ySrc, byte[] bitmap);


    void setViewportOrigin(int x, int y);


    void drawDibMasked(byte[] bits, int bmiSize, int dwRop, int cxDest, int cyDest,
            int xSrc, int ySrc, byte[] mask, long totalLength);


    void setViewportRect(float cosX, float sinY, float sinX, float cosY);


    void drawDibWithOffset(byte[] bits, int bits2, int xSrc, int ySrc, int cxDest, int xDest,
            int yDest);


    void drawDib(byte[] bits, int cxDest, int cyDest, int bmiSize, int xSrc, int ySrc, int rop);


    void drawBezierMode(float x1, float y1, float x2, float y2, float x3, float y3, int mode);


    void drawBezier(float x1, float y1, float x2, float y2, float x3, float y3);


    void addPoint(int x, int y, Point2 point);


    void closeFigure();


    void drawLines(Point2[] points);


    void deleteObject(g brush);


    void drawDibBits(byte[] data, int dataOffset, int cxDest, int cyDest, int penSize, int xSrc,
            int ySrc, int heightU, int size, long reserved);


    void drawDibBitsScaled(byte[] data, int dataOffset, int i, int j, int xDest, int yDest,
            int xSrc, int ySrc, int heightU, long reserved);


    void drawDibWithSource(byte[] bits, int cxDest, int cyDest, int xSrc, int ySrc, int rop,
            int bmiSize, long reserved);


    void drawDibScaled(byte[] colors, int x1, int y1, int cx, int cy, int rop, int flags,
            long reserved);


    void drawPolylines(Point2[] points);


    void drawPolygon(Point2[] points);


    void drawPolyBezier(Point2[] points);


    void setIndirect(int type);


    void polyBezier(int startPoint, int endPoint, int cmdCount, int[] cmds, int cmdLength,
            byte[] startEndIndexes, int[] beginIndex, int beziersCount);


    void drawGlyphs(TextGlyph[] glyphs, g[] fonts, int oldBkColor);


    void fillRectColor(int x, int y, int cx, int cy);


    /**
     * Takes every point in one flat array plus a count per polyline, unlike drawPolyPolyline,
     * which takes one array per polyline.
     */
    void polyPolyLine(Point2[] points, int[] pointCount);


    void drawPolyPolyline(Point2[][] polylines);


    /**
     * Each inner array holds one polygon's points.
     */
    void fillPolyPolygon(Point2[][] polygons);


    void drawImageBits(int xDest, int yDest, int cxDest, int cyDest, int cxSrc, int cxSrc2,
            int iUsageSrc, int dwRop3, byte[] data, long totalLength);


    void drawRectRgn(int xLeft, int yTop, int xRight, int yBottom);


    void drawArc(int xLeft, int yTop, int xRight, int yBottom, int xStartArc, int yStartArc,
            int xEndArc, int yEndArc);


    void drawPolyPolygon(int startPoint, int endPoint, int cmdCount, int[] cmds, int cmdLength,
            byte[] startEndIndexes, int[] beginIndex, int polygonsCount);


    void drawText(int depth, int height, int width, int srcCopy, int itensity, int blue, int green,
            int red, boolean yTA_CENTER);


    void drawRoundRect(int xLeft, int yTop, int xRight, int yBottom, int cxCorner, int cyCorner);


    void drawEllipseRect(int penWidth, int penHeight, int xRight, int yBottom);


    void setRop2(int bkColUsage);


    void drawRect(int left, int top, int xRight, int yBottom);


    void drawChord(int xLeft, int yTop, int xRight, int yBottom, int flag);


    /**
     * The face name arrives as raw bytes rather than a String, leaving decoding to the
     * implementation; createFont below does the same.
     */
    g createFontIndirect(int width, int width2, int width3, int width4, int width5, boolean italic,
            boolean underline, boolean strikeOut, int charSet, int width6, int height,
            int orientation, int height2, byte[] fontName);


    g createPatternBrush(int x, int y, int size, boolean transparent);


    g createSolidBrush(int width, int height, int culer);


    g createDashedPen(int pointedLineStart, int dashLength, int dashStart, int penWidth,
            int colorRef, int xPattern, byte[] yDot);


    g createFont(int logFontHeight, int logFontWidth, int width, int height, int width2,
            boolean weight, boolean italic, boolean underline, int charSet, int outputPrecision,
            int clipPrecision, int outputQuality, int pitchAndFamily, byte[] dataBuffer);


    g createPen(int width, int alternate, int colorWidth, int color);


    g createImage(byte[] dataBuffer);


    /**
     * The null brush and null pen factories take no arguments but still return a g value that can
     * be selected or released like any other.
     */
    g createNullBrush();


    g createNullPen();


    void setClipRect(int left, int bottom, int right, int height);


    void selectClipPath();


    void setBrushOrigin(g brush, int colorRef);


    void finish();


    void setGraphicsMode(int graphicsMode);


    void releaseObject(g resource);


    void selectObject(g resource);


    void restoreState(int state);


    void setCharSpacing(int spacing);


    void setFillRule(int fillRule);

    void endDocument();

    void reset();
}
