/*
 * Hosts a row of file browser tabs side by side in a horizontally scrolling inner LinearLayout.
 * Each tab is a panel whose fragment container gets the view id position + 2, so the leftmost tab
 * uses id 2 and the rightmost uses child count + 1. Tabs are added at the right and removed from
 * the right, and every fragment lookup goes through the activity's support FragmentManager by that
 * container id. Both setActivity and onFinishInflate must have run before any tab method is
 * called. A static width cache, keyed by tab position, is filled when scrolling unlocks, cleared
 * on resize, and read to size new tabs.
 */
package com.lormelio.mx.single_activity;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qo.android.R;
import com.lormelio.mx.FileListModel;
import com.lormelio.mx.FileListModel$MultiselectMode;
import com.lormelio.mx.FileListModel$SortBy;
import com.lormelio.mx.tablet.RelativeLayoutExt;

import com.qo.android.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DocumentListFragment;
import unnamed.DragController;
import unnamed.FileBrowserFragment;
import unnamed.FocusAware;
import unnamed.RecentFilesFragment;
import unnamed.ResourceIds;
import unnamed.TabContainer;
import unnamed.WidthUpdater;

public class TabFileHorizontalScrollView extends HorizontalScrollView implements TabContainer {
	private LinearLayout innerLayout;
	private FileActivity activity;
	private boolean scrollLocked;
	/**
	 * Static, so it is shared by every instance of this class; it maps a tab position to the last
	 * positive width recorded for that panel.
	 */
	private static HashMap<Integer, Integer> widthCache = new HashMap<Integer, Integer>();

	public TabFileHorizontalScrollView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public TabFileHorizontalScrollView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Walks tabs left to right but stops before the rightmost one. The newest tab keeps its
	 * selection, while every other list tab drops its selection, leaves multiselect mode and
	 * redraws.
	 */
	private void resetSelections() {
		int childCount = innerLayout.getChildCount();
		int index = 0;
		while (index < childCount - 1) {
			DocumentListFragment listFragment = getListFragment(index);
			if (listFragment != null) {
				// Clear any existing selections.
				FileListModel listModel = listFragment.getModel();
				listModel.clearSelection();
				listModel.setMultiselectMode(FileListModel$MultiselectMode.MULTISELECT_NONE);
				listFragment.getListController().refresh();
			}
			index += 1;
		}
	}
	
	/**
	 * Get the number of tabs
	 */
	public final int getTabCount() {
		return innerLayout.getChildCount();
	}
	
	/**
	 * Get the uri displayed in the top tab
	 */
	public final Uri getCurrentUri() {
		DocumentListFragment listFragment = getCurrentListFragment();
		if (listFragment != null) {
			if (listFragment.getModel() != null) {
				return listFragment.getModel().getUri();
			}
		}
		return null;
	}
	
	/**
	 * Get a listView by its position
	 * @param index
	 */
	public final ListView getListView(int index) {
		// Only the upper bound is checked. Each child is a tab panel whose list view carries the
		// file_list id.
		if (index >= innerLayout.getChildCount()) {
			return null;
		}
		View child = innerLayout.getChildAt(index);
		return (ListView)child.findViewById(R.id.file_list);
	}
	

	/**
	 * Get the top tab
	 */
	public final FileBrowserFragment getCurrentFragment() {
		// This is the rightmost tab's container id: with 3 tabs it is 3 + 2 - 1 = 4, the id addTab
		// gave the third panel.
		int index = innerLayout.getChildCount() + 2 - 1;
		
		Fragment test = activity.getSupportFragmentManager().findFragmentById(index);
		if (test instanceof FileBrowserFragment) {
			return (FileBrowserFragment) test;
		}
		return null;
	}
	
	/**
	 * Get a DocumentListFragment
	 * @param position index of the input tab. 0 is the left most tab.
	 * @return The DocumentListFragment or null.
	 */
	public final DocumentListFragment getListFragment(int position) {
		// Container ids are offset by 2, so position 0 maps to id 2.
		int index = position + 2;
		FileBrowserFragment fragment = (FileBrowserFragment) activity.getSupportFragmentManager().findFragmentById(index);
		if (fragment != null) {
			if (fragment instanceof DocumentListFragment) {
				return (DocumentListFragment)fragment;
			}
		}

		return null;
	}
	
	/**
	 * Get the top tab if it's a DocumentListFragment
	 */
	public final DocumentListFragment getCurrentListFragment() {
		FileBrowserFragment fragment = getCurrentFragment();
		if (fragment instanceof DocumentListFragment) {
			return (DocumentListFragment)fragment;
		}
		return null;
	}
	
