/*
 * Draws the "no color" choice of a color picker as one wide swatch, passing 0 as its value to the
 * base constructor. It draws a rounded outline, adds an orange ring when its value equals the
 * dialog's selectedColor, and centres the localized label. At its right end it draws a white box
 * crossed by a red diagonal. It measures itself as eight swatches wide and one swatch plus 12 px
 * high.
 */
package com.qo.android.am.pdflib.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.qo.android.resource.ResourceHelper;

/**
 * Draws the "no color" swatch in the color picker
 */
final class NoColorView extends BaseSwatchView
{
    private ColorPickerDialog settings;

    private Context context;

    NoColorView(ColorPickerDialog settings, Context context)
    {
        super(settings, context, 0);
        this.settings = settings;
        this.context = context;
    }

    /*-
     * (non-Javadoc)
     * 
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected final void onDraw(Canvas canvas)
    {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // Outer rect
        RectF outRect = new RectF(0, 0, getWidth(), getHeight());
        // The 6 px inset keeps the 8 px selection stroke, half of which falls outside the path,
        // within the view.
        outRect.inset(6, 6);

        // Selection
        if (this.selectedValue == this.settings.selectedColor)
        {
            paint.setColor(0xFFFF9900);
            paint.setStrokeWidth(8.0f);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(outRect, 5, 5, paint);
        }

        // Border
        paint.setColor(0xFFCCCCCC);
        paint.setStrokeWidth(2.0f);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(outRect, 5, 5, paint);

        // Text
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(this.settings.swatchSize / 2);
        // Shifts the baseline so the glyphs centre on centerY. For ascent -20 and descent 5 the
        // offset is round(15 / 2) = 8.
        int height = Math.round((-paint.ascent() - paint.descent()) / 2);
        canvas.drawText(
                context.getResources().getString(
                        ResourceHelper.getString("cer_misc_no_color")),
                                                outRect.centerX(),
                                                outRect.centerY() + height + 1,
                                                paint);

        // Text box
        RectF textRect = new RectF(getWidth() - 6 - settings.swatchSize, 0,
                                   getWidth() - 6, getHeight());
        // For width 320, height 52 and swatchSize 40, the box starts at x 274 to 314 and is inset
        // to x 280 to 308, y 12 to 40.
        textRect.inset(6, 12);

        // Fill
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(textRect, 5, 5, paint);

        // Red line
        paint.setColor(0xFFFF0000);
        paint.setStrokeWidth(3.0f);
        paint.setStyle(Paint.Style.STROKE);
        // The 1.5 px offsets keep the 3 px stroke inside the box as it runs from bottom-left to
        // top-right.
        canvas.drawLine(textRect.left + 1.5f, textRect.bottom - 1.5f,
                        textRect.right - 1.5f, textRect.top + 1.5f, paint);

        // Drawn last, so the focus border lies over both the selection ring and the grey border.
        if (this.hasFocus())
        {
            // Focus border
            paint.setColor(0xFFFFCC00);
            paint.setStrokeWidth(2.0f);
            canvas.drawRoundRect(outRect, 5, 5, paint);
        }
    }

    /*-
     * (non-Javadoc)
     * 
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected final void onMeasure(int widthSpec, int heightSpec)
    {
        // Ignores the parent's measure specs. With swatchSize 40 the view is 320 by 52 pixels.
        this.setMeasuredDimension(this.settings.swatchSize * 8,
                                  this.settings.swatchSize + 12);
    }
}
