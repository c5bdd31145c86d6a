package com.qo.android.quickcommon.toolbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lormelio.android.R;

/**
 * UI component used in the toolbox for text font and size.
 * 
 */
public class QOFontControl extends LinearLayout implements
		android.support.v4.content.g, View.OnClickListener {

	/** Toggle buttons for font styling. */
	private CheckBox	boldButton, italicButton, underlineButton, strikeButton;

	/** Font list of supported fonts. */
	private ListView	fontList;

	/** Size list supported font sizes. */
	private ListView	sizeList;

	/**
	 * Constructs a new font control with the given context's theme and
	 * attributes.
	 * 
	 * @param context
	 *            The context this view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 * 
	 * @see android.view.View#View(Context, AttributeSet)
	 */
	public QOFontControl(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		this.fontList = (ListView) findViewById(R.id.font_list);
		// Single choice keeps at most one checked row per list. FontListItem implements Checkable
		// to show it.
		this.fontList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		this.fontList.setClickable(true);

		this.sizeList = (ListView) findViewById(R.id.size_list);
		this.sizeList.setClickable(true);
		// Same single choice for the size list.
		this.sizeList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

		this.boldButton = (CheckBox) findViewById(R.id.bold_button);
		// All four style buttons share this control as their listener. onClick tells them apart by
		// identity.
		this.boldButton.setOnClickListener(this);
		this.underlineButton = (CheckBox) findViewById(R.id.underline_button);
		this.underlineButton.setOnClickListener(this);
		this.italicButton = (CheckBox) findViewById(R.id.italic_button);
		this.italicButton.setOnClickListener(this);
		this.strikeButton = (CheckBox) findViewById(R.id.strike_button);
		this.strikeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		final ColorStyle newStyle = new ColorStyle();
		// Each button sets its own field: 1 when checked after the click, 0 when not.
		if (v == this.boldButton) {
			newStyle.hue = this.boldButton.isChecked() ? 1 : 0;
		} else if (v == this.underlineButton) {
			newStyle.value = this.underlineButton.isChecked() ? 1 : 0;
		} else if (v == this.italicButton) {
			newStyle.saturation = this.italicButton.isChecked() ? 1 : 0;
		} else if (v == this.strikeButton) {
			newStyle.alpha = this.strikeButton.isChecked() ? 1 : 0;
		}
	}

}
