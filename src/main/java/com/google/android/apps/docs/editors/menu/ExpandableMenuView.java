/*
 * Tab strip for a tabbed popup menu. It is a vertical LinearLayout. Its first child is the
 * inflated header, which holds a back button, a separator and one toggle button per tab. Its
 * second child is the popup anchor of the open tab. refresh clears everything and asks
 * MenuPopulator to add the tabs of the current tab group again. Selecting a tab closes the
 * previous tab's popup, builds the new one from its supplier, and runs its selection action.
 * selectedEntry tracks the one open entry. reset also runs when the view leaves the window, so an
 * open popup still gets its dismiss listener called.
 */
package com.google.android.apps.docs.editors.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

final class ExpandableMenuView extends LinearLayout {
    private final MenuButtonFactory buttonFactory;
    private final MenuPopulator populator;
    /**
     * Holds one holder per tab button, in the order the tabs were added. select requires its
     * argument to be in this list.
     */
    private final List<MenuItemViewHolder> entries = new ArrayList<>();
    private final ViewGroup container;
    private final MenuItemStyle style;
    private final ImageButton moreButton;
    private final View overflowView;
    /**
     * Set through setMoreClickListener and read by ForwardingClickListener on each back-button
     * click, so it can change without rewiring the button.
     */
    View.OnClickListener externalClickListener;

    /**
     * The entry whose popup is open. It is null before any selection and after reset.
     */
    private MenuItemViewHolder selectedEntry;

    ExpandableMenuView(Context context, MenuButtonFactory buttonFactory,
            MenuItemStyle style, MenuPopulator populator) {
        super(context);
        this.buttonFactory = com.google.common.base.Preconditions.checkNotNull(buttonFactory);
        this.style = com.google.common.base.Preconditions.checkNotNull(style);
        this.populator = com.google.common.base.Preconditions.checkNotNull(populator);
        this.setOrientation(VERTICAL);
        int tabContainerLayout = style.getTabHeaderLayoutId();
        // Inflating with this view as root attaches the header as child 0 and returns this view,
        // so findViewById finds the tab container inside the header.
        this.container = (ViewGroup) LayoutInflater.from(this.getContext())
                .inflate(tabContainerLayout, this)
                .findViewById(style.getTabContainerId());
        this.moreButton = new ImageButton(context);
        this.moreButton.setVisibility(GONE);
        // -2 and -1 are LayoutParams WRAP_CONTENT and MATCH_PARENT, so the back button is as wide
        // as its icon, as tall as the row, and takes no weight.
        this.moreButton.setLayoutParams(
                new LinearLayout.LayoutParams(-2, -1, 0.0f));
        this.moreButton.setBackgroundResource(style.getTabSelectorId());
        this.moreButton.setImageResource(style.getBackIconId());
        this.moreButton
                .setContentDescription(context.getString(style.getBackTextId()));
        this.moreButton.setOnClickListener(new ForwardingClickListener(this));
        // Inflated against the row, so the separator keeps its own width and height.
        this.overflowView =
                LayoutInflater.from(this.getContext())
                        .inflate(style.getTabSeparatorLayoutId(), container, false);
        this.overflowView.setVisibility(GONE);
        // The back button and separator always lead the row, and reset adds them back in the same
        // order.
        container.addView(this.moreButton);
        container.addView(this.overflowView);
        // The tabs are filled here, inside the constructor, so the populator must already be able
        // to read its menu.
        this.refresh();
    }

    final void refresh() {
        reset();
        populator.populate(this);
    }

    private void reset() {
        // Close the open popup of the selected tab before the tabs are rebuilt.
        if (selectedEntry != null) {
            if (selectedEntry.popup != null) {
                // Index 1 is the popup anchor that select added after the header at index 0.
                selectedEntry.menuView.removeViewAt(1);
                selectedEntry.button.setChecked(false);
                if (selectedEntry.popup.getDismissListener() != null) {
                    selectedEntry.popup.getDismissListener().onDismiss();
                }
                selectedEntry.popup = null;
            }
        }
        this.entries.clear();
        // removeAllViews also drops the back button and separator, so they are added back ahead of
        // any tabs.
        container.removeAllViews();
        container.addView(moreButton);
        container.addView(overflowView);
        // Drops any view still after the header, leaving the header as the only child.
        if (getChildAt(1) != null) {
            removeViewAt(1);
        }
        this.selectedEntry = null;
    }

