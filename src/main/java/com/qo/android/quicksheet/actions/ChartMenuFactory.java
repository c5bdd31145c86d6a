/*
 * Supplies the chart popup on demand by delegating to ChartAction.createChartPopup with the stored
 * action, the caller's context and the size listener it receives.
 */
package com.qo.android.quicksheet.actions;

import android.content.Context;
import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;

final class ChartMenuFactory implements PopupProvider {

	private ChartAction action;

	ChartMenuFactory(ChartAction chartAction) {
		action = chartAction;
	}

	@Override
	public final PopupAnchor createPopup(Context context, PopupSizeListener listener) {
		return ChartAction.createChartPopup(action, context, listener);
	}
}
