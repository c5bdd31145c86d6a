/*
 * Draws spreadsheet drawing objects onto an Android Canvas. draw uses the value of colInfo.e() to
 * pick an outline: a line with optional arrow heads, a rectangle, an oval, a rounded rectangle or
 * a box with a folded corner. It then lays out the object's text inside the bounds. One Paint held
 * by the renderer is reused for every stroke and fill, so each step sets its own style and color
 * and switches back to STROKE after filling. Text styling comes either from a workbook font (for G
 * objects) or from the first styled text run of an XPOIShape, and becomes spans on a StaticLayout;
 * all sizes scale with the controller's zoom.
 */
package com.qo.android.quicksheet.shapes.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import com.google.android.apps.docs.lormelio.text.FontRegistry;
import com.qo.android.quicksheet.QSCell2003;
import com.qo.android.quicksheet.SheetInputController;

import java.util.Iterator;

import org.apache.poi.hssf.usermodel.G;
import org.apache.poi.hssf.usermodel.K;
import org.apache.poi.ssf.IFont;
import org.apache.poi.ssf.g;
import org.apache.poi.ssf.n;
import org.apache.poi.xssf.usermodel.XPOIColor;
import org.apache.poi.xssf.usermodel.XPOIFont;
import org.apache.poi.xssf.usermodel.XPOIParagraph;
import org.apache.poi.xssf.usermodel.XPOIParagraph$XPOITextRun;
import org.apache.poi.xssf.usermodel.XPOIParagraph$XPOITextRun$XPOITextRunProperties;
import org.apache.poi.xssf.usermodel.XPOIParagraph$XPOITextRun$XPOITextRunProperties$Strike;
import org.apache.poi.xssf.usermodel.XPOIParagraph$XPOITextRun$XPOITextRunProperties$UnderLine;
import org.apache.poi.xssf.usermodel.XPOIShape;

public final class ShapeRenderer {
    /**
     * Supplies the zoom scale behind stroke, arrow, corner and font sizes, and the workbook whose
     * fonts and palette give the text its style.
     */
    private final SheetInputController sheet;
    /**
     * Set at the start of each draw call; the shape branches read it back rather than the bounds
     * parameter.
     */
    private Rect myBounds;
    /**
     * Reused for every outline, fill and arrow head; each branch sets style and color before
     * drawing, and fills switch the style back to STROKE so the next step starts from stroke.
     */
    private Paint myLinePaint;
    /**
     * Shared by all renderers; StaticLayout takes color, size, style and typeface from the spans,
     * not from this paint.
     */
    private static final TextPaint ourTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Starts the reused paint as an anti-aliased black stroke; draw sets its width on every call.
     */
    public ShapeRenderer(SheetInputController sheet) {
        this.sheet = sheet;
        this.myLinePaint = new Paint();
        this.myLinePaint.setAntiAlias(true);
        this.myLinePaint.setStyle(Paint.Style.STROKE);
        this.myLinePaint.setColor(0xFF000000);
    }