	/**
	 * Collect the URIs of all tabs as a list
	 */
	public final ArrayList<Uri> getAllUris() {
		int count = innerLayout.getChildCount();
		ArrayList<Uri> uris = new ArrayList<Uri>(count);
		int index = 0;
		while (index < count) {
			DocumentListFragment listFragment = getListFragment(index);
			// Tabs whose fragment is not a DocumentListFragment are skipped. The list can
			// therefore be shorter than the tab count, and its indexes need not match tab
			// positions.
			if (listFragment != null) {
				uris.add(listFragment.getModel().getUri());
			}
			index += 1;
		}
		return uris;
	}
	
	
	/**
	 * Remove every tab, starting from the first one
	 */
	public final void popTab() {
		removeTabs(1);
	}
	
	
	/**
	 * Remove the tabs from the given 1-based position up to the right most one
	 * @param tabs 1-based position of the first tab to remove, -1 removes nothing
	 */
	public final void removeTabs(int tabs) {
		// Otherwise the number removed is tabCount - tabs + 1, taken from the right. With 4 tabs
		// and tabs = 2, three tabs go (ids 5, 4, 3) and only the leftmost stays; tabs = 1 removes
		// them all.
		if (tabs == -1) return;
		
		FragmentManager fm = activity.getSupportFragmentManager();
		int tabCount = innerLayout.getChildCount();
		int indexToTabCount = tabCount - tabs + 1;
		FragmentTransaction ft = fm.beginTransaction();
		
		ArrayList<FileBrowserFragment> items = new ArrayList<FileBrowserFragment>(indexToTabCount);
		for (int index = 0; index < indexToTabCount; index++) {
			// Ids run from the rightmost container downward.
			int indexToDelete = tabCount + 2 - index - 1;
			FileBrowserFragment test = (FileBrowserFragment) fm.findFragmentById(indexToDelete);
			if (test != null) 
				items.add(test);
		}
		
		for(FileBrowserFragment fragment : items) {
			ft.remove(fragment);
		}
		// All found fragments leave in a single transaction. The panels are then removed from the
		// end, the same count as computed above, whether or not each panel held a fragment.
		ft.commit();
		for (int i = 0; i < indexToTabCount; i++) {
			innerLayout.removeViewAt(innerLayout.getChildCount() - 1);
		}
	}
	
	/**
	 *  Apply a new sorting algorithm to all tabs.
	 * @param field
	 */
	public final void sortAllTabs(FileListModel$SortBy field) {
		int tabCount = innerLayout.getChildCount();
		int index = 0;
		while (index < tabCount) {
			DocumentListFragment listFragment = getListFragment(index);
			if (listFragment != null) {
				FileListModel listModel = listFragment.getModel();
				listModel.setSortBy(field);
				// Each list tab gets the new sort field and is reloaded, with a device refresh
				// after every reload.
				listFragment.reloadList();
				DeviceUtils.refresh();
			}
			index += 1;
		}
	}
	
	public final void setActivity(FileActivity activity) {
		this.activity = activity;
	}

	/**
	 * Add a tab at the end (right most position)
	 * @param newTab
	 */
	public final void addTab(FileBrowserFragment newTab) {
		// The id is taken before the panel is added, so it equals the new tab's position + 2.
		int tabId = innerLayout.getChildCount() + 2;
		LayoutInflater inflater = LayoutInflater.from(activity);
		int listPanel = ResourceIds.getLayoutId("file_list_panel");
		RelativeLayoutExt rootView = (RelativeLayoutExt)inflater.inflate(listPanel, null);
		LinearLayout page = (LinearLayout) rootView.findViewById(ResourceIds.getViewId("fragment_container"));
		page.setId(tabId);
		// The panel reports expansion back to this container through its expand listener.
		rootView.setExpandListener(this);
		
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The transaction targets the container id set above. commit schedules it rather than
		// running it at once, and the panel is attached to innerLayout just below.
		ft.add(tabId, newTab);
		ft.commit();
		// getFullWidth runs before addView, so the child count it receives is the new tab's
		// position. A cached width for that position wins; otherwise the activity's content width
		// is used.
		innerLayout.addView(rootView, new FrameLayout.LayoutParams(this.getFullWidth(innerLayout.getChildCount()), -1));
		rootView.forceLayout();
		// Clears selections in every older tab and leaves the new rightmost one untouched.
		resetSelections();
	}

