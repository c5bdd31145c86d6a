/*
 * Custom view that draws a horizontal row of icon buttons on a background, with a pointer arrow,
 * as the content of ToolbarPopup. Bit value 4 of the flags selects one of two styles. One style
 * uses a stretchable pressed drawable and spacing between items; the other uses left, center,
 * right or single pressed bitmaps with no spacing. The D-pad, trackball or touch moves
 * selectedIndex. Enter, center, touch-up or trackball release confirms it by passing the item's
 * label, or an empty string when labels is null, to the callback. The constructor fixes the size,
 * and setArrowPosition must place the arrow before drawing.
 */
package com.qo.android.am.pdflib.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.qo.android.resource.ResourceHelper;

final class PopupToolbarView extends View
{

	private Paint paint;

	private Resources resources;

	/**
	 * Decoded icons, parallel to iconIds. The size of the first icon is used as the size of every
	 * item.
	 */
	private Bitmap[] bitmaps;

	private Bitmap leftBitmap;

	private Bitmap centerBitmap;

	private Bitmap rightBitmap;

	private Bitmap singleBitmap;

	private Bitmap separatorBitmap;

	private Bitmap arrowBitmap;

	private ToolbarPopup popup;

	private int[] iconIds;
	private String[] labels;

	/**
	 * -1 means no item is selected.
	 */
	private int selectedIndex = -1;

	/**
	 * Item that received the touch-down; a move keeps the selection only over this item.
	 */
	private int pressedIndex = -1;

	private int width;

	/**
	 * Height of the background plus the arrow strip.
	 */
	private int height;

	private int padding;

	private int spacing;

	private boolean arrowUp;

	private int arrowX;

	private int arrowY;

	/**
	 * Bit value 4 selects the style with a pressed drawable, spacing and a mirrored background.
	 */
	private int flags;

	private SelectionCallback callback;

	private Drawable background;

	private Drawable pressedBackground;

	/**
	 * Counts consecutive trackball steps; the sign gives the direction.
	 */
	private int trackballOffset = 0;

	PopupToolbarView(ToolbarPopup popup, Context context, int[] res, String[] labelArr, int callbackFlags, SelectionCallback callback)
	{
		super(context);
		this.popup = popup;
		this.iconIds = res;
		this.labels = labelArr;
		this.flags = callbackFlags;
		this.callback = callback;
		resources = context.getResources();

		paint = new Paint();
		paint.setAntiAlias(true);

		// res must not be empty, because the first icon sets the item size.
		bitmaps = new Bitmap[res.length];
		for (int i = 0; i < res.length; i++)
		{
			bitmaps[i] = BitmapFactory.decodeResource(resources, res[i]);
		}

		boolean isQuickPdf = (callbackFlags & 4) == 4;
		if (isQuickPdf)
		{
			background = resources.getDrawable(ResourceHelper.getDrawable("ged_actionbar_dd_quickpdf_background"));
			pressedBackground = resources.getDrawable(ResourceHelper.getDrawable("ged_actionbar_press_background"));
			arrowBitmap = BitmapFactory.decodeResource(resources, ResourceHelper.getDrawable("ged_actionbar_dd_quickpdf_arrow"));
			separatorBitmap = BitmapFactory.decodeResource(resources, ResourceHelper.getDrawable("ged_actionbar_icon_separator"));
			padding = Utils.spToPx(context, 10);
			spacing = Utils.spToPx(context, 8);
			height = bitmaps[0].getHeight() + padding + arrowBitmap.getHeight();
		}
		else
		{
			background = resources.getDrawable(ResourceHelper.getDrawable("sm_fl_toolbar_bg"));
			leftBitmap = BitmapFactory.decodeResource(resources, ResourceHelper.getDrawable("sm_fl_toolbar_pressed_left"));
			centerBitmap = BitmapFactory.decodeResource(resources, ResourceHelper.getDrawable("sm_fl_toolbar_pressed_center"));
			rightBitmap = BitmapFactory.decodeResource(resources, ResourceHelper.getDrawable("sm_fl_toolbar_pressed_right"));
			singleBitmap = BitmapFactory.decodeResource(resources, ResourceHelper.getDrawable("sm_fl_toolbar_pressed_single"));
			arrowBitmap = BitmapFactory.decodeResource(resources, ResourceHelper.getDrawable("sm_fl_toolbar_bg_arrow"));
			separatorBitmap = BitmapFactory.decodeResource(resources, ResourceHelper.getDrawable("sm_toolbar_delimeter"));
			padding = Utils.spToPx(context, 5);
			spacing = 0;
			height = background.getIntrinsicHeight();
		}

		// Example: 3 icons 48 px wide, spacing 8 and padding 10 give 144 + 16 + 20 = 180.
		width = res.length * bitmaps[0].getWidth();
		width += spacing * (res.length - 1);
		width += padding * 2;
		// The background bounds use the height before the arrow strip is added on the next line.
		background.setBounds(0, 0, width, height);
		height += arrowBitmap.getHeight();
	}

