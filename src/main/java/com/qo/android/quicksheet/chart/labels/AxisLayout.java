/*
 * Computes, once at construction, the geometry and axis labels needed to draw a chart at a given
 * scale: plot-area bounds, legend placement, tick labels with their pixel positions, a zero-line y
 * and a font size. The constructor derives the plot area from the chart's stored fractions, stores
 * it with setBounds, builds the labels, then positions from those labels, then the zero line.
 * Later steps read fields set by earlier ones, so this order matters. Tick labels all come from
 * computeTicks, which rounds a data range to a step and returns the bounds it chose through a
 * three-element array. Data ranges come from scanning the maps held by each element of chart.e();
 * results are exposed only through getters.
 */
package com.qo.android.quicksheet.chart.labels;

import com.qo.android.quicksheet.chart.ChartSize;
import com.qo.android.quicksheet.utils.TextMeasurer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import org.apache.poi.ssf.a.m;
import org.apache.poi.ssf.a.n;
import org.apache.poi.ssf.a.p;
import org.apache.poi.ssf.a.s;
import org.apache.poi.ssf.a.t;
import org.apache.poi.ssf.a.u;
import org.apache.poi.ssf.a.w;

public final class AxisLayout
{
	// The maximum label width, used as the step for the category axis
	private float maxLabelWidth;
	/**
	 * Shared by every instance; label widths are measured at size 8 and multiplied by scale where
	 * compared against pixel distances.
	 */
	private static TextMeasurer textMeasurer = new TextMeasurer();

	/**
	 * Source of all data and flags read here; the layout is computed from it once and not
	 * refreshed.
	 */
	private final org.apache.poi.ssf.a.g chart;

	/** The width of the chart. */
	private float width;

	/** The height of the chart. */
	protected float height;

	/**
	 * Multiplier applied to the chart size, the fixed bottom reserve, the font size and measured
	 * label widths.
	 */
	private float scale;

	/**
	 * Left edge of the region to the right of the plot area, 10% into the free space there; set
	 * near the end of the constructor.
	 */
	private float plotLeft;

	/**
	 * Vertical offset that centres the legend, (h - legendSize) / 2; stays 0 when the chart has no
	 * legend.
	 */
	private float legendOffset;
	private float plotWidth;

	/** The legend height. */
	private float legendSize;

	/** The chart's category labels. */
	private String categoryLabels[];

	/** The chart's value labels. */
	private String valueLabels[];

	/** The x-coordinates of the category labels. */
	private float categoryPositions[];

	/** The y-coordinates of the value labels. */
	private float valuePositions[];

	/** The chart's secondary value labels. */
	private String secondaryLabels[];

	/** The y-coordinates of the secondary value labels. */
	private float secondaryPositions[];

	/** The x-coordinate of the plot area. */
	private float areaX;

	/** The y-coordinate of the plot area. */
	private float areaY;

	/** The width of the plot area. */
	private float areaWidth;

	/** The height of the plot area. */
	private float areaHeight;

	/** The x-coordinate of the content. */
	private float contentX;

	/** The y-coordinate of the content. */
	private float contentY;

	/** The gap between the content and the plot area. */
	private float contentGap;

	/** The content's height. */
	private float contentHeight;

	/** The y-coordinate for the zero line. */
	private float zeroLineY;

	/** The label offset, a tenth of the plot area height. */
	private float labelOffset;

	/**
	 * Spacing between category positions; widened to the scaled maximum label width when labels
	 * would crowd.
	 */
	private float categoryStep;
	/**
	 * When a second chart is present this holds the secondary axis spacing, because
	 * computeSecondaryPositions runs after computeValuePositions and overwrites it.
	 */
	private float valueStep;

	/**
	 * Set only by the numeric branch of buildCategoryLabels; otherwise they stay 0.
	 */
	private float primaryMax;
	private float primaryMin;
	/**
	 * Copied from computeTicks inside buildSecondaryLabels, so they describe the value axis, not
	 * the ticks in secondaryLabels.
	 */
	private float secondaryMax;
	private float secondaryMin;

