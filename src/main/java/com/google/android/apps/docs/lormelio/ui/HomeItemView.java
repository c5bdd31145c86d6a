/*
 * Shows one home-screen entry as a FrameLayout that inflates home_item_content into itself. A
 * styled integer attribute then picks one of three thumbnail modes (-1 button, -2 screenshot, -3
 * file type icon), and that mode fixes the thumbnail size at construction. bind later fills the
 * title, source badge, thumbnail, last-modified text and accessibility description from a
 * HomeDocumentItem, and keeps the item for getDocumentItem. Clicks are routed to the inner
 * doc_entry_root view through HomeItemClickListener, so listeners receive this view and can read
 * its item.
 */
package com.google.android.apps.docs.lormelio.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.apps.docs.lormelio.ContentResolverUtil;
import com.google.android.apps.docs.lormelio.filepicker.FileListIcons;
import com.google.android.apps.docs.lormelio.model.HomeDocumentItem;
import com.qo.android.Styleable;
import com.qo.android.filesystem.FileUtils;
import com.lormelio.android.R;

import java.io.File;
import java.util.Date;

/**
 * A view that displays information about a home item (title and thumbnail).
 */
public class HomeItemView extends FrameLayout {

  private final TextView titleView;
  private final ImageView thumbnailView;
  private final ImageView thumbnailGradientView;
  private final ImageView infoButton;
  private final ImageView sourceIconView;
  private final TextView lastModifiedView;
  private final View lastModifiedAndSourceView;
  /**
   * Fixed at construction from attribute index 1, or -1 when that attribute is absent; both the
   * constructor switch and bind branch on it.
   */
  private final int thumbnailStyle;
  /**
   * Null until bind runs, and replaced on each later bind.
   */
  private HomeDocumentItem documentItem;

  public HomeItemView(Context context, AttributeSet attrs) {
    super(context, attrs);

    Resources res = context.getResources();
    // attachToRoot is true, so the inflated children belong to this view and the findViewById
    // calls below can reach them.
    LayoutInflater.from(context).inflate(R.layout.home_item_content, this, true);

    titleView = (TextView) findViewById(R.id.text);
    thumbnailView = (ImageView) findViewById(R.id.thumbnail);
    thumbnailGradientView = (ImageView) findViewById(R.id.thumbnail_gradient);
    infoButton = (ImageView) findViewById(R.id.info_button);
    sourceIconView = (ImageView) findViewById(R.id.document_source_icon);
    lastModifiedView = (TextView) findViewById(R.id.last_modified);
    lastModifiedAndSourceView = findViewById(R.id.last_modified_and_source);

    // Index 0 gives the title, 1 the thumbnail mode and 2 the button image; the array must stay
    // open until the last read and is recycled at the end.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.styleableAttrs);
    titleView.setText(typedArray.getString(0));
    thumbnailStyle = typedArray.getInteger(1, -1);

    // Set last modified and source layout visibility
    lastModifiedAndSourceView.setVisibility(thumbnailStyle == -1 ? View.GONE : View.VISIBLE);

    // Set thumbnail view dimensions
    ViewGroup.LayoutParams params = thumbnailView.getLayoutParams();
    // Any other mode value leaves the inflated layout params untouched.
    switch (thumbnailStyle) {
      case -1: // button
        // Falls back to resource id 0 when the attribute is missing.
        int resId = typedArray.getResourceId(2, 0);
        thumbnailView.setImageResource(resId);

        params.width =
            res.getDimensionPixelSize(R.dimen.home_button_thumbnail_width);
        params.height =
            res.getDimensionPixelSize(R.dimen.home_button_thumbnail_height);
        break;
      case -3: // file type icon
        params.width =
            res.getDimensionPixelSize(R.dimen.home_document_thumbnail_file_type_width);
        params.height =
            res.getDimensionPixelSize(R.dimen.home_document_thumbnail_file_type_height);
        break;
      case -2: // screenshot
        params.width =
            res.getDimensionPixelSize(R.dimen.home_document_thumbnail_screenshot_width);
        params.height =
            res.getDimensionPixelSize(R.dimen.home_document_thumbnail_screenshot_height);
        break;
    }
    thumbnailView.setLayoutParams(params);
    // The gradient overlay may be absent from the layout; when present it gets the same params
    // object, so it takes the thumbnail's size.
    if (thumbnailGradientView != null) {
      thumbnailGradientView.setLayoutParams(params);
    }
    typedArray.recycle();
  }

