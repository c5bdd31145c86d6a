package com.google.android.apps.docs.lormelio.insertshape;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.apps.docs.editors.menu.CheckableMenuItem;
import com.qo.android.utils.ViewUtils;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This widget class provides the list of shape categories, and then the shapes in the category
 * selected.
 */
public final class ShapePalette {

  /**
   * Indexed by category number, in the same order as the category arrays in resources, so index 4
   * is the category shown only in compat mode.
   */
  private static final int[] shapeCategoryTitles = new int[] {
      R.string.insert_lines_connectors,
      R.string.insert_rectangles,
      R.string.insert_basic_shapes,
      R.string.insert_block_arrows,
      R.string.insert_equation_shapes,
      R.string.insert_flowchart,
      R.string.insert_callouts,
      R.string.insert_stars_banners,
      R.string.insert_action_buttons};

  // Currently selected category
  int selectedCategory = -1;
  // Last rendered category
  int renderedCategory = -1;
  // Last rendered width
  int renderedWidth = -1;

  /**
   * Read only when createView builds the list, so it must be set before that call.
   */
  private View.OnClickListener defaultClickListener;

  final Activity activity;
  final int contentHeight;
  final boolean compatMode;
  final RelativeLayout container;
  /**
   * Read at each grid rebuild in the container's measure pass.
   */
  View.OnClickListener shapeClickListener;
  private final CheckableMenuItem menu;

  final int buttonWidth;
  // The total number of items per row depends on the available width.
  int itemsPerRow;

  /**
   * Creates a shape palette for the given activity.
   *
   * @param activity the activity this widget is created from
   * @param compatMode true to show 2007 shapes rather than 2003 ones
   */
  public ShapePalette(Activity activity, boolean compatMode) {
    this.activity = activity;
    this.compatMode = compatMode;

    //Use this to calculate resize
    Drawable backArrow = activity.getResources().getDrawable(
        R.drawable.ged_tbox_shape_action_buttons_backward_or_previous);
    // A drawable with no intrinsic size reports -1, which equals FILL_PARENT, and the grid code
    // switches to its wider spacing and padding for that value.
    buttonWidth = backArrow.getIntrinsicWidth();

    container = new ShapeRelativeLayout(this, activity);

    // The default top level shape menu.
    menu = new CheckableMenuItem(shapeCategoryTitles[0], 0);

    // Set the content according to the device.
    contentHeight = activity.getResources()
        .getDimensionPixelSize(R.dimen.default_popup_content_height);
  }

