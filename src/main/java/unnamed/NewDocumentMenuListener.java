package unnamed;

import android.view.MenuItem;
import android.view.SubMenu;

import com.lormelio.mx.single_activity.FileActivity;

/** The new document item opens its submenu of document kinds. */
public final class NewDocumentMenuListener implements MenuItem.OnMenuItemClickListener {
    private final FileActivity activity;
    private final SubMenu subMenu;

    public NewDocumentMenuListener(FileActivity activity, SubMenu subMenu) {
        this.activity = activity;
        this.subMenu = subMenu;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Not consumed, so the menu shows the submenu.
        return false;
    }
}
