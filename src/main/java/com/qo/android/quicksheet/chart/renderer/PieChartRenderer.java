/*
 * Draws a pie chart plus a second, smaller pie beside it, from the first entry of the model's e()
 * list. filterSlices picks a subset of slices by a rule chosen through J() and K(). drawPie merges
 * that subset into one wedge centred on 0° of the main pie and draws the remaining slices after
 * it, while drawSlices spreads the subset alone over the whole second pie. drawLeaderLines joins
 * the merged wedge's edges to the top and bottom of the second pie, and drawLabels and
 * drawOtherLabels write text for the two pies. The constructor computes all sizes and both
 * bounding squares once, and each draw step calls filterSlices again on the same list.
 */
package com.qo.android.quicksheet.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import com.qo.android.quicksheet.chart.labels.ChartRenderer;

import org.apache.poi.ssf.a.r;
import org.apache.poi.ssf.a.u;

public class PieChartRenderer extends ChartRenderer
{
    /**
     * The same object passed to the base constructor, kept with its concrete type for the Q(),
     * N(), O(), J(), K() and related calls.
     */
    protected r chartModel;

    /**
     * Read from Q() and capped at 100; any non-zero value shrinks the second pie, turns on the
     * explosion offsets and centres the main pie on minSize.
     */
    private int sliceCount;

    /**
     * The area width, which every diameter below is derived from.
     */
    private float availableSize;

    /**
     * pieDiameter is the main pie; holeDiameter is the side of the second pie's square
     * (labelBounds); labelRadius is the space left between areaX + pieDiameter and that square.
     */
    protected double pieDiameter, holeDiameter, labelRadius;

    /**
     * gapDiameter is N() percent of pieDiameter; shrunkDiameter starts from the same base size, is
     * reduced by sliceCount / 200 and is capped at the area height.
     */
    private double gapDiameter, shrunkDiameter;

    /**
     * offsetX, half the difference between the two diameters, is the explosion distance for the
     * main pie; offsetY plays the same role for the second pie.
     */
    private double offsetX, offsetY;

    // Shared computed fields
    private RectF pieBounds;

    /**
     * Square holding the second pie; drawSlices draws into it, and leader lines and labels are
     * aimed at it.
     */
    protected RectF labelBounds;

    /**
     * Smaller of the area width and height; half of it is the main pie's centre offset from areaX
     * when sliceCount is non-zero.
     */
    private float minSize;

    public PieChartRenderer(r model, float scale)
    {
        super(model, scale);
        chartModel = model;
        sliceCount = chartModel.Q();
        if (sliceCount > 100)
        {
            sliceCount = 100;
        }
        availableSize = getModel().getAreaWidth();
        // The denominator equals (1 + N/100) * (1 + O/200); e.g. N = 50, O = 100 and width 450
        // give 450 / 2.25 = 200.
        pieDiameter = availableSize / (1 + (chartModel.N() / 100.0f) + (chartModel.O() / 100.0f)
                * 0.5f + ((chartModel.N() / 100.0f) * 0.5f * (chartModel.O() / 100.0f)));

        shrunkDiameter = availableSize / (1 + (chartModel.N() / 100.0f) + (chartModel.O() / 100.0f)
                * 0.5f + ((chartModel.N() / 100.0f) * 0.5f * (chartModel.O() / 100.0f)));
        // Removes sliceCount / 200 of the size, so the cap of 100 at most halves it; e.g. 200 with
        // sliceCount 50 becomes 150.
        shrunkDiameter = (float) (shrunkDiameter - shrunkDiameter * sliceCount / 200.0);

        // Clamped to getModel().getAreaHeight() so the second pie never exceeds it.
        if (shrunkDiameter > getModel().getAreaHeight())
        {
            shrunkDiameter = getModel().getAreaHeight();
        }

        // Compute common fields
        holeDiameter = (chartModel.N() * shrunkDiameter / 100.0);
        gapDiameter = (chartModel.N() * pieDiameter / 100.0);
        labelRadius = (pieDiameter + gapDiameter) * chartModel.O() / 200.0;
        offsetX = (pieDiameter / 2.0) - (shrunkDiameter / 2.0);
        offsetY = (gapDiameter / 2.0) - (holeDiameter / 2.0);

        // Compute bounds
        minSize = Math.min(getModel().getAreaWidth(), getModel().getAreaHeight());

        double h_size = pieDiameter;
        double s_size = shrunkDiameter;
        float m_size = minSize;
        // With no slices the pie uses the shrunk diameter and starts at getModel().getAreaX(). Otherwise
        // it uses the full diameter centred on minSize / 2. It is vertically centred either way.
        pieBounds = (sliceCount == 0) ? new RectF(getModel().getAreaX(),
                getModel().getAreaY() + getModel().getAreaHeight() / 2 - ((float) s_size / 2),
                getModel().getAreaX() + (float) s_size, getModel().getAreaY() + getModel().getAreaHeight() / 2
                        + ((float) s_size / 2)) : new RectF(getModel().getAreaX() + m_size / 2 - ((float) h_size / 2),
                getModel().getAreaY() + getModel().getAreaHeight() / 2 - ((float) h_size / 2),
                getModel().getAreaX() + m_size / 2 + ((float) h_size / 2), getModel().getAreaY() + getModel().getAreaHeight() / 2 + ((float) h_size / 2));

        // Reads pieDiameter, labelRadius and holeDiameter, so it must run after they are set.
        labelBounds = computePieBounds();
    }