  /**
   * Creates the shape palette.
   *
   * @return a ShapePalette view
   */
  public View createView() {
    // Inflate the shape palette layout.
    LayoutInflater inflater = LayoutInflater.from(activity);
    LinearLayout view = (LinearLayout) inflater.inflate(R.layout.quickpoint_insert_shape, null);
    // The view is inflated with no parent, so its layout params must be set here.
    view.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        contentHeight));

    // View to display the category list.
    ScrollView scroller = (ScrollView) view.findViewById(R.id.scroller);
    scroller.setBackgroundColor(Color.WHITE);

    // Data for rendering the category list
    TypedArray categoryDrawables =
        activity.getResources().obtainTypedArray(R.array.insert_shape_categories_drawables);
    String[] categoryTitles =
        activity.getResources().getStringArray(R.array.insert_shape_categories_titles);
    // Builds a new list on each call; rows already built keep the listener that was set at that
    // time.
    View categoryList = buildCategoryList(activity, categoryDrawables, categoryTitles, compatMode,
        defaultClickListener);
    categoryDrawables.recycle();
    // Add the list of categories directly into the ScrollView.
    scroller.addView(categoryList);

    return view;
  }

  public CheckableMenuItem getMenu() {
    return menu;
  }

  public View getContainer() {
    return container;
  }

  /**
   * Expects -1 or an index within shapeCategoryTitles. The grid is rebuilt on the container's next
   * measure pass, not here.
   */
  public void setSelectedCategory(int selectedCategory) {
    this.selectedCategory = selectedCategory;
    if (selectedCategory != -1) {
      menu.setTitle(shapeCategoryTitles[selectedCategory]);
    }
  }

  public void setDefaultClickListener(View.OnClickListener defaultClickListener) {
    this.defaultClickListener = defaultClickListener;
  }

  public void setShapeClickListener(View.OnClickListener itemClickListener) {
    this.shapeClickListener = itemClickListener;
  }

  /**
   * Returns a horizontal/vertical spacing depending on the button width.
   *
   * @param buttonWidth width of button
   * @return spacing in pixel
   */
  static int getColumnSpacing(int buttonWidth) {
    // Spacing is 6 px when the width is -1 (no intrinsic size), 1 px above 70 px, and 0 otherwise.
    return buttonWidth == LayoutParams.FILL_PARENT ? 6 : buttonWidth > 70 ? 1 : 0;
  }

  // /////////////////////////////////////////////
  // Category List tools
  // /////////////////////////////////////////////
  /**
   * Pressing on a Category title makes the grid of shapes to appear.
   */
  private static View buildCategoryList(Context context, TypedArray categoryDrawables,
      String[] categoryTitles, boolean compatMode, View.OnClickListener itemClickListener) {

    // Build the complete list of categories.
    LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(LinearLayout.VERTICAL);

    LayoutInflater inflater = LayoutInflater.from(context);

    for (int categoryId = 0; categoryId < categoryDrawables.length(); categoryId++) {

      // Category 4 is only shown in compatMode
      if (categoryId == 4 && !compatMode) {
        continue;
      }
      // The layout is identical to a file item layout.
      LinearLayout last = (LinearLayout) inflater.inflate(R.layout.file_item_share_view, null);

      ImageView imageView = (ImageView) last.findViewById(R.id.file_icon);
      imageView.setTag("Category number:" + categoryId);
      TextView textView = (TextView) last.findViewById(R.id.file_name);

      // Categories contain a single image at their first state.
      ViewUtils.setDrawable(imageView, categoryDrawables.getDrawable(categoryId));
      textView.setText(categoryTitles[categoryId]);
      textView.setTextColor(0xFF000000); // Black
      textView.setPadding(20, 0, 0, 0);
      textView.setTag(categoryTitles[categoryId]);

      last.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // The click listener can read the category index from this tag.
      last.setTag(Integer.valueOf(categoryId));
      last.setOnClickListener(itemClickListener);
      layout.addView(last);

      // Add divider - skipped on the last category
      if (categoryId < categoryDrawables.length() - 1) {
        ImageView divider = new ImageView(context);
        divider.setBackgroundResource(R.drawable.actionbar_divider);
        layout.addView(divider);
      }
    }

    layout.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // 300 dp converted to pixels; at density 2.0 this is 600 px.
    layout.setMinimumWidth((int) (300 * context.getResources().getDisplayMetrics().density));
    layout.setPadding(5, 0, 0, 0);

    return layout;
  }

  // /////////////////////////////////////////////
  // Grid of shapes tools
  // /////////////////////////////////////////////

  /**
   * Creates a grid of shapes according to the category name.
   *
   * @param context context used to create the views
   * @param categoryTitle category to generate the shapes from
   * @param compatMode true to show 2007 shapes rather than 2003 ones
   * @param buttonWidth width of a shape button
   * @param itemsPerRow number of shapes in each row
   * @param itemClickListener click listener for the shapes
   * @return View containing all shapes
   */
  static View buildShapeGrid(Context context, String categoryTitle, boolean compatMode,
      int buttonWidth, int itemsPerRow, View.OnClickListener itemClickListener) {

    TableLayout shapes = new TableLayout(context);
    // The table fills the parent.
    shapes.setLayoutParams(new TableLayout.LayoutParams(
        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    shapes.setBackgroundColor(Color.WHITE);

    // Set the color in code to prevent unintended theming.
    int paletteDividerColor = context.getResources().getColor(R.color.palette_divider);

    // Parse the XML for shape grid information
    XmlResourceParser parser = context.getResources().getXml(R.xml.qp_insert_shapes);

    // Row currently being filled with shapes
    TableRow shapeGridRow = null;

    // Tracks the number of shapes added to the grid
    int shapeCount = 0;
    // On a parse error the failure is logged and the table is returned with the rows completed so
    // far; the open row is dropped.
    try {
      // Loop through the XML to find the shapes for the given category.
      // Add the shapes as ImageButtons to a TableRow with divider views.
      parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
      for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT;
          eventType = parser.next()) {
        if (eventType == XmlPullParser.START_TAG) {
          String nodeName = parser.getName();
          // Get the node name, if the category is found, wait for the first row to be added into the gridlayout.
          if ("category".equals(nodeName)) {
            String categoryResource =
                parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
            // Compiled XML resources report a reference as "@" followed by the decimal resource
            // id. A NumberFormatException from the parse below is not caught here.
            if (!categoryResource.startsWith("@")) {
              throw new XmlPullParserException("@id expected but got " + categoryResource);
            }
            int categoryID = Integer.valueOf(categoryResource.substring(1));
            // Check if this is the correct category
            if (categoryTitle.equals(context.getResources().getString(categoryID))) {
              // Double check not to compatibility mode 2003/2007 before adding a shape.
              String type = parser.getAttributeValue(null, "type");
              if (("2007".equals(type) && !compatMode)
                  || ("2003".equals(type) && compatMode)) {
                // A category entry of the wrong 2003/2007 type creates no row, so its shapes are
                // ignored and a later entry with the same title can match.
                continue;
              }

              // Create a table row to host the shapes for this category.
              shapeGridRow = new TableRow(context);
              if (buttonWidth == LayoutParams.FILL_PARENT) {
                shapeGridRow.setPadding(6, 0, 0, 6);
              }

              // Add invisible first column to fill the left size and evenly balance shapes.
              addSpacer(context, shapeGridRow);
            }
          }
          // Still in the correct category, add all shapes.
          if ("shape".equals(nodeName) && shapeGridRow != null) {

            String shapeType = parser.getAttributeValue(null, "tag");
            String compatibility = parser.getAttributeValue(null, "type");
            String imageResName =
                parser.getAttributeValue("http://schemas.android.com/apk/res/android", "src");
            if (!imageResName.startsWith("@")) {
              throw new XmlPullParserException("@id expected but got " + imageResName);
            }
            int imageResourceId = Integer.valueOf(imageResName.substring(1));

            if (("2007".equals(compatibility) && !compatMode)
                || ("2003".equals(compatibility) && compatMode)) {
              continue;
            }
            // Always increment the shape index.
            shapeCount++;

            ImageButton shape = new ImageButton(context);
            // Selector and padding are handled here in code to prevent unwanted themes.
            shape.setBackgroundResource(R.drawable.ged_actionbar_item_background);
            shape.setTag(shapeType);
            shape.setImageResource(imageResourceId);
            shape.setOnClickListener(itemClickListener);
            shape.setPadding(0, 0, 0, 0);

            //Use really small padding if the size is small
            if (buttonWidth <= 70) {
              //Right padding only needs to be rendered when the grid wraps
              if (shapeCount % itemsPerRow == 0) {
                shape.setPadding(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, 0);
              } else {
                shape.setPadding(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0);
              }

            }
            // Add the shape to the current row!
            shapeGridRow.addView(shape);


            int shapeSpacing = getColumnSpacing(buttonWidth);

            // Add either a new row if it is the end of a line, or add a divider between shapes.
            if (shapeCount % itemsPerRow == 0) {

              // Last column is always empty.
              addSpacer(context, shapeGridRow);

              shapes.addView(shapeGridRow, new LinearLayout.LayoutParams(
                  LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

              // Add divider view between rows.
              View dividerView = new View(context);
              dividerView.setBackgroundColor(paletteDividerColor);
              if (buttonWidth == LayoutParams.FILL_PARENT) {
                dividerView.setBackgroundColor(Color.WHITE);
              }
              // The row divider is shapeSpacing pixels high, so it is zero-high when the spacing
              // is 0.
              shapes.addView(dividerView, LayoutParams.FILL_PARENT, shapeSpacing);

              // Create a new row for the next line.
              shapeGridRow = new TableRow(context);
              if (buttonWidth == LayoutParams.FILL_PARENT) {
                shapeGridRow.setPadding(6, 0, 0, 6);
              }
              addSpacer(context, shapeGridRow);

            } else {
              // Add extra invisible column to fill the left size and evenly balance shapes.
              addSpacer(context, shapeGridRow);

              View shapeDivider = new View(context);
              shapeDivider.setBackgroundColor(
                  context.getResources().getColor(R.color.palette_divider));
              shapeGridRow.addView(shapeDivider, shapeSpacing, LayoutParams.FILL_PARENT);

              // Add extra invisible column to fill the right size and evenly balance shapes.
              addSpacer(context, shapeGridRow);
            }
          }
        }
        else if (eventType == XmlPullParser.END_TAG) {
          String nodeName = parser.getName();
          // If the category is over and a row is open, add the last shapes.
          if ("category".equals(nodeName) && shapeGridRow != null) {
            shapes.addView(shapeGridRow, new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            // Stops after the first matching category, so later entries with the same title are
            // never read.
            break;
          }
        }
      }
    } catch (XmlPullParserException e) {
      Logger2.error("getLayoutInsertShapes:", e);
    } catch (IOException e) {
      Logger2.error("getLayoutInsertShapes:", e);
    } finally {
      parser.close();
    }

    /*
     * For big sized buttons, we want to make rows be evenly spaced out. Set all of the spacer
     * columns to be auto-stretched.
     */
    if (buttonWidth > 70) {
      shapes.setColumnStretchable(0, true);
      // With itemsPerRow 3, columns 0, 2, 4, 6, 8 and the final spacer at 10 stretch, while the
      // shapes at 1, 5 and 9 keep their size.
      for (int spacer = 0; spacer < itemsPerRow - 1; spacer++) {
        shapes.setColumnStretchable(4 * spacer + 2, true);
        shapes.setColumnStretchable(4 * spacer + 4, true);
      }
      shapes.setColumnStretchable(4 * (itemsPerRow - 1) + 2, true);
    }

    // Everything done, return the view.
    return shapes;
  }

  /**
   * A zero-width view; it takes space only when its column is made stretchable.
   */
  private static void addSpacer(Context context, TableRow row) {
    row.addView(new View(context), 0, LayoutParams.FILL_PARENT);
  }
}
