/*
 * Gives the home screen its layout variants: each subclass passes header and footer layout ids,
 * which HomeActivity inflates around a ListView, and supplies the open menu, open-button wiring,
 * new-document labels and recent-header visibility.
 */
package com.google.android.apps.docs.lormelio;

import android.view.View;

import com.google.android.apps.docs.editors.menu.MenuItem2;

abstract class HomeLayoutStrategy {
	int headerLayoutId;
	int footerLayoutId;

	HomeLayoutStrategy(HomeActivity activity, int header, int footer) {
		this.headerLayoutId = header;
		this.footerLayoutId = footer;
	}

	abstract void setRecentHeaderVisible(boolean visible);

	abstract void bindOpenButtons(View view, View view2, View view3);

	abstract MenuItem2<?> createOpenMenu();
	
	abstract void bindNewDocLabels(View ww, View xl, View ppt);
}
