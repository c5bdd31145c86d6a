package com.qo.android.quickcommon.dragtoolbox.ui;

import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorChangeListener;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorPickerCallback;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorPickerMode;

/**
 * Adapter for the toolbox host with empty implementations of the color-related methods.
 */
public abstract class ToolboxListenerAdapter implements ColorPickerHost
{
	// ColorPickerHost
	// ________

	// Do nothing (not needed in the default case) methods.

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void showColorPicker()
	{
	    // Empty.
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void showTabs()
	{
        // Empty.
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void addColorListener(final ColorChangeListener colorChangeListener)
	{
        // Empty.
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void removeColorListener(final ColorChangeListener colorChangeListener)
	{
        // Empty.
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setColor(final int color)
	{
        // Empty.
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void resetColorPicker()
	{
        // Empty.
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void showColorPickerPanel()
	{
    	// Empty.
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void hideColorPickerPanel()
	{
    	// Empty.
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean isColorPickerVisible()
	{
		// Every method except showColorPicker is final, so a subclass can override only that one.
		// Here the picker always reports as not visible.
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final ColorPickerMode getPickerMode()
	{
		// Returns null rather than a mode, so callers must handle null.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setPickerMode(final ColorPickerMode mode)
	{
		// Empty.
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setPickerCallback(final ColorPickerCallback pickerCallback)
	{
		// Empty.
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setCustomColors(final int[] colors)
	{
		// Empty.
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setCustomColorsSelected(final int[] colors, final int colorIndex)
	{
		// Empty.
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void commitColorPicker()
	{
		// Empty.
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void cancelColorPicker()
	{
		// Empty.
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void clearColor()
	{
	    // Empty.
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void refreshColorPicker()
	{
	    // Empty.
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int getColorPickerHeight()
	{
		// 0, so height sums that include the picker are unchanged.
		return 0;
	}
}