    @Override
    protected final void drawContent(Canvas canvas)
    {
        // Only the first entry of e() is drawn; nothing is drawn when the list is null or empty.
        if (null != this.chartModel.e() && this.chartModel.e().size() != 0)
        {
            u wb = this.chartModel.e().get(0);
            ArrayList<PieSlice> pieSliceHolder = new ArrayList<PieSlice>();
            int max = this.resolveIndex();
            Map<Integer, Double> numCache = wb.l();
            Map<Integer, String> strCache = wb.m();
            for (int i = 0; i < max; i++)
            {

                // A null value gets no slice, and a negative value is drawn by its magnitude
                // through Math.abs.
                if (numCache.get(i) != null)
                {
                    String label;

                    // A missing or empty category string falls back to the 1-based index, so key 0
                    // is labelled "1".
                    if (strCache == null || strCache.get(i) == null || strCache.get(i).equals(""))
                    {
                        int val = i + 1;
                        label = new StringBuilder(11).append(val).toString();
                    }
                    else
                    {
                        label = strCache.get(i);
                    }

                    // The colour is looked up by data index i, so it stays tied to the original
                    // position even when earlier values were skipped.
                    int color = resolveFillColor(i, wb, false);
                    pieSliceHolder.add(new PieSlice(this, Math.abs(numCache.get(i)), color, label, (byte) 0));
                }
            }

            Paint paint = new Paint();
            // sliceCount is passed as the explosion switch, so offsets apply only when it is
            // non-zero: offsetX for the main pie, offsetY for the second. Leader lines and labels
            // are drawn after both pies, so they paint over them.
            this.drawPie(canvas, pieBounds, paint, pieSliceHolder, sliceCount, offsetX);
            this.drawSlices(canvas, labelBounds, paint, pieSliceHolder, sliceCount, offsetY);
            this.drawLeaderLines(canvas, pieBounds, labelBounds, paint, pieSliceHolder, pieDiameter, sliceCount, offsetX, offsetY);
            this.drawLabels(canvas, paint, pieSliceHolder, wb);
            this.drawOtherLabels(canvas, pieBounds, paint, pieSliceHolder, wb, offsetX, shrunkDiameter);
        }
    }