    /**
     * The back button and its separator are always shown or hidden together. MenuPopulator shows
     * them only below the root tab group.
     */
    final void setMoreVisible(boolean visible) {
        moreButton.setVisibility(visible ? VISIBLE : GONE);
        overflowView.setVisibility(visible ? VISIBLE : GONE);
    }

    final void setMoreClickListener(View.OnClickListener listener) {
        this.externalClickListener = listener;
    }

    final void addItem(PopupMenuItem item, com.google.common.base.Supplier<PopupAnchor> popupFactory,
            boolean selected, ItemSelectionAction selectionAction) {
        ToggleButton button = buttonFactory.createButton(item.getToggle().getTitleRes(),
                item.getToggle().getIconRes(), false);
        View view = null;
        // A separator goes before every tab except the first, and only when the style gives a
        // layout id other than 0. For three tabs, two separators are inflated.
        boolean hasSeparator = (this.entries.size() > 0)
                && (style.getTabSeparatorLayoutId() != 0);
        if (hasSeparator) {
            view = LayoutInflater.from(this.getContext())
                    .inflate(style.getTabSeparatorLayoutId(), container, false);
        }
        MenuItemViewHolder holder = new MenuItemViewHolder(this, button, view,
                item, popupFactory, selectionAction);
        // The holder is built before the click listener because the listener needs it.
        button.setOnClickListener(new TabButtonClickListener(this, button , holder));
        // The separator follows its button's visibility, so a hidden tab leaves no divider behind.
        holder.button.setVisibility(holder.item.isVisible() ? View.VISIBLE
                : View.GONE);
        if (holder.indicator != null) {
            holder.indicator.setVisibility(holder.item.isVisible() ? View.VISIBLE
                    : View.GONE);
        }
        button.setTextAppearance(this.getContext(),
                style.getTabTextAppearanceId());
        button.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 makes the visible tab buttons split the remaining row width
        // equally. For example, three visible tabs each get a third, and GONE buttons take no
        // share.
        button.setLayoutParams(
                new LinearLayout.LayoutParams(0, -1, 1.0f));
        button.setBackgroundResource(style.getTabSelectorId());
        button.setPadding(0, 0, 0, 0);
        // The separator is added before its button, so it sits between this tab and the previous
        // one.
        if (view != null) {
            container.addView(view);
        }
        container.addView(button);
        entries.add(holder);
        // The tab is selected only after it is in entries, because select rejects holders it does
        // not contain.
        if (selected) {
            select(holder);
        }
    }

    void select(MenuItemViewHolder holder) {
        // A holder from before the last refresh fails with IllegalArgumentException, because reset
        // cleared entries.
        com.google.common.base.Preconditions.checkArgument(entries.contains(holder));
        // Selecting the already open tab does nothing, so its popup is not rebuilt and its action
        // does not run again.
        if (holder != selectedEntry) {
            if (selectedEntry != null) {
                if (selectedEntry.popup != null) {
                    selectedEntry.menuView.removeViewAt(1);
                    selectedEntry.button.setChecked(false);
                    if (selectedEntry.popup.getDismissListener() != null) {
                        selectedEntry.popup.getDismissListener().onDismiss();
                    }
                    selectedEntry.popup = null;
                }
            }
            selectedEntry = holder;
            // A popup is built only when the holder has none. Closing an entry or calling reset
            // sets it back to null.
            if (holder.popup == null) {
                holder.popup = holder.popupFactory.get();
                holder.menuView.addView(holder.popup.getAnchor());
                // TabButtonClickListener also checks the button. This line covers selections made
                // from addItem.
                holder.button.setChecked(true);
                if (holder.selectionAction != null) {
                    // Runs the ItemSelectionAction, which marks the tab selected in its tab group
                    // and reports the tab to the menu listener.
                    holder.selectionAction.perform();
                }
            }
        }
    }

    /**
     * Applies each item's visibility to its button and separator again, without rebuilding the
     * tabs or touching the open popup.
     */
    final void updateEntries() {
        for (MenuItemViewHolder holder : entries) {
            holder.button.setVisibility(holder.item.isVisible() ? View.VISIBLE
                    : View.GONE);
            if (holder.indicator != null) {
                holder.indicator
                        .setVisibility(holder.item.isVisible() ? View.VISIBLE
                                : View.GONE);
            }
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Closes any open popup and runs its dismiss listener before the view is detached.
        reset();
        super.onDetachedFromWindow();
    }
}
