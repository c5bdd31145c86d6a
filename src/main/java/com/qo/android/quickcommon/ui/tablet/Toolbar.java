/*
 * ViewGroup that inflates a toolbar layout into itself and arranges three FrameLayout containers
 * found by id. From left to right it places the center container, then the left container, then
 * the right container against the right padding. onMeasure lets each side container take up to
 * half the width and gives the center what remains. onLayout reads those measured widths, so it
 * depends on a measure pass running first. The addView overloads refuse a fourth direct child.
 * After inflation, the toolbar hides itself when DeviceUtils.shouldHideToolbar returns true.
 */
package com.qo.android.quickcommon.ui.tablet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qo.android.R$id;
import com.qo.android.R$layout;
import com.qo.android.utils.DeviceUtils;

public class Toolbar extends ViewGroup {
  private FrameLayout leftContainer;
  private FrameLayout centerContainer;
  private FrameLayout rightContainer;

  public Toolbar(Context context, AttributeSet attrs) {
    super(context, attrs);

    inflateLayout();
  }

  public Toolbar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    inflateLayout();
  }

  private void inflateLayout() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    inflater.inflate(R$layout.toolbar, this, true);
  }

  @Override
  public void addView(View child) {
    // Each overload checks the count before adding. A fourth child throws IllegalStateException
    // and is not added.
    if (getChildCount() >= 3) {
      throw new IllegalStateException("Toolbar can host only three direct child");
    }
    super.addView(child);
  }

  @Override
  public void addView(View child, int index) {
    if (getChildCount() >= 3) {
      throw new IllegalStateException("Toolbar can host only three direct child");
    }
    super.addView(child, index);
  }

  @Override
  public void addView(View child, int width, int height) {
    if (getChildCount() >= 3) {
      throw new IllegalStateException("Toolbar can host only three direct child");
    }
    super.addView(child, width, height);
  }

  @Override
  public void addView(View child, ViewGroup.LayoutParams params) {
    if (getChildCount() >= 3) {
      throw new IllegalStateException("Toolbar can host only three direct child");
    }
    super.addView(child, params);
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    if (getChildCount() >= 3) {
      throw new IllegalStateException("Toolbar can host only three direct child");
    }
    super.addView(child, index, params);
  }

  @Override
  public void onFinishInflate() {
    this.leftContainer = (FrameLayout) findViewById(R$id.toolbar_left_container);
    this.centerContainer = (FrameLayout) findViewById(R$id.toolbar_center_container);
    this.rightContainer = (FrameLayout) findViewById(R$id.toolbar_right_container);
    this.centerContainer.findViewById(R$id.progress_bar);
    this.centerContainer.findViewById(R$id.title);

    if (DeviceUtils.shouldHideToolbar(getResources()))
      setVisibility(8);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int leftContainerWidth = this.leftContainer.getMeasuredWidth();
    int rightContainerWidth = this.rightContainer.getMeasuredWidth();
    int top = getPaddingTop();
    // Coordinates are relative to this view, so b-t and r-l are its own height and width.
    int bottom = (b - t) - getPaddingBottom();
    int right = (r - l) - getPaddingRight();
    int rightBorder = right - rightContainerWidth;
    // Example: width 800, no padding, right container 200, left container 150. Then rightBorder is
    // 600 and leftBorder is 450, so center spans 0–450, left spans 450–600 and right spans
    // 600–800.
    int leftBorder = rightBorder - leftContainerWidth;
    int left = getPaddingLeft();
    this.centerContainer.layout(left, top, leftBorder, bottom);
    this.leftContainer.layout(leftBorder, top, rightBorder, bottom);
    this.rightContainer.layout(rightBorder, top, right, bottom);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
    int parentHeight = View.MeasureSpec.getSize(heightMeasureSpec);

    // -2147483648 is MeasureSpec.AT_MOST and 1073741824 is MeasureSpec.EXACTLY.
    int leftContainerWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(parentWidth / 2, -2147483648);
    int rightContainerWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(parentWidth / 2, -2147483648);
    int heightMeasureSpecHosted = View.MeasureSpec.makeMeasureSpec(parentHeight, 1073741824);
    measureChild(this.leftContainer, leftContainerWidthMeasureSpec, heightMeasureSpecHosted);
    measureChild(this.rightContainer, rightContainerWidthMeasureSpec, heightMeasureSpecHosted);
    // This is the width the two side containers use. With 800 wide and sides of 150 and 200, the
    // center may use at most 450.
    int centerContainerWidth = this.leftContainer.getMeasuredWidth() + this.rightContainer.getMeasuredWidth();
    int centerWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(parentWidth - centerContainerWidth, -2147483648);

    measureChild(this.centerContainer, centerWidthMeasureSpec, heightMeasureSpecHosted);
    int totalChildrenHeight = 0;
    // The height is the tallest child's measured height plus the vertical padding.
    for (int i = 0; i < getChildCount(); i++)
      totalChildrenHeight = Math.max(totalChildrenHeight, getChildAt(i).getMeasuredHeight());
    int desiredHeight = totalChildrenHeight + super.getPaddingTop() + super.getPaddingBottom();
    // The width always takes the full spec size, whatever the spec mode.
    setMeasuredDimension(parentWidth, desiredHeight);
  }
}
