package com.lormelio.mx.quickaction;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.ActionItem;
import unnamed.AnchoredPopup;
import unnamed.LayoutListener;
import unnamed.TouchInterceptor;

/**
 * QuickAction popup, shows an action list as text next to an anchor view. Supports vertical and horizontal layout.
 */
public final class QuickAction extends AnchoredPopup {
	private final View rootView;
	private final LayoutInflater inflater;
	private Type type;
	private int threshold;
	private Place place = Place.AUTO;

	private ViewGroup trackView;
	private ViewGroup scrollView;

	public ArrayList<ActionItem> items = new ArrayList<ActionItem>();

	public enum Place {
		UP, DOWN, AUTO
	}

	public enum Type {
		HORIZONTAL, VERTICAL
	}

	/**
	 * Inflates the popup layout for the given type
	 */
	private QuickAction(View anchor, Type inType) {
		super(anchor);

		inflater = (LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		type = inType;
		if (type == Type.VERTICAL) {
			rootView = inflater.inflate(unnamed.ResourceIds.getLayoutId("quickaction_vertical"), null);
			scrollView = (ScrollView) rootView.findViewById(unnamed.ResourceIds.getViewId("scroller"));
		} else {
			rootView = inflater.inflate(unnamed.ResourceIds.getLayoutId("quickaction_horizontal"), null);
			scrollView = (HorizontalScrollView) rootView.findViewById(unnamed.ResourceIds.getViewId("scroller"));
		}
		setContentView(rootView);

		trackView = (ViewGroup) rootView.findViewById(unnamed.ResourceIds.getViewId("tracks"));

		threshold = 5;

		window.setTouchInterceptor(new TouchInterceptor(this, anchor));
		anchor.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, anchor));
	}

	public QuickAction(View anchor, Type inType, Place inPlace) {
		this(anchor, inType);
		place = inPlace;
	}

	/**
	 * Adds a view for each action item to the track, with a divider between items.
	 */
	private void addItemViews() {
		ActionItem actionItem = null;
		ViewGroup container;

		for (int i = 0; i < items.size(); i++) {
			actionItem = items.get(i);

			String title = actionItem.title;
			View.OnClickListener listener = actionItem.clickListener;
			View.OnLongClickListener longListener = actionItem.longClickListener;

			if (type == Type.VERTICAL) {
				container = (LinearLayout) inflater.inflate(unnamed.ResourceIds.getLayoutId("quickaction_horizontal_item"),
						null);
			} else {
				container = (LinearLayout) inflater.inflate(unnamed.ResourceIds.getLayoutId("quickaction_vertical_item"), null);
			}

			ImageView img = (ImageView) container.findViewById(unnamed.ResourceIds.getViewId("icon"));
			TextView text = (TextView) container.findViewById(unnamed.ResourceIds.getViewId("title"));

			img.setVisibility(View.GONE);

			if (title != null) {
				text.setText(title);
			} else {
				text.setVisibility(View.GONE);
			}

			if (listener != null) {
				container.setOnClickListener(listener);
			}

			if (longListener != null) {
				container.setOnLongClickListener(longListener);
			}

			container.setFocusable(true);
			container.setClickable(true);

			trackView.addView(container);

			if (i < items.size() - 1) {
				View divider = new ImageView(anchor.getContext());
				if (type == Type.VERTICAL) {
					divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					divider.setBackgroundResource(unnamed.ResourceIds.getDrawableId("abc_list_divider_holo_light"));
				} else {
					divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					divider.setBackgroundResource(unnamed.ResourceIds.getDrawableId("sm_toolbar_delimeter"));
				}
				trackView.addView(divider);
			}
		}
	}

	/**
	 * Show quickaction popup. Popup is automatically positioned, on top or bottom of anchor view.
	 * 
	 */
	public void show() {
		shown = true;
		preparePopup();

		int[] location = new int[2];

		anchor.getLocationOnScreen(location);

		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
				+ anchor.getHeight());

		// add & measure item views
		trackView.removeAllViews();
		addItemViews();

		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		int rootHeight = rootView.getMeasuredHeight();
		int rootWidth = rootView.getMeasuredWidth();

		int rootX = anchorRect.left;

		boolean onTop = false;

		//now check if exceed screen bound

		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();

		if ((anchorRect.left + rootWidth) > screenWidth) {
			//check if it can start from overflow.right to screen.right
			rootX = anchorRect.left - (rootWidth - anchor.getWidth());
		} else {// otherwise place the popup from middle of selected item
			if (anchor.getWidth() > rootWidth) {
				rootX = anchorRect.centerX() - (rootWidth / 2);
			}
		}

		int rootY = 0;
		int spaceAbove = anchorRect.top - 64;
		int spaceBelow = screenHeight - anchorRect.bottom;
		switch (place) {
		case UP:
			if(rootHeight > spaceAbove){
				//means we can't scroll to fit in this, so shorten the height
				scrollView.getLayoutParams().height = spaceAbove - anchor.getHeight();
				// the shortened popup starts near the top of the screen
				rootY = 15;
			} else {
				rootY = anchorRect.top - rootHeight;
			}
			break;
		case DOWN:
			rootY = anchorRect.bottom;
			if(rootHeight > spaceBelow){
				scrollView.getLayoutParams().height = spaceBelow;
			}
			break;
		case AUTO:
			onTop = spaceAbove > spaceBelow;
			if(onTop){
				if(rootHeight > spaceAbove){
					//means we can't scroll to fit in this, so shorten the height
					scrollView.getLayoutParams().height = spaceAbove - anchor.getHeight();
					// the shortened popup starts near the top of the screen
					rootY = 15;
				} else {
					rootY = anchorRect.top - rootHeight;
				}
			}else{
				rootY = anchorRect.bottom;
				if(rootHeight > spaceBelow){
					scrollView.getLayoutParams().height = spaceBelow;
				}
			}
			break;
		}

		window.showAtLocation(anchor, Gravity.NO_GRAVITY, rootX, rootY);		
	}
}
