/*
 * Phone home-screen layout in which opening a document goes through the storage menu. It hides
 * both open buttons and wires the storage footer and the open menu item to
 * HomeActivity.showStorageMenu. It also labels the three new-document entries and shows or hides
 * the recent-documents header.
 */
package com.google.android.apps.docs.lormelio;

import android.view.View;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.lormelio.android.R;

final class PhoneStorageApiHomeLayout extends HomeLayoutStrategy {
	/**
	 * Package-visible so the footer listener and the menu action can reach the activity.
	 */
	final HomeActivity activity;

	PhoneStorageApiHomeLayout(HomeActivity homeActivity) {
		super(homeActivity, R.layout.home_activity_phone_header,
				R.layout.home_activity_phone_storage_api_footer);

		this.activity = homeActivity;
	}

	@Override
	final void bindOpenButtons(View firstOpenView, View secondOpenView, View storageOpenView) {
		// Neither open button takes space, so the storage footer is the only open control left.
		HomeActivity.setViewVisibility(this.activity, firstOpenView, View.GONE);
		HomeActivity.setViewVisibility(this.activity, secondOpenView, View.GONE);
		HomeActivity.setClickListenerIfPresent(this.activity, storageOpenView,
				new StorageFooterClickListener(this));
	}

	@Override
	final void bindNewDocLabels(View wordLabel, View excelLabel, View powerpointLabel) {
		HomeActivity.setLabelText(this.activity, wordLabel,
				R.string.new_word_document_menu);
		HomeActivity.setLabelText(this.activity, excelLabel,
				R.string.new_excel_document_menu);
		HomeActivity.setLabelText(this.activity, powerpointLabel,
				R.string.new_powerpoint_document_menu);
	}

	@Override
	final MenuItem2<?> createOpenMenu() {
		// The menu item makes the same showStorageMenu call as the footer click.
		return ActionMenuItem.create(R.string.open_file_menu,
				R.drawable.open, new StorageMenuAction(this));
	}

	// The header is hidden when the flag is set.
	@Override
	final void setRecentHeaderVisible(boolean hide) {
		// 8 and 0 are View.GONE and View.VISIBLE, so a hidden header also gives up its layout
		// space.
		HomeActivity.setViewVisibility(this.activity, this.activity
				.findViewById(R.id.home_recent_header), hide ? 8
						: 0);
	}
}
