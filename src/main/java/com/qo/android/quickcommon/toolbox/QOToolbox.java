package com.qo.android.quickcommon.toolbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.lormelio.android.R;

/**
 * UI component used as a toolbox. This is the outermost level of UI
 * components; it contains various tabs of functionality.
 * 
 */
public class QOToolbox extends FrameLayout {

	/** Handles all tab-related display. */
	private TabHost			tabHost;

	private PopupWindow		popup					= null;
	private final WindowManager	windowManager;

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
	public QOToolbox(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		new ViewMapTabContentFactory2();

		// Taken from the context passed in and kept for the life of this view.
		this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Creates a new toolbox-UI component.
	 * 
	 * @param context
	 *            Required application (or activity) context.
	 * @param attrs
	 *            Attributes included for this Viewgroup.
	 */
	public QOToolbox(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The layout must contain tab_host.
		this.tabHost = (TabHost) findViewById(R.id.tab_host);
		// setup() must run before any tab is added, because this TabHost comes from findViewById.
		this.tabHost.setup();
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		// Only delegates to FrameLayout; no custom positioning.
		super.onLayout(changed, l, t, r, b);
	}

}
