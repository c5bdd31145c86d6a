/*
 * Draws the chart title and the two axis titles as single lines of text. Each draw method takes
 * the text from the object it is given and trims it, with null treated as empty. It then removes
 * trailing characters one at a time until the measured width fits a limit, and uses the text's
 * bounds height to center it vertically on an anchor. initPaint creates both paints, so it has to
 * run before any draw call.
 */
package com.qo.android.quicksheet.chart.labels;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class AxisLabelRenderer extends BasePainter {

    /**
     * titlePaint serves only drawTitle; labelPaint is shared by both axis-title methods.
     */
    private TextPaint titlePaint, labelPaint;

    public AxisLabelRenderer(BasePainter parent){
        super(parent);
    }

    @Override
    protected final void initPaint(float scale){
        titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setAntiAlias(true);
        titlePaint.setStyle(Paint.Style.FILL);
        // Sizes scale linearly: at scale 2 the title is 32 px and the labels 20 px.
        titlePaint.setTextSize(16 * scale);
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);

        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextSize(10 * scale);
    }

    public final void drawTitle(org.apache.poi.ssf.a.h rowOrCellRef, Canvas canvas){

        String text = rowOrCellRef.getText();
        if (text == null){
            text = "";
        }

        final String title = text.trim();
        applyColor(titlePaint, Color.BLACK);

        // The title is measured with its own paint and cut to an int; a 300 px title in a 250 px
        // wide model loses last characters until it measures 250 or less.
        int scaledTitleWidth = (int) titlePaint.measureText(title);
        String resolvedTitle = title;
        while (scaledTitleWidth > model.getWidth()){
            resolvedTitle = resolvedTitle.substring(0, resolvedTitle.length() - 1);
            scaledTitleWidth = (int) titlePaint.measureText(resolvedTitle);
        }
        Rect rect = new Rect();
        titlePaint.getTextBounds(resolvedTitle, 0, resolvedTitle.length(), rect);
        int scaledTitleHeight = Math.abs(rect.height());

        // Centers horizontally: model width 400 and text width 120 give startX 140. startY is half
        // the area's Y, so an area Y of 60 puts the baseline at 30 plus half the text height,
        // halved as an int (11 becomes 5).
        final float startX = (model.getWidth() - scaledTitleWidth) / 2.0f;
        final float startY = model.getAreaY() / 2.0f;
        canvas.drawText(resolvedTitle, startX, startY + scaledTitleHeight / 2, titlePaint);
        titlePaint.setShader(null);
    }

    public final void drawCategoryLabel(org.apache.poi.ssf.a.c rowOrCellModel, Canvas canvas, float value){

        String tempRowText = rowOrCellModel.getTitle().getText();
        if (tempRowText == null){
            tempRowText = "";
        }

        final String title = tempRowText.trim();
        applyColor(labelPaint, Color.BLACK);

        // Unlike the title, label widths come from textMeasurer at the paint's size and are
        // limited by the area width rather than the full width.
        int scaledTitleWidth = textMeasurer.measureTextWidth(title, labelPaint.getTextSize());
        String resolvedTitle = title;
        while (scaledTitleWidth > model.getAreaWidth()){
            resolvedTitle = resolvedTitle.substring(0, resolvedTitle.length() - 1);
            scaledTitleWidth = textMeasurer.measureTextWidth(resolvedTitle, labelPaint.getTextSize());
        }
        Rect rect = new Rect();
        labelPaint.getTextBounds(resolvedTitle, 0, resolvedTitle.length(), rect);
        int scaledTitleHeight = Math.abs(rect.height());

        final float startY = model.getZeroLineY() + model.getLabelOffset();
        final float dY = (value - startY) / 2;
        final float startX = model.getAreaX();
        final float dX = (model.getAreaWidth() - scaledTitleWidth) / 2.0f;
        canvas.drawText(resolvedTitle, startX + dX, startY + dY + scaledTitleHeight / 2, labelPaint);
        labelPaint.setShader(null);
    }

    public final void drawValueLabel(org.apache.poi.ssf.a.c rowOrCellModel, Canvas canvas){
        String tempRowText = rowOrCellModel.getTitle().getText();
        if (tempRowText == null){
            tempRowText = "";
        }

        final String title = tempRowText.trim();
        applyColor(labelPaint, Color.BLACK);

        int scaledTitleWidth = textMeasurer.measureTextWidth(title, labelPaint.getTextSize());
        String resolvedTitle = title;
        while (scaledTitleWidth > model.getAreaWidth()){
            resolvedTitle = resolvedTitle.substring(0, resolvedTitle.length() - 1);
            scaledTitleWidth = textMeasurer.measureTextWidth(resolvedTitle, labelPaint.getTextSize());
        }
        Rect rect = new Rect();
        labelPaint.getTextBounds(resolvedTitle, 0, resolvedTitle.length(), rect);
        int scaledTitleHeight = Math.abs(rect.height());

        // The text is turned by 270 degrees, so the bounds height shifts x and the bounds width
        // shifts y. With content Y 100, content height 200 and text width 60, the anchor is y 230
        // and the turned text runs up to 170, centered on 200.
        final float startX = model.getContentX() + model.getContentGap() / 2.0f - rect.height() / 2;
        final float startY = model.getContentY() + model.getContentHeight() / 2.0f + rect.width() / 2;
        // The label is drawn rotated around its anchor point
        int saved = canvas.save();
        canvas.rotate(270f, startX, startY);
        canvas.drawText(resolvedTitle, startX, startY, labelPaint);
        labelPaint.setShader(null);
        // Restoring to the saved count undoes the rotation, so later drawing uses unrotated
        // coordinates.
        canvas.restoreToCount(saved);

    }
}