	public AxisLayout(org.apache.poi.ssf.a.g chart, float scale)
	{
		this.chart = chart;
		ChartSize size = new ChartSize(chart);
		// Chart size times scale, less one; for example getColumn() 200 at scale 2 gives a width
		// of 399.
		this.width = size.getColumn() * scale - 1;
		this.height = size.getRow() * scale - 1;

		// Kept because the locals declared below shadow the width and height fields; w and h stay
		// the full chart size.
		float w = width;
		float h = height;

		this.scale = scale;

		s dimensions = chart.n();

		// Each value is multiplied by the chart width or height, so a value of 0.5 for c() on a
		// 400-wide chart places the plot at x 200.
		float x = dimensions.c() * w;
		float y = dimensions.d() * h;
		float width = dimensions.e() * w;
		float height = dimensions.f() * h;

		// A zero from the model is replaced by a fixed fraction of the chart size.
		if (x == 0)
			x = (float) 0.087128 * w;
		if (y == 0)
			y = (float) 0.072423 * h;
		if (width == 0)
			width = (float) 0.734653 * w;
		if (height == 0)
			height = (float) 0.816156 * h;

		// Keeps at least 22.5 scaled units below the plot; with h 300 at scale 1, a height of 290
		// is cut to 277.5.
		float f = 22.5f * scale;
		if (h - height < f)
			height = h - f;

		// Moves the top down and shrinks the height by the same amount, so the bottom edge stays
		// where it was.
		if (hasBorder())
		{
			float p = (float) 0.17412935 * height;
			y += p;
			height -= p;
		}

		// Only the height shrinks here, so the top stays and the bottom moves up.
		if (hasGridlines())
		{
			float p = (float) 0.12437811 * height;
			height -= p;
		}

		// Leaves a tenth of the chart height under the plot: h 300, y 30, height 260 needs 320, so
		// height becomes 240.
		if (y + height + (h * 0.1f) > h)
		{
			height = h - y - (h * 0.1f);
		}

		// Shifts right and narrows by the same amount, so the right edge stays fixed.
		if (hasSecondaryGridlines())
		{
			float p = (float) 0.07643312 * width;
			width -= p;
			x += p;
		}

		if (chart.w())
		{
			width -= x;
		}

		// Must run before anything reads areaX or areaWidth, including the plotLeft calculation
		// and all position arrays below.
		setBounds(x, y, width, height);

		m legend = chart.k();
		// Right edge of the plot; when chart.w() holds, adding areaX back cancels the earlier
		// width -= x, so the edge is the unreduced x + width.
		float plotLeft = this.areaX + this.areaWidth;
		if (this.chart.w())
			plotLeft += this.areaX;

		// legend.b() is a fraction of h, defaulting to 30% when zero; with h 300 that is 90,
		// centred with offset 105.
		if (legend != null)
		{
			legendSize = legend.b() * h;
			if (legendSize == 0)
				legendSize = h * 0.3f;

			legendOffset = (h - legendSize) / 2f;
		}

		// Free space to the right of the plot is split 10% gap and 80% width; w 400 and edge 300
		// give plotLeft 310 and plotWidth 80.
		this.plotLeft = (w - plotLeft) * 0.1f + plotLeft;
		this.plotWidth = (w - plotLeft) * 0.8f;

		// Bar charts swap axes: category-style labels go into valueLabels, and numeric ticks from
		// chart.h()'s value range go into categoryLabels.
		if (isBarChart())
		{
			valueLabels = buildCategoryLabels();

			categoryLabels = buildSecondaryLabels(chart.h().getValueRange());
		}
		else
		{
			categoryLabels = buildCategoryLabels();

			org.apache.poi.ssf.a.c layout = chart.h();
			if (layout != null)
				valueLabels = buildSecondaryLabels(layout.getValueRange());

			// Secondary ticks use chart.x()'s data with chart.i()'s presets and call computeTicks
			// directly, so secondaryMin and secondaryMax keep the value-axis bounds.
			if (chart.x() != null && chart.i() != null)
			{

				w m = chart.i().getValueRange();

				float[] minMaxStep = new float[] { 0, 0, 0 };

				if (m != null)
				{
					minMaxStep[0] = (float) m.getMinimum();
					minMaxStep[1] = (float) m.getMaximum();
					minMaxStep[2] = (float) m.getMajorUnit();
				}

				// Passed to computeTicks, where for non-negative data without a preset maximum it
				// fixes the top at 100.
				boolean percent = (this.chart.x() instanceof p && ((p) this.chart.x()).J() && ((p) this.chart.x()).K());

				secondaryLabels = computeTicks((float) computeMin(this.chart.x()), (float) computeMax(this.chart.x()), minMaxStep, percent);
			}

		}

		// computeCategoryPositions may replace categoryLabels with a thinned array, so positions
		// must be built after, and from, the final labels.
		categoryPositions = computeCategoryPositions();
		valuePositions = computeValuePositions();

		// Compute the secondary axis positions when a second chart is present

		if (this.chart.x() != null)
		{
			// Left null when there is no second chart.
			secondaryPositions = computeSecondaryPositions();
		}

		// The content block starts a tenth of the plot width left of the plot, and that same tenth
		// is reported as the gap.
		this.contentX = x - (width * 0.1f);
		this.contentY = y;
		this.contentGap = width * 0.1f;
		this.contentHeight = height;

		// Needs valuePositions and secondaryMin/secondaryMax, so it runs after both are set.
		computeZeroLine(x, y, width, height);

		// Font size, also used as the line height
		fontSize = 1.681529f * scale;
	}

