package com.qo.android.quickcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.lormelio.android.R;
import com.qo.android.am.pdflib.app.RenderScreen;

import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sharing from the viewer: the share item of the action bar offers the apps that take a PDF and
 * sends the open document to the one picked.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theSharedDocumentGoesToTheAppPicked() throws Exception {
        File file = folder.newFile("notes.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(file);
        }
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("application/pdf");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, send);

        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(Uri.fromFile(file), "application/pdf");
        view.putExtra("enableSmartphoneBar", true);
        RenderScreen screen = Robolectric.buildActivity(RenderScreen.class, view).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Menu menu = shadowOf(screen).getOptionsMenu();
        assertNotNull(menu);
        MenuItem share = menu.findItem(R.id.cer_menu_share_see_all);
        if (share == null) {
            share = menu.findItem(R.id.cer_menu_share_see_all_2);
        }
        ShareActionProvider provider = (ShareActionProvider) MenuItemCompat.getActionProvider(share);
        assertNotNull(provider);
        SubMenu apps = menu.addSubMenu("apps");
        provider.onPrepareSubMenu(apps);
        assertEquals(1, apps.size());
        apps.performIdentifierAction(apps.getItem(0).getItemId(), 0);

        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(mail, sent.getComponent());
        assertEquals("application/pdf", sent.getType());
        assertEquals(Uri.fromFile(file), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