    /**
     * Picks the slices for the second pie and the main pie's merged wedge; the threshold modes and
     * the last-slices mode look only at the first resolveIndex() entries of data.
     */
    protected final ArrayList<PieSlice> filterSlices(ArrayList<PieSlice> data)
    {
        int index = this.resolveIndex();
        ArrayList<PieSlice> filteredSlices = new ArrayList<PieSlice>();
        int i;
        if (!chartModel.J() && chartModel.K() != 0)
        {
            if (chartModel.K() == 2)
            {
                // K() == 2 keeps slices below M() percent of the total; e.g. a total of 200 with
                // M() = 10 keeps every value under 20.
                double tot = 0;
                for (i = 0; i < index && i < data.size(); ++i)
                {
                    tot += (data.get(i) != null) ? data.get(i).getValue() : 0;
                }
                int per = chartModel.M();
                for (i = 0; i < index && i < data.size(); ++i)
                {
                    if (null != data.get(i) && (per * tot / 100.0) > data.get(i).getValue())
                    {
                        filteredSlices.add(data.get(i));
                    }
                }
            }
            else if (chartModel.K() == 1)
            {
                // K() == 1 keeps slices whose value is below P() itself.
                double per = chartModel.P();
                for (i = 0; i < index && i < data.size(); ++i)
                {
                    if (null != data.get(i) && per > data.get(i).getValue())
                    {
                        filteredSlices.add(data.get(i));
                    }
                }
            }
            else if (chartModel.K() == 3)
            {
                // 2 fixed elements
                ArrayList<PieSlice> cloned = new ArrayList<PieSlice>(data);
                // Ascending sort through PieSlice.compareTo, so the last two are the largest, and
                // they are added largest first.
                Collections.sort(cloned);

                if (cloned.size() > 0)
                {
                    filteredSlices.add(cloned.get(cloned.size() - 1));
                }
                if (cloned.size() > 1)
                {
                    filteredSlices.add(cloned.get(cloned.size() - 2));
                }
            }
        }
        else
        {
            int size;
            if (chartModel.J())
            {
                // Used when J() is true or K() is 0: size is a third of index rounded up under J()
                // (index 7 gives 3), otherwise L().
                size = (int) Math.ceil(index / 3.0);
            }
            else
            {
                size = chartModel.L();
            }
            filteredSlices.ensureCapacity(size);
            for (int i2 = 0; i2 < size; ++i2)
            {
                filteredSlices.add(null);
            }
            int tempTotal = 0;
            for (int i2 = index - 1; i2 >= 0; --i2)
            {
                // insert the last non-null slices in their original order
                if (i2 < data.size() && null != data.get(i2))
                {
                    // The inserts shift the placeholder nulls rather than replace them; with size
                    // 2 and last slices d3, d4 the list ends as [d3, null, d4, null], so every
                    // consumer skips null entries.
                    filteredSlices.add(size - tempTotal - 1, data.get(i2));
                    ++tempTotal;

                    if (tempTotal == size)
                    {
                        break;
                    }
                }
            }
        }
        return filteredSlices;
    }

    /**
     * Draws the main pie: the filtered slices as one wedge centred on 0° (drawArc's 3 o'clock
     * direction) in a single colour, then each remaining slice clockwise after it, in list order.
     */
    private void drawPie(Canvas canvas, RectF bounds, final Paint paint, ArrayList<PieSlice> value, double explosion,
            double offset)
    {
        ArrayList<PieSlice> visibleSlices = filterSlices(value);

        double totalSize = 0;
        double degrees = 0, start = 0;
        double sweep = 0;

        for (PieSlice slice : visibleSlices)
        {
            totalSize += (slice != null) ? slice.getValue() : 0;
        }

        for (PieSlice slice : value)
        {
            degrees += (slice != null) ? slice.getValue() : 0;
        }

        // degrees becomes degrees per unit of value over all slices; e.g. values 50, 30, 10, 10
        // with both 10s filtered give 3.6, a 72° wedge from -36° to 36°, then 180° and 108° for
        // the rest.
        degrees = 360 / degrees;
        sweep = degrees * totalSize;
        start = -sweep / 2;

        // The merged wedge takes the colour toRgb gives for index value.size() + 1, or white when
        // e() has no entry.
        int standardColor = (chartModel.e() != null && chartModel.e().size() > 0) ? toRgb(
                value.size() + 1, chartModel.e().get(0)) : Color.WHITE;
        applyColor(paint, standardColor);
        paint.setStyle(Paint.Style.FILL);

        RectF newBounds = new RectF(bounds);
        if (explosion != 0)
        {
            // The merged wedge is centred on 0°, so its explosion is a plain shift right by
            // offset.
            newBounds.offset((float) (offset * Math.cos(0)), (float) (offset * Math.sin(0)));
        }
        canvas.drawArc(newBounds, (float) start, (float) sweep, true, paint);

        ArrayList<PieSlice> remainder = new ArrayList<PieSlice>(value);
        // remainder keeps the unfiltered slices in their original order; PieSlice does not
        // override equals, so removal matches by identity.
        remainder.removeAll(visibleSlices);
        double previous = start + sweep;

        for (PieSlice slice : remainder)
        {
            newBounds = new RectF(bounds);
            double thisSweep = degrees * slice.getValue();
            applyColor(paint, slice.getColor());
            paint.setStyle(Paint.Style.FILL);

            if (explosion != 0)
            {
                // Each remaining slice moves outward by offset along its own mid-angle, converted
                // from degrees to radians.
                double middle = thisSweep / 2 + previous;
                newBounds.offset((float) (offset * Math.cos((2 * Math.PI * middle) / 360)),
                        (float) (offset * Math.sin((middle * 2 * Math.PI) / 360)));
            }

            canvas.drawArc(newBounds, (float) previous, (float) thisSweep, true, paint);
            previous += thisSweep;
        }
        paint.setShader(null);
    }

