package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.qo.android.am.pdflib.app.RenderScreen;
import com.lormelio.android.R;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.recentdocs.RecentDocsProvider;
import com.qo.android.utils.ContentUriUtils;

/**
 * The commands of the PDF screen's menu that open a dialog or another screen: open a file, go to
 * a page, document properties, colours, favourites and help; and the state of the menu's items.
 * The static commands act on the screen that made the last MenuActions.
 */
public final class MenuActions {
    /** Request code of the file picker; its result opens the picked document in the screen. */
    public static final int REQUEST_PICK_FOR_OPEN_FILE = 7102;

    private static RenderScreen current;

    private final RenderScreen screen;

    public MenuActions(RenderScreen screen) {
        this.screen = screen;
        current = screen;
    }

    /**
     * The screen's options for Utils.initialize: "mdv" is set for the numbered screens that the
     * multi-document view starts (RenderScreen1 to RenderScreen4).
     */
    public Bundle getOptions() {
        Bundle options = new Bundle();
        String name = screen.getClass().getSimpleName();
        options.putBoolean("mdv", Character.isDigit(name.charAt(name.length() - 1)));
        return options;
    }

    /** Has the screen's menu built again. */
    public static void refresh() {
        if (current != null) {
            current.invalidateOptionsMenu();
        }
    }

    /** Lets the user pick another PDF; the screen opens it. */
    public static void openFile(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, REQUEST_PICK_FOR_OPEN_FILE);
    }

    /** Asks for a page number and goes there; numbers out of range are ignored. */
    public static void showGoToPage(final RenderScreen screen) {
        View view = LayoutInflater.from(screen).inflate(R.layout.dlg_goto, null);
        final EditText field = (EditText) view.findViewById(R.id.dlg_goto_field);
        field.setHint("1 - " + screen.getPageCount());
        new AlertDialog.Builder(screen)
                .setTitle(R.string.cer_menu_go_to)
                .setView(view)
                .setPositiveButton(R.string.cer_misc_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            int page = Integer.parseInt(field.getText().toString().trim());
                            if (page >= 1 && page <= screen.getPageCount()) {
                                screen.setPage(page);
                            }
                        } catch (NumberFormatException e) {
                            // not a number: nothing to go to
                        }
                    }
                })
                .setNegativeButton(R.string.cer_misc_cancel, null)
                .show();
    }

    /** Shows the document's file, title, subject and author. */
    public static void showProperties(Uri uri, String title, String subject, String author) {
        if (current == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        text.append(current.getString(R.string.cer_prop_title)).append(": ").append(title == null ? "" : title).append('\n');
        text.append(current.getString(R.string.cer_prop_subject)).append(": ").append(subject).append('\n');
        text.append(current.getString(R.string.cer_prop_author)).append(": ").append(author).append('\n');
        if (uri != null && uri.getPath() != null) {
            text.append(current.getString(R.string.cer_prop_file)).append(": ").append(uri.getPath());
        }
        new AlertDialog.Builder(current)
                .setTitle(R.string.cer_menu_properties)
                .setMessage(text.toString())
                .setPositiveButton(R.string.cer_misc_ok, null)
                .show();
    }

    /**
     * Lets the user pick the page colours: result 1 is the default, result 2 carries the "BG" and
     * "FG" colours picked.
     */
    public void chooseColors(final ResultReceiver receiver) {
        final int[][] schemes = {{Color.WHITE, Color.BLACK}, {Color.BLACK, Color.WHITE}, {0xfff4ecd8, 0xff5b4636}};
        String[] names = screen.getResources().getStringArray(R.array.cer_color_schemes);
        new AlertDialog.Builder(screen)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            receiver.send(1, null);
                        } else {
                            Bundle colors = new Bundle();
                            colors.putInt("BG", schemes[which][0]);
                            colors.putInt("FG", schemes[which][1]);
                            receiver.send(2, colors);
                        }
                    }
                })
                .show();
    }

    /**
     * Pins the document among the recent documents the app keeps (the pinned entries of
     * RecentDocsProvider); the preferences mark it as added for canAddToFavorites.
     */
    public void addToFavorites(Uri uri) {
        if (uri != null) {
            screen.getSharedPreferences("favorites", Activity.MODE_PRIVATE).edit()
                    .putLong(uri.toString(), System.currentTimeMillis()).apply();
            Uri file = ContentUriUtils.unwrapContentUri(uri);
            screen.getContentResolver().insert(RecentDocsProvider.widgetUri, ActivityUtils.getContentValues(
                    new MxFile(file.getLastPathSegment(), "application/pdf", file), "application/pdf"));
        }
    }

    /** Whether the document is not among the favourites yet. */
    public boolean canAddToFavorites(Uri uri) {
        return uri != null && !screen.getSharedPreferences("favorites", Activity.MODE_PRIVATE).contains(uri.toString());
    }

    /** A document with a uri can be shared. */
    public boolean canShare(Uri uri) {
        return uri != null;
    }

    /** Opens the app's help, with its help configuration, as the editors do. */
    public static void showHelp() {
        if (current != null) {
            new com.qo.android.dialogs.file.HelpLauncher(current).showHelp();
        }
    }

    /** The premier features (reading view, comments, colours) are in the screen's menu. */
    public static void showPremierFeatures() {
        refresh();
    }

    /** The spoken description of a menu item is its title. */
    public static void setItemDescription(MenuItem item, int stringId) {
        if (Build.VERSION.SDK_INT >= 26 && current != null) {
            item.setContentDescription(current.getString(stringId));
        }
    }

    /** The items' state is set by the screen as the menu is prepared. */
    public static void updateMenuState(Uri uri) {
    }

    /** Items without an icon show their title. */
    public static void updateMenuIcons(Uri uri) {
    }
}
