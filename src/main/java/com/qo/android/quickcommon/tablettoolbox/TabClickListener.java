/*
 * Click handler that updateTabClickHandler sets on each enabled tab view; a click selects that tab
 * by its tag through selectTab.
 */
package com.qo.android.quickcommon.tablettoolbox;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    private BaseTabletToolbox toolbox;
    private TabHolder tab;

    TabClickListener(final BaseTabletToolbox toolbox, final TabHolder tab) {
        this.toolbox = toolbox;
        this.tab = tab;
    }

    @Override
    public final void onClick(final View view) {
        toolbox.selectTab(tab.tag);
    }
}