	/**
	 * Selects the swapped-axis layout used by the constructor, computeTicks and the position
	 * methods.
	 */
	private boolean isBarChart()
	{
		return (chart instanceof org.apache.poi.ssf.a.d && !(chart instanceof org.apache.poi.ssf.a.i));
	}

	private void computeZeroLine(float x, float y, float width, float height)
	{
		// Default is the plot bottom; it stays there when no tick value rounds to zero, for
		// example when all data is positive.
		zeroLineY = y + height;

		// Bar charts are left at the bottom: their value positions are category edges.
		if (valuePositions != null && !isBarChart())
		{
			// Local step shadows the field and is the pixel distance between neighbouring value
			// ticks.
			float valueStep = areaHeight / (valuePositions.length - 1);
			// The ticks run from secondaryMin in equal steps; the zero tick lies that many steps up.
			float tickValue = (secondaryMax - secondaryMin) / (valuePositions.length - 1);

			// With secondaryMin -20, secondaryMax 80 and 6 ticks, tickValue is 20; round(-1) + 1
			// is 0 at i = 1, so the zero line sits one step above the bottom.
			for (int i = 0; i < valuePositions.length; i++)
			{
				if (Math.round(secondaryMin / tickValue) + i == 0)
				{
					zeroLineY = y + height - (valueStep * i);
					break;
				}
			}
		}

		labelOffset = 0.1f * height;
	}

	/**
	 * Sets the bounds of the plot area.
	 * 
	 * @param x the x-coordinate of the plot area.
	 * @param y the y-coordinate of the plot area.
	 * @param width the width of the plot area.
	 * @param height the height of the plot area.
	 */
	public final void setBounds(float x, float y, float width, float height)
	{
		// Only the four area fields change; positions, steps and the zero line computed in the
		// constructor keep describing the earlier bounds.
		areaX = x;
		areaY = y;
		areaWidth = width;
		areaHeight = height;
	}

	private String[] buildCategoryLabels()
	{
		int labelCount = 0;
		String labels[] = null;

		// Numeric labels from the first element's strings; when nothing parses, min stays above
		// max and the range falls back to 0 up to getMaxCategoryCount().
		if (chart instanceof t || chart instanceof org.apache.poi.ssf.a.f)
		{

			float min = (float) getMinValue();
			float max = (float) getMaxValue();

			if (min > max)
			{
				min = 0;
				max = getMaxCategoryCount();
			}

			// All zeros let computeTicks choose bounds and step; it writes the chosen ones back
			// here.
			float[] minMaxStep = new float[] { 0, 0, 0 };

			labels = computeTicks(min, max, minMaxStep, false);

			primaryMin = minMaxStep[0];
			primaryMax = minMaxStep[1];

		}
		else
		{
			// Picks the first m() map whose size equals getSeriesCount(), which is the largest map
			// size, so this is the first of the largest maps.
			Map labelValues = null;

			if (chart != null)
			{
				ArrayList<u> cells = chart.e();
				if (cells != null)
				{
					for (u cell : cells)
					{
						Map<Integer, String> stringCache = cell.m();

						if (stringCache != null && stringCache.size() == this.getSeriesCount())
						{
							labelValues = stringCache;
							break;
						}
					}
				}
			}

			// One label per index up to the largest b() value across elements.
			labelCount = getMaxCategoryCount();

			labels = new String[labelCount];

			for (int i = 0; i < labels.length; i++)
			{

				// True only when no element has a non-empty m() map; then labels are 1-based
				// numbers such as 1, 2, 3.
				boolean empty = true;
				if (chart != null)
				{
					ArrayList<u> cells = chart.e();
					if (cells != null)
					{

						for (u cell : cells)
						{
							Map<Integer, String> lvals = cell.m();
							if (lvals != null && lvals.size() > 0)
							{
								empty = false;
								break;
							}
						}
					}
				}

				// Otherwise the text at key i in the chosen map, or an empty label when that key
				// is missing.
				String label = "";
				if (empty)
				{
					label = String.valueOf(i + 1);
				}
				else if (labelValues != null && labelValues.get(i) != null)
					label = (String) labelValues.get(i);

				labels[i] = label;

				// Measure the largest width
				float width = textMeasurer.measureTextWidthExact(label, 8);

				// Grows the field across calls and is not reset; computeCategoryPositions compares
				// it, times scale, with the step.
				if (width > maxLabelWidth)
					maxLabelWidth = width;
			}

			// Add one to maximum width
			maxLabelWidth++;
		}

		return labels;

	}