	/**
	 * List every tab's folder again.
	 */
	public final void refreshTabs() {
		for (int i = 0; i < innerLayout.getChildCount(); i++) {
			DocumentListFragment listFragment = getListFragment(i);
			if (listFragment != null) {
				listFragment.reloadList();
			}
		}
	}

	/**
	 * Whether the top tab is a RecentFilesFragment
	 */
	public final boolean isRecentFilesOnTop() {
		return (getCurrentFragment() instanceof RecentFilesFragment);
	}

	protected final void scheduleWidthUpdate() {
		// Runs the width update about 10 ms later on the UI thread, after the layout pass just
		// requested.
		postDelayed(new WidthUpdater(this), 10);
	}

	/**
	 * Resize every tab to the content width of the activity.
	 */
	public final void resizeTabs() {
		if (widthCache != null) {
			// Old widths no longer match the new content width, so tabs added later fall back to
			// the content width.
			widthCache.clear();
		}
		for (int i = 0; i < innerLayout.getChildCount(); i++) {
			View childAt = innerLayout.getChildAt(i);
			if (childAt instanceof RelativeLayoutExt) {
				((RelativeLayoutExt) childAt).setAutoExpandTo(this.activity.getContentWidth());
			}
			
			ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
			layoutParams.width = this.activity.getContentWidth();
			childAt.setLayoutParams(layoutParams);
			innerLayout.forceLayout();
			// A separate delayed update is posted for each tab resized.
			this.scheduleWidthUpdate();
		}
	}

	/**
	 * Clear the focus of the first focus aware tab
	 */
	public final void disableTopFragment() {
		int tabCount = innerLayout.getChildCount();
		FragmentManager fm = activity.getSupportFragmentManager();
		int index = 0;
		while (index < tabCount) {
			// Scans from the leftmost container (id 2) and stops at the first fragment that
			// implements FocusAware, so only that one loses focus.
			FileBrowserFragment fragment = (FileBrowserFragment) fm.findFragmentById(index + 2);
			if (fragment instanceof FocusAware) {
				FocusAware focusAware = (FocusAware)fragment;
				focusAware.setFocused(false);
				return;
			}
			index += 1;
		}
	}

	/**
	 * Lock or unlock scrolling. When unlocked, the current width
	 * of every tab is remembered.
	 */
	@Override
	public final void setScrollLocked(boolean locked) {
		this.scrollLocked = locked;
		// Unlocking records each panel's current width by position. Zero widths, from panels not
		// yet laid out, are not stored.
		if (!this.scrollLocked) {
			for (int i = 0; i < innerLayout.getChildCount(); i++) {
				View childAt = innerLayout.getChildAt(i);
				if (childAt instanceof RelativeLayoutExt) {
					RelativeLayoutExt rlExt = (RelativeLayoutExt) childAt;
					int width = rlExt.getWidth();
					if (width > 0 && widthCache != null) {
						widthCache.put(i, width);
					}
				}
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Every tab method reads innerLayout, so this must have run before any of them.
		innerLayout = (LinearLayout) findViewById(ResourceIds.getViewId("inner_layout"));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		
		//Scroll the top tab left or right if needed during DnD.
		DragController controller = activity.getDragController();
		// During drag and drop, the pointer position is passed to the controller with the current
		// fragment's top offset taken off the y value, so it can scroll tabs near the edges.
		if (controller != null) {
			controller.scrollIfNeeded((int)ev.getRawX(), (int)ev.getRawY() - FileActivity.getCurrentFragmentOf(activity).getTopOffset());
		}
		try {
			// While a drag is active, every event is intercepted. Otherwise an event is
			// intercepted only when scrolling is unlocked and the base scroll view would take it.
			// An exception from the base call leaves the result false.
			if (controller == null || !controller.isDragging()) {
				result = !scrollLocked && super.onInterceptTouchEvent(ev);
			} else {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * Falls back to the activity's content width when no width is cached for the position.
	 */
	private int getFullWidth(final int position) {
		Integer size = null;
		if (widthCache != null) {
			size = widthCache.get(new Integer(position));
		}
		
		if (size != null) {
			return size.intValue();
		}
		else {
			return this.activity.getContentWidth();
		}
	}

	/**
	 * Static accessor for the given view's activity field.
	 */
	public final static FileActivity getActivity(
			TabFileHorizontalScrollView view) {
		return view.activity;
	}

}
