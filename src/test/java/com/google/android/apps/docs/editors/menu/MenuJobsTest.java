/*
 * Builds the home activity under Robolectric, asks it for its options menu and follows the "New"
 * item through its popup to the activity it starts. The main looper is idled after each step so
 * posted work has run before the next check. The started intent is checked for the dispatcher
 * class and the document-type extra.
 */
package com.google.android.apps.docs.editors.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.google.android.apps.docs.lormelio.HomeActivity;
import com.lormelio.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The menus of the shell as the home screen builds them: the action bar items carry their titles
 * and icons, and a group heading opens a popup whose item runs its action.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
    private Application app;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        // Gives the data directory file-system stats so free-space queries during setup see
        // values: 1<<20 = 1,048,576 blocks in all, half of them (524,288) free and available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
    }

    /**
     * Matches on the title text and returns the first hit, or null when no item has that title.
     */
    private static MenuItem find(RoboMenu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    @Test
    public void aPopupOfTheActionBarRunsTheItemPicked() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RoboMenu menu = new RoboMenu(home);
        assertTrue(home.onCreateOptionsMenu(menu));
        // Runs whatever onCreateOptionsMenu posted, so the items are complete before they are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();

        MenuItem newItem = find(menu, app.getString(R.string.New));
        assertNotNull(newItem);
        assertNotNull(newItem.getIcon());

        ((RoboMenuItem) newItem).click();
        shadowOf(Looper.getMainLooper()).idle();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(popup);
        assertTrue(shadowOf(popup).isShowing());
        MenuItem word = popup.getMenu().getItem(0);
        assertEquals(app.getString(R.string.new_word_document_menu), String.valueOf(word.getTitle()));

        // Runs the first popup entry as a menu selection would, then idles so the resulting
        // startActivity is recorded.
        popup.getMenu().performIdentifierAction(word.getItemId(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.qo.android.lormelio.LormelioDispatcher", started.getComponent().getClassName());
        // The new document's type travels as an extra on the dispatcher intent; "DOCX" is what the
        // first entry asks for.
        assertEquals("DOCX", String.valueOf(started.getExtras().get("com.lormelio.android.NewDocumentType")));
    }
}
