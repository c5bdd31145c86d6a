/*
 * Holds one public static final int per layout name, in the form of an Android resource class, so
 * other code can name a layout by field rather than by a literal number. The class has no state or
 * methods beyond these constants and an empty constructor. Values start at 2130968576 and rise by
 * exactly one per field in declaration order, so all 229 values are distinct. Each field is a
 * compile-time constant, and Java copies its value into every class that reads it, so a changed
 * value here reaches callers only once they are recompiled.
 */
package com.google.android.libraries.googlehelp;

/**
 * Final and made only of static members, so it cannot be subclassed and an instance carries
 * nothing. Its range, 2130968576 to 2130968804, does not overlap the sibling classes in this
 * package: mipmap uses 2130903040, raw 2131165184 to 2131165206, and menu 2131755008 to
 * 2131755012.
 */
public final class R$layout
{

    /**
     * Base of the sequence: any field's value is 2130968576 plus its zero-based position in this
     * list. For example, cer_bookmark_row is the twenty-ninth field, so its value is 2130968576 +
     * 28 = 2130968604.
     */
    public static final int abc_action_bar_decor = 2130968576;
    public static final int abc_action_bar_decor_include = 2130968577;
    public static final int abc_action_bar_decor_overlay = 2130968578;
    public static final int abc_action_bar_home = 2130968579;
    public static final int abc_action_bar_tab = 2130968580;
    public static final int abc_action_bar_tabbar = 2130968581;
    public static final int abc_action_bar_title_item = 2130968582;
    public static final int abc_action_bar_view_list_nav_layout = 2130968583;
    public static final int abc_action_menu_item_layout = 2130968584;
    public static final int abc_action_menu_layout = 2130968585;
    public static final int abc_action_mode_bar = 2130968586;
    public static final int abc_action_mode_close_item = 2130968587;
    public static final int abc_activity_chooser_view = 2130968588;
    public static final int abc_activity_chooser_view_include = 2130968589;
    public static final int abc_activity_chooser_view_list_item = 2130968590;
    public static final int abc_expanded_menu_layout = 2130968591;
    public static final int abc_list_menu_item_checkbox = 2130968592;
    public static final int abc_list_menu_item_icon = 2130968593;
    public static final int abc_list_menu_item_layout = 2130968594;
    public static final int abc_list_menu_item_radio = 2130968595;
    public static final int abc_popup_menu_item_layout = 2130968596;
    public static final int abc_screen = 2130968597;
    public static final int abc_search_dropdown_item_icons_2line = 2130968598;
    public static final int abc_search_view = 2130968599;
    /**
     * The twenty-four abc_ fields above take 2130968576 through 2130968599, and numbering
     * continues here at 2130968600 with no gap between name groups.
     */
    public static final int actionbar_divider = 2130968600;
    public static final int adjustment_widget = 2130968601;
    public static final int brd_lineview = 2130968602;
    public static final int brd_lineview_dropdown = 2130968603;
    /**
     * The nine cer_ fields take the block 2130968604 to 2130968612, but no constant here marks
     * where a prefix group begins or ends, so a group's limits are known only by reading its first
     * and last fields.
     */
    public static final int cer_bookmark_row = 2130968604;
    public static final int cer_bookmarks = 2130968605;
    public static final int cer_comment_row = 2130968606;
    public static final int cer_comments = 2130968607;
    public static final int cer_findbar = 2130968608;
    public static final int cer_list_status = 2130968609;
    public static final int cer_password = 2130968610;
    public static final int cer_render = 2130968611;
    public static final int cer_toolbar = 2130968612;
    /**
     * The ten chart_ fields run from 2130968613 to 2130968622, and charts_category_row follows at
     * 2130968623.
     */
    public static final int chart_details_control = 2130968613;
    public static final int chart_grid_cell_sm = 2130968614;
    public static final int chart_grid_cell_tab = 2130968615;
    public static final int chart_grid_row_sm = 2130968616;
    public static final int chart_grid_row_tab = 2130968617;
    public static final int chart_grid_table_layout = 2130968618;
    public static final int chart_picker_content_tablet = 2130968619;
    public static final int chart_subcategory_title = 2130968620;
    public static final int chart_tab_select_chart = 2130968621;
    public static final int chart_titles_control = 2130968622;
    public static final int charts_category_row = 2130968623;
    public static final int color_picker_content = 2130968624;
    public static final int color_picker_content_tablet = 2130968625;
    public static final int color_view = 2130968626;
    /**
     * color_view is 2130968626 and color_view2 is 2130968627; the names differ only by a trailing
     * digit, so a slip between them still compiles and silently picks the neighbouring value.
     */
    public static final int color_view2 = 2130968627;
    public static final int colorpicker_mode_vew = 2130968628;
    public static final int contextual_popup = 2130968629;
    public static final int currency_format_layout = 2130968630;
    public static final int currency_picker_loading_tab = 2130968631;
    public static final int decimal_format_layout = 2130968632;
    /**
     * The eight dlg_ fields hold 2130968633 through 2130968640. qs_dlg_goto, further down at
     * 2130968720, is a separate constant from dlg_goto at 2130968634, so the two cannot stand in
     * for each other.
     */
    public static final int dlg_about = 2130968633;
    public static final int dlg_goto = 2130968634;
    public static final int dlg_progress = 2130968635;
    public static final int dlg_qp_edit = 2130968636;
    public static final int dlg_qs_edit_link = 2130968637;
    public static final int dlg_qs_rename_sheet = 2130968638;
    public static final int dlg_search = 2130968639;
    public static final int dlg_settings = 2130968640;
    public static final int document_info_activity = 2130968641;
    public static final int document_info_overlay = 2130968642;
    public static final int document_info_panel = 2130968643;
    public static final int drag_toolbox_back_btn = 2130968644;
    public static final int drag_toolbox_base = 2130968645;
    public static final int drag_toolbox_content = 2130968646;
    public static final int drag_toolbox_header = 2130968647;
    public static final int drag_toolbox_view = 2130968648;
    public static final int file_item_share_view = 2130968649;
    public static final int file_name_editor = 2130968650;
    public static final int file_picker_header = 2130968651;
    public static final int file_picker_horizontal_divider = 2130968652;
    public static final int file_picker_row = 2130968653;
    public static final int file_picker_save_as_fragment = 2130968654;
    public static final int floating_popup = 2130968655;
    public static final int floating_toolbar_controls = 2130968656;
    public static final int floating_toolbar_img_button = 2130968657;
    public static final int format_style_item = 2130968658;
    public static final int fx_listview_item = 2130968659;
    public static final int fx_picker_item = 2130968660;
    /**
     * The nineteen ged_ fields span 2130968661 to 2130968679. Several share a suffix with an
     * unprefixed field yet hold different values, such as ged_adjustment_widget at 2130968664
     * beside adjustment_widget at 2130968601, and ged_currency_format_layout at 2130968665 beside
     * currency_format_layout at 2130968630.
     */
    public static final int ged_accounting_format_layout = 2130968661;
    public static final int ged_actionbar_dd_item_layout = 2130968662;
    public static final int ged_actionbar_dd_layout = 2130968663;
    public static final int ged_adjustment_widget = 2130968664;
    public static final int ged_currency_format_layout = 2130968665;
    public static final int ged_format_preview_item = 2130968666;
    public static final int ged_number_format_layout = 2130968667;
    public static final int ged_qw_alignment_control = 2130968668;
    public static final int ged_qw_table_styles_tab = 2130968669;
    public static final int ged_styles_tab = 2130968670;
    public static final int ged_tab_separator = 2130968671;
    public static final int ged_tablet_format_toolbox = 2130968672;
    public static final int ged_tablet_insert_slide_toolbox = 2130968673;
    public static final int ged_tablet_toolbox = 2130968674;
    public static final int ged_tablet_toolbox_tab_view = 2130968675;
    public static final int ged_time_format_layout = 2130968676;
    public static final int ged_toolbox = 2130968677;
    public static final int ged_toolbox_numbering_picker = 2130968678;
    public static final int ged_toolbox_numbering_picker_grid = 2130968679;
    public static final int general_format_layout = 2130968680;
    /**
     * The nine gh_ fields occupy 2130968681 to 2130968689. gh_search_dropdown_item_icons_2line at
     * 2130968688 is distinct from abc_search_dropdown_item_icons_2line at 2130968598, despite the
     * matching suffix.
     */
    public static final int gh_click_to_call_activity = 2130968681;
    public static final int gh_content_loading_fragment = 2130968682;
    public static final int gh_expandable_row = 2130968683;
    public static final int gh_help_activity = 2130968684;
    public static final int gh_help_answer_fragment = 2130968685;
    public static final int gh_label_value_row = 2130968686;
    public static final int gh_list_item = 2130968687;
    public static final int gh_search_dropdown_item_icons_2line = 2130968688;
    public static final int gh_search_pane = 2130968689;
    /**
     * The thirteen home_activity fields run from 2130968690 to 2130968702, followed by
     * home_document_item at 2130968703 and home_item_content at 2130968704.
     */
    public static final int home_activity = 2130968690;
    public static final int home_activity_create_section = 2130968691;
    public static final int home_activity_horizontal_divider = 2130968692;
    public static final int home_activity_neo_install_banner = 2130968693;
    public static final int home_activity_open_section = 2130968694;
    public static final int home_activity_phone_create_new_section = 2130968695;
    public static final int home_activity_phone_footer = 2130968696;
    public static final int home_activity_phone_header = 2130968697;
    public static final int home_activity_phone_storage_api_footer = 2130968698;
    public static final int home_activity_recent_section = 2130968699;
    public static final int home_activity_side_by_side = 2130968700;
    public static final int home_activity_stacked = 2130968701;
    public static final int home_activity_with_neo_promo = 2130968702;
    public static final int home_document_item = 2130968703;
    public static final int home_item_content = 2130968704;
    public static final int insert_table_tab = 2130968705;
    public static final int label_register_view = 2130968706;
    public static final int label_view = 2130968707;
    public static final int listview_picker = 2130968708;
    public static final int listview_picker_item = 2130968709;
    public static final int menu_divider = 2130968710;
    public static final int neo_promo_dlg = 2130968711;
    public static final int number_format_details = 2130968712;
    public static final int palette_horizontal_divider = 2130968713;
    public static final int palette_vertical_divider = 2130968714;
    public static final int qo_progress_bar = 2130968715;
    public static final int qo_search_bar = 2130968716;
    public static final int qp_alignment_control = 2130968717;
    public static final int qp_alignment_tablet_control = 2130968718;
    public static final int qp_insert_slide_theme_title = 2130968719;
    public static final int qs_dlg_goto = 2130968720;
    public static final int qs_function_hint = 2130968721;
    public static final int qs_fx_builder_sm = 2130968722;
    public static final int qs_fx_builder_tab = 2130968723;
    public static final int qs_fx_operations_panel = 2130968724;
    public static final int quickaction_horizontal = 2130968725;
    public static final int quickaction_horizontal_item = 2130968726;
    public static final int quickaction_vertical = 2130968727;
    public static final int quickaction_vertical_item = 2130968728;
    /**
     * Values follow declaration position, not spelling: this field sits at 2130968729, between
     * quickaction_vertical_item at 2130968728 and quickpoint_editor at 2130968730.
     */
    public static final int lormelio_is_moving_dlg = 2130968729;
    /**
     * The twelve quickpoint_ fields span 2130968730 to 2130968741, with quicksheet at 2130968742
     * and quickword at 2130968743 straight after.
     */
    public static final int quickpoint_editor = 2130968730;
    public static final int quickpoint_insert = 2130968731;
    public static final int quickpoint_insert_shape = 2130968732;
    public static final int quickpoint_insert_sm = 2130968733;
    public static final int quickpoint_list_item = 2130968734;
    public static final int quickpoint_progress = 2130968735;
    public static final int quickpoint_slide = 2130968736;
    public static final int quickpoint_slidenumber_controls = 2130968737;
    public static final int quickpoint_slideshow = 2130968738;
    public static final int quickpoint_slideshow_controls = 2130968739;
    public static final int quickpoint_tablet = 2130968740;
    public static final int quickpoint_viewer = 2130968741;
    public static final int quicksheet = 2130968742;
    public static final int quickword = 2130968743;
    public static final int qw_alignment_control = 2130968744;
    public static final int qw_dio_dict_dialog = 2130968745;
    public static final int qw_encoding_alert_title = 2130968746;
    public static final int qw_table_styles_tab = 2130968747;
    public static final int rename_dialog = 2130968748;
    public static final int replace_bar = 2130968749;
    public static final int replace_bar_layout = 2130968750;
    public static final int save_as_dialog = 2130968751;
    public static final int search_panel_sm = 2130968752;
    public static final int search_panel_tab = 2130968753;
    public static final int search_replace = 2130968754;
    public static final int share_action = 2130968755;
    public static final int share_action_row = 2130968756;
    public static final int sheet_active_tab_view = 2130968757;
    public static final int sheet_tab_add_view = 2130968758;
    public static final int sheet_tab_view = 2130968759;
    /**
     * The seven sm_ fields cover 2130968760 to 2130968766. sm_toolbox_numbering_picker at
     * 2130968765 and ged_toolbox_numbering_picker at 2130968678 are separate values for names with
     * the same suffix.
     */
    public static final int sm_toolbar = 2130968760;
    public static final int sm_toolbar_custom_view = 2130968761;
    public static final int sm_toolbar_item = 2130968762;
    public static final int sm_toolbar_item_vert = 2130968763;
    public static final int sm_toolbar_vert = 2130968764;
    public static final int sm_toolbox_numbering_picker = 2130968765;
    public static final int sm_toolbox_numbering_picker_grid = 2130968766;
    public static final int spelling_checking_suggestions_item = 2130968767;
    public static final int spinner_selection_layout = 2130968768;
    /**
     * The eight styles_ fields hold 2130968769 through 2130968776, and styles_tab at 2130968772 is
     * a different value from ged_styles_tab at 2130968670.
     */
    public static final int styles_coloritem = 2130968769;
    public static final int styles_listitem = 2130968770;
    public static final int styles_listitem_size = 2130968771;
    public static final int styles_tab = 2130968772;
    public static final int styles_toolbox = 2130968773;
    public static final int styles_toolbox_align_view = 2130968774;
    public static final int styles_toolbox_color_view = 2130968775;
    public static final int styles_toolbox_font_view = 2130968776;
    public static final int support_simple_spinner_dropdown_item = 2130968777;
    /**
     * The thirteen tab_ fields fill 2130968778 to 2130968790, ending with tab_view.
     * tab_ged_insert_table at 2130968783 differs from insert_table_tab at 2130968705, even though
     * both names join the same words.
     */
    public static final int tab_ged_alignment = 2130968778;
    public static final int tab_ged_alignment_content = 2130968779;
    public static final int tab_ged_borders = 2130968780;
    public static final int tab_ged_cell = 2130968781;
    public static final int tab_ged_font_format = 2130968782;
    public static final int tab_ged_insert_table = 2130968783;
    public static final int tab_header = 2130968784;
    public static final int tab_sm_alignment_word_wrap = 2130968785;
    public static final int tab_sm_borders = 2130968786;
    public static final int tab_sm_font_format = 2130968787;
    public static final int tab_sm_shape_format = 2130968788;
    public static final int tab_tablet_shape_format = 2130968789;
    public static final int tab_view = 2130968790;
    public static final int tbl_create_folder_layout = 2130968791;
    public static final int tbl_rename_layout = 2130968792;
    /**
     * The nine tbox_ fields hold 2130968793 to 2130968801. The two palette entries differ only in
     * _5_ at 2130968795 and _7_ at 2130968796, so that digit alone selects between them.
     */
    public static final int tbox_qo_color_picker_custom_content = 2130968793;
    public static final int tbox_qo_color_picker_item = 2130968794;
    public static final int tbox_qo_color_picker_palette_5_content = 2130968795;
    public static final int tbox_qo_color_picker_palette_7_content = 2130968796;
    public static final int tbox_qp_paragraph_tab = 2130968797;
    public static final int tbox_qp_paragraph_tab_content = 2130968798;
    public static final int tbox_qw_paragraph_tab_content = 2130968799;
    public static final int tbox_qw_table_layout_tab = 2130968800;
    public static final int tbox_qw_table_layout_tab_content = 2130968801;
    public static final int toolbar = 2130968802;
    public static final int typeface_picker_item = 2130968803;
    /**
     * Last constant: 2130968804 equals 2130968576 + 228, which accounts for all 229 fields with no
     * gap and no repeat.
     */
    public static final int wait_kill_apps_activity = 2130968804;

    /**
     * An instance has no fields of its own, since every member is static, so creating one has no
     * effect.
     */
    public R$layout()
    {
    }
}