	private String[] buildSecondaryLabels(w m)
	{
		// All zeros mean no preset; a non-null range supplies minimum, maximum and major unit, and
		// any that are 0 are still chosen by computeTicks.
		float[] minMaxStep = new float[] { 0, 0, 0 };

		if (m != null)
		{
			minMaxStep[0] = (float) m.getMinimum();
			minMaxStep[1] = (float) m.getMaximum();
			minMaxStep[2] = (float) m.getMajorUnit();
		}

		boolean percent = (chart instanceof p && ((p) chart).J() && ((p) chart).K());

		String[] labels = computeTicks((float) computeMin(this.chart), (float) computeMax(this.chart), minMaxStep, percent);

		// Bounds actually used by the ticks after rounding, read later by computeZeroLine.
		secondaryMin = minMaxStep[0];
		secondaryMax = minMaxStep[1];

		return labels;
	}

	private String[] computeTicks(float min, float max, float[] minMaxStep, boolean percent)
	{

		// No labels for an all-zero range; callers' position methods then fall back to a
		// one-element or empty array.
		if (min == 0 && max == 0)
		{
			return null;
		}

		String addSuffix = "";

		// When set, every label gets a percent sign.
		boolean percentActive = (chart instanceof p && ((p) chart).K()) ? true : false;

		if (percentActive)
		{
			addSuffix = "%";
		}

		float mn = 0;
		float mx = 0;
		float st = 0;

		// Non-zero entries are kept as given; a zero entry is chosen below.
		if (minMaxStep != null && minMaxStep.length == 3) // We have step predefined already
		{
			mn = minMaxStep[0];
			mx = minMaxStep[1];
			st = minMaxStep[2];
		}

		// Pick default bounds from the data range
		if (max > 0 && min >= 0)
		{

			// Non-negative data starts at 0 unless the spread is under a sixth of max: 90..100
			// gives mn 85 and mx 100.75, while 0..100 gives 0 and 105.
			if (mn == 0)
			{
				if ((max - min) < max * 0.16667)
					mn = min - ((max - min) / 2);
				else
					mn = 0;
			}

			if (mx == 0)
			{
				if (!percent)
					mx = (float) (max + 0.05 * (max - mn));
				else
					mx = 100;
			}
		}
		else if (max > 0 && min < 0)
		{

			// Mixed signs pad both ends by 5% of the span: -20..80 gives mn -25 and mx 85.25.
			if (mn == 0)
			{
				mn = (float) (min - 0.05 * (max - min));
			}

			if (mx == 0)
			{
				mx = (float) (max + 0.05 * (max - mn));
			}
		}
		else
		{

			// Non-positive data mirrors the first case: -100..0 keeps mx 0 and pads mn to -105.
			if (mx == 0)
			{
				if ((max - min) < Math.abs(min) * 0.16667)
					mx = max + ((max - min) / 2);
				else
					mx = 0;
			}

			if (mn == 0)
			{
				mn = (float) (min - 0.05 * (mx - min));
			}

		}

		// A flat range is opened towards zero: 5..5 becomes 0..6, -5..-5 becomes -6..0, and 0..0
		// becomes 0..1.2.
		if (mx == mn)
		{
			if (mx > 0)
			{
				mn = 0;
				mx *= 1.2f;
			}

			else if (mx < 0)
			{
				mx = 0;
				mn *= 1.2f;
			}

			else
			{
				mn = 0;
				mx = 1.2f;
			}
		}

		// Start from the power of ten at or below the span, then divide until the span holds more
		// than five steps: span 105 gives 100, ratio 1.05, so step 20; span 0.5 gives 0.1, ratio
		// 5, so 0.05.
		if (st == 0)
		{
			// compute step
			int orderOfMag = (int) Math.log10((mx - mn));

			int exp = 0;
			if (Math.log10(mx - mn) < 0)
				exp = orderOfMag - 1;
			else
				exp = orderOfMag;

			st = (float) Math.pow(10, exp);

			if (((mx - mn) / st) <= 1)
				st = st / 10f;
			else if (((mx - mn) / st) <= 2)
				st = st / 5f;
			else if (((mx - mn) / st) <= 5)
				st = st / 2f;
		}

		// Pushes the top up to a step multiple: 105 with step 20 becomes 120; a negative top such
		// as -5 goes up to 0 because the int cast truncates toward zero.
		int meanT = (int) (mx / st);
		float newMtran = meanT * st;

		if (mx > newMtran)
		{                                  // if there digits left then that value is greater

			mx = (newMtran + st);
		}

		if (mx < newMtran)
			mx = newMtran;

		// Pushes the bottom down to a step multiple: -25 with step 20 truncates to -20, which is
		// above -25, so it becomes -40.
		meanT = (int) (mn / st);
		float newMn = meanT * st;

		if (mn > newMn)
		{
			mn = newMn;
		}

		if (mn < newMn)
			mn = (newMn - st);

		// Percentage charts use steps of ten
		if (chart instanceof p && ((p) chart).K())
		{

			// Replaces the rounded bounds: a data max of 96 gives 100 and a min of 3 gives 0.
			mx = Math.round(max / 10.0f) * 10;
			mn = (float) (Math.floor(min / 10.0f) * 10);
			if (!isBarChart())
			{
				st = 10;
			}
			else
			{
				// Bar charts lay these labels horizontally, so the step grows to 20, then to 50,
				// while the scaled width of the top label exceeds the gap between ticks.
				float measurement = textMeasurer.measureTextWidthExact(mx + "%", 8);
				st = 10;
				//step 10 still conflicts, set the step to 20
				int labels = Math.round((mx - mn) / st) + 1;

				if ((areaWidth / (labels - 1)) < (measurement * this.scale))
				{
					st = 20;
				}

				labels = Math.round((mx - mn) / st) + 1;

				if ((areaWidth / (labels - 1)) < (measurement * this.scale))
				{
					st = (float) (st * 2.5);
				}
			}
		}

		// Span over step, plus one: -40..100 with step 20 gives 8 labels. Labels use Java's float
		// text, so 20 reads 20.0.
		int labelCount = Math.round((mx - mn) / st) + 1;

		if (labelCount < 0)
			labelCount = 0;

		String labels[] = new String[labelCount];

		for (int i = 0; i < labels.length; i++)
		{
			String tempAddSuffix = String.valueOf(addSuffix);
			labels[i] = "" + (i * st + mn) + tempAddSuffix;
		}

		// Callers read these back as the final bounds and step.
		if (minMaxStep != null && minMaxStep.length == 3) // We have step predefined already
		{
			minMaxStep[0] = mn;
			minMaxStep[1] = mx;
			minMaxStep[2] = st;
		}

		return labels;
	}

