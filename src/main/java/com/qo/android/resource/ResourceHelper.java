/*
 * Turns resource names given as strings into the app's generated R ids, keeping one HashMap per
 * resource kind. Each public getter hands its kind label and its table to lookup, which logs the
 * outcome and returns the id, or -1 when the name is not registered. All tables are filled once by
 * the static initializer at the end of the class and never changed afterwards, so a lookup is a
 * single map read. A missing name costs an error log line and a -1, never an exception.
 */
package com.qo.android.resource;

import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static and no method depends on an earlier call, so the getters can be called in
 * any order once the class has loaded.
 */
public final class ResourceHelper {
	/**
	 * Each table maps a caller-facing name to the generated id of one resource kind; the
	 * references are final and assigned only in the static block, and no method adds or removes
	 * entries, so the key sets are fixed at class load.
	 */
	private static final Map<String, Integer> animIds;
	private static final Map<String, Integer> arrayIds;
	private static final Map<String, Integer> drawableIds;
	private static final Map<String, Integer> layoutIds;
	private static final Map<String, Integer> menuIds;
	/**
	 * Holds R.id values like viewIds but is a separate table: getMenuItemId reads only this one,
	 * so a view name asked of it, or a menu item name asked of getId, comes back as -1.
	 */
	private static final Map<String, Integer> menuItemIds;
	private static final Map<String, Integer> stringIds;
	private static final Map<String, Integer> viewIds;

	/**
	 * Shared by all eight getters: type only labels the log text, while ids picks the table that
	 * is searched. For example, getDrawable("drag_point") becomes lookup("drawable", drawableIds,
	 * "drag_point"), which finds the key, logs an info line and returns R.drawable.drag_point.
	 */
	private static int lookup(String type, Map<String, Integer> ids, String name) {
		Integer id = ids.get(name);
		// HashMap.get returns null for an unknown name and also for a null name, because no table
		// holds a null key, so both cases take this branch and log the name as given.
		if (id == null) {
			Logger2.errorDeprecated("ResourceHelper", "Resource [" + type + "." + name + "] doesn't exist");
			// -1 is the not-found result; nothing is thrown, so callers that need a real resource
			// have to test for -1 themselves.
			return -1;
		}
		// Hits are logged as well, so every call writes exactly one log line, either error or
		// info.
		Logger2.infoDeprecated("ResourceHelper", "Resource [" + type + "." + name + "]");
		// Unboxing cannot throw here because the null case has already returned.
		return id;
	}

	/**
	 * Accepts only the drawableIds keys, for example "move_point"; any other name, including a
	 * resource that exists in R but is not registered, returns -1.
	 */
	public static int getDrawable(String name) {
		return lookup("drawable", drawableIds, name);
	}

	/**
	 * Only the ten cer_ layouts registered below resolve: "cer_findbar" returns
	 * R.layout.cer_findbar, and an unregistered layout name returns -1.
	 */
	public static int getLayout(String name) {
		return lookup("layout", layoutIds, name);
	}

	/**
	 * Reads stringIds; the "string" label appears only in the log text and does not affect the
	 * search.
	 */
	public static int getString(String name) {
		return lookup("string", stringIds, name);
	}

	/**
	 * Searches viewIds under the log label "id", the same label getMenuItemId uses, so a log line
	 * alone does not show which of the two tables was searched.
	 */
	public static int getId(String view) {
		return lookup("id", viewIds, view);
	}

	/**
	 * Searches menuItemIds only: "cer_menu_find" resolves here, while "cer_findbar" is a viewIds
	 * key and returns -1 from this method even though getId finds it.
	 */
	public static int getMenuItemId(String id) {
		return lookup("id", menuItemIds, id);
	}

	/**
	 * Only night_mode_bg_colors and night_mode_text_colors are registered.
	 */
	public static int getArray(String name) {
		return lookup("array", arrayIds, name);
	}

