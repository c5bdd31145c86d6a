/*
 * Builds and shows the picker used to insert a new slide. The constructor sizes thumbnails from
 * the slide bounds and picks a host: an InsertSlideToolbox on tablets or a plain Dialog on phones.
 * Each call to showLayouts rebuilds a table inside the scroller, with an optional duplicate-slide
 * thumbnail followed by one preview per layout in rows of three. Every cell carries an
 * InsertSlideClickListener that submits an undoable action with this object as its finish
 * listener, so onActionFinished clears the shared actionPending flag. showLayouts needs a
 * constructor call made while editing is allowed, because scroller, quickpoint and presentation
 * are set only then.
 */
package com.qo.android.quickpoint.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.actions.AbstractAction;
import com.qo.android.quickpoint.presentation.BaseSlideController;
import com.qo.android.quickpoint.presentation.NamedShapeGroup;
import com.qo.android.quickpoint.presentation.SelectionPaints;
import com.qo.android.quickpoint.document.PresentationDocument;
import com.qo.android.utils.ScreenSizeUtils;
import com.qo.android.utils.ViewUtils;
import com.lormelio.android.R;

import org.apache.poi.xslf.usermodel.Slide;

public final class InsertSlideDialog
  implements DialogInterface.OnKeyListener, AbstractAction.OnActionFinishedListener
{
  /**
   * Shared by all instances and read by every InsertSlideClickListener. A tap sets it when it
   * submits an action, and onActionFinished clears it, so taps made while an action is still
   * running are dropped.
   */
  static volatile boolean actionPending = false;
  /**
   * Thumbnail pixels per slide unit, equal to the thumbnail width divided by the slide width.
   * createLayoutView also uses it to place placeholder boxes.
   */
  private float scale;
  private int thumbHeight;
  private int thumbWidth;
  /**
   * Thumbnail width in dp on tablets only. Phones use a quarter of the shorter screen side
   * instead.
   */
  private int thumbWidthDp = 128;
  private ScrollView scroller;
  private View contentView;
  private Dialog dialog;
  private InsertSlideToolbox toolbox;
  private View anchorView;
  private BaseSlideController presentation;
  private Quickpoint quickpoint;
  private TableLayout layoutContainer;
  /**
   * The slide the new slide is placed relative to. showLayouts writes it, and
   * InsertSlideClickListener clamps it to the slide count before use.
   */
  int selectedIndex;
  
  public InsertSlideDialog(final Quickpoint context, final BaseSlideController presentation)
  {
    dialog = null;
    toolbox = null;
    // All setup runs only when isEditable() is true. Otherwise every field stays null and
    // showLayouts does nothing.
    if (ScreenSizeUtils.isEditable())
    {
      quickpoint = context;
      this.presentation = presentation;
      Display display = context.getWindowManager().getDefaultDisplay();
      DisplayMetrics dismetrics = new DisplayMetrics();
      display.getMetrics(dismetrics);
      int width;
      if (ScreenSizeUtils.isTablet(quickpoint.getResources()))
      {
        contentView = View.inflate(context, R.layout.quickpoint_insert, null);
        scroller = ((CustomScroller)contentView.findViewById(R.id.scroller));
        // Example: density 2 gives 128 * 2 = 256px.
        width = (int)(thumbWidthDp * dismetrics.density);
      }
      else
      {
        contentView = View.inflate(context, R.layout.quickpoint_insert_sm, null);
        scroller = ((ScrollView)contentView.findViewById(R.id.scroller));
        // Example: a 1080x1920 screen gives 1080 / 4 = 270px.
        width = Math.min(dismetrics.widthPixels, dismetrics.heightPixels) / 4;
      }
      scroller.setBackgroundColor(-1);
      RectF pageSize = presentation.getSlideBounds();
      // Example: width 256 and slide bounds 960x540 give scale 0.2667, so thumbWidth is 256 and
      // thumbHeight is 144.
      scale = (width / pageSize.width());
      thumbHeight = ((int)(pageSize.height() * scale));
      thumbWidth = ((int)(pageSize.width() * scale));
      if (ScreenSizeUtils.isEditable()) {
        if (ScreenSizeUtils.isTablet(quickpoint.getResources()))
        {
          toolbox = ((InsertSlideToolbox)quickpoint.findViewById(R.id.tablet_insert_slide_toolbox));
          toolbox.applyTheme(0, true);
          toolbox.setParentOffsetEnabled(true);
          toolbox.addTab(quickpoint.getResources().getString(R.string.insert_slide), contentView, true, true);
        }
        else
        {
          dialog = new Dialog(quickpoint);
          dialog.setTitle(R.string.insert_slide);
          // Back key presses on the phone dialog go to onKey below.
          dialog.setOnKeyListener(this);
        }
      }
    }
  }
  
  public final void showLayouts(int selectedIndex, View anchorView)
  {
    if (ScreenSizeUtils.isEditable())
    {
      this.selectedIndex = selectedIndex;
      this.anchorView = anchorView;
      // Clears the table from any earlier call so that repeated calls don't stack content.
      scroller.removeAllViews();
      if (ScreenSizeUtils.isTablet(quickpoint.getResources())) {
        // On tablets the table reports its own size from its children; see MeasuringTableLayout.
        layoutContainer = new MeasuringTableLayout(this, quickpoint);
      } else {
        layoutContainer = new TableLayout(quickpoint);
      }
      TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams();
      // -2 is wrap content, applied to both height and width.
      layoutParams.height = -2;
      layoutContainer.setBackgroundColor(ScreenSizeUtils.isTablet(quickpoint.getResources()) ? -1 : -3355444);
      int margin = ScreenSizeUtils.isTablet(quickpoint.getResources()) ? 3 : 1;
      
      layoutParams.width = -2;
      layoutContainer.setLayoutParams(layoutParams);
      Object children;
      // The duplicate entry and its title are added only for legacy formats that can be edited.
      if (quickpoint.isLegacyFormatEditable())
      {
        children = View.inflate(quickpoint, R.layout.qp_insert_slide_theme_title, null);
        ((TextView)children).setText(R.string.insert_slide_duplicate);
        if (!ScreenSizeUtils.isTablet(quickpoint.getResources())) {
          ViewUtils.setBackground((View)children, quickpoint.getResources().getDrawable(R.drawable.qp_insert_slide_theme_title_bkg));
        }
        layoutContainer.addView((View)children);
        children = new TableRow(quickpoint);
        View dialog = createDuplicateView(quickpoint, presentation, selectedIndex);
        // A null layout name makes the listener create a duplicate action. The index 0 is not used
        // on that path.
        dialog.setOnClickListener(new InsertSlideClickListener(this, quickpoint, presentation, null, 0));
        dialog.setTag("duplicate_slide_button");
        TableRow.LayoutParams cellParams = new TableRow.LayoutParams();
        cellParams.setMargins(margin, margin, margin, margin);
        ((TableRow)children).addView(dialog, cellParams);
        ((TableRow)children).setTag("duplicate_row_0");
        ((TableRow)children).setLayoutParams(new TableRow.LayoutParams(3));
        layoutContainer.addView((View)children);
      }
      children = (TextView)View.inflate(quickpoint, R.layout.qp_insert_slide_theme_title, null);
      ((TextView)children).setText(quickpoint.getResources().getString(R.string.insert_slide_layouts));
      if (!ScreenSizeUtils.isTablet(quickpoint.getResources())) {
        ViewUtils.setBackground((View)children, quickpoint.getResources().getDrawable(R.drawable.qp_insert_slide_theme_title_bkg));
      }
      layoutContainer.addView((View)children);
      // Each group starts a fresh row, because columnCount is reset for every group.
      for (NamedShapeGroup group : presentation.getSlideGroups()) {
        TableRow tableRow = null;
        int maxEntriesPerRow = 0;
        int columnCount = 0;
        for (SelectionPaints entry : group.getShapes())
        {
          // three layouts per row
          if (columnCount == 0)
          {
            tableRow = new TableRow(quickpoint);
            tableRow.setTag("");
            layoutContainer.addView(tableRow);
          }
          View dialog = createLayoutView(quickpoint, presentation, entry.getItems(), ScreenSizeUtils.isTablet(quickpoint.getResources()));
          // maxEntriesPerRow is the entry's position within its group and is never reset per row.
          // For example, a group of 5 shapes gives rows holding positions 0,1,2 and 3,4.
          dialog.setOnClickListener(new InsertSlideClickListener(this, quickpoint, presentation, group.getName(), maxEntriesPerRow));
          dialog.setContentDescription(entry.getName());
          TableRow.LayoutParams cellParams = new TableRow.LayoutParams();
          cellParams.setMargins(margin, margin, margin, margin);
          dialog.setTag(String.valueOf(entry.getName()).concat("_insert_button"));
          tableRow.addView(dialog, cellParams);
          columnCount++;
          maxEntriesPerRow++;
          if (columnCount == 3) {
            columnCount = 0;
          }
        }
      }
      scroller.addView(layoutContainer);
      // The toolbox host takes precedence. On phones the content is set on the dialog just before
      // it is shown.
      if (toolbox != null) {
        toolbox.showAt(this.anchorView);
      }else if (dialog != null) {
        dialog.setContentView(contentView);
        dialog.show();
      }
      // Runs VisibleViewsLogger once, 2000 ms after the picker is shown.
      quickpoint.getHandler().postDelayed(new VisibleViewsLogger(this), 2000L);
      return;
    }
  }
  
  /**
   * Hides whichever host exists. The toolbox hide is scheduled rather than done at once.
   */
  public final void dismiss()
  {
    if (dialog != null) {
      dialog.dismiss();
    }
    if (toolbox != null) {
      toolbox.scheduleHide();
    }
    return;
  }
  
  /**
   * Back hides the picker through quickpoint.hideDialog and consumes the key. Every other key
   * returns false so that the dialog handles it as usual.
   */
  public final boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent event)
  {
    boolean b = false;
    switch (keyCode)
    {
    case KeyEvent.KEYCODE_BACK:
      quickpoint.hideDialog();
      b = true;
      break;
    default:
      break;
    }
    return b;
  }
  
  /**
   * Called by the submitted action when it ends. Clearing the flag lets the next tap through.
   */
  public final void onActionFinished(final Undoable undoable)
  {
    actionPending = false;
  }
  
  // Thumbnail of the given slide, used for the duplicate entry.
  private View createDuplicateView(final Quickpoint context, final BaseSlideController controller, final int slideIndex)
  {
    RelativeLayout relativeLayout = new RelativeLayout(context);
    // RGB_565 has no alpha channel, so the canvas is first filled with a solid color before the
    // slide is drawn scaled into the rect.
    Bitmap bitmap = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.RGB_565);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(-1);
    Rect rect = new Rect(0, 0, thumbWidth, thumbHeight);
    ((Slide)controller.getSlide(slideIndex)).draw(canvas, rect, null, false, null, false);
    if (ScreenSizeUtils.isTablet(context.getResources()))
    {
      Paint paint = new Paint();
      paint.setColor(-3355444);
      paint.setStyle(Paint.Style.STROKE);
      // The border rect is shrunk by one pixel so that the right and bottom stroke lines fall
      // inside the bitmap.
      rect.set(0, 0, thumbWidth - 1, thumbHeight - 1);
      canvas.drawRect(rect, paint);
    }
    ImageView imageView = new ImageView(context);
    imageView.setImageBitmap(bitmap);
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    imageView.setFocusable(false);
    imageView.setClickable(false);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(thumbWidth, thumbHeight);
    relativeLayout.setLayoutParams(layoutParams);
    relativeLayout.addView(imageView, layoutParams);
    // The wrapper, not the image, takes focus and clicks, so the listener set in showLayouts
    // receives the taps.
    relativeLayout.setFocusable(true);
    relativeLayout.setClickable(true);
    if (!ScreenSizeUtils.isTablet(context.getResources())) {
      relativeLayout.setBackgroundResource(R.drawable.qp_insert_slide_button);
    }
    return relativeLayout;
  }
  
  // Layout preview: a frame with a gradient box for each placeholder shape.
  private View createLayoutView(final Quickpoint context, final BaseSlideController controller, final Object[] shapes, final boolean isTablet)
  {
    RelativeLayout relativeLayout = new RelativeLayout(context);
    ImageView imageView = new ImageView(context);
    if (isTablet) {
      imageView.setImageResource(R.drawable.qp_insert_slide_frame);
    } else {
      imageView.setBackgroundColor(0);
    }
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(thumbWidth, thumbHeight);
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    imageView.setClickable(false);
    imageView.setFocusable(false);
    relativeLayout.addView(imageView, layoutParams);
    // shape bounds of this document type use a unit 12700 times finer
    int unitDivisor = 1;
    if (controller instanceof PresentationDocument) {
      unitDivisor = 12700;
    }
    // With null shapes only the frame is shown.
    if (shapes != null) {
      for (final Object o : shapes) {
        final Rect bounds = ((org.apache.poi.xslf.shape.ShapeData)o).getBounds();
        // Integer division truncates before scaling. For example, left 127000 with divisor 12700
        // gives 10; at scale 0.5 that is 5, plus 1 gives 6. The width below is right minus this
        // shifted left.
        final int left = (int)(bounds.left / unitDivisor * scale) + 1;
        final int top = (int)(bounds.top / unitDivisor * scale) + 1;
        // Width and height are kept at least 1, since Bitmap.createBitmap rejects a zero size.
        final int width = Math.max((int)(bounds.right / unitDivisor * scale) - left, 1);
        final int height = Math.max((int)(bounds.bottom / unitDivisor * scale) - top, 1);
        final ImageView shapeView = new ImageView(context);
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        // The gradient runs top to bottom over the box height, and CLAMP holds the end colors past
        // it.
        final LinearGradient gradient = new LinearGradient(0.0f, 0.0f, 0.0f, (float)height, -6432017, -10244666, Shader.TileMode.CLAMP);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader((Shader)gradient);
        canvas.drawPaint(paint);
        paint.setShader(null);
        shapeView.setImageBitmap(bitmap);
        shapeView.setScaleType(ImageView.ScaleType.FIT_XY);
        final RelativeLayout.LayoutParams shapeParams = new RelativeLayout.LayoutParams(width, height);
        shapeParams.leftMargin = left;
        shapeParams.topMargin = top;
        shapeView.setFocusable(false);
        shapeView.setClickable(false);
        relativeLayout.addView(shapeView, shapeParams);
      }
    }
    relativeLayout.setFocusable(true);
    relativeLayout.setClickable(true);
    if (!ScreenSizeUtils.isTablet(context.getResources())) {
      relativeLayout.setBackgroundResource(R.drawable.qp_insert_slide_button);
    }
    return relativeLayout;
  }
  
  public final boolean isShowing()
  {
    // True while either host is visible.
    return (dialog != null && dialog.isShowing()) || (toolbox != null && toolbox.isShown());
  }
}