	/**
	 * Set at the end of the constructor and also returned as the line height.
	 */
	private float fontSize;

	private float[] computeCategoryPositions()
	{
		float[] returnValue;
		// Without labels a single position at 0 is returned and categoryStep stays unset.
		if (this.chart == null || this.categoryLabels == null)
		{
			returnValue = new float[1];
		}
		else
		{
			int length = 0;

			// These chart kinds put one position per label; others get one more position than
			// there are labels.
			if (chart instanceof org.apache.poi.ssf.a.a || chart instanceof t || chart instanceof org.apache.poi.ssf.a.f || isBarChart())
			{
				length = categoryLabels.length;
			}
			else
			{
				length = categoryLabels.length + 1;
			}

			// For example a 300-wide area with 7 positions gives a step of 50.
			categoryStep = areaWidth / ((float) (length - 1));

			// If categories are crowding us, like graal gel, then we need to reduce the number till they fit
			if (categoryStep < (maxLabelWidth * scale))
			{
				// Snap to the predefined width that fits width and step
				categoryStep = (maxLabelWidth * scale);
				// Now reduce number of main-ticks
				length = Math.round(areaWidth / scale / maxLabelWidth);
				String[] tmp = new String[length];

				float labelsPerTick = (float) categoryLabels.length / (float) tmp.length;
				float currentLabel = labelsPerTick / 2f;

				for (int i = 0; i < tmp.length; i++)
				{
					if (currentLabel < categoryLabels.length)
						tmp[i] = categoryLabels[(int) currentLabel];
					currentLabel += labelsPerTick;
				}

				categoryLabels = tmp;
			}

			float[] positions = new float[length];

			for (int i = 0; i < positions.length; i++)
			{
				positions[i] = areaX + categoryStep * i;
			}

			returnValue = positions;
		}
		return returnValue;
	}

