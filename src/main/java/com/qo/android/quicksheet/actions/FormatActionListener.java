package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.ContentChangeListener;

/**
 * Action listener
 *
 */
final class FormatActionListener implements ContentChangeListener
{
	private FormatAction action;

	/**
	 * @param action1 the format action whose toolbar is updated
	 */
	FormatActionListener(final FormatAction action1)
	{
		action = action1;
	}

	/**
	 * Both callbacks do nothing while the action has no toolbarControl.
	 */
	@Override
	public final void onContentChanged()
	{
		// Refresh widget states on Content Change.
		if (action.toolbarControl != null)
		{
			action.toolbarControl.hidePanel();
		}
	}

	@Override
	public final void onContentReset()
	{
		// Reset widget states on Content Change.
		if (action.toolbarControl != null)
		{
			action.toolbarControl.showPanel();
		}
	}
}