    /**
     * Draws two lines from the merged wedge's edges on the main pie's rim to the top and bottom of
     * the second pie at its horizontal centre.
     */
    private void drawLeaderLines(Canvas canvas, RectF pieBounds, RectF labelBounds, final Paint paint,
            ArrayList<PieSlice> value, double pieDiameter2, int sliceCount2, double offsetX2, double offsetY2)
    {
        ArrayList<PieSlice> visibleSlices = filterSlices(value);

        paint.setAntiAlias(true);
        paint.setStrokeWidth(1.25f);
        applyColor(paint, Color.BLACK);

        double totalSize = 0;
        double totalValue = 0;
        float startX, startY;
        float endX, endY;
        float halfSize;
        double degrees = 0, start = 0;
        double sweep = 0;
        double thisSweep = 0;

        for (PieSlice slice : visibleSlices)
        {
            totalSize += (slice != null) ? slice.getValue() : 0;
        }

        for (PieSlice slice : value)
        {
            totalValue += (slice != null) ? slice.getValue() : 0;
        }

        degrees = 360 / totalValue;

        sweep = degrees * totalSize;

        // Unlike drawPie, start and thisSweep are in radians; the edges sit at ±sweep/2, so a 72°
        // wedge leaves the rim at -36°, above the centre because y grows downward.
        thisSweep = Math.PI * sweep / 180;

        start = -sweep / 2 * Math.PI / 180;

        // When the values sum to exactly 1, the lines start from the pie's top and bottom points
        // instead of the wedge edges.
        if (totalValue == 1)
        {
            startX = getModel().getAreaX() + pieBounds.width() / 2;
            endX = startX;
            startY = getModel().getAreaY() + getModel().getAreaHeight() / 2 - pieBounds.height() / 2;
            endY = getModel().getAreaY() + getModel().getAreaHeight() / 2 + pieBounds.height() / 2;
        }
        else
        {
            // These points use areaX + width / 2 as the centre, which matches the main pie only
            // when it starts at areaX (sliceCount 0).
            startX = (float) (getModel().getAreaX() + pieBounds.width() / 2 + (pieBounds.width() / 2 + 0 * 0)
                    * Math.cos(start));
            endX = (float) (getModel().getAreaX() + pieBounds.width() / 2 + (pieBounds.width() / 2 + 0 * 0)
                    * Math.cos(start + thisSweep));
            startY = (float) (getModel().getAreaY() + getModel().getAreaHeight() / 2 + (pieBounds.height() / 2 + 0 * 0)
                    * Math.sin(start));
            endY = (float) (getModel().getAreaY() + getModel().getAreaHeight() / 2 + (pieBounds.height() / 2 + 0 * 0)
                    * Math.sin(start + thisSweep));
        }

        float y1, y2;
        y1 = getModel().getAreaY() + getModel().getAreaHeight() / 2 - labelBounds.height() / 2;
        y2 = getModel().getAreaY() + getModel().getAreaHeight() / 2 + labelBounds.height() / 2;
        float x1;

        x1 = this.centerX();

        halfSize = Math.min(getModel().getAreaWidth(), getModel().getAreaHeight()) / 2;

        if (sliceCount2 != 0)
        {
            // With sliceCount non-zero, the main pie is centred at areaX + minSize / 2 and
            // exploded right by offsetX, so the edge x values move by halfSize - pieDiameter / 2 +
            // offsetX; the ends on the second pie each move apart by offsetY.
            startX += halfSize - (float) pieDiameter2 / 2 + (float) offsetX2;
            y1 -= (float) offsetY2;
            endX = getModel().getAreaX() + halfSize - (float) pieDiameter2 / 2 + pieBounds.width() / 2
                    + (float) ((pieBounds.width() / 2 + 0) * Math.cos(start + thisSweep) + offsetX2);
            y2 += (float) offsetY2;
        }

        canvas.drawLine(startX, startY, x1, y1, paint);
        canvas.drawLine(endX, endY, x1, y2, paint);
    }

