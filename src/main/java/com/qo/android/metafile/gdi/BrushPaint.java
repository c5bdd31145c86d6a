/*
 * Turns a brush's style, color and hatch number into Paint settings. Style 0 sets a flat color.
 * Style 2 either picks a flat color or renders an 80 by 80 hatch tile into a repeating
 * BitmapShader. Any other style only sets FILL. The caller passes a second color and a mode value
 * to getPaint; mode 2 makes hatch backgrounds opaque in that color. Each applyPaint ends by
 * setting the shader, which is non-null only for a drawn hatch tile.
 */
package com.qo.android.metafile.gdi;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.content.g;

public class BrushPaint extends BasePaint implements g
{
    /**
     * Brush style. The switch in applyPaint acts on 0 and 2, and getStyle exposes the raw value to
     * DashedPenPaint.
     */
    private final int style;
    private final int color;
    private final int pattern;

    public BrushPaint(int style, int color, int pattern)
    {
        super();
        this.style = style;
        // Swaps the red and blue bytes of the incoming value and forces full opacity. For example,
        // 0x000000FF becomes 0xFFFF0000, which is opaque red.
        this.color = Color.argb(255, Color.blue(color), Color.green(color), Color.red(color));
        this.pattern = pattern;
    }

    public boolean isPatterned()
    {
        return style == 1;
    }

    protected final int getStyle()
    {
        return style;
    }

    @Override
    public void applyPaint(Paint paint, int brushColor, int bkModeBkColor, int background)
    {
        paint.setStyle(Paint.Style.FILL);

        // Starts as null, so every path except a drawn hatch tile clears any shader that an
        // earlier call left on the shared paint.
        BitmapShader image = null;
        switch (style)
        {
            case 0: // Solid
                paint.setColor(color);
                break;
            // No color or shader is set here, so the paint keeps whatever color it already held.
            case 1: // Patterned
                // nothing
                break;
            case 2: // Hatched
            {
                int hatch = pattern;
                int hatchColor = color;

                switch (hatch)
                {
                    // Hatch values 6 and 7 fill flat with the brush color; 8 and 9 fill flat with
                    // the background argument.
                    case 6:
                    case 7:
                        paint.setColor(color);
                        image = null;
                        break;
                    case 8:
                    case 9:
                        paint.setColor(background);
                        image = null;
                        break;
                    // With mode 2 the fill uses brushColor; with any other mode the color is left
                    // unchanged.
                    case 10:
                    case 11:
                        if (bkModeBkColor == 2)
                        {
                            paint.setColor(brushColor);
                        }
                        image = null;
                        break;
                    default:
                    {
                        // The tile is 80 pixels square and its lines sit at 0 and 40, so after
                        // REPEAT tiling the hatch lines recur every 40 pixels.
                        Bitmap bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
                        Canvas canvasTemp = new Canvas(bitmap);
                        // Mode 2 paints the tile background opaque in brushColor. Otherwise the
                        // tile stays transparent, so only the lines cover what lies beneath.
                        if (bkModeBkColor == 2)
                        {
                            canvasTemp.drawColor(brushColor);
                        }
                        else
                        {
                            canvasTemp.drawColor(Color.TRANSPARENT);
                        }

                        Paint paintTemp = new Paint();
                        paintTemp.setFlags(Paint.ANTI_ALIAS_FLAG);
                        // Lines use the brush's own swapped color, not the brushColor argument.
                        paintTemp.setColor(hatchColor);

                        switch (hatch)
                        {
                            case 0: // horizontal lines
                                canvasTemp.drawLine(0, 0, 70, 0, paintTemp);
                                canvasTemp.drawLine(0, 40, 70, 40, paintTemp);
                                break;
                            // Because there is no break, case 4 draws the horizontal pair and then
                            // runs on into case 1's vertical pair, which gives a grid.
                            case 4: // horizontal lines, then falls through to the vertical ones
                                canvasTemp.drawLine(0, 0, 70, 0, paintTemp);
                                canvasTemp.drawLine(0, 40, 70, 40, paintTemp);
                            case 1: // vertical lines
                                // Rotates the canvas a quarter turn about (40, 0), so the same two
                                // horizontal strokes come out vertical.
                                canvasTemp.rotate(-90, 40, 0);
                                canvasTemp.drawLine(0, 0, 70, 0, paintTemp);
                                canvasTemp.drawLine(0, 40, 70, 40, paintTemp);
                                break;
                            // Mirroring about x = 40 makes the same three strokes as case 3 slant
                            // the opposite way.
                            case 2:
                                // flip by Y axe, then draw the diagonal lines
                                canvasTemp.scale(-1, 1, 40, 0);
                                canvasTemp.drawLine(0, 39, 39, 0, paintTemp);
                                canvasTemp.drawLine(0, 70, 70, 0, paintTemp);
                                canvasTemp.drawLine(40, 70, 70, 40, paintTemp);
                                break;
                            case 3:
                                // draw a line from 0, 39 to 39,0
                                // draw a line from 0,70 to 70,0
                                // draw a line from 40 70 to 70, 40
                                canvasTemp.drawLine(0, 39, 39, 0, paintTemp);
                                canvasTemp.drawLine(0, 70, 70, 0, paintTemp);
                                canvasTemp.drawLine(40, 70, 70, 40, paintTemp);
                                break;
                            case 5:
                                // draw a line from 0, 39 to 39,0
                                // draw a line from 0,70 to 70,0
                                // draw a line from 4 70 to 70, 40
                                // flip by Y axe from center of the bitmap
                                // draw again a line from 0, 39 to 39,0
                                // draw a line from 0,70 to 70,0
                                // draw a line from 40 70 to 70, 40

                                canvasTemp.drawLine(0, 39, 39, 0, paintTemp);
                                canvasTemp.drawLine(0, 70, 70, 0, paintTemp);
                                canvasTemp.drawLine(4, 70, 70, 40, paintTemp);
                                // The mirror affects only the strokes drawn after it, so case 5
                                // ends with both diagonal directions crossing.
                                canvasTemp.scale(-1, 1, 40, 0);
                                canvasTemp.drawLine(0, 39, 39, 0, paintTemp);
                                canvasTemp.drawLine(0, 70, 70, 0, paintTemp);
                                canvasTemp.drawLine(40, 70, 70, 40, paintTemp);
                                break;
                            // Any other hatch number still produces a tile with no lines:
                            // transparent, or solid brushColor under mode 2.
                            default:
                                break;
                        }

                        image = new BitmapShader(bitmap, Shader.TileMode.REPEAT,
                                Shader.TileMode.REPEAT);
                        break;
                    }
                }
                break;
            }
        }
        paint.setShader(image);
    }
}