	/**
	 * Computes the y-coordinates of the value labels.
	 * 
	 * @return float[].
	 */
	private float[] computeValuePositions()
	{

		// Positions run from the plot bottom upward; bar charts get one more than the label count,
		// and null labels give an empty array. Example: areaY 20, height 200, 5 labels gives 220,
		// 170, 120, 70, 20.
		int length = 0;

		if (valueLabels != null)
			if (!isBarChart())
				length = valueLabels.length;
			else
				length = valueLabels.length + 1;

		float[] positions = new float[length];

		valueStep = areaHeight / ((float) (length - 1));

		for (int i = 0; i < positions.length; i++)
		{
			positions[i] = areaY + areaHeight - valueStep * i;
		}

		return positions;
	}

	private float[] computeSecondaryPositions()
	{

		// Same layout as the value positions but for secondaryLabels, and it overwrites valueStep.
		int length = 0;

		if (secondaryLabels != null)
			if (!isBarChart())
				length = secondaryLabels.length;
			else
				length = secondaryLabels.length + 1;

		float[] positions = new float[length];

		valueStep = areaHeight / ((float) (length - 1));

		for (int i = 0; i < positions.length; i++)
		{
			positions[i] = areaY + areaHeight - valueStep * i;
		}

		return positions;
	}

	public final float getWidth()
	{
		return width;
	}

	public final float getHeight()
	{
		return height;
	}

	public final float getContentX()
	{
		return contentX;
	}

	public final float getContentY()
	{
		return contentY;
	}

	public final float getContentGap()
	{
		return contentGap;
	}

	public final float getContentHeight()
	{
		return contentHeight;
	}

	public final float getZeroLineY()
	{
		return zeroLineY;
	}

	public final float getLabelOffset()
	{
		return labelOffset;
	}

	public final float getAreaX()
	{
		return areaX;
	}

	public final float getAreaY()
	{
		return areaY;
	}

	public final float getAreaWidth()
	{
		return areaWidth;
	}

	public final float getAreaHeight()
	{
		return areaHeight;
	}

	public final float getPlotLeft()
	{
		return plotLeft;
	}

	public final float getLegendOffset()
	{
		return legendOffset;
	}

	public final float getPlotWidth()
	{
		return plotWidth;
	}

	public final float getLegendSize()
	{
		return legendSize;
	}

	public final float[] getCategoryPositions()
	{
		return categoryPositions;
	}

	public final String[] getCategoryLabels()
	{
		return categoryLabels;
	}

	public final float[] getValuePositions()
	{
		return valuePositions;
	}

	public final float[] getSecondaryPositions()
	{
		return secondaryPositions;
	}

	public final String[] getValueLabels()
	{
		return valueLabels;
	}

	public final String[] getSecondaryLabels()
	{
		return secondaryLabels;
	}

	public final float getFontSize()
	{
		return fontSize;
	}

	/**
	 * Same value as the font size.
	 */
	public final float getLineHeight()
	{
		return fontSize;
	}

	public final float getCategoryStep()
	{
		return categoryStep;
	}

	public final float getValueStep()
	{
		return valueStep;
	}

	/** @return the primaryMax. */
	public final float getPrimaryMax()
	{
		return this.primaryMax;
	}

	/** @return the primaryMin. */
	public final float getPrimaryMin()
	{
		return this.primaryMin;
	}

	/** @return the secondaryMax. */
	public final float getSecondaryMax()
	{
		return this.secondaryMax;
	}

	/** @return the secondaryMin. */
	public final float getSecondaryMin()
	{
		return this.secondaryMin;
	}

	public final boolean isTitleVisible()
	{
		// Defaults to true when chart.g() is null; the two methods below follow the same rule for
		// h() and i().
		return chart.g() != null ? chart.g().f() : true;
	}

	public final boolean isValueAxisVisible()
	{
		return chart.h() != null ? chart.h().f() : true;
	}

	public final boolean isSecondaryAxisVisible()
	{
		return chart.i() != null ? chart.i().f() : true;
	}

	public final boolean hasLegend()
	{
		return chart.k() != null;
	}

	public final boolean hasBorder()
	{
		// When true, the constructor moves the plot area down.
		return chart.f() != null && chart.f().hasText();
	}

	public final boolean hasGridlines()
	{
		return chart.g() != null && chart.g().hasTitle();
	}

	public final boolean hasSecondaryGridlines()
	{
		return chart.h() != null && chart.h().hasTitle();
	}

	/**
	 * Returns the maximum number of categories in the chart.
	 * 
	 * @return int.
	 */
	public final int getMaxCategoryCount()
	{

		// Largest b() over non-null elements, 0 when there are none; negative values never lower
		// it.
		int max = 0;

		ArrayList<u> cells = chart.e();

		for (u cell : cells)
		{
			if (cell != null)
			{
				short index = cell.b();

				if (max < index)
				{
					max = index;
				}
			}
		}

		return max;
	}