    /**
     * Records the bounds, sets the stroke width from the zoom, then draws straight onto the canvas
     * in the bounds' pixel coordinates.
     */
    public final void draw(n colInfo, Rect bounds, Canvas canvas) {
        double angle;
        this.myBounds = bounds;
        // Everything scales with zoom times 0.9: at zoom 2 the stroke is 1.8 px, arrow sides are
        // 18 px and rounded corners have a 9 px radius.
        float scale = sheet.getZoomScale() * 0.9f;
        this.myLinePaint.setStrokeWidth(1.0f * scale);
        int x1 = bounds.left;
        int y1 = bounds.top;
        int x2 = bounds.right;
        int y2 = bounds.bottom;
        // The value from e() picks the outline: 1 a line, 2 a rectangle, 3 an oval, 6 or 30 a
        // rounded rectangle, 65 a box with a folded corner; any other value draws nothing.
        switch (colInfo.e()) {
            case (short)1:
                this.myLinePaint.setColor(0xFF000000);
                int startX, startY, endX, endY;
                startX = x1;
                startY = y1;
                endX = x2;
                endY = y2;
                // Flipped lines run between the opposite corners
                if (colInfo.w()) {
                    startX = bounds.right;
                    endX = bounds.left;
                }
                // x() swaps the y ends the same way, so with both flags set the line runs from
                // bottom-right to top-left.
                if (colInfo.x()) {
                    startY = bounds.bottom;
                    endY = bounds.top;
                }
                canvas.drawLine(startX, startY, endX, endY, this.myLinePaint);
                // Line length; the result is not used
                Math.sqrt(Math.pow(endX - startX, 2.0) + Math.pow(startY - endY, 2.0));
                // Worked case: bounds (0,0)-(100,50) give atan(-50/100) = -0.464, plus π = 2.678.
                // In the upward-y angle convention drawArrowHead uses, that points up and left,
                // away from the line.
                if (colInfo.y() != 0) {
                    if (((double) (bounds.right - bounds.left)) != 0.0d) {
                        // Adding π points the start arrow back along the line, away from the end
                        // point. A zero-width box would divide by zero, so a vertical line uses
                        // π/2 instead.
                        angle = Math.atan(((double) (bounds.top - bounds.bottom)) / ((double) (bounds.right - bounds.left))) + 3.141592653589793d;
                    } else {
                        angle = 1.5707963267948966d;
                    }
                    // A vertical flip mirrors the angle across the x axis by negating it.
                    if (colInfo.x()) {
                        angle = -angle;
                    }
                    // ±π/2 marks a vertical line, so a horizontal flip must not turn it by π.
                    if (colInfo.w() && Math.abs(angle) != 1.5707963267948966d) {
                        angle += 3.141592653589793d;
                    }
                    drawArrowHead((float) startX, (float) startY, (float) 0.0d, 10.0f * scale, angle, 0.3141592741012573d, true, canvas, this.myLinePaint);
                }
                // For the same (0,0)-(100,50) box the end angle is atan(50/-100) = -0.464. That
                // points down and right, so the head at (100,50) faces away from the start.
                if (colInfo.aq_() != (short)0) {
                    double startPoint;
                    if (((double) (bounds.right - bounds.left)) != 0.0d) {
                        // The end arrow uses the same slope with the signs swapped, so it points
                        // the other way from the start arrow. It gets the same flip handling, and
                        // a vertical line uses -π/2.
                        startPoint = Math.atan(((double) (bounds.bottom - bounds.top)) / ((double) (bounds.left - bounds.right)));
                    } else {
                        startPoint = -1.5707963267948966d;
                    }
                    if (colInfo.x()) {
                        startPoint = -startPoint;
                    }
                    if (colInfo.w() && startPoint != -1.5707963267948966d) {
                        startPoint += 3.141592653589793d;
                    }
                    drawArrowHead((float) endX, (float) endY, (float) 0.0d, 10.0f * scale, startPoint, 0.3141592741012573d, true, canvas, this.myLinePaint);
                }
                break;
            case (short)2:
                Paint paint = this.myLinePaint;
                Rect r = this.myBounds;
                paint.setStyle(Paint.Style.FILL);
                // The fill is transparent (0) when colInfo is a K whose C() is 0, otherwise opaque
                // white (-1); the outline below follows the same rule with G() and black.
                paint.setColor(colInfo != null && colInfo instanceof K && ((K) colInfo).C() == 0 ? 0 : -1);
                canvas.drawRect((float) r.left, (float) r.top, (float) r.right, (float) r.bottom, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(colInfo != null && colInfo instanceof K && ((K) colInfo).G() == 0 ? 0 : 0xFF000000);
                canvas.drawRect((float) r.left, (float) r.top, (float) r.right, (float) r.bottom, paint);
                drawText(canvas, paint, colInfo, r);
                break;
            case (short)3:
                Paint paint2 = this.myLinePaint;
                Rect r2 = this.myBounds;
                RectF rectF = new RectF((float) r2.left, (float) r2.top, (float) r2.right, (float) r2.bottom);
                // sort() swaps edges so that left <= right and top <= bottom, so reversed bounds
                // still give a drawable oval.
                rectF.sort();
                paint2.setStyle(Paint.Style.FILL);
                paint2.setColor(-1);
                canvas.drawOval(rectF, paint2);
                paint2.setStyle(Paint.Style.STROKE);
                paint2.setColor(0xFF000000);
                canvas.drawOval(rectF, paint2);
                // Repeats drawText's font lookup but passes ellipse as true, so the text gets the
                // rectangle's full width instead of 98 percent.
                String text = colInfo.A();
                if (text != null && !"".equals(text)) {
                    paint2.setStyle(Paint.Style.FILL);
                    short fId = colInfo.B();
                    IFont font = null;
                    if (colInfo instanceof G) {
                        font = this.sheet.getSpreadsheet().getDocument().getWorkbook().getFontAt(fId);
                    } else if (colInfo instanceof XPOIShape) {
                        font = fontOf((XPOIShape) colInfo);
                    }
                    if (font != null) {
                        new RectF((float) r2.left, (float) r2.top, (float) r2.right, (float) r2.bottom).sort();
                        drawLayout(canvas, paint2, rectF, colInfo, alignmentFor(colInfo.f()), true);
                    }
                    paint2.setStyle(Paint.Style.STROKE);
                }
                break;
            case (short)6:
            case 30:
                Paint paint3 = this.myLinePaint;
                Rect r3 = this.myBounds;
                paint3.setStyle(Paint.Style.FILL);
                paint3.setColor(-1);
                // Corner radius is 5*scale on both axes; the same rectangle is filled white and
                // then stroked black.
                canvas.drawRoundRect(new RectF((float) r3.left, (float) r3.top, (float) r3.right, (float) r3.bottom), 5.0f * scale, 5.0f * scale, paint3);
                paint3.setStyle(Paint.Style.STROKE);
                paint3.setColor(0xFF000000);
                canvas.drawRoundRect(new RectF((float) r3.left, (float) r3.top, (float) r3.right, (float) r3.bottom), 5.0f * scale, 5.0f * scale, paint3);
                drawText(canvas, paint3, colInfo, r3);
                break;
            case (short)65:
                Paint paint4 = this.myLinePaint;
                Rect r4 = this.myBounds;
                // Size of the folded corner: a tenth of the smaller side
                float p = ((float) r4.width()) * 0.1f;
                float temp = ((float) r4.height()) * 0.1f;
                // For a 200 by 80 box p is min(20, 8) = 8, so the cut runs from (right, bottom-8)
                // to (right-8, bottom).
                if (temp < p) {
                    p = temp;
                }
                Path path = new Path();
                // The body is a pentagon: the top edge, the right edge down to the cut, the
                // diagonal, the bottom edge and back up the left side.
                path.moveTo((float) r4.left, (float) r4.top);
                path.lineTo((float) r4.right, (float) r4.top);
                path.lineTo((float) r4.right, ((float) r4.bottom) - p);
                path.lineTo(((float) r4.right) - p, (float) r4.bottom);
                path.lineTo((float) r4.left, (float) r4.bottom);
                path.lineTo((float) r4.left, (float) r4.top);
                path.close();
                paint4.setStyle(Paint.Style.FILL);
                paint4.setColor(-1);
                canvas.drawPath(path, paint4);
                paint4.setStyle(Paint.Style.STROKE);
                paint4.setColor(0xFF000000);
                canvas.drawPath(path, paint4);
                // Text is drawn after the body, and drawn again after the fold triangle so that it
                // also paints over the fold.
                drawText(canvas, paint4, colInfo, r4);
                path = new Path();
                // The fold is the triangle below and to the right of the cut's inner corner
                // (right-p, bottom-p), filled gray (-7829368) and outlined black.
                path.moveTo(((float) r4.right) - p, ((float) r4.bottom) - p);
                path.lineTo((float) r4.right, ((float) r4.bottom) - p);
                path.lineTo(((float) r4.right) - p, (float) r4.bottom);
                path.lineTo(((float) r4.right) - p, ((float) r4.bottom) - p);
                path.close();
                paint4.setStyle(Paint.Style.FILL);
                paint4.setColor(-7829368);
                canvas.drawPath(path, paint4);
                paint4.setStyle(Paint.Style.STROKE);
                paint4.setColor(0xFF000000);
                canvas.drawPath(path, paint4);
                drawText(canvas, paint4, colInfo, r4);
                break;
            default:
                break;
        }
    }

    /**
     * Draws text only when colInfo is non-null, its text is non-empty and a font resolves. G
     * objects use the workbook font at index B(), an XPOIShape builds one from its text runs, and
     * other kinds get no text.
     */
    private void drawText(Canvas canvas, Paint paint, n colInfo, Rect r) {
        if (colInfo != null) {
            String text = colInfo.A();
            if (text != null && !"".equals(text)) {
                // Switches the shared paint to FILL for the text and back to STROKE afterward,
                // leaving the state the outline code expects.
                paint.setStyle(Paint.Style.FILL);
                short fId = colInfo.B();
                IFont font = null;
                if (colInfo instanceof G) {
                    font = this.sheet.getSpreadsheet().getDocument().getWorkbook().getFontAt(fId);
                } else if (colInfo instanceof XPOIShape) {
                    font = fontOf((XPOIShape) colInfo);
                }
                IFont font2 = font;
                if (font2 != null) {
                    // Sorting keeps width and height positive for the layout even when the bounds
                    // are inverted.
                    RectF rectF = new RectF((float) r.left, (float) r.top, (float) r.right, (float) r.bottom);
                    rectF.sort();
                    drawLayout(canvas, paint, rectF, colInfo, alignmentFor(colInfo.f()), false);
                }
                paint.setStyle(Paint.Style.STROKE);
            }
        }
    }

    /**
     * Maps the code from f() to a layout alignment: 0 and 1 give normal, 2, 4 and 6 give centered,
     * 3 gives opposite, and unknown codes fall back to normal.
     */
    private static Layout.Alignment alignmentFor(short horizontalAlign) {
        switch (horizontalAlign) {
            case (short)0:
            case (short)1:
                return Layout.Alignment.ALIGN_NORMAL;
            case (short)2:
            case (short)4:
            case (short)6:
                return Layout.Alignment.ALIGN_CENTER;
            case (short)3:
                return Layout.Alignment.ALIGN_OPPOSITE;
            default:
                return Layout.Alignment.ALIGN_NORMAL;
        }
    }

    /**
     * Builds a styled copy of the text with spans covering the whole string, wraps it in a
     * StaticLayout and draws it inside the rectangle at the vertical position chosen by g(). The
     * ellipse flag only widens the layout to the full rectangle width.
     */
    private void drawLayout(Canvas canvas, Paint currentPaint, RectF rectangle, n colInfo, Layout.Alignment alignment, boolean ellipse) {
        SpannableStringBuilder layoutText = null;
        short fId = colInfo.B();
        IFont font = null;
        if (colInfo instanceof G) {
            font = this.sheet.getSpreadsheet().getDocument().getWorkbook().getFontAt(fId);
        } else if (colInfo instanceof XPOIShape) {
            font = fontOf((XPOIShape) colInfo);
        }
        IFont fsFont = font;
        if (colInfo != null) {
            int textColor;
            String localtext = colInfo.A();
            layoutText = new SpannableStringBuilder(localtext);
            if (colInfo instanceof XPOIShape) {
                // For shapes the color is the four values of the built font's color, passed in
                // that order to toArgb; with no color it stays opaque black.
                short[] col = ((XPOIFont) fsFont).o().c();
                textColor = 0xFF000000;
                if (col != null) {
                    textColor = QSCell2003.toArgb(col[0], col[1], col[2], col[3]);
                }
            } else {
                int fColor = fsFont.i();
                // Workbook fonts hold a palette index. The entry's bytes are masked with 255 to
                // read them as 0 to 255 and given full alpha 255, with black as the fallback when
                // the palette has no entry.
                g myPalette = this.sheet.getSheetModel().getWorkbook().getPalette().a((short) fColor);
                textColor = 0xFF000000;
                if (myPalette != null) {
                    short[] rgb = myPalette.b();
                    textColor = QSCell2003.toArgb((short) 255, rgb[0] & 255, rgb[1] & 255, rgb[2] & 255);
                }
            }
            // Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE; every span here covers the whole text.
            layoutText.setSpan(new ForegroundColorSpan(textColor), 0, localtext.length(), 18);
            // Only a weight of exactly 700 counts as bold; StyleSpan 3, 1 and 2 are Typeface
            // BOLD_ITALIC, BOLD and ITALIC.
            int bold = (700 == fsFont.k() ? 1 : 0);
            boolean italic = fsFont.g();
            if (bold != 0 && italic) {
                layoutText.setSpan(new StyleSpan(3), 0, localtext.length(), 18);
            } else if (bold != 0) {
                layoutText.setSpan(new StyleSpan(1), 0, localtext.length(), 18);
            } else if (italic) {
                layoutText.setSpan(new StyleSpan(2), 0, localtext.length(), 18);
            }
            if (fsFont.h()) {
                layoutText.setSpan(new StrikethroughSpan(), 0, localtext.length(), 18);
            }
            // Any nonzero underline code adds one plain UnderlineSpan, whatever its kind.
            if (fsFont.m() != (byte)0) {
                layoutText.setSpan(new UnderlineSpan(), 0, localtext.length(), 18);
            }
            // Font height is stored in twentieths of a point
            layoutText.setSpan(new AbsoluteSizeSpan(new Float(((float) ((int) (((float) fsFont.e()) / 20.0f))) * this.sheet.getZoomScale()).intValue()), 0, localtext.length(), 18);
            String fontName = fsFont.c();
            // A font without a name falls back to the registry's default display name.
            if (fontName == null) {
                fontName = FontRegistry.DEFAULT_FONT.getDisplayName();
            }
            layoutText.setSpan(new TypefaceSpan(fontName), 0, localtext.length(), 18);
        }
        // Draws nothing when no font or text was found.
        if (!(layoutText == null || fsFont == null || rectangle == null || currentPaint == null)) {
            // The text box is 98 percent of the width, shifted right by 1 percent of the width and
            // down by 1 percent of the height: a 200 by 100 rectangle gives width 196 at offset
            // (2, 1).
            int textWidth = (int) (rectangle.width() * 0.98f);
            int leftSpacing = (int) (rectangle.width() * 0.01f);
            int topSpacing = (int) (rectangle.height() * 0.01f);
            int width = ellipse ? (int) rectangle.width() : textWidth;
            StaticLayout staticLayout = new StaticLayout(layoutText, ourTextPaint, width, alignment, 1.0f, 1.0f, true);
            short vAlign = colInfo.g();
            float verticalstart = 0.0f;
            // Codes 0, 1 and 4, and any unlisted code, keep the text at the top; 2 centers it and
            // 3 aligns it to the bottom. For example, a 40 px layout in a rectangle 100 px high
            // starts 30 px down when centered. A layout taller than the box gets a negative start
            // and rises above the top.
            switch (vAlign) {
                case (short)0:
                case (short)1:
                    verticalstart = 0.0f;
                    break;
                case (short)2:
                    verticalstart = (rectangle.height() - ((float) staticLayout.getHeight())) / 2.0f;
                    break;
                case (short)3:
                    verticalstart = rectangle.height() - ((float) staticLayout.getHeight());
                    break;
                case (short)4:
                    verticalstart = 0.0f;
                    break;
            }
            // Save and restore keep the translation from carrying over into later drawing on the
            // same canvas.
            int saved = canvas.save();
            canvas.translate(rectangle.left + ((float) leftSpacing), verticalstart + (rectangle.top + ((float) topSpacing)));
            staticLayout.draw(canvas);
            canvas.restoreToCount(saved);
        }
    }

    // Draws a filled triangular arrow head at (x, y) pointing along theta, with sides of length oy
    private static void drawArrowHead(float x,
                                      float y,
                                      float ox,
                                      float oy,
                                      double theta,
                                      double phi,
                                      boolean arrow,
                                      Canvas canvas,
                                      Paint paint)
    {
        // With r at 0 the tip (x0, y0) is (x, y). The two back corners sit oy from the tip, at
        // angle phi either side of the direction opposite theta. Angles treat y as positive
        // upward, hence the subtracted sines; 0.314 rad is about 18 degrees.
        double r = 0;
        double x0 = x + r * Math.cos(theta);
        double y0 = y - r * Math.sin(theta);
        double x1 = x0 - oy * Math.cos(phi - theta);
        double y1 = y0 - oy * Math.sin(phi - theta);
        double x2 = x0 + oy * Math.sin(theta + phi - 1.5707963267948966d);
        double y2 = y0 + oy * Math.cos(theta + phi - 1.5707963267948966d);
        Path path = new Path();
        // The path holds a segment from the tip to the midpoint of the back edge, then the closed
        // triangle. It is filled, and the paint then goes back to STROKE for the caller.
        path.moveTo(x, y);
        path.lineTo((float) ((x1 + x2) / 2.0d), (float) ((y1 + y2) / 2.0d));
        path.moveTo((float) x0, (float) y0);
        path.lineTo((float) x1, (float) y1);
        path.lineTo((float) x2, (float) y2);
        path.lineTo((float) x0, (float) y0);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
    }

    // Builds a font from the first text run of the shape that has properties
    private IFont fontOf(XPOIShape shape) {
        // A new font is returned either way; when no run has properties it keeps whatever
        // XPOIFont's constructor set.
        XPOIFont font = new XPOIFont();
        if (shape.getParagraphs().size() > 0) {
            XPOIParagraph$XPOITextRun$XPOITextRunProperties properties = null;
            Iterator it = shape.getParagraphs().iterator();
            // Paragraphs and runs are searched in order; the inner break stops at the first run
            // with properties, and the check after it ends the paragraph loop once one is found.
            while (it.hasNext()) {
                Iterator it2 = ((XPOIParagraph) it.next()).getTextRuns().iterator();
                while (it2.hasNext()) {
                    XPOIParagraph$XPOITextRun run = (XPOIParagraph$XPOITextRun) it2.next();
                    if (run.getTextRunProperties() != null) {
                        properties = run.getTextRunProperties();
                        break;
                    }
                }
                if (properties != null) {
                    break;
                }
            }
            if (properties != null) {
                XPOIColor color = properties.getColor();
                double fontSize = properties.getSize();
                boolean bold = properties.isBold();
                boolean italics = properties.isItalic();
                XPOIParagraph$XPOITextRun$XPOITextRunProperties$Strike strike = properties.getStrike();
                XPOIParagraph$XPOITextRun$XPOITextRunProperties$UnderLine underline = properties.getUnderLine();
                font.a(color);
                font.a(fontSize);
                font.a(bold);
                font.b(italics);
                // Strike and underline become plain on/off flags: any value other than NO_STRIKE
                // or NONE turns them on, so their kind is dropped.
                font.a_(strike != XPOIParagraph$XPOITextRun$XPOITextRunProperties$Strike.NO_STRIKE);
                font.e(underline != XPOIParagraph$XPOITextRun$XPOITextRunProperties$UnderLine.NONE);
            }
            return font;
        }
        return font;
    }
}