	private Rect getItemRect(int index)
	{
		Rect r = new Rect();
		int itemWidth = bitmaps[0].getWidth();
		int itemHeight = bitmaps[0].getHeight();
		boolean isQuickPdf = (flags & 4) == 4;
		// In that style with the arrow on top, items move down 5 sp to stay clear of it.
		int arrowOffset = (arrowUp && isQuickPdf) ? Utils.spToPx(getContext(), 5) : 0;
		// Item i starts at padding + (itemWidth + spacing) * i; with 48 px icons and spacing 8,
		// item 2 starts at padding + 112.
		r.left = padding + (itemWidth + spacing) * index;
		r.top = padding + arrowOffset;
		r.right = r.left + itemWidth;
		r.bottom = r.top + itemHeight;
		return r;
	}

	@Override
	protected final void onDraw(Canvas canvas)
	{
		float textHeight = -paint.ascent() - paint.descent();
		int centeredY = Math.round(textHeight / 2);

		// draw arrow
		Rect arrowRect = new Rect(arrowX, arrowY, arrowX + arrowBitmap.getWidth(), arrowY + arrowBitmap.getHeight());
		boolean isQuickPdf = (flags & 4) == 4;
		// The plain style draws its art unchanged in both arrow directions.
		if (!isQuickPdf)
		{
			background.draw(canvas);
			canvas.drawBitmap(arrowBitmap, null, arrowRect, paint);
		}
		else if (arrowUp)
		{
			background.draw(canvas);
			canvas.drawBitmap(arrowBitmap, null, arrowRect, paint);
		}
		else
		{
			// draw flipped background and arrow
			canvas.save();
			// scale(1, -1) mirrors about y = 0, so the art points the other way. Each translate
			// moves the mirrored content back into the view.
			canvas.scale(1, -1);
			canvas.translate(0, -height + arrowBitmap.getHeight());
			background.draw(canvas);
			canvas.translate(0, arrowBitmap.getHeight() - height);
			canvas.drawBitmap(arrowBitmap, null, arrowRect, paint);
			canvas.restore();
		}

		// draw toolbar
		for (int i = 0; i < iconIds.length; i++)
		{
			Rect itemRect = getItemRect(i);

			// draw pressed background
			if (i == selectedIndex)
			{
				if (pressedBackground == null)
				{
					// The first item uses the left cap, or the single piece when it is the only
					// item. The last item uses the right cap and the rest use the center piece,
					// each drawn from the top at the item's left.
					if (i == 0)
					{
						int length = iconIds.length;
						if (length > 1)
						{
							canvas.drawBitmap(leftBitmap, 0, 0, paint);
						}
						else
						{
							canvas.drawBitmap(singleBitmap, 0, 0, paint);
						}
					}
					else if (i < iconIds.length - 1)
					{
						canvas.drawBitmap(centerBitmap, itemRect.left, 0, paint);
					}
					else
					{
						canvas.drawBitmap(rightBitmap, itemRect.left, 0, paint);
					}
				}
				else
				{
					Rect pressedButtonRect = new Rect(itemRect);
					// A negative inset grows the rect by half the spacing on each side, so
					// neighbouring pressed areas meet.
					pressedButtonRect.inset(-spacing / 2, -spacing / 2);
					pressedBackground.setBounds(pressedButtonRect);
					pressedBackground.draw(canvas);
				}
			}

			canvas.drawBitmap(bitmaps[i], null, itemRect, paint);

			if (i < iconIds.length - 1)
			{
				// The separator is centered in the gap after each item except the last; with
				// spacing 0 it sits on the item's right edge.
				int separatorX = itemRect.right + spacing / 2 - separatorBitmap.getWidth() / 2;
				canvas.drawBitmap(separatorBitmap, separatorX, itemRect.exactCenterY() - separatorBitmap.getHeight() / 2, paint);
			}
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// With nothing selected, Left jumps to the last item and Right to the first. Movement
		// stops at either end without wrapping.
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
		{
			if (selectedIndex == -1)
			{
				selectedIndex = iconIds.length - 1;
				invalidate();
			}
			else if (selectedIndex > 0)
			{
				--selectedIndex;
				invalidate();
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
		{
			if (selectedIndex == -1)
			{
				selectedIndex = 0;
				invalidate();
			}
			else if (selectedIndex < iconIds.length - 1)
			{
				++selectedIndex;
				invalidate();
			}
		}
		// Every key-down is consumed, including keys it ignores.
		return true; // Ate key down
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
		{
			if (callback != null)
			{
				if (selectedIndex != -1)
				{
					// Nothing is sent while no item is selected.
					callback.onItemSelected(labels == null ? "" : labels[selectedIndex]);
				}
			}

			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back dismisses the popup; every key-up is consumed.
			popup.dismiss();
			return true;
		}
		return true;
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(width + 2 * padding, height + 2 * padding);
		// This later call decides the result, so the view always measures width x height whatever
		// the specs are.
		setMeasuredDimension(width, height);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		boolean handled = false;
		int index = -1;

		int x = (int) event.getX();
		int y = (int) event.getY();

		// Hit-tests the items in order; index stays -1 when the point is on no item.
		for (int i = 0; i < iconIds.length; i++)
		{
			Rect itemRect = getItemRect(i);
			if (itemRect.contains(x, y))
			{
				index = i;
				break;
			}
		}

		// While the popup is touchable, any event on no item dismisses it, including a move that
		// drags off the items.
		if (popup.isTouchable() && (index == -1))
		{
			popup.dismiss();
			return false;
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (index >= 0)
			{
				// Touch-down marks the item both selected and pressed.
				selectedIndex = pressedIndex = index;
				invalidate();
				handled = true;
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			// Keep the selection only while the pointer stays on the pressed item
			if (pressedIndex >= 0)
			{
				// Leaving the pressed item clears the highlight, and returning to it restores the
				// highlight.
				if (index != pressedIndex)
				{
					selectedIndex = -1;
					invalidate();
				}
				else
				{
					if (selectedIndex != pressedIndex)
					{
						selectedIndex = pressedIndex;
						invalidate();
					}
				}
				handled = true;
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			// Lifting over the highlighted item confirms it.
			if (selectedIndex >= 0)
			{
				if (callback != null)
				{
					callback.onItemSelected(labels == null ? "" : labels[selectedIndex]);
				}
				handled = true;
			}
			else
			{
				// Lifting with no highlight forgets the pressed item.
				pressedIndex = -1;
			}
		}

		return handled;
	}

	@Override
	public final boolean onTrackballEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			if (callback != null && selectedIndex != -1)
			{
				callback.onItemSelected(labels == null ? "" : labels[selectedIndex]);
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			// Move the selection only after several trackball steps in one direction
			if (event.getX() < 0)
			{
				// Four steps in one direction are needed to move the selection: three right steps
				// leave 3, and the fourth makes 4 > 3, which moves right and resets to 0. A step
				// in the other direction first resets the count.
				if (trackballOffset > 0)
				{
					trackballOffset = 0;
				}
				--trackballOffset;

				if (trackballOffset < -3)
				{
					if (selectedIndex == -1)
					{
						selectedIndex = iconIds.length - 1;
						invalidate();
					}
					else if (selectedIndex > 0)
					{
						--selectedIndex;
						invalidate();
					}
					trackballOffset = 0;
				}
			}
			else if (event.getX() > 0)
			{
				if (trackballOffset < 0)
				{
					trackballOffset = 0;
				}
				++trackballOffset;

				if (trackballOffset > 3)
				{
					if (selectedIndex == -1)
					{
						selectedIndex = 0;
						invalidate();
					}
					else if (selectedIndex < iconIds.length - 1)
					{
						++selectedIndex;
						invalidate();
					}
					trackballOffset = 0;
				}
			}
		}

		// Every trackball event is consumed.
		return true;
	}

	public final void setArrowPosition(boolean up, int xPos)
	{
		arrowUp = up;

		// xPos is relative to the toolbar's left edge and is clamped to stay at least two arrow
		// widths plus padding from either end. Example: width 180, arrow 20 and padding 10 give a
		// minimum of 50, so xPos 20 becomes 50. A single item centers the arrow on that item.
		int minArrowX = 2 * arrowBitmap.getWidth() + padding;
		if (iconIds.length == 1)
		{
			arrowX = getItemRect(0).centerX();
		}
		else if (xPos < minArrowX)
		{
			arrowX = minArrowX;
		}
		else if (xPos > width - minArrowX)
		{
			arrowX = width - minArrowX;
		}
		else
		{
			arrowX = xPos;
		}

		if (up)
		{
			arrowY = padding;
		}
		else
		{
			arrowY = padding + height;
		}

		// Turns the arrow's center into its left edge; in the example, 50 becomes 40.
		arrowX -= arrowBitmap.getWidth() / 2;
		// These values replace the ones set above. Up puts the arrow on the top row. Down puts it
		// at the bottom, and in the plain style raises it by half its height plus 1 so it overlaps
		// the background.
		if (up)
		{
			arrowY = 0;
		}
		else
		{
			arrowY = height - arrowBitmap.getHeight();
			boolean isQuickPdf = (flags & 4) == 4;
			if (!isQuickPdf)
			{
				arrowY -= arrowBitmap.getHeight() / 2 + 1;
			}
		}
	}
}
