/*
 * Holds two Robolectric tests. One builds TableSortFilesActivity with a set of allowed orders and
 * the current one, then checks which row is checked and what result a click returns. The other
 * runs RegisterActivity against a local HttpServer that records the query of each /register
 * request. It first enters an invalid address, which must bring up an error dialog, and then a
 * valid one, which must be sent, mark the app as registered and finish the activity.
 */
package com.lormelio.mx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lormelio.android.R;
import com.lormelio.mx.register.RegisterActivity;
import com.lormelio.mx.tablet.TableSortFilesActivity;
import com.qo.android.utils.PrefsHelper;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The sort dialog the file browser starts (request 6) and the e-mail registration screen, whose
 * server address is the QO_REGISTER_URL setting (a server on this machine here).
 */
@RunWith(RobolectricTestRunner.class)
public class SortAndRegisterTest {

    @Test
    public void sortDialogChecksTheCurrentOrderAndReturnsTheChosenOne() {
        // Three orders are allowed and SIZE is current, so the checked row is expected at position
        // 1, where SIZE falls among the three.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TableSortFilesActivity.class)
            .putExtra("possible_sort_orders", EnumSet.of(FileListModel$SortBy.NAME, FileListModel$SortBy.SIZE,
                FileListModel$SortBy.MODIFIED_BY_ME_DATE))
            .putExtra("sort_order", FileListModel$SortBy.SIZE);
        TableSortFilesActivity activity = Robolectric.buildActivity(TableSortFilesActivity.class, intent).setup().get();
        assertEquals(3, activity.getListView().getCount());
        assertEquals(1, activity.getListView().getCheckedItemPosition());
        // Clicking row 2 picks MODIFIED_BY_ME_DATE, which comes back under the same sort_order
        // extra, and the activity finishes.
        shadowOf(activity.getListView()).performItemClick(2);
        assertEquals(FileListModel$SortBy.MODIFIED_BY_ME_DATE,
            shadowOf(activity).getResultIntent().getSerializableExtra("sort_order"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registrationChecksTheAddressAndSendsItToTheServer() throws Exception {
        final StringBuilder query = new StringBuilder();
        // Binds a fixed local port, so creation fails if that port is already in use; a backlog of
        // 0 leaves the queue length to the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/register", exchange -> {
            // getRawQuery keeps the percent encoding, which the expected string below relies on.
            query.append(exchange.getRequestURI().getRawQuery());
            // The length 2 is the byte count of the "{}" body written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        try {
            RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            ((EditText) activity.findViewById(R.id.edit_registration_email)).setText("not an address");
            activity.findViewById(R.id.button_register_now).performClick();
            // The final comparison of query shows that this address never reached the server,
            // since only one request's query may be recorded.
            assertEquals("Please enter a valid e-mail address.",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

            ((EditText) activity.findViewById(R.id.edit_registration_email)).setText("ann@example.com");
            activity.findViewById(R.id.button_register_now).performClick();
            // Up to 1000 rounds of an idle and a 10 ms sleep, about ten seconds, for the reply to
            // be handled and the activity to finish.
            for (int i = 0; i < 1000 && !activity.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(activity.isFinishing());
            // The @ of the address is sent percent-encoded as %40.
            assertEquals("email=ann%40example.com", query.toString());
            // The registration is also kept in preferences under this key; false is the default
            // when it is absent.
            assertTrue(PrefsHelper.getBoolean(activity, "com.lormelio.preferences.key.PREFERENCES_IS_REGISTERED", false));
        } finally {
            // stop(0) closes at once, and the finally block runs even when an assertion fails, so
            // the port is freed.
            server.stop(0);
        }
    }
}