	public final int getSeriesCount()
	{

		// Largest m() map size, but at least 1, so buildCategoryLabels can match a map of size 1
		// when every other map is empty or null.
		int count = 0;

		ArrayList<u> cells = chart.e();

		for (u cell : cells)
		{
			if (cell != null)
			{
				Map<Integer, String> stringCache = cell.m();
				if (stringCache != null)
				{
					int size = stringCache.size();

					if (count < size)
						count = size;
				}
			}
		}

		if (count == 0)
			count = 1;

		return count;
	}

	private double getMinValue()
	{
		// Reads only the first element's m() strings and skips any that do not parse;
		// Double.MAX_VALUE means nothing parsed.
		double minValue = Double.MAX_VALUE;

		ArrayList<u> cells = chart.e();

		if (cells != null && cells.size() > 0)
		{

			Map<Integer, String> stringCache = cells.get(0).m();

			if (stringCache != null)
			{
				Collection<String> values = stringCache.values();
				for (String val : values)
				{

					try
					{
						double number = Double.parseDouble(val);

						if (number < minValue)
						{
							minValue = number;
						}
					}
					catch (Exception e)
					{
						// Skip values that are not numbers
					}
				}
			}
		}

		return minValue;
	}

	private double getMaxValue()
	{
		// Double.MIN_VALUE is the smallest positive double and is returned when nothing parses.
		double maxValue = Double.MIN_VALUE;

		ArrayList<u> cells = chart.e();

		if (cells != null && cells.size() > 0)
		{

			Map<Integer, String> stringCache = cells.get(0).m();

			if (stringCache != null)
			{
				Collection<String> values = stringCache.values();
				for (String val : values)
				{

					try
					{
						double number = Double.parseDouble(val);

						if (number > maxValue)
						{
							maxValue = number;
						}
					}
					catch (Exception e)
					{
						// Skip values that are not numbers
					}
				}
			}
		}

		return maxValue;
	}

	/**
	 * Computes the minimum value for this chart.
	 * 
	 * @return the minimum value for this chart.
	 */
	private double computeMin(org.apache.poi.ssf.a.g model)
	{
		// Falls back to 0.0 when no element yields a value; an element whose l() map holds only
		// nulls contributes 0.
		double minimum = Double.MAX_VALUE;

		if (model instanceof p && ((p) model).J())
		{

			boolean perspective = (((p) model).K());
			// Tests this.chart, and computeStackedBounds reads this.chart's data, so for chart.x()
			// this branch still reflects the primary chart.
			boolean glClustered = ((chart instanceof n || chart instanceof org.apache.poi.ssf.a.a));

			double[] maxmin = computeStackedBounds(perspective, glClustered);

			minimum = maxmin[1];

			return minimum;
		}

		ArrayList<u> cells = model.e();

		for (u cell : cells)
		{

			Map<Integer, Double> returnValue = cell.l();

			if (returnValue.size() > 0)
			{
				Double min = 0.0;
				Collection<Double> values = removeNulls(new ArrayList<Double>(returnValue.values()));
				if (values.size() > 0)
					min = Collections.min(values);

				if (min != null && min < minimum)
					minimum = min;
			}
		}

		if (minimum < Double.MAX_VALUE)
		{
			return minimum;
		}
		else
		{
			return 0.0;
		}
	}

	private static Collection removeNulls(Collection v)
	{

		// Removes in place and returns the same collection; callers pass fresh ArrayList copies,
		// so the chart's maps are untouched.
		Iterator frugal = v.iterator();
		while (frugal.hasNext())
		{
			Object f = frugal.next();
			if (f == null)
				frugal.remove();
		}
		return v;
	}

	/**
	 * Computes the maximum value for this chart.
	 * 
	 * @return the maximum value for this chart.
	 */
	private double computeMax(org.apache.poi.ssf.a.g model)
	{
		// Mirror of computeMin, except that elements holding only nulls are ignored and
		// Double.MIN_VALUE comes back when nothing is found.
		double maximum = Double.MIN_VALUE;

		if (model instanceof p)
		{
			if (((p) model).J())
			{

				boolean perspective = (((p) model).K());
				boolean glClustered = ((chart instanceof n || chart instanceof org.apache.poi.ssf.a.a));

				double[] maxmin = computeStackedBounds(perspective, glClustered);

				maximum = maxmin[0];

				return maximum;
			}
			if (((p) model).J() && ((p) model).K())
			{

				return 100;
			}
		}

		ArrayList<u> cells = model.e();

		for (u cell : cells)
		{

			Map<Integer, Double> returnValue = cell.l();

			if (returnValue.size() > 0)
			{
				Double max = null;
				Collection<Double> values = new ArrayList<Double>(returnValue.values());
				values = removeNulls(values);
				if (values.size() > 0)
					max = Collections.max(values);

				if (max != null && max > maximum)
					maximum = max;
			}
		}

		return maximum;
	}

