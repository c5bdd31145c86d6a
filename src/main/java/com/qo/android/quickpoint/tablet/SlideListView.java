package com.qo.android.quickpoint.tablet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lormelio.android.R;
import com.qo.android.quickpoint.BiScrollView;
import com.qo.android.quickpoint.SizeCalculator;
import com.qo.android.quickpoint.SlideView;
import com.qo.android.quickpoint.presentation.BaseSlideController;


/**
 * The strip of slide thumbnails beside the slide (tablets) or in place of it (phone list mode):
 * one item per slide, the current one checked; a tap selects the slide through the callback.
 */
public class SlideListView extends LinearLayout {

    /** Told which slide the user picked in the list, and where a dragged slide was dropped. */
    public interface Callback {
        void onSlideSelected(int index);

        void onSlidesReordered(int from, int to);
    }

    private static final int CHECKED_COLOR = 0xFF4285F4;
    private static final int ITEM_COLOR = 0xFFDDDDDD;

    /** The slide the list shows as current. */
    public int currentSlide;
    private BaseSlideController presentation;
    private Callback callback;
    private OnClickListener deleteListener;
    private SizeCalculator sizer;
    private BiScrollView scrollView;
    private OffsetListener offsetListener;
    private ScrollListener scrollListener;
    /** Whether an item is being dragged (a long press picks it up); the slide it shows. */
    private boolean dragEnabled;
    private int dragFrom;
    private boolean readOnly;
    private boolean interactive = true;
    private boolean itemsEnabled = true;

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public final void setPresentation(BaseSlideController presentation) {
        this.presentation = presentation;
        // slides are told as the loader thread reads them; the items are built on the UI thread
        post(this::refresh);
    }

    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** What the delete control of an item does with the slide the list has selected. */
    public final void setDeleteListener(OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public final void setSizer(SizeCalculator sizer) {
        this.sizer = sizer;
        post(this::refresh);
    }

    public final void setScrollView(BiScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public final void setOffsetListener(OffsetListener offsetListener) {
        this.offsetListener = offsetListener;
    }

    public final void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public final void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public final void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public final void setInteractive(boolean interactive) {
        this.interactive = interactive;
        updateItemsEnabled();
    }

    public final void setItemsEnabled(boolean itemsEnabled) {
        this.itemsEnabled = itemsEnabled;
        updateItemsEnabled();
    }

    /** Builds one item per slide of the presentation again. */
    public final void refresh() {
        removeAllViews();
        // the items' slide views are measured by the sizer; setSizer builds them once it is known
        if (presentation == null || sizer == null) {
            return;
        }
        for (int i = 0; i < presentation.getSlideCount(); i++) {
            addView(createItem(i));
        }
        setChecked(currentSlide);
        updateItemsEnabled();
    }

    /** Draws the thumbnail of one slide again. */
    public final void refreshSlide(int index) {
        final View item = getChildAt(index);
        if (item instanceof ViewGroup && presentation != null && index < presentation.getSlideCount()) {
            final SlideView slideView = (SlideView) ((ViewGroup) ((ViewGroup) item).getChildAt(0)).getChildAt(0);
            slideView.setSlide(presentation.getSlide(index));
            slideView.invalidate();
        }
    }

    public final void updateThumbnail(int index) {
        refreshSlide(index);
    }

    public final void invalidateSlide(int index) {
        final View item = getChildAt(index);
        if (item != null) {
            item.invalidate();
        }
    }

    public final void selectSlide(int index) {
        setSelection(index);
        setChecked(index);
    }

    public final void setSelection(int index) {
        currentSlide = index;
        ensureVisible(index);
    }

    /** Marks the item of the slide at index as the checked one. */
    public final void setChecked(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(i == index ? CHECKED_COLOR : ITEM_COLOR);
        }
    }

    /** Scrolls the list so that the item of the slide at index is shown. */
    public final void ensureVisible(int index) {
        final View item = getChildAt(index);
        if (item == null || scrollView == null) {
            return;
        }
        final int top = item.getTop() - scrollView.getScrollY();
        if (top < 0 || top + item.getHeight() > scrollView.getHeight()) {
            scrollToSlide(index);
        }
    }

    public final void scrollToSlide(int index) {
        final View item = getChildAt(index);
        if (item != null && scrollView != null) {
            scrollView.scrollTo(scrollView.getScrollX(), item.getTop());
            onAutoScrolled();
        }
    }

    /** Scrolls the list so that the item of the slide at index is in its middle. */
    public final void centerOnSlide(int index) {
        final View item = getChildAt(index);
        if (item != null && scrollView != null) {
            scrollView.scrollTo(scrollView.getScrollX(),
                    Math.max(0, item.getTop() + item.getHeight() / 2 - scrollView.getHeight() / 2));
            onAutoScrolled();
        }
    }

    /** Tells the listeners that the list has scrolled. */
    final void onAutoScrolled() {
        if (scrollView == null) {
            return;
        }
        // the offset listener takes slide indices (from, to), not the scroll offsets
        if (scrollListener != null) {
            scrollListener.onScrollChanged(scrollView.getScrollX(), scrollView.getScrollY());
        }
    }

    /** While an item is dragged the list takes the touches from it. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragEnabled || super.onInterceptTouchEvent(event);
    }

    /** The dragged item is dropped on the item under the finger: its slide moves there. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragEnabled) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            setDragEnabled(false);
            int to = getChildCount() - 1;
            for (int i = 0; i < getChildCount(); i++) {
                if (event.getY() < getChildAt(i).getBottom()) {
                    to = i;
                    break;
                }
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP && to >= 0 && to != dragFrom && callback != null) {
                callback.onSlidesReordered(dragFrom, to);
            }
        }
        return true;
    }

    private void updateItemsEnabled() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(interactive && itemsEnabled);
        }
    }

    /** An item frame holding a frame holding the slide's view, as Quickpoint.getListSlideView reads it. */
    private View createItem(final int index) {
        final FrameLayout item = new FrameLayout(getContext());
        item.setPadding(4, 4, 4, 4);
        final FrameLayout frame = new FrameLayout(getContext());
        final SlideView slideView = new SlideView(getContext(), null);
        slideView.setSlide(presentation.getSlide(index));
        slideView.setScreenSize(sizer);
        frame.addView(slideView);
        item.addView(frame);
        // a long press on the item or its controls picks it up; it is dropped where the finger is lifted
        final OnLongClickListener pickUp = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (interactive && itemsEnabled) {
                    dragFrom = index;
                    setDragEnabled(true);
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                return true;
            }
        };
        item.setOnLongClickListener(pickUp);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interactive && itemsEnabled && callback != null) {
                    callback.onSlideSelected(index);
                }
            }
        });
        // the item's context actions: hide and delete its slide
        final LinearLayout actions = new LinearLayout(getContext());
        actions.addView(createAction(R.string.hide_slide, index, new AutoSaveRestoreClickListener(this)));
        actions.addView(createAction(R.string.delete_slide_confirm_title, index, deleteListener));
        for (int i = 0; i < actions.getChildCount(); i++) {
            actions.getChildAt(i).setOnLongClickListener(pickUp);
        }
        item.addView(actions, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        return item;
    }

    /** A control of an item that selects the item's slide, then does its action on it. */
    private Button createAction(int text, final int index, final OnClickListener action) {
        final Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interactive && itemsEnabled && callback != null && action != null) {
                    callback.onSlideSelected(index);
                    selectSlide(index);
                    action.onClick(v);
                }
            }
        });
        return button;
    }
}
