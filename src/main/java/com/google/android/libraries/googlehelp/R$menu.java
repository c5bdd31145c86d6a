/*
 * Holds five int constants for menu names, numbered consecutively from 2131755008 to 2131755012,
 * each copied into callers at compile time.
 */
package com.google.android.libraries.googlehelp;

public final class R$menu
{

    public static final int abs_quickpdf_menu = 2131755008;
    public static final int abs_quickpdf_spmenu = 2131755009;
    public static final int gh_click_to_call_activity_actions = 2131755010;
    public static final int gh_contact_activity_actions = 2131755011;
    public static final int gh_help_action_bar = 2131755012;

    public R$menu()
    {
    }
}
