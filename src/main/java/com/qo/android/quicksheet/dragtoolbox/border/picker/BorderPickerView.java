/*
 * Shows the thirteen border line drawables in a list and reports taps as border ids. The
 * constructor inflates the list and sizes it to the popup content height. It then loads each
 * drawable, hands both the resource ids and the drawables to the adapter, and registers itself as
 * the click listener. Ids are 1-based: list row p maps to id p + 1, both when a tap is reported
 * and when selectLine highlights a row.
 */
package com.qo.android.quicksheet.dragtoolbox.border.picker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TableLayout;

import com.qo.android.quicksheet.dragtoolbox.border.ui.BorderListAdapter;
import com.lormelio.android.R;

public final class BorderPickerView implements AdapterView.OnItemClickListener {

  private BorderListAdapter adapter;
  private final ListView listView;
  private BorderPickListener listener;

  /**
   * Resource ids in display order, where index i is border id i + 1.
   */
  public static final int[] lineImages = new int[] {
    R.drawable.brd_line_1,
    R.drawable.brd_line_2,
    R.drawable.brd_line_3,
    R.drawable.brd_line_4,
    R.drawable.brd_line_5,
    R.drawable.brd_line_6,
    R.drawable.brd_line_7,
    R.drawable.brd_line_8,
    R.drawable.brd_line_9,
    R.drawable.brd_line_10,
    R.drawable.brd_line_11,
    R.drawable.brd_line_12,
    R.drawable.brd_line_13
  };
  private Drawable[] lineDrawables;

  public BorderPickerView(final Context context) {
    super();
    listView = (ListView) LayoutInflater.from(context).inflate(R.layout.listview_picker, null);

    final TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        context.getResources().getDimensionPixelSize(R.dimen.default_popup_content_height));
    listView.setLayoutParams(layoutParams);

    loadDrawables(context);
    adapter = new BorderListAdapter(context, lineImages, lineDrawables);

    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);
  }

  public final ListView getListView() {
    return listView;
  }

  public final void setListener(final BorderPickListener listener) {
    this.listener = listener;
  }

  /**
   * Resolves each id once, so lineDrawables[i] pairs with lineImages[i] when both are passed to
   * the adapter.
   */
  private void loadDrawables(final Context context) {
    this.lineDrawables = new Drawable[lineImages.length];

    for (int i = 0; i < lineDrawables.length; i++) {
      lineDrawables[i] = context.getResources().getDrawable(lineImages[i]);
    }
  }

  /**
   * Takes a 1-based id: selectLine(1) scrolls to and checks row 0, which is the first line image.
   */
  public final void selectLine(final int index) {
    listView.setSelection(index - 1);
    listView.setItemChecked(index - 1, true);
  }

  @Override
  public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
    // Taps made before a listener is set are dropped.
    if (listener != null) {
      listener.onBorderSelected(position + 1);
    }
  }
}
