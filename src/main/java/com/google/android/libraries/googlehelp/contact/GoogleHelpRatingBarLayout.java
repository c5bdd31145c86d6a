package com.google.android.libraries.googlehelp.contact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.libraries.googlehelp.proto.MobileRequestDetails;
import com.google.android.libraries.googlehelp.common.ProtoUtil;
import com.google.config.messages.d;
import com.google.config.messages.g;
import com.lormelio.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A widget that is responsible for displaying (potentially) many rating bars, each one related
 * to a separate rating type present in the CUF.
 */
@SuppressLint("ViewConstructor")
public class GoogleHelpRatingBarLayout extends LinearLayout implements FillableElement {

  /**
   * @param context Activity's context
   * @param topOptionLayout A reference to the topmost View that contains this layout.
   * @param option An option describing this layout.
   */
  public GoogleHelpRatingBarLayout(Context context, View topOptionLayout, d option) {
    super(context);

    setTag(option.b);
    setOrientation(VERTICAL);
    // Sized to the number of items, since the loop below adds one bar per item.
    mRatingBars = new ArrayList<GoogleHelpRatingBar>(option.f.length);

    // For each item create a new piece of UI to include the label and a new RatingBar
    for (g ratingBarItem : option.f) {
      // Every bar receives the full option list option.n, not just its own item.
      addView(newRatingBarItem(context, topOptionLayout, ratingBarItem, option.n));
    }
  }

  @Override // FillableElement
  public List<MobileRequestDetails.ProductSpecificDataEntry> getFilledValues() {
    List<MobileRequestDetails.ProductSpecificDataEntry> allValues =
        new ArrayList<MobileRequestDetails.ProductSpecificDataEntry>();
    for (GoogleHelpRatingBar bar : mRatingBars) {
      String value = bar.getValue();
      // Bars without a value are skipped. The result can therefore be shorter than the bar list,
      // or empty if nothing was rated.
      if (value != null) {
        allValues.add(
            ProtoUtil.newProductSpecificDataEntry((String) bar.getTag(), value));
      }
    }
    return allValues;
  }

  @Override // FillableElement
  public List<EditableControl> getRequiredFields() {
    List<EditableControl> allRequiredFields = new ArrayList<EditableControl>();
    for (GoogleHelpRatingBar bar : mRatingBars) {
      // Only required bars are reported. Optional bars never block the required-fields check.
      if (bar.isRequired()) {
        allRequiredFields.add(bar);
      }
    }
    return allRequiredFields;
  }

  /**
   * Initializes and returns a piece of ui that includes a label and a new RatingBar
   *
   * @param context Activity's context
   * @param topOptionLayout A reference to the topmost View that contains this layout.
   * @param ratingBarItem The item to display.
   * @param allRatingBarItems The options passed on to the rating bar.
   * @return The new item layout.
   */
  private LinearLayout newRatingBarItem(Context context, View topOptionLayout,
      g ratingBarItem, g[] allRatingBarItems) {
    LinearLayout itemUi = new LinearLayout(context);
    itemUi.setOrientation(VERTICAL);
    // A null label becomes empty text, and a null flag becomes false.
    itemUi.addView(ViewUtils.newLabel(
        context, (ratingBarItem.c != null) ? ratingBarItem.c : "",
            ratingBarItem.f != null ? ratingBarItem.f.booleanValue() : false));
    // This label is passed to the bar so the bar can update it with the chosen rating.
    TextView rating = ViewUtils.newLabel(
        context, context.getString(R.string.gh_cuf_rating_selection_prefix));
    itemUi.addView(rating);

    GoogleHelpRatingBar ratingBar = new GoogleHelpRatingBar(
        context, topOptionLayout, ratingBarItem, allRatingBarItems, rating);
    // Each bar is recorded here as well as added to the view tree, because the getters iterate
    // mRatingBars rather than child views.
    mRatingBars.add(ratingBar);
    itemUi.addView(ratingBar);
    return itemUi;
  }

  /**
   * Returns the live list, not a copy.
   */
  List<GoogleHelpRatingBar> getRatingBars() {
    return mRatingBars;
  }

  private final List<GoogleHelpRatingBar> mRatingBars;
}
