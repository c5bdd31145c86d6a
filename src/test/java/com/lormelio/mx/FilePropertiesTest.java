/*
 * Checks that the file action on a plain file starts the properties activity, and that this
 * activity shows the file's name, size, folder and modified time. A bare activity stands in as the
 * browser, the action records the intent it starts, and the properties activity is then built from
 * that intent.
 */
package com.lormelio.mx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lormelio.android.R;
import com.lormelio.mx.engine.MxFile;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.FileActions;

/**
 * The file browser's info action opens the properties of a file: its name, size, time modified and
 * the folder that holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class FilePropertiesTest {

    @Test
    public void infoActionShowsNameSizeAndLocation() throws Exception {
        Activity browser = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = new File(browser.getFilesDir(), "docs");
        dir.mkdirs();
        File notes = new File(dir, "notes.txt");
        // Five bytes, so the size line reads "5.00 B".
        Files.write(notes.toPath(), "12345".getBytes(StandardCharsets.UTF_8));

        FileActions.perform(browser, new MxFile(notes));
        Intent shown = shadowOf(browser).getNextStartedActivity();
        assertEquals(FilePropertiesActivity2.class.getName(), shown.getComponent().getClassName());

        FilePropertiesActivity2 properties = Robolectric.buildActivity(FilePropertiesActivity2.class, shown).setup().get();
        TextView location = (TextView) properties.findViewById(R.id.file_property_location);
        // Polls for at most 500 rounds of 10 ms (about 5 s), running posted main-looper work each
        // round, until the location field has text.
        for (int i = 0; i < 500 && location.length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("notes.txt", properties.getTitle().toString());
        assertEquals("5.00 B", ((TextView) properties.findViewById(R.id.file_property_size)).getText().toString());
        // The location is the parent folder's path, not the file's own path.
        assertEquals(dir.getPath(), location.getText().toString());
        assertTrue(((TextView) properties.findViewById(R.id.file_property_last_modified)).length() > 0);
    }
}
