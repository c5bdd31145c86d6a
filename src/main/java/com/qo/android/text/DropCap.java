package com.qo.android.text;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A drop cap at the start of a paragraph: TextLayout leaves room for it on the first lines and
 * has it draw itself.
 */
public interface DropCap {

	float getWidth(float scale);

	float getHeight(float scale);

	Paint.FontMetrics getMetrics(float scale);

	void draw(float x, float top, float baseline, float bottom, float scale, Canvas canvas, Paint paint, RunStyler styler);
}