	/**
	 * Computes the upper and lower bounds of the stacked series values.
	 */
	private double[] computeStackedBounds(boolean perspective, boolean glClustered)
	{

		// Compute upper and lower limits for the entire chart.
		double[] maxmin = new double[] { Double.MIN_VALUE, Double.MAX_VALUE };

		// Sum the negative and positive series' values
		int categories = this.getMaxCategoryCount();
		// For each category, positives and negatives sum values by sign, while max and min track
		// the highest and lowest running total across elements. Values 10, -4, 6 give running
		// totals 10, 6, 12, so max 12 and min 6, positives 16 and negatives -4.
		double[] positives = new double[categories];
		double[] negatives = new double[categories];
		double[] max = new double[categories];
		double[] min = new double[categories];

		ArrayList<u> cells = chart.e();

		for (int i = 0; i < categories; i++)
		{
			double minTotal = 0.0;

			for (int j = 0; j < cells.size(); j++)
			{
				u seq = cells.get(j);

				if (seq.l() != null && i < seq.l().size())
				{
					if (seq.l().get(i) != null)
					{
						double value = seq.l().get(i);
						minTotal += value;

						// If the first element has no value at this index, max and min start from
						// their default of 0.
						if (j == 0)
						{
							max[i] = minTotal;
							min[i] = minTotal;
						}
						else
						{
							if (max[i] < minTotal)
								max[i] = minTotal;

							if (min[i] > minTotal)
								min[i] = minTotal;
						}

						if (value > 0)
							positives[i] += value;

						if (value < 0)
							negatives[i] += value;
					}
				}
			} // for each series

			// Scales to percent of the absolute total positives minus negatives, which is 20 in
			// the example: positives 80 and negatives -20, or in the clustered case max 60 and min
			// 30, which is clamped to 0.
			if (perspective)
			{

				double cumu = 0.0;

				cumu = positives[i] - negatives[i];

				if (!glClustered)
				{
					positives[i] = positives[i] * 100.0 / (cumu);
					negatives[i] = negatives[i] * 100.0 / (cumu);

				}
				else
				{
					max[i] = max[i] * 100.0 / (cumu);
					if (max[i] < 0)
						max[i] = 0;

					min[i] = min[i] * 100.0 / (cumu);
					if (min[i] > 0)
						min[i] = 0;
				}
			}

		} // for each category

		// Overall bounds are the extremes across categories; with no categories the
		// Double.MIN_VALUE and Double.MAX_VALUE starting values are returned.
		for (int i = 0; i < categories; i++)
		{
			if (glClustered)
			{
				if (max[i] > maxmin[0])
					maxmin[0] = max[i];
				if (min[i] < maxmin[1])
					maxmin[1] = min[i];
			}
			else
			{
				if (positives[i] > maxmin[0])
					maxmin[0] = positives[i];
				if (negatives[i] < maxmin[1])
					maxmin[1] = negatives[i];
			}

		}

		return maxmin;
	}

	/**
	 * Returns the max value for this category index
	 * @param index the category index
	 * @return the max value, at least zero
	 */
	public final double getMaxValueAt(int index)
	{

		// An element is consulted only when its l() map has more entries than index; index is then
		// used as a key.
		double max = 0.0;

		ArrayList<u> cells = chart.e();

		for (u cell : cells)
		{

			Map<Integer, Double> returnValue = cell.l();

			if (returnValue.size() > 0)
			{
				if (index >= 0 && index < returnValue.size())
				{
					Double currentMax = returnValue.get(index);
					if (currentMax != null && currentMax > max)
						max = currentMax;
				}
			}
		}
		return max;
	}

	/**
	 * Returns the min value for this category index
	 * @param index the category index
	 * @return the min value
	 */
	public final double getMinValueAt(int index)
	{

		// Returns Double.MAX_VALUE when no element has a value at index.
		double min = Double.MAX_VALUE;

		ArrayList<u> cells = chart.e();

		for (u cell : cells)
		{

			Map<Integer, Double> returnValue = cell.l();

			if (returnValue.size() > 0)
			{
				if (index >= 0 && index < returnValue.size())
				{
					Double currentMin = returnValue.get(index);
					if (currentMin != null && currentMin < min)
						min = currentMin;
				}
			}
		}
		return min;
	}
}