    /**
     * Draws the filtered slices as a full circle in bounds, starting at 0° and going clockwise,
     * each with its share of the filtered total; e.g. two slices of 10 get 180° each.
     */
    protected void drawSlices(Canvas canvas, RectF bounds, final Paint paint, ArrayList<PieSlice> value,
            double explosion, double offset)
    {

        ArrayList<PieSlice> visibleSlices = filterSlices(value);

        double totalSize = 0;
        double degrees = 0;
        double previous = 0;
        double thisSweep = 0;

        for (PieSlice slice : visibleSlices)
        {
            totalSize += (slice != null) ? slice.getValue() : 0;
        }

        // Here degrees is per unit of the filtered total only, so the filtered slices together
        // span 360°.
        degrees = 360 / totalSize;

        for (PieSlice slice : visibleSlices)
        {
            if (slice == null) continue;

            RectF newBounds = new RectF(bounds);
            thisSweep = degrees * slice.getValue();
            applyColor(paint, slice.getColor());
            paint.setStyle(Paint.Style.FILL);

            // Explosion moves each slice out by offset along its mid-angle, as in drawPie.
            if (explosion != 0)
            {
                double middle = thisSweep / 2 + previous;
                newBounds.offset((float) (offset * Math.cos((2 * Math.PI * middle) / 360)),
                        (float) (offset * Math.sin((middle * 2 * Math.PI) / 360)));
            }

            canvas.drawArc(newBounds, (float) previous, (float) thisSweep, true, paint);
            previous += thisSweep;
        }
        paint.setShader(null);
    }

    /**
     * Labels the second pie: each filtered slice gets text from formatLabel, with its percentage
     * taken against the total of all slices, at the point computeLabelBounds returns.
     */
    private void drawLabels(Canvas canvas, final Paint paint, ArrayList<PieSlice> value, u sheetCache)
    {

        ArrayList<PieSlice> visibleSlices = filterSlices(value);

        double totalSize = 0;
        double total = 0;
        double previous = 0;

        for (PieSlice slice : visibleSlices)
        {
            if (slice != null) totalSize += slice.getValue();
        }
        for (PieSlice slice : value)
        {
            total += (slice != null) ? slice.getValue() : 0;
        }

        String category;
        for (PieSlice slice : visibleSlices)
        {
            if (slice == null)
            {
                continue;
            }
            Map<Integer, String> strCache = sheetCache.m();
            if (strCache != null && strCache.get(0) != null && !strCache.get(0).equals(""))
            {
                category = strCache.get(0);
            }

            applyColor(paint, slice.getColor());
            paint.setStyle(Paint.Style.FILL);

            org.apache.poi.ssf.a.l bf = sheetCache.q();
            String slice_label = formatLabel(total, slice.getValue(), bf, slice.getLabel());

            // computeLabelBounds returns the slice's sweep in bottom, which moves previous to the
            // start of the next slice, matching the angles drawSlices used.
            RectF newBounds = computeLabelBounds(slice, previous, totalSize);
            previous += newBounds.bottom;

            paint.setTextSize(9 * getScale());
            applyColor(paint, Color.BLACK);
            if (slice_label != null)
            {
                canvas.drawText(slice_label, newBounds.left, newBounds.top, paint);
            }
        }
        paint.setShader(null);

    }

