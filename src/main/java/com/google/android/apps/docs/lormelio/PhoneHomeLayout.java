/*
 * Sets up the home screen for phones. It passes the phone header and footer layouts to the base
 * class and keeps the activity so that its listeners can reach back through homeActivity. It hides
 * the storage-API open button, wires the Drive and device buttons, sets the three new-document
 * label texts, and builds an open menu group with Drive and device entries.
 */
package com.google.android.apps.docs.lormelio;

import android.view.View;
import android.widget.TextView;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.CheckableMenuItem;
import com.google.android.apps.docs.editors.menu.MenuGroupBuilder;
import com.google.android.apps.docs.editors.menu.MenuItem2;

final class PhoneHomeLayout extends HomeLayoutStrategy {
	/**
	 * Read by OpenDriveClickListener, OpenDriveMenuListener and OpenDeviceClickListener through
	 * their layout field.
	 */
	final HomeActivity homeActivity;

	PhoneHomeLayout(HomeActivity activity) {
		super(activity,
				com.lormelio.android.R.layout.home_activity_phone_header,
				com.lormelio.android.R.layout.home_activity_phone_footer);
		this.homeActivity = activity;
	}

	@Override
	final void bindOpenButtons(View open_drive_button,
			View open_device_button, View open_sapi_button) {
		// Each view may be null when the layout lacks it; the storage-API button is hidden because
		// this strategy gives it no handler.
		if (open_sapi_button != null) {
			open_sapi_button.setVisibility(View.GONE);
		}
		if (open_drive_button != null) {
			open_drive_button.setOnClickListener(new OpenDriveClickListener(this));
		}
		if (open_device_button != null) {
			open_device_button.setOnClickListener(new OpenDeviceClickListener(this));
		}
	}
	
	@Override
	final void bindNewDocLabels(View ww_label, View xl_label, View ppt_label){
		// Non-null labels must be TextViews, or the casts throw ClassCastException.
		if(ww_label!=null){
			((TextView)ww_label).setText(this.homeActivity.getResources().getText(com.lormelio.android.R.string.new_word_document));
		}
		
		if(xl_label!=null){
			((TextView)xl_label).setText(this.homeActivity.getResources().getText(com.lormelio.android.R.string.new_excel_document));
		}
		
		if(ppt_label!=null){
			((TextView)ppt_label).setText(this.homeActivity.getResources().getText(com.lormelio.android.R.string.new_powerpoint_document));
		}
		
		
	}

	@Override
	final MenuItem2<?> createOpenMenu() {
		// The CheckableMenuItem heading groups two ClickAction entries: OpenDriveMenuListener for
		// Drive and PhoneMenuHandler for device storage.
		MenuGroupBuilder openMenuBuilder = new MenuGroupBuilder();
		openMenuBuilder.setHeading(new CheckableMenuItem(
				com.lormelio.android.R.string.Pick,
				com.lormelio.android.R.drawable.open));

		openMenuBuilder.addItem(ActionMenuItem.create(
				com.lormelio.android.R.string.open_from_drive_menu,
				com.lormelio.android.R.drawable.sm_toolbar_drive,
				new OpenDriveMenuListener(this)));

		openMenuBuilder.addItem(ActionMenuItem.create(
				com.lormelio.android.R.string.open_from_device_menu,
				com.lormelio.android.R.drawable.sm_toolbar_internal_storage,
				new PhoneMenuHandler(this)));
		
		return openMenuBuilder.build();
	}

	@Override
	final void setRecentHeaderVisible(boolean value) {
		// The header is looked up on each call, and a missing one is ignored.
		View recentHeader = this.homeActivity
				.findViewById(com.lormelio.android.R.id.home_recent_header);
		if (recentHeader != null) {
			recentHeader.setVisibility(value ? View.GONE : View.VISIBLE);
		}
	}
}
