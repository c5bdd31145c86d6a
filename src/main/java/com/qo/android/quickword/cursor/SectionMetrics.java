/*
 * Converts a section's page, margin and column settings from twips into view units: it divides by
 * 20 to get points and multiplies by twipScale. From these it derives content, column, header and
 * body sizes. Header and footer heights take the larger of the section margin and the laid-out
 * header or footer plus fixed spacing and padding. The body height is what the page leaves between
 * them.
 */
package com.qo.android.quickword.cursor;

import com.qo.android.quickword.ZoomController;
import com.qo.android.quickword.layout.LayoutItem;

import org.apache.poi.xwpf.usermodel.ColumnDefinition;
import org.apache.poi.xwpf.usermodel.XSectionProperties;

public final class SectionMetrics
{
	/**
	 * Read once when the class loads, so later changes in ZoomController are not seen here.
	 */
	private static final float twipScale = ZoomController.getMaxZoom2();

	public static float getPageWidth(XSectionProperties section)
	{
		return section.getPageWidth() / 20.0f * twipScale;
	}

	public static float getPageHeight(XSectionProperties section)
	{
		return section.getPageHeight() / 20.0f * twipScale;
	}

	public static float getContentWidth(XSectionProperties section)
	{
		return getPageWidth(section) - (getLeftMargin(section) + getRightMargin(section));
	}

	/**
	 * Equal-width columns share the content width left after the gaps; otherwise the width comes
	 * from col.getColumnWidth(columnIdx) alone. Example: content 500, three columns, gap 10 gives (500 - 20) /
	 * 3 = 160 each.
	 */
	public static float getColumnWidth(XSectionProperties section, int columnIdx)
	{
		final float pw = getPageWidth(section);
		final float ml = getLeftMargin(section);
		final float mr = getRightMargin(section);
		float colWidth;
		final ColumnDefinition col = section.getColumns();

		if (col != null)
		{
			int colCount = col.getEffectiveColumnCount();

			// A count of 0 is treated as a single column.
			if (colCount == 0)
				colCount = 1;

			if (col.getEqualWidth().booleanValue())
			{
				final int gapCount = colCount - 1;
				final float totalGapWidth = gapCount * (col.getSpacingBetweenEqualWidthColumns() / 20.0f * twipScale);
				colWidth = (pw - (ml + mr) - totalGapWidth) / colCount;
			}
			else
			{
				// Unequal columns use this column's own width and ignore the others.
				colWidth = col.getColumnWidth(columnIdx) / 20.0f * twipScale;
			}
		}
		else
		{
			// no column definition; whole section is one column
			colWidth = pw - (ml + mr);
		}
		return colWidth;
	}

	public static float getColumnOffset(XSectionProperties section, int columnIdx)
	{
		float leftMargin = 0;
		final ColumnDefinition col = section.getColumns();

		if (col != null)
		{
			col.getEffectiveColumnCount();
			final float colSpacingSum;
			if (col.getEqualWidth())
			{
				// all columns are the same size; offset by column index times column size
				final float colWidth = getColumnWidth(section, columnIdx);
				final float colSpacing = col.getSpacingBetweenEqualWidthColumns() / 20.0f * twipScale;
				// Example: width 160 and gap 10 put column 2 at (10 + 160) * 2 = 340.
				colSpacingSum = (colSpacing + colWidth) * columnIdx;
			}
			else
			{
				// widths of all columns are different so add individual column widths and spacing to
				// get offset
				int sizeSum = 0;
				for (int ii = 0; ii < columnIdx; ii++)
				{
					// Widths and spacings of the earlier columns are summed in twips and converted
					// once at the end.
					sizeSum += col.getColumnWidth(ii);
					sizeSum += col.getColumnSpacing(ii);
				}
				colSpacingSum = sizeSum / 20.0f * twipScale;
			}

			leftMargin = colSpacingSum;
		}
		return leftMargin;
	}

	public static float getColumnSpacing(XSectionProperties section, int columnIdx)
	{
		float spacing = 0;
		final ColumnDefinition col = section.getColumns();

		if (col != null)
		{
			col.getEffectiveColumnCount();

			if (col.getEqualWidth().booleanValue())
			{
				// in this case, all of the columns are same width, so they share one spacing
				spacing = col.getSpacingBetweenEqualWidthColumns() / 20.0f * twipScale;
			}
			else
			{
				// get the spacing of this column by its index
				int sizeSum = 0;
				sizeSum += col.getColumnSpacing(columnIdx);
				spacing = sizeSum / 20.0f * twipScale;
			}
		}

		return spacing;
	}

	public static float getHeaderHeight(XSectionProperties section, LayoutItem headerItem)
	{
		final float headerRegion = section.getTopMargin() / 20.0f * twipScale;
		// Spacing and padding count only when a header exists. With no header only the top margin
		// remains; for example, 1440 twips becomes 72 times twipScale.
		final float pAboveSpace = (headerItem != null) ? (getDefaultSpacing() * twipScale) : 0.0f;
		final float pBelowSpace = (headerItem != null) ? (getDefaultPadding() * twipScale) : 0.0f;
		final float contentHeight = measureBlockHeight(section, headerItem);
		return Math.max(headerRegion, pBelowSpace + (pAboveSpace + contentHeight));
	}

	public static float getBodyHeight(XSectionProperties section, LayoutItem headerItem, LayoutItem footerItem)
	{
		final float bodyRegion = getPageHeight(section) - getHeaderHeight(section, headerItem);

		final float footerRegion = section.getBottomMargin() / 20.0f * twipScale;
		final float pAboveSpace = (footerItem != null) ? (getDefaultSpacing() * twipScale) : 0.0f;
		final float pBelowSpace = (footerItem != null) ? (getDefaultPadding() * twipScale) : 0.0f;
		final float contentHeight = measureBlockHeight(section, footerItem);

		final float footerHeight = Math.max(footerRegion, pBelowSpace + (pAboveSpace + contentHeight));

		// The body height is the page height minus the header height and a footer height worked
		// out the same way.
		return bodyRegion - footerHeight;
	}

	public static float getLeftMargin(XSectionProperties section)
	{
		return section.getLeftMargin() / 20.0f * twipScale;
	}

	private static float getRightMargin(XSectionProperties section)
	{
		return section.getRightMargin() / 20.0f * twipScale;
	}

	private static float measureBlockHeight(XSectionProperties section, LayoutItem block)
	{
		// The block is laid out at the section's content width and twipScale; a null block
		// measures 0.
		return (block != null) ? block.layout((int) getContentWidth(section), true, twipScale) : 0.0f;
	}

	public static float getDefaultSpacing()
	{
		return 15.0f;
	}

	public static float getDefaultPadding()
	{
		return 15.0f;
	}
}