    /**
     * Labels the main pie: each remaining slice at its mid-angle, following drawPie's angles, then
     * an "Other" label for the merged wedge with its combined value.
     */
    private void drawOtherLabels(Canvas canvas, RectF bounds, final Paint paint, ArrayList<PieSlice> value,
            u sheetCache, double offsetX, double shrunkDiameter)
    {
        double halfSize;
        halfSize = offsetX;

        ArrayList<PieSlice> visibleSlices = filterSlices(value);

        double totalSize = 0;
        double total = 0;
        double degrees = 0, start = 0, sweep = 0;
        double previous = 0;
        double thisSweep = 0;

        for (PieSlice slice : visibleSlices)
        {
            totalSize += (slice != null) ? slice.getValue() : 0;
        }
        for (PieSlice slice : value)
        {
            total += (slice != null) ? slice.getValue() : 0;
        }

        degrees = 360 / total;

        sweep = degrees * totalSize;
        start = -sweep / 2;

        int standardColor = (chartModel.e() != null && chartModel.e().size() > 0) ? toRgb(
                value.size() + 1, chartModel.e().get(0)) : Color.WHITE;

        applyColor(paint, standardColor);
        paint.setStyle(Paint.Style.FILL);

        RectF newBounds = new RectF(bounds);
        // As in drawPie, previous starts where the merged wedge ends, at sweep / 2.
        previous = start + sweep;
        ArrayList<PieSlice> remainder = new ArrayList<PieSlice>(value);
        remainder.removeAll(visibleSlices);

        for (PieSlice slice : remainder)
        {
            newBounds = new RectF(bounds);

            double h_size = shrunkDiameter;
            thisSweep = degrees * slice.getValue();
            applyColor(paint, slice.getColor());
            paint.setStyle(Paint.Style.FILL);

            org.apache.poi.ssf.a.l bf = sheetCache.q();
            String slice_label = formatLabel(total, slice.getValue(), bf, slice.getLabel());
            if (slice_label != null)
            {
                double middle = thisSweep / 2 + previous;
                float x, y;
                // The radius is 3/8 of shrunkDiameter plus 5/6 of the offsetX passed in, measured
                // from the centre of bounds; the explosion shift is not added.
                x = (float) ((h_size * 3 / 8 + 5 * (float) halfSize / 6) * Math.cos(Math.PI * middle / 180));
                y = (float) ((h_size * 3 / 8 + 5 * (float) halfSize / 6) * Math.sin(Math.PI * middle / 180));
                x += newBounds.left + newBounds.width() / 2;
                y += newBounds.top + newBounds.height() / 2;

                paint.setTextSize(9 * getScale());
                applyColor(paint, Color.BLACK);
                canvas.drawText(slice_label, x, y, paint);
            }
            // Advanced even when no label is drawn, so later slices keep the same angles as in
            // drawPie.
            previous += thisSweep;
        }

        org.apache.poi.ssf.a.l bf = sheetCache.q();
        // The "Other" percentage is the merged total against the grand total.
        String slice_label = formatLabel(total, totalSize, bf, "Other");
        if (slice_label != null)
        {

            // After the loop previous stands at 360 - sweep / 2, so adding sweep / 2 lands on the
            // merged wedge's middle; e.g. a sweep of 72 takes previous from 36 to 324 and then to
            // 360.
            previous += sweep / 2;
            float x, y;
            double h_size = shrunkDiameter;
            x = (float) ((h_size * 3 / 8 + 5 * (float) halfSize / 6) * Math.cos(Math.PI * previous / 180));
            y = (float) ((h_size * 3 / 8 + 5 * (float) halfSize / 6) * Math.sin(Math.PI * previous / 180));
            x += newBounds.left + newBounds.width() / 2;
            y += newBounds.top + newBounds.height() / 2;

            paint.setTextSize(9 * getScale());
            applyColor(paint, Color.BLACK);
            canvas.drawText(slice_label, x, y, paint);
        }
        paint.setShader(null);
    }

