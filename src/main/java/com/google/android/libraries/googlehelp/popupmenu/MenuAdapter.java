package com.google.android.libraries.googlehelp.popupmenu;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.widget.ArrayAdapter;

import com.google.android.libraries.googlehelp.common.HelpConfig;
import com.lormelio.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu adapter.
 *
 */
public class MenuAdapter extends ArrayAdapter<String> {

  /**
   * This list runs parallel to the menu entries. It needs an id for every adapter position,
   * because getItemId indexes it directly.
   */
  private final List<Long> mMenuIds;

  /**
   * Creates a menu adapter.
   *
   * @param context The current context.
   * @param resource The resource ID for a layout file containing a TextView.
   * @param menuEntries A list of menu items.
   * @param menuIds A list of menu item ids. The order of the ids must match the order of the
   *     menuEntries. A id can be used to uniquely identify each menu item.
   */
  public MenuAdapter(Context context, int resource, String[] menuEntries, List<Long> menuIds) {
    super(context, resource, menuEntries);
    mMenuIds = menuIds;
  }

  @Override
  public long getItemId(int position) {
    return mMenuIds.get(position);
  }

  /**
   * Creates a menu adapter to be used by the 'Feedback and help' menu. The menu content is
   * pre-populated based on availability of the different options.
   *
   * @param context The current context.
   * @return A new MenuAdapter instance which can be used by GoogleHelpPopupMenu.
   */
  public static MenuAdapter getFeedbackAndSupportMenuAdapter(Context context) {
    Resources res = context.getResources();
    String[] allMenuEntries = res.getStringArray(R.array.feedback_menu);
    TypedArray menuIds = res.obtainTypedArray(R.array.feedback_menu_ids);
    List<Long> menuIdList = new ArrayList<Long>();
    List<String> menuEntryList = new ArrayList<String>();
    // The ids array and the feedback_menu strings are parallel, so index i selects from both. An
    // id that cannot be read becomes -1.
    for (int i = 0; i < menuIds.length(); i++) {
      int id = menuIds.getInt(i, -1);
      // The call entry is dropped when neither click-to-call nor a support phone number is
      // available. The email entry is dropped when there is neither a contact form nor a send-to
      // address.
      if ((id == res.getInteger(R.integer.gh_menu_call_id) && !HelpConfig.isClickToCallAvailable()
          && !HelpConfig.hasSupportPhoneNumber())
          || (id == res.getInteger(R.integer.gh_menu_email_id) && !HelpConfig.hasContactForm()
          && !HelpConfig.hasSendToEmailAddress())) {
        continue;
      }
      menuEntryList.add(allMenuEntries[i]);
      menuIdList.add(Long.valueOf(id));
    }
    // The TypedArray cannot be used after this point. The ids are already copied into menuIdList.
    menuIds.recycle();
    return new MenuAdapter(
        context, R.layout.gh_list_item, menuEntryList.toArray(new String[0]), menuIdList);
  }
}
