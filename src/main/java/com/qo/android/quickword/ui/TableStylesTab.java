/*
 * Builds the table style tab. A static map ties each style button id to a table style name, and
 * setup inflates the layout, copies that map into the per-instance styleLabels, gives each button
 * one shared click listener and, where the button's tag describes it, a content description.
 * TableStyleClickListener later reads styleLabels and the context from this instance to apply the
 * picked style.
 */
package com.qo.android.quickword.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.qo.logger.BaseLogger;
import com.lormelio.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom Table Tab for selecting MS Word Table Styles and putting up the Table UI.
 */
public class TableStylesTab extends LinearLayout {

	static {
		// Calls getLogger only for its effect; the returned logger is not kept.
		BaseLogger.getLogger(TableStylesTab.class);
	}

	final Context context;

	/**
	 * Filled by setup with the same entries as styleNames; the click listener reads this map.
	 */
	final Map<Integer, String> styleLabels = new HashMap<Integer, String>();

	/**
	 * Map buttons to style names
	 */
	private static Map<Integer, String> styleNames = new HashMap<Integer, String>();
	static {
		// Ids follow the button grid by row and column: six style families, each with a plain
		// style and three accents, for 24 buttons.
		styleNames.put(R.id.btn_style_1_1, "LightShading");
		styleNames.put(R.id.btn_style_1_2, "LightShading-Accent1");
		styleNames.put(R.id.btn_style_1_3, "LightShading-Accent2");
		styleNames.put(R.id.btn_style_1_4, "LightShading-Accent3");
		styleNames.put(R.id.btn_style_2_1, "LightList");
		styleNames.put(R.id.btn_style_2_2, "LightList-Accent1");
		styleNames.put(R.id.btn_style_2_3, "LightList-Accent2");
		styleNames.put(R.id.btn_style_2_4, "LightList-Accent3");
		styleNames.put(R.id.btn_style_3_1, "LightGrid");
		styleNames.put(R.id.btn_style_3_2, "LightGrid-Accent1");
		styleNames.put(R.id.btn_style_3_3, "LightGrid-Accent2");
		styleNames.put(R.id.btn_style_3_4, "LightGrid-Accent3");
		styleNames.put(R.id.btn_style_4_1, "MediumShading1");
		styleNames.put(R.id.btn_style_4_2, "MediumShading1-Accent1");
		styleNames.put(R.id.btn_style_4_3, "MediumShading1-Accent2");
		styleNames.put(R.id.btn_style_4_4, "MediumShading1-Accent3");
		styleNames.put(R.id.btn_style_5_1, "MediumShading2");
		styleNames.put(R.id.btn_style_5_2, "MediumShading2-Accent1");
		styleNames.put(R.id.btn_style_5_3, "MediumShading2-Accent2");
		styleNames.put(R.id.btn_style_5_4, "MediumShading2-Accent3");
		styleNames.put(R.id.btn_style_6_1, "MediumList1");
		styleNames.put(R.id.btn_style_6_2, "MediumList1-Accent1");
		styleNames.put(R.id.btn_style_6_3, "MediumList1-Accent2");
		styleNames.put(R.id.btn_style_6_4, "MediumList1-Accent3");
	}

	/**
	 * CTOR
	 * 
	 * @param context
	 */
	public TableStylesTab(Context context) {
		super(context);
		this.context = context;
		setup();
	}

	/**
	 * Inflates the layout and wires up the style buttons
	 */
	private void setup() {
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.ged_qw_table_styles_tab, this);
		OnClickListener clickListener = new TableStyleClickListener(this);
		Resources res = getResources();
		for (Map.Entry<Integer, String> e : styleNames.entrySet()) {
			styleLabels.put(e.getKey(), e.getValue());
			// Every mapped id must exist in the inflated layout, or findViewById gives null and
			// the next line throws.
			View button = findViewById(e.getKey());
			button.setOnClickListener(clickListener);
			String tag = (String) button.getTag();
			if (tag != null) {
				// A tag is read as color,bandSize, e.g. blue,2 picks the blue string with 2 filled
				// in; any other part count leaves the description unset.
				String[] ss = tag.split(",");
				String buttonString = null;
				if (ss.length == 2) {
					// -1 marks an unknown color name, which leaves the description unset.
					int resId = -1;
					if (ss[0].equals("black")) {
						resId = R.string.table_style_black;
					} else if (ss[0].equals("blue")) {
						resId = R.string.table_style_blue;
					} else if (ss[0].equals("red")) {
						resId = R.string.table_style_red;
					} else if (ss[0].equals("green")) {
						resId = R.string.table_style_green;
					}
					// parseInt throws NumberFormatException when the second part is not an
					// integer.
					int bandSize = Integer.parseInt(ss[1]);
					// Needs a positive band size as well as a known color.
					if (resId != -1 && bandSize > 0) {
						buttonString = res.getString(resId, bandSize);
					}
				}
				if (buttonString != null) {
					button.setContentDescription(buttonString);
				}
			}
		}
	}
}
