package org.apache.poi.hssf.record.b;

import com.google.android.apps.docs.editors.menu.MenuListener;
import com.google.android.apps.docs.lormelio.EventContext;

/**
 * Reports the menu actions of an editor to the usage event tracker: each started action, and
 * each cancelled one with the suffix "_cancelled".
 */
public final class b implements MenuListener {

    private final EventContext context;
    private final org.apache.poi.hpsf.m tracker;

    public b(EventContext context, org.apache.poi.hpsf.m tracker) {
        this.context = context;
        this.tracker = tracker;
    }

    @Override
    public void onActionStarted(String actionId) {
        tracker.sendEvent(context, actionId);
    }

    @Override
    public void onActionEnded(String actionId) {
    }

    @Override
    public void onActionCancelled(String actionId) {
        tracker.sendEvent(context, actionId + "_cancelled");
    }
}