	/**
	 * Resolves only the two menu resources registered below; any other name yields -1.
	 */
	public static int getMenu(String menu) {
		return lookup("menu", menuIds, menu);
	}

	/**
	 * Seven names resolve: hold, plus six zoom_out variants that combine top or bottom with left,
	 * center or right.
	 */
	public static int getAnim(String anim) {
		return lookup("anim", animIds, anim);
	}

	static {
		// Runs once during class initialisation, which the JVM completes before any getter can
		// read a table and which also makes the filled maps visible to every thread. Since nothing
		// writes to the maps afterwards, concurrent lookups need no locking. Each final map must
		// be assigned exactly once here, which the compiler checks.
		animIds = new HashMap<>();
		animIds.put("hold", R.anim.hold);
		animIds.put("zoom_out_bottom_center", R.anim.zoom_out_bottom_center);
		animIds.put("zoom_out_bottom_left", R.anim.zoom_out_bottom_left);
		animIds.put("zoom_out_bottom_right", R.anim.zoom_out_bottom_right);
		animIds.put("zoom_out_top_center", R.anim.zoom_out_top_center);
		animIds.put("zoom_out_top_left", R.anim.zoom_out_top_left);
		animIds.put("zoom_out_top_right", R.anim.zoom_out_top_right);

		// Array keys equal their R.array field names.
		arrayIds = new HashMap<>();
		arrayIds.put("night_mode_bg_colors", R.array.night_mode_bg_colors);
		arrayIds.put("night_mode_text_colors", R.array.night_mode_text_colors);

		// Drawable keys equal their R.drawable field names, except for the one entry noted below.
		drawableIds = new HashMap<>();
		drawableIds.put("cer_cur_select_text", R.drawable.cer_cur_select_text);
		// cer_ic_app resolves to a drawable whose resource name differs from the key, so swapping
		// the icon means changing this value while callers keep asking for cer_ic_app.
		drawableIds.put("cer_ic_app", R.drawable.icon_quickpdf);
		drawableIds.put("cer_ic_comment_arrow", R.drawable.cer_ic_comment_arrow);
		drawableIds.put("cer_ic_comment_callout", R.drawable.cer_ic_comment_callout);
		drawableIds.put("cer_ic_comment_cloud", R.drawable.cer_ic_comment_cloud);
		drawableIds.put("cer_ic_comment_line", R.drawable.cer_ic_comment_line);
		drawableIds.put("cer_ic_comment_oval", R.drawable.cer_ic_comment_oval);
		drawableIds.put("cer_ic_comment_pencil", R.drawable.cer_ic_comment_pencil);
		drawableIds.put("cer_ic_comment_polygon_line", R.drawable.cer_ic_comment_polygon_line);
		drawableIds.put("cer_ic_comment_polygon", R.drawable.cer_ic_comment_polygon);
		drawableIds.put("cer_ic_comment_rectangle", R.drawable.cer_ic_comment_rectangle);
		drawableIds.put("cer_ic_comment_stamp", R.drawable.cer_ic_comment_stamp);
		drawableIds.put("cer_ic_comment_sticky_note", R.drawable.cer_ic_comment_sticky_note);
		drawableIds.put("cer_ic_comment_text_box", R.drawable.cer_ic_comment_text_box);
		drawableIds.put("cer_ic_comment_text_edit", R.drawable.cer_ic_comment_text_edit);
		drawableIds.put("cer_ic_comment_typewriter", R.drawable.cer_ic_comment_typewriter);
		drawableIds.put("cer_ic_dialog_menu_generic", R.drawable.cer_ic_dialog_menu_generic);
		drawableIds.put("cer_ic_list_collapse", R.drawable.cer_ic_list_collapse);
		drawableIds.put("cer_ic_list_expand", R.drawable.cer_ic_list_expand);
		// The point drawables use unprefixed keys, so callers must pass them without any cer_ or
		// ged_ prefix.
		drawableIds.put("delete_point", R.drawable.delete_point);
		drawableIds.put("drag_point", R.drawable.drag_point);
		drawableIds.put("ged_actionbar_background", R.drawable.ged_actionbar_background);
		drawableIds.put("ged_actionbar_bookmark_icon_enabled", R.drawable.ged_actionbar_bookmark_icon_enabled);
		drawableIds.put("ged_actionbar_dd_quickpdf_arrow", R.drawable.ged_actionbar_dd_quickpdf_arrow);
		drawableIds.put("ged_actionbar_dd_quickpdf_background", R.drawable.ged_actionbar_dd_quickpdf_background);
		drawableIds.put("ged_actionbar_icon_separator", R.drawable.ged_actionbar_icon_separator);
		drawableIds.put("ged_actionbar_item_background", R.drawable.ged_actionbar_item_background);
		drawableIds.put("ged_actionbar_press_background", R.drawable.ged_actionbar_press_background);
		drawableIds.put("ged_actionbar_search_next_icon", R.drawable.ged_actionbar_search_next_icon);
		drawableIds.put("ged_actionbar_search_prev_icon", R.drawable.ged_actionbar_search_prev_icon);
		drawableIds.put("move_point", R.drawable.move_point);
		drawableIds.put("sm_fl_toolbar_bg", R.drawable.sm_fl_toolbar_bg);
		drawableIds.put("sm_fl_toolbar_bg_arrow", R.drawable.sm_fl_toolbar_bg_arrow);
		// Pressed-state toolbar drawables come in center, left, right and single variants, each
		// registered under its own key.
		drawableIds.put("sm_fl_toolbar_pressed_center", R.drawable.sm_fl_toolbar_pressed_center);
		drawableIds.put("sm_fl_toolbar_pressed_left", R.drawable.sm_fl_toolbar_pressed_left);
		drawableIds.put("sm_fl_toolbar_pressed_right", R.drawable.sm_fl_toolbar_pressed_right);
		drawableIds.put("sm_fl_toolbar_pressed_single", R.drawable.sm_fl_toolbar_pressed_single);
		// Keys are matched character for character, so spellings such as sm_toolbar_delimeter and
		// object_selction have to be passed by callers exactly as written here.
		drawableIds.put("sm_toolbar_delimeter", R.drawable.sm_toolbar_delimeter);
		drawableIds.put("object_selction", R.drawable.object_selction);

		// Ten layouts, each key identical to its R.layout field name.
		layoutIds = new HashMap<>();
		layoutIds.put("cer_bookmark_row", R.layout.cer_bookmark_row);
		layoutIds.put("cer_bookmarks", R.layout.cer_bookmarks);
		layoutIds.put("cer_comment_row", R.layout.cer_comment_row);
		layoutIds.put("cer_comments", R.layout.cer_comments);
		layoutIds.put("cer_findbar", R.layout.cer_findbar);
		layoutIds.put("cer_list_status", R.layout.cer_list_status);
		layoutIds.put("cer_password", R.layout.cer_password);
		layoutIds.put("cer_rename", R.layout.cer_rename);
		layoutIds.put("cer_render", R.layout.cer_render);
		layoutIds.put("cer_toolbar", R.layout.cer_toolbar);

		// Menu item ids are R.id values kept apart from viewIds; getMenuItemId is the only method
		// that reads this table.
		menuItemIds = new HashMap<>();
		menuItemIds.put("cer_menu_add_to_favorites", R.id.cer_menu_add_to_favorites);
		menuItemIds.put("cer_menu_bookmarks", R.id.cer_menu_bookmarks);
		menuItemIds.put("cer_menu_close", R.id.cer_menu_close);
		menuItemIds.put("cer_menu_edit", R.id.cer_menu_edit);
		menuItemIds.put("cer_menu_find", R.id.cer_menu_find);
		menuItemIds.put("cer_menu_go_to_page", R.id.cer_menu_go_to_page);
		menuItemIds.put("cer_menu_help", R.id.cer_menu_help);
		menuItemIds.put("cer_menu_multiview", R.id.cer_menu_multiview);
		menuItemIds.put("cer_menu_night_mode", R.id.cer_menu_night_mode);
		menuItemIds.put("cer_menu_print", R.id.cer_menu_print);
		menuItemIds.put("cer_menu_properties", R.id.cer_menu_properties);
		menuItemIds.put("cer_menu_reading_view", R.id.cer_menu_reading_view);
		menuItemIds.put("cer_menu_rotate_left", R.id.cer_menu_rotate_left);
		menuItemIds.put("cer_menu_rotate_right", R.id.cer_menu_rotate_right);
		menuItemIds.put("cer_menu_save_as", R.id.cer_menu_save_as);
		// cer_menu_share_see_all_2 and cer_menu_share_see_all are two keys with two different R.id
		// values, not aliases of one another.
		menuItemIds.put("cer_menu_share_see_all_2", R.id.cer_menu_share_see_all_2);
		menuItemIds.put("cer_menu_share_see_all", R.id.cer_menu_share_see_all);
		// menu_overflow is the only key in this table without the cer_menu_ prefix.
		menuItemIds.put("menu_overflow", R.id.menu_overflow);

		// Two menus, each key equal to its R.menu field name.
		menuIds = new HashMap<>();
		menuIds.put("abs_quickpdf_menu", R.menu.abs_quickpdf_menu);
		menuIds.put("abs_quickpdf_spmenu", R.menu.abs_quickpdf_spmenu);

		// Largest table. A second put with an existing key would replace the earlier value without
		// warning, because HashMap keeps only the last value per key, so search the block before
		// adding a name.
		stringIds = new HashMap<>();
		stringIds.put("cer_access_desc", R.string.cer_access_desc);
		stringIds.put("cer_access_nav_desc", R.string.cer_access_nav_desc);
		stringIds.put("cer_app_name", R.string.cer_app_name);
		stringIds.put("cer_confirm_delete_comment", R.string.cer_confirm_delete_comment);
		stringIds.put("cer_discard_changes", R.string.cer_discard_changes);
		stringIds.put("cer_document_was_modified", R.string.cer_document_was_modified);
		stringIds.put("cer_err_bad_catalog", R.string.cer_err_bad_catalog);
		stringIds.put("cer_err_cant_edit_comment", R.string.cer_err_cant_edit_comment);
		stringIds.put("cer_err_create_page_comment", R.string.cer_err_create_page_comment);
		stringIds.put("cer_err_damaged_file", R.string.cer_err_damaged_file);
		stringIds.put("cer_err_loading_page", R.string.cer_err_loading_page);
		stringIds.put("cer_err_non_standard_security_handler", R.string.cer_err_non_standard_security_handler);
		stringIds.put("cer_err_open_file", R.string.cer_err_open_file);
		stringIds.put("cer_err_open_unknown", R.string.cer_err_open_unknown);
		stringIds.put("cer_err_operation_failed", R.string.cer_err_operation_failed);
		stringIds.put("cer_err_out_of_memory", R.string.cer_err_out_of_memory);
		stringIds.put("cer_err_password_not_supported", R.string.cer_err_password_not_supported);
		stringIds.put("cer_find_complete", R.string.cer_find_complete);
		stringIds.put("cer_find_hint", R.string.cer_find_hint);
		stringIds.put("cer_finding", R.string.cer_finding);
		stringIds.put("cer_find_no_matches", R.string.cer_find_no_matches);
		// cer_menu_bookmarks is also a menuItemIds key: here it yields the string resource, while
		// getMenuItemId yields the menu item id for the same name.
		stringIds.put("cer_menu_bookmarks", R.string.cer_menu_bookmarks);
		stringIds.put("cer_menu_collapse", R.string.cer_menu_collapse);
		stringIds.put("cer_menu_day_mode", R.string.cer_menu_day_mode);
		stringIds.put("cer_menu_delete", R.string.cer_menu_delete);
		stringIds.put("cer_menu_expand", R.string.cer_menu_expand);
		stringIds.put("cer_menu_go_to", R.string.cer_menu_go_to);
		stringIds.put("cer_menu_night_mode", R.string.cer_menu_night_mode);
		stringIds.put("cer_menu_page_view", R.string.cer_menu_page_view);
		stringIds.put("cer_menu_properties", R.string.cer_menu_properties);
		stringIds.put("cer_menu_reading_view", R.string.cer_menu_reading_view);
		stringIds.put("cer_menu_save_as", R.string.cer_menu_save_as);
		stringIds.put("cer_menu_save", R.string.cer_menu_save);
		stringIds.put("cer_misc_05_point", R.string.cer_misc_05_point);
		stringIds.put("cer_misc_1_point", R.string.cer_misc_1_point);
		stringIds.put("cer_misc_2_points", R.string.cer_misc_2_points);
		stringIds.put("cer_misc_3_points", R.string.cer_misc_3_points);
		stringIds.put("cer_misc_5_points", R.string.cer_misc_5_points);
		stringIds.put("cer_misc_9_points", R.string.cer_misc_9_points);
		stringIds.put("cer_misc_cancel", R.string.cer_misc_cancel);
		stringIds.put("cer_misc_close", R.string.cer_misc_close);
		stringIds.put("cer_misc_color", R.string.cer_misc_color);
		stringIds.put("cer_misc_comments_found", R.string.cer_misc_comments_found);
		stringIds.put("cer_misc_fill_color", R.string.cer_misc_fill_color);
		stringIds.put("cer_misc_no_border", R.string.cer_misc_no_border);
		stringIds.put("cer_misc_no_color", R.string.cer_misc_no_color);
		stringIds.put("cer_misc_no_comments", R.string.cer_misc_no_comments);
		stringIds.put("cer_misc_no", R.string.cer_misc_no);
		stringIds.put("cer_misc_note", R.string.cer_misc_note);
		stringIds.put("cer_misc_emailing", R.string.cer_misc_emailing);
		stringIds.put("cer_err_invalid_file_name", R.string.cer_err_invalid_file_name);
		stringIds.put("cer_confirm_delete", R.string.cer_confirm_delete);
		stringIds.put("cer_rename_already_exists", R.string.cer_rename_already_exists);
		stringIds.put("cer_menu_edit", R.string.cer_menu_edit);
		stringIds.put("cer_misc_comments", R.string.cer_misc_comments);
		stringIds.put("cer_misc_crossout", R.string.cer_misc_crossout);
		stringIds.put("cer_misc_line", R.string.cer_misc_line);
		stringIds.put("cer_misc_oval", R.string.cer_misc_oval);
		stringIds.put("cer_misc_pencil", R.string.cer_misc_pencil);
		stringIds.put("cer_misc_rectangle", R.string.cer_misc_rectangle);
		stringIds.put("cer_misc_sticky_note", R.string.cer_misc_sticky_note);
		stringIds.put("cer_misc_text_box", R.string.cer_misc_text_box);
		stringIds.put("cer_misc_underline", R.string.cer_misc_underline);
		stringIds.put("cer_unknown_name", R.string.cer_unknown_name);
		stringIds.put("cer_misc_ok", R.string.cer_misc_ok);
		stringIds.put("cer_misc_one_comment", R.string.cer_misc_one_comment);
		// cer_misc_page is an alias: it and cer_misc_page_of_total both resolve to
		// R.string.cer_misc_page_of_total, so getString returns the same id for either key, and
		// changing one line does not change the other.
		stringIds.put("cer_misc_page", R.string.cer_misc_page_of_total);
		stringIds.put("cer_misc_page_of_total", R.string.cer_misc_page_of_total);
		// cer_misc_page_num has its own string resource, separate from the two keys above.
		stringIds.put("cer_misc_page_num", R.string.cer_misc_page_num);
		stringIds.put("cer_misc_save_before_send", R.string.cer_misc_save_before_send);
		stringIds.put("cer_misc_scan_completed", R.string.cer_misc_scan_completed);
		stringIds.put("cer_misc_scanning", R.string.cer_misc_scanning);
		stringIds.put("cer_misc_thickness", R.string.cer_misc_thickness);
		stringIds.put("cer_misc_yes", R.string.cer_misc_yes);
		stringIds.put("cer_msg_blank_page", R.string.cer_msg_blank_page);
		stringIds.put("cer_msg_err_loading_file", R.string.cer_msg_err_loading_file);
		stringIds.put("cer_msg_err_loading_page", R.string.cer_msg_err_loading_page);
		stringIds.put("cer_msg_no_read_mode", R.string.cer_msg_no_read_mode);
		stringIds.put("cer_security_comments", R.string.cer_security_comments);
		stringIds.put("cer_security_copy", R.string.cer_security_copy);
		stringIds.put("cer_security_print", R.string.cer_security_print);
		stringIds.put("cer_wait_page_load", R.string.cer_wait_page_load);
		// Entries without the cer_ prefix, such as the restore dialog texts below, share this
		// table and are looked up exactly like the cer_ ones.
		stringIds.put("error_browser_currently_disabled", R.string.error_browser_currently_disabled);
		stringIds.put("file_saved_to", R.string.file_saved_to);
		stringIds.put("ignore_restore_button", R.string.ignore_restore_button);
		stringIds.put("restore_document_button", R.string.restore_document_button);
		stringIds.put("restore_failed_message", R.string.restore_failed_message);
		stringIds.put("restore_dlg_title", R.string.restore_dlg_title);
		stringIds.put("cer_encrypted_print", R.string.cer_encrypted_print);

		// View ids; only getId reads this table.
		viewIds = new HashMap<>();
		viewIds.put("bookmarks_empty", R.id.bookmarks_empty);
		viewIds.put("bookmarks_list", R.id.bookmarks_list);
		viewIds.put("cer_close_control", R.id.cer_close_control);
		viewIds.put("cer_details", R.id.cer_details);
		viewIds.put("cer_findbar", R.id.cer_findbar);
		viewIds.put("cer_find_control", R.id.cer_find_control);
		viewIds.put("cer_icon", R.id.cer_icon);
		viewIds.put("cer_name", R.id.cer_name);
		viewIds.put("cer_nav_bar", R.id.cer_nav_bar);
		viewIds.put("cer_next_control", R.id.cer_next_control);
		viewIds.put("cer_page_num", R.id.cer_page_num);
		viewIds.put("cer_password_edit", R.id.cer_password_edit);
		viewIds.put("cer_rename_edit", R.id.cer_rename_edit);
		viewIds.put("cer_prev_control", R.id.cer_prev_control);
		viewIds.put("cer_render_view", R.id.cer_render_view);
		viewIds.put("cer_status_progress", R.id.cer_status_progress);
		viewIds.put("cer_status_subtitle", R.id.cer_status_subtitle);
		viewIds.put("cer_status_title", R.id.cer_status_title);
		viewIds.put("cer_title", R.id.cer_title);
		viewIds.put("cer_toolbar", R.id.cer_toolbar);
		viewIds.put("cer_zoom_controls", R.id.cer_zoom_controls);
		// parentView is the only camelCase key; keys are case-sensitive strings, so "parentview"
		// would return -1.
		viewIds.put("parentView", R.id.parentView);
		viewIds.put("static_action_bar", R.id.static_action_bar);
	}
}
