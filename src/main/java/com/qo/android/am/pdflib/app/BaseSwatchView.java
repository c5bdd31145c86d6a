package com.qo.android.am.pdflib.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * One colour of the colour picker: a square of its colour, ringed when it is the dialog's chosen
 * colour. A click chooses it and closes the dialog.
 */
class BaseSwatchView extends View implements View.OnClickListener {
    private final ColorPickerDialog dialog;
    /** The colour this swatch stands for (0 for no colour). */
    final int selectedValue;

    BaseSwatchView(ColorPickerDialog dialog, Context context, int value) {
        super(context);
        this.dialog = dialog;
        this.selectedValue = value;
        setFocusable(true);
        setClickable(true);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dialog.selectedColor = selectedValue;
        dialog.dismissWithResult();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        rect.inset(6, 6);
        if (selectedValue == dialog.selectedColor) {
            paint.setColor(0xFFFF9900);
            paint.setStrokeWidth(8.0f);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(rect, 5, 5, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(selectedValue);
        canvas.drawRoundRect(rect, 5, 5, paint);
        paint.setColor(hasFocus() ? 0xFFFFCC00 : 0xFFCCCCCC);
        paint.setStrokeWidth(2.0f);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rect, 5, 5, paint);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(dialog.swatchSize, dialog.swatchSize);
    }
}
