/*
 * Turns a FreezePane model into views inside the FreezePaneLayout. The constructor wires the
 * layout's divider renderer, touch dispatcher, long-click handler and touch handler; renderPane
 * then empties the layout and hands itself to the pane by its concrete type. Each render method
 * attaches a pane to the layout and adds a SimpleFreezePaneView for it, and all those views share
 * the one TouchForwarder.
 */
package com.qo.android.quicksheet.freezepane.controller;

import android.content.Context;

import com.qo.android.quicksheet.SheetController;
import com.qo.android.quicksheet.freezepane.model.FreezePane;
import com.qo.android.quicksheet.freezepane.model.collection.PaneSet;
import com.qo.android.quicksheet.freezepane.model.pane.ColumnFreezePane;
import com.qo.android.quicksheet.freezepane.model.pane.CornerFreezePane;
import com.qo.android.quicksheet.freezepane.model.pane.FreezePanePart;
import com.qo.android.quicksheet.freezepane.model.pane.RowFreezePane;
import com.qo.android.quicksheet.freezepane.ui.FreezeDividerRenderer;
import com.qo.android.quicksheet.freezepane.ui.FreezePaneLayout;
import com.qo.android.quicksheet.freezepane.ui.PaneViewRenderer;
import com.qo.android.quicksheet.freezepane.ui.SimpleFreezePaneView;

public final class FreezePaneRenderer {
    private final Context context;
    private final SheetController host;
    private final FreezePaneLayout layout;

    /**
     * One forwarder serves as the layout's touch handler and is passed to every pane view.
     */
    private final TouchForwarder touchForwarder;
    private final PaneViewRenderer viewFactory;

    public FreezePaneRenderer(Context context, FreezePaneLayout layout, SheetController host) {
        this.context = context;
        this.layout = layout;
        this.host = host;

        viewFactory = new PaneViewRenderer(host);
        touchForwarder = new TouchForwarder(host);

        layout.setDividerRenderer(new FreezeDividerRenderer(host));
        layout.setTouchDispatcher(new DefaultTouchDispatcher(host));
        layout.setLongClickHandler(new LongClickHandler(host));
        layout.setTouchHandler(touchForwarder);
    }

    /**
     * Old views are removed and header offsets set before the pane's accept calls back into one of
     * the render methods.
     */
    public final void renderPane(FreezePane pane) {
        layout.removeAllViews();
        layout.setOffsets(host.getColumnHeaderHeight(), host.getRowHeaderWidth());
        // PaneSet is tested first; a pane of none of the four types leaves the layout empty,
        // though with its header offsets set.
        if (pane instanceof PaneSet) {
            ((PaneSet) pane).accept(this);
        } else if (pane instanceof RowFreezePane) {
            ((RowFreezePane) pane).accept(this);
        } else if (pane instanceof ColumnFreezePane) {
            ((ColumnFreezePane) pane).accept(this);
        } else if (pane instanceof CornerFreezePane) {
            ((CornerFreezePane) pane).accept(this);
        }
    }

    /**
     * Only the set's corner pane is attached to the layout, while every part gets its own view;
     * each of those views receives viewFactory.copy() instead of the shared renderer the
     * single-pane overloads pass.
     */
    public final void renderViews(PaneSet panes) {
        layout.attachPane(panes.getCornerPane());

        for (FreezePanePart pane : panes.getPanes()) {
            SimpleFreezePaneView view = new SimpleFreezePaneView(context, viewFactory.copy(), touchForwarder);
            view.setFreezePane(pane);
            layout.addPaneView(view);
        }
    }

    /**
     * A single pane is both attached to the layout and shown through one view that shares
     * viewFactory; the column and corner overloads below do the same.
     */
    public final void renderView(RowFreezePane rowPane) {
        layout.attachPane(rowPane);

        SimpleFreezePaneView view = new SimpleFreezePaneView(context, viewFactory, touchForwarder);
        view.setFreezePane(rowPane);
        layout.addPaneView(view);
    }

    public final void renderView(ColumnFreezePane columnPane) {
        layout.attachPane(columnPane);

        SimpleFreezePaneView view = new SimpleFreezePaneView(context, viewFactory, touchForwarder);
        view.setFreezePane(columnPane);
        layout.addPaneView(view);
    }

    public final void renderView(CornerFreezePane cornerPane) {
        layout.attachPane(cornerPane);

        SimpleFreezePaneView view = new SimpleFreezePaneView(context, viewFactory, touchForwarder);
        view.setFreezePane(cornerPane);
        layout.addPaneView(view);
    }
}
