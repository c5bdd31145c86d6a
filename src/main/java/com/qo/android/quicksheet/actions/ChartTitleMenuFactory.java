/*
 * Supplies the chart title popup on demand by delegating to ChartAction.createTitlePopup with the
 * stored action and context; the size listener given to createPopup is not passed along.
 */
package com.qo.android.quicksheet.actions;

import android.content.Context;
import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;

final class ChartTitleMenuFactory implements PopupProvider {

	private ChartAction action;

	ChartTitleMenuFactory(ChartAction chartAction) {
		action = chartAction;
	}

	@Override
	public final PopupAnchor createPopup(Context context, PopupSizeListener listener) {
		return ChartAction.createTitlePopup(action, context);
	}
}
