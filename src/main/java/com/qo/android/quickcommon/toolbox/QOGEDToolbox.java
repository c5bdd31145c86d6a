package com.qo.android.quickcommon.toolbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TabHost;

import com.lormelio.android.R;

/**
 * UI component used as a toolbox. This is the outermost level of UI
 * components; it contains various tabs of functionality.
 * 
 */
public class QOGEDToolbox extends FrameLayout {

	/** Handles all tab-related display. */
	private TabHost	tabHost;

	/**
	 * Creates a new toolbox-UI component.
	 * 
	 * @param context
	 *            Required application (or activity) context.
	 * @param attrs
	 *            Attributes included for this Viewgroup.
	 * @param defStyle
	 *            No style needs to be specified
	 */
	public QOGEDToolbox(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		new ViewMapTabContentFactory();

		context.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Creates a new toolbox-UI component.
	 * 
	 * @param context
	 *            Required application (or activity) context.
	 * @param attrs
	 *            Attributes included for this Viewgroup.
	 */
	public QOGEDToolbox(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The layout must contain tab_host.
		this.tabHost = (TabHost) findViewById(R.id.tab_host);
		// A TabHost found with findViewById rather than hosted by a TabActivity needs setup()
		// before any tab is added.
		this.tabHost.setup();
	}

}
