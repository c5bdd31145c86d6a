/*
 * Shows an array of strings as checkbox rows in a dialog, with the row at defaultPos checked at
 * first. The first change away from that default, either unchecking the default row or checking
 * another one, stores that row's position and dismisses the dialog. onItemClick does the same for
 * a whole-row click. getSelectedPos stays -1 until one of these happens.
 */
package com.qo.android.am.pdflib.app;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.qo.android.a.a;

public class CheckBoxAdapter extends ArrayAdapter<String> implements CompoundButton.OnCheckedChangeListener {

	private Context ctx;
	private Dialog dlg;
	private int defaultPos;
	private String[] list;
	/**
	 * Set only by onCheckedChanged or onItemClick.
	 */
	private int selectedPos = -1;

	public CheckBoxAdapter(Context context, Dialog dialog, int pos, String[] items) {
		super(context, a.b("cer_checkbox_row"), items);
		ctx = context;
		dlg = dialog;
		defaultPos = pos;
		list = items;
	}

	public int getSelectedPos() {
		return selectedPos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView;

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(ctx);
			rowView = inflater.inflate(a.b("cer_checkbox_row"), null);
		} else {
			rowView = convertView;
		}

		CheckBox cb = (CheckBox) rowView.findViewById(android.R.id.checkbox);
		// The tag is set before setChecked, so a recycled row's old listener sees the new
		// position, and the new checked state never matches the dismiss condition.
		cb.setTag(position);
		cb.setText(list[position]);
		cb.setChecked(position == defaultPos);
		cb.setOnCheckedChangeListener(this);
		return rowView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int tag = (Integer) buttonView.getTag();
		// With defaultPos 2, checking row 4 gives tag 4 and isChecked true, so selectedPos becomes
		// 4. Unchecking row 2 gives selectedPos 2.
		if (tag == defaultPos && !isChecked || tag != defaultPos && isChecked) {
			selectedPos = tag;
			dlg.dismiss();
		}
	}

	public void onItemClick(int position) {
		selectedPos = position;
		dlg.dismiss();
	}

}