  public final void bind(HomeDocumentItem item) {
    documentItem = item;
    titleView.setText(item.getBaseName());

    Uri documentUri = item.getUri();
    boolean googleDoc = FileUtils.isGoogleDocsUri(documentUri);
    // INVISIBLE rather than GONE keeps the badge's space, so the row's layout does not shift
    // between Docs and other items.
    sourceIconView.setVisibility(googleDoc ? View.VISIBLE : View.INVISIBLE);

    int resourceId = FileListIcons.getIconResourceId(item.getMimeType());

    // Only the screenshot and file-type modes change the thumbnail; in button mode the image set
    // in the constructor stays.
    if (thumbnailStyle == -2) {
      // Stretch the thumbnail to fill the view
      thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);
      // Load image preview
      thumbnailView.setImageURI(item.getThumbnailUri());
      // Set file type icon
      titleView.setCompoundDrawablesWithIntrinsicBounds(
          getResources().getDrawable(resourceId), null, null, null);
    } else if (thumbnailStyle == -3) {
      thumbnailView.setImageDrawable(getResources().getDrawable(resourceId));

    }

    // Get last modified timestamp
    Date date = null;
    Uri uri = item.getUri();
    Long modifiedTime = null;

    // The file branch unboxes a primitive long, so modifiedTime is never null there; only the
    // content-resolver branch can lead to the unknown_time text.
    if (FileUtils.isFileUri(uri)) {
      modifiedTime = new File(uri.getPath()).lastModified();
    } else {
      modifiedTime =
          ContentResolverUtil.queryLong(getContext().getContentResolver(), uri,
              "last_modified");
    }
    date = (modifiedTime != null) ? new Date(modifiedTime) : null;

    Context ctx = getContext();
    // With day resolution and a one-week transition, times within the past week read as relative
    // days and older ones as an absolute date, each with the time of day.
    String lastModifiedText =
        ctx.getString(R.string.recent_files_last_modified,
            date != null ? DateUtils.getRelativeDateTimeString(ctx, date.getTime(),
                DateUtils.DAY_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0).toString()
                : ctx.getString(R.string.unknown_time));
    lastModifiedView.setText(lastModifiedText);

    // Set item description
    String item_type = ctx.getString(FileListIcons.getTypeDescriptionResourceId(item.getMimeType()));
    // Reuses the displayed last-modified text, so the spoken description matches what is on
    // screen.
    setContentDescription(ctx.getString(R.string.home_item_format, item.getBaseName(), item_type,
        lastModifiedText));

    infoButton.setVisibility(View.VISIBLE);
    // The tag carries the item, so one listener set through setInfoButtonClickListener can serve
    // many rows by reading the clicked view's tag.
    infoButton.setTag(item);
  }

  public final HomeDocumentItem getDocumentItem() {
    return documentItem;
  }

  public final void setInfoButtonClickListener(View.OnClickListener listener) {
    infoButton.setOnClickListener(listener);
  }

  /**
   * Wrapping with HomeItemClickListener hands this view, not doc_entry_root, to l, so l can call
   * getDocumentItem on it.
   */
  @Override
  public void setOnClickListener(View.OnClickListener l) {
    // only set the OnClickListener for the root view in the layout, so that
    // the entire view responds to clicks
    View rootView = findViewById(R.id.doc_entry_root);
    rootView.setOnClickListener(new HomeItemClickListener(this, l));
  }
}
