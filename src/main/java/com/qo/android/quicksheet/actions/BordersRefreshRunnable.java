/*
 * Runnable that shows the panel of the border toolbox, reading the action's fillColorPicker field
 * on each run.
 */
package com.qo.android.quicksheet.actions;

final class BordersRefreshRunnable implements Runnable {
	private FormatBordersMenuFactory factory;

	BordersRefreshRunnable(FormatBordersMenuFactory formatBordersMenuFactory) {
		factory = formatBordersMenuFactory;
	}

	@Override
	public final void run() {
		factory.action.fillColorPicker.showPanel();
	}
}
