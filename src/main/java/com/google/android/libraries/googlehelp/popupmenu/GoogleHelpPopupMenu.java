package com.google.android.libraries.googlehelp.popupmenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import com.lormelio.android.R;

/**
 *  Convenience class to display a popup menu from an anchor view.
 *
 */
public class GoogleHelpPopupMenu implements AdapterView.OnItemClickListener {

  /**
   * Interface definition for a callback to be invoked when a menu item is clicked.
   *
   */
  public interface OnMenuItemClickListener {

    /**
     * Called when a menu item has been invoked.
     *
     * @param itemId The menu item's id
     */
    void onMenuItemClick(int itemId);
  }

  private ListPopupWindow mPopup;
  private OnMenuItemClickListener mListener;

  private final Context mContext;
  private final View mAnchorView;
  private final MenuAdapter mMenuAdapter;

  private int mScreenWidth;
  private int mPopupMaxWidth;

  /**
   *  Creates a popup menu
   *
   *  @param context Current {@link Context}
   *  @param anchorView View used for anchoring the popup
   *  @param menuAdapter The adapter providing the menu items
   */
  public GoogleHelpPopupMenu(Activity context, View anchorView, MenuAdapter menuAdapter) {
    mContext = context;
    mAnchorView = anchorView;
    mMenuAdapter = menuAdapter;

    Display display = context.getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    mScreenWidth = size.x;

    Resources resources = mContext.getResources();
    // The maximum popup width is half the display width, or the gh_popup_menu_max_width dimension
    // if that is larger. For example, a 1080 px display gives 540 unless the dimension is larger.
    mPopupMaxWidth = Math.max(
        resources.getDisplayMetrics().widthPixels / 2,
        resources.getDimensionPixelSize(R.dimen.gh_popup_menu_max_width));
  }

  /**
   * Set a listener that will be called when the user selects a menu item in the popup
   * menu created by this wrapper.
   *
   * @param listener Listener that will be called when the user selects a menu item in the
   *  popup menu created by this wrapper.
   */
  public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
    mListener = listener;
  }

  /**
   * Show the menu popup anchored to the view specified by the constructor.
   */
  public void show() {
    // Create popup
    mPopup = new ListPopupWindow(mContext);
    mPopup.setAdapter(mMenuAdapter);
    mPopup.setAnchorView(mAnchorView);
    // The content width is the widest measured row, capped at mPopupMaxWidth.
    mPopup.setContentWidth(Math.min(measureContentWidth(mMenuAdapter), mPopupMaxWidth));
    // This must follow setContentWidth because getWidth reads the width that call sets. It centres
    // the popup horizontally, so a 1080 screen and a 600 popup give an offset of 240.
    mPopup.setHorizontalOffset((mScreenWidth - mPopup.getWidth()) / 2);
    mPopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
    mPopup.setModal(true);
    mPopup.setOnItemClickListener(this);

    // Show popup
    mPopup.show();
  }

  /**
   * Measures every row with no size limits and returns the widest measured width. An empty adapter
   * gives 0.
   */
  private int measureContentWidth(ListAdapter adapter) {
    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

    int maxWidth = 0;
    View itemView = null;
    int itemType = 0;

    FrameLayout framelayout = null;
    int count = adapter.getCount();
    for (int i = 0; i < count; i++) {
      int positionType = adapter.getItemViewType(i);
      // A recycled view is only reused for rows of the same view type. A change of type drops it
      // so getView inflates a new one.
      if (positionType != itemType) {
        itemType = positionType;
        itemView = null;
      }
      // A single parent is created for all rows, and only when there is at least one row.
      if (framelayout == null) {
        framelayout = new FrameLayout(mContext);
      }
      itemView = adapter.getView(i, itemView, framelayout);
      itemView.measure(widthMeasureSpec, heightMeasureSpec);
      int itemWidth = itemView.getMeasuredWidth();

      if (itemWidth > maxWidth) {
        maxWidth = itemWidth;
      }
    }

    return maxWidth;
  }

  // Implements {@link AdapterView.OnItemClickListener}.
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
    // The popup is dismissed before the listener runs. The long adapter id is narrowed to int
    // here.
    mPopup.dismiss();
    if (mListener != null) {
      mListener.onMenuItemClick((int) id);
    }
  }
}
