package com.google.android.apps.docs.lormelio.insertshape;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;

import com.lormelio.android.R;

/**
 * Trivial RelativeLayout wrapper class that handles creating and tearing down
 * the shape grid and its container.
 */
final class ShapeRelativeLayout extends RelativeLayout {

  private ShapePalette owner;

  public ShapeRelativeLayout(ShapePalette shapePalette, Context context) {
    super(context);
    owner = shapePalette;
  }

  /*
   * (non-Javadoc)
   * @see android.widget.RelativeLayout#onMeasure(int, int)
   */
  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    // An unspecified spec can report a size of 0, and the 300 px fallback keeps itemsPerRow above
    // zero for normal button widths.
    int width = MeasureSpec.getSize(widthMeasureSpec);
    if (width == 0) {
      // If no width is given, just assume something.
      width = 300;
    }
    // Determine if should get new create new shape subgrid.
    if (owner.selectedCategory != -1) {
      // The grid is rebuilt only when the category or width has changed since the last build,
      // because rebuilding replaces every child view.
      if (owner.renderedCategory != owner.selectedCategory ||
          owner.renderedCategory == -1 || owner.renderedWidth != width ||
          owner.renderedWidth == -1) {
        // Cache our most recent arguments into member variables.
        owner.renderedWidth = width;
        owner.renderedCategory = owner.selectedCategory;
        // Rebuild the shapes subgrid for the selected category
        owner.container.removeAllViews();
        RelativeLayout container = owner.container;
        Activity activity = owner.activity;
        int categoryIndex = owner.selectedCategory;

        if (categoryIndex == -1) {
          // If this is ever reached, there is a bug to fix
          throw new RuntimeException("Error: Shape type has not been initialized");
        }
        LinearLayout shapesContainerLayout =
            new MeasuredShapeLayout(owner, activity, 0, owner.contentHeight);
        shapesContainerLayout.setLayoutParams(
            new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        shapesContainerLayout.setOrientation(LinearLayout.VERTICAL);


        // For example, a width of 300 with 48 px buttons and 0 spacing gives 6 shapes per row. A
        // width smaller than one button gives 0.
        owner.itemsPerRow =
            width / (owner.buttonWidth + ShapePalette.getColumnSpacing(owner.buttonWidth));

        ScrollView scrollView = new ScrollView(activity);
        shapesContainerLayout.addView(scrollView);
        scrollView.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,
            LayoutParams.WRAP_CONTENT));
        String titles[] =
            activity.getResources().getStringArray(R.array.insert_shape_categories_titles);
        // The category index selects the title from the same resource array as the category list.
        scrollView.addView(ShapePalette.buildShapeGrid(activity, titles[categoryIndex],
            owner.compatMode, owner.buttonWidth, owner.itemsPerRow, owner.shapeClickListener));
        container.addView(shapesContainerLayout);
      }
    }
    // Runs after the rebuild so the new children are measured in this pass.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
