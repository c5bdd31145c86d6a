package com.lormelio.mx;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * A variant of the ExpandableListView that keeps the selected item within the visible part
 * of the list when focus enters from above or below.
 */
public class FileSystemListView extends ExpandableListView
{
  public FileSystemListView(Context context, AttributeSet attrs)  {
    super(context, attrs);
  }
  
  public FileSystemListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
  {
    // The base class handles focus first. The selection is then adjusted only when focus is gained
    // and children exist.
    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

    int count = getChildCount();
    if ((gainFocus) && (count > 0))
    {
      // Focus arriving upward selects the last visible child. With first visible 10 and 5 children
      // that is 14, while FOCUS_DOWN selects 10.
      if (direction == View.FOCUS_UP) {
        setSelection(getFirstVisiblePosition() + (count - 1));
      } else if (direction == View.FOCUS_DOWN) {
        setSelection(getFirstVisiblePosition() + 0);
      }
    }
  }
}