    /**
     * Returns the text point for one slice of the second pie at its mid-angle (previous plus half
     * its sweep), at 3/8 of labelBounds plus 5/6 of offsetY from the centre; with hole 75 and
     * offsetY 12.5 that is about 38.5. The first of two equal slices sits at 90°, straight below
     * the centre.
     */
    protected RectF computeLabelBounds(PieSlice slice, double previous, double totalSize)
    {
        double degrees = 360 / totalSize;
        double thisSweep = degrees * slice.getValue();
        float x, y;
        RectF temp = new RectF(labelBounds);

        previous += thisSweep / 2;

        float labelBoundsX = 5 * (float) offsetY / 6;
        float labelBoundsY = 5 * (float) offsetY / 6;

        x = (float) ((3 * temp.width() / 8 + labelBoundsX) * Math.cos(Math.PI * previous / 180));
        y = (float) ((3 * temp.height() / 8 + labelBoundsY) * Math.sin(Math.PI * previous / 180));
        x += temp.left + temp.width() / 2;
        y += temp.top + temp.height() / 2;

        // bottom carries the sweep of this slice
        return new RectF(x, y, 0, (float) thisSweep);
    }

    /**
     * Joins up to three parts with ";" in the order tickText, value, percentage, with f(), b() and
     * e() switching each part on; it returns null when bf is null or all three are off. The value
     * prints through String.valueOf, so 1 shows as "1.0". The percentage is value * 100 / total,
     * rounded up at one decimal and then rounded to a whole number: 1 of 3 gives 33.333…, then
     * 33.4, then "33%".
     */
    private static String formatLabel(double total, Double double1, org.apache.poi.ssf.a.l bf, String tickText)
    {
        String slice_label = null;
        if (bf != null && (bf.e() || bf.b() || bf.f()))
        {
            slice_label = "";
            if (bf.f() && tickText != null)
            {
                String s = String.valueOf(slice_label);
                String s1 = String.valueOf(tickText);
                slice_label = (s1.length() != 0) ? s.concat(s1) : new String(s);
            }

            if (bf.b())
            {
                slice_label += (bf.f()) ? ";" : "";
                String s = slice_label;
                String s1 = String.valueOf(double1);
                slice_label = (new StringBuilder(String.valueOf(s).length() + 0
                        + String.valueOf(s1).length()).append(s).append(s1)).toString();
            }

            if (bf.e())
            {
                BigDecimal cho = new BigDecimal(double1 * 100.0 / total);
                cho = cho.setScale(1, BigDecimal.ROUND_CEILING);

                slice_label += (bf.b() || bf.f()) ? ";" : "";
                String s = slice_label;
                long l = Math.round(cho.doubleValue());
                slice_label = (new StringBuilder(String.valueOf(s).length() + 21).append(s).append(l).append("%")).toString();
            }
        }
        return slice_label;
    }

    /**
     * Square of side holeDiameter placed pieDiameter + labelRadius right of getModel().getAreaX(),
     * vertically centred on the pie's line.
     */
    protected RectF computePieBounds()
    {
        // When sliceCount is 0 and the height cap does not apply, holeDiameter equals gapDiameter,
        // so the right edge lands exactly at areaX plus the area width.
        return new RectF(getModel().getAreaX() + (float) pieDiameter + (float) labelRadius, getModel().getAreaY() + getModel().getAreaHeight() / 2
                - (float) holeDiameter / 2, getModel().getAreaX() + (float) pieDiameter + (float) labelRadius
                + (float) holeDiameter, getModel().getAreaY() + getModel().getAreaHeight() / 2 + (float) holeDiameter / 2);
    }

    /**
     * Horizontal centre of labelBounds, where both leader lines end.
     */
    protected float centerX()
    {
        return getModel().getAreaX() + (float) pieDiameter + (float) labelRadius + labelBounds.width() / 2;
    }

}
