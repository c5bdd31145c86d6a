/*
 * Lays out a cell's text in two parts drawn side by side: a primary part cut from the cell text
 * and a secondary part from getText(true). updateLayout fills both and keeps copies, then replaces
 * them with a row of '#' when the measured width exceeds the cell width. getTextWidth measures the
 * current parts and getGeneralWidth the copies, so the full width stays known after the hash fill.
 */
package com.qo.android.quicksheet;

import android.graphics.Canvas;
import android.graphics.Color;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;

import org.apache.poi.ssf.d;

public final class TextCell extends CellTextLayout
{
	private SpannableStringBuilder primaryText;
	private SpannableStringBuilder secondaryText;
	private SpannableStringBuilder primaryTextBackup;
	private SpannableStringBuilder secondaryTextBackup;



	public TextCell(QSCell2003 cellSource)
	{
		super(cellSource);
	}



	public TextCell(QSCell2003 cellSource, byte b)
	{
		super(cellSource);
	}



	@Override
	protected final void updateLayout()
	{
		updateMetrics();
		SpannableStringBuilder text = null;
		if (cellSource != null && cellSource.getCell() != null && cellSource.getCellStyle() != null)
		{
			org.apache.poi.ssf.b_2 cell = cellSource.getCell();
			d style = cellSource.getCellStyle();

			String format = style.d();
			String cellText = cell.A();

			int type = cell.h();
			// The primary text is filled only for type 0, or type 2 with z() equal to 0, and never
			// when format is "@".
			if (type != 0 && (type != 2 || cell.z() != 0) || format.equals("@"))
			{
				text = new SpannableStringBuilder("");
			}
			else
			{
				int negativeColor = 0;
				if (cell.o() < 0.0)
				{
					if (format.contains("[Red]"))
					{
						negativeColor = Color.RED;
					}
				}

				// text before an 'A' that ends the text or precedes a space; without an 'A', all but the last character
				int separatorIndex = cellText.indexOf('A');
				if (separatorIndex == -1)
				{
					separatorIndex = cellText.length() - 1;
				}

				// Worked cases: "5A B" keeps "5"; "AB" drops to index 0 and gives empty text,
				// since a non-space follows the 'A'; "123" keeps "12"; an empty string gives -1
				// and then 0.
				if (separatorIndex == -1 || (cellText.length() > (separatorIndex + 1) && cellText.charAt(separatorIndex + 1) != 32))
				{
					separatorIndex = 0;
				}

				String substring = cellText.substring(0, separatorIndex);
				text = new SpannableStringBuilder(substring);

				applySpans(text, style.a(QSCell2003.getWorkbook()), 0, text.length(), negativeColor);
			}
		}
		else
		{
			text = new SpannableStringBuilder("");
		}

		primaryText = text;
		secondaryText = getText(true);
		primaryTextBackup = new SpannableStringBuilder(primaryText);
		secondaryTextBackup = new SpannableStringBuilder(secondaryText);

		if (width != 0 && cellValid)
		{
			if (getTextWidth() > width)
			{
				fillHashes();
			}
		}
	}



	private void fillHashes()
	{
		primaryText = new SpannableStringBuilder();
		secondaryText = new SpannableStringBuilder();
		// The count is the cell width divided by one '#' width, truncated; e.g. 50 px over 7 px
		// gives 7 hashes, all in the secondary part.
		int numOfHashes = (int) (width / paint.measureText("#"));
		for (int i = 0; i < numOfHashes; i++)
		{
			secondaryText.append("#");
		}
	}



	@Override
	public final int getTextWidth()
	{
		// One extra '#' width is added to both parts and the sum rounded up; e.g. 20.2 + 10 + 6.5
		// = 36.7 gives 37.
		float width = BoringLayout.getDesiredWidth(primaryText, paint)
				+ BoringLayout.getDesiredWidth(secondaryText, paint)
				+ paint.measureText("#");
		return (int) Math.ceil(width);
	}



	@Override
	public final int getGeneralWidth()
	{
		float width = BoringLayout.getDesiredWidth(primaryTextBackup, paint)
				+ BoringLayout.getDesiredWidth(secondaryTextBackup, paint)
				+ paint.measureText("#");
		return (int) Math.ceil(width);
	}



	@Override
	public final void drawAligned(Canvas canvas)
	{
		initSize(canvas);
		CharSequence text = primaryText;
		TextPaint paint = this.paint;
		Layout.Alignment alignment = Layout.Alignment.ALIGN_OPPOSITE;

		BoringLayout.Metrics boring = null;

		if (cellSource != null && cellSource.getCellStyle() != null)
		{
			d cellFormat = cellSource.getCellStyle();
			// baseline shifted by a fifth of the font size
			paint.baselineShift = (int) Math.round(0.2 * cellFormat.a(QSCell2003.getWorkbook()).f());
		}
		boring = BoringLayout.isBoring(text, paint);
		Layout primary;
		if (boring != null)
		{
			primary = new BoringLayout(text, paint,
					(int) Math.ceil(paint.measureText(text.toString() + " ")), alignment, 1, 1, boring, false);
		}
		else
		{
			primary = new StaticLayout(text, paint,
					(int) Math.ceil(paint.measureText(text.toString() + " ")), alignment, 1, 1, false);
		}

		int primaryWidth = primary.getWidth();

		float spaceWidth = paint.measureText(" ");
		// Room for the secondary part is the cell width less the primary layout and a space; when
		// that is 0 or less the layout gets width 1 and is not drawn.
		int remaning = (int) ((width - primaryWidth) - spaceWidth);
		Layout second = createLayout(secondaryText, remaning <= 0 ? 1 : remaning, super.alignment[0], paint);

		int secondHeight = second.getHeight();
		float textY = computeVerticalOffset(height, super.alignment, secondHeight);
		float textX = 0.0F;
		textX += leftOffset;

		int k = canvas.save();
		// With ALIGN_OPPOSITE in a layout one space wider than the text, the spare space falls on
		// the left for left-to-right text; moving back one space width puts the text at
		// leftOffset, and the clip grows by the same width.
		canvas.translate(textX - spaceWidth, textY + 0.0F);
		canvas.clipRect(0.0F, 0.0F, width + spaceWidth, height);

		primary.draw(canvas);
		if (remaning > 0)
		{
			canvas.translate(0 + primaryWidth + spaceWidth, 0.0F);
			second.draw(canvas);
		}
		canvas.restoreToCount(k);
	}



	@Override
	public final void drawText(Canvas canvas)
	{
		drawAligned(canvas);
	}
}
