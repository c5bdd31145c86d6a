/*
 * Runs as a JUnit test that plays the host device for the app. It builds the launch intent from
 * the start.file and start.mime system properties, prepares storage, and starts HelpCenterStandIn
 * and PrintConversionStandIn. It then hands the intent to run, which builds each activity the app
 * starts in turn and feeds results back to a caller that asked for one. show takes the top
 * activity that run returns, prints the visible texts of its view tree and saves a PNG of it.
 */
package com.lormelio.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormelio.standin.HelpCenterStandIn;
import com.lormelio.standin.PrintConversionStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start command (see README): plays the host device for the app. It starts the launcher with
 * MAIN, or with ACTION_VIEW for the file given as -Dstart.file (MIME type from its extension or
 * -Dstart.mime), starts each activity that the app asks for, hands results back, then writes
 * target/screen.png of the top activity and prints the texts it shows. The help and print server
 * stand-ins run beside the app meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDriver {

    /**
     * Pairs of extension and MIME type, which mimeOf matches against the lower-cased last
     * extension; ppt and pps share one type.
     */
    private static final String[][] TYPES = {
        {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
        {"doc", "application/msword"}, {"txt", "text/plain"},
        {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
        {"xls", "application/vnd.ms-excel"},
        {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
        {"ppsx", "application/vnd.openxmlformats-officedocument.presentationml.slideshow"},
        {"ppt", "application/vnd.ms-powerpoint"}, {"pps", "application/vnd.ms-powerpoint"},
        {"pdf", "application/pdf"},
    };

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // When start.file is unset or empty, the MAIN launcher intent stays.
        String path = System.getProperty("start.file");
        if (path != null && !path.isEmpty()) {
            // Made absolute so the file URI does not depend on the working directory.
            File file = new File(path).getAbsoluteFile();
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), mimeOf(file.getName()));
        }
        // Set on either intent, so it reaches the dispatcher by class name rather than through
        // intent resolution.
        intent.setClassName("com.lormelio.android", "com.qo.android.lormelio.LormelioDispatcher");
        // The device has free storage (the dispatcher refuses to run on low storage).
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // Its external storage is mounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Creates the external storage root, so the directory the app is told is mounted exists.
        android.os.Environment.getExternalStorageDirectory().mkdirs();
        // The help and print servers' stand-ins run beside the app while it is started.
        HelpCenterStandIn help = HelpCenterStandIn.start();
        PrintConversionStandIn print = PrintConversionStandIn.start();
        System.out.println("start: help and print server stand-ins on localhost:" + HelpCenterStandIn.PORT
                + " and :" + PrintConversionStandIn.PORT);
        try {
            // The finally block stops both servers even when run or show throws.
            show(run(intent));
        } finally {
            help.stop();
            print.stop();
        }
    }

    /** Prints the texts of the top activity and writes its screenshot. */
    private static void show(Activity top) throws Exception {
        if (top == null) {
            System.out.println("start: no activity is left showing");
            return;
        }
        // Background threads (a grid drawing its cell texts, for one) finish before the screenshot.
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of a 50 ms sleep followed by an idle give background threads about a
            // second and let the results they post run.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("start: top activity " + top.getClass().getName());
        View root = top.getWindow().getDecorView();
        printTexts(root);
        // A decor view that was never laid out has zero size and cannot size a bitmap, so the
        // screenshot is skipped in that case.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            new File("target").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                // PNG is lossless, so the quality of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("start: wrote target/screen.png");
        }
    }

    /** Starts the launcher intent and every activity that follows from it; returns the top one. */
    static Activity run(Intent launch) {
        // Each activity built is pushed, so iteration runs from newest to oldest.
        Deque<Activity> stack = new ArrayDeque<>();
        Intent next = launch;
        Activity caller = null;
        // -1 marks that the current intent is a plain start, not one that expects a result.
        int requestCode = -1;
        // Each round builds the intent found in the round before; the loop ends when nothing more
        // is started, when an intent has no activity class, or when a build throws.
        while (next != null) {
            Class<? extends Activity> type = activityClass(next);
            if (type == null) {
                System.out.println("start: the app asks for " + next + ", which no activity here handles");
                break;
            }
            System.out.println("start: starting " + type.getName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next);
            Activity activity;
            try {
                // setup takes the activity through create, start, resume and visible; an exception
                // from the app is reported and ends the chain rather than failing the test.
                activity = controller.setup().get();
            } catch (RuntimeException e) {
                System.out.println("start: " + type.getName() + " stops here: " + e);
                e.printStackTrace(System.out);
                break;
            }
            // Runs the work posted during setup before the activity is looked at.
            shadowOf(Looper.getMainLooper()).idle();
            pressNotNow(activity);
            stack.push(activity);
            // A result goes back only when this activity was started for one, has a caller, and
            // finished during setup; the original intent is passed as the request so the caller
            // can match it.
            if (caller != null && activity.isFinishing() && requestCode >= 0) {
                ShadowActivity shadow = shadowOf(activity);
                shadowOf(caller).receiveResult(next, shadow.getResultCode(), shadow.getResultIntent());
            }
            // A start for a result takes priority, and this activity becomes the caller for the
            // next one.
            ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
            if (forResult != null) {
                caller = activity;
                // The same start is also listed for the application; take it off there too.
                shadowOf(activity.getApplication()).getNextStartedActivity();
                next = forResult.intent;
                requestCode = forResult.requestCode;
            } else {
                // Otherwise the next plain start recorded on the application, or null, which ends
                // the loop.
                next = shadowOf(activity.getApplication()).getNextStartedActivity();
                requestCode = -1;
            }
        }
        // Going from newest to oldest, the first activity that is not finishing is the top one; if
        // every one is finishing the newest is returned, and null if none was built.
        for (Activity activity : stack) {
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return stack.peek();
    }

    /** The install suggestion shown on the first document of a kind: the user presses "not now". */
    private static void pressNotNow(Activity activity) {
        // Any other activity is left untouched.
        if (!(activity instanceof com.qo.android.quickcommon.NeoPromoActivity)) {
            return;
        }
        android.app.DialogFragment promo = (android.app.DialogFragment) activity.getFragmentManager()
                .findFragmentByTag("suggestInstallingNeoAppDialog");
        // The dialog may not be there yet or may have no Dialog; nothing is pressed then.
        if (promo != null && promo.getDialog() != null) {
            System.out.println("start: the install suggestion shows; pressing \"not now\"");
            promo.getDialog().findViewById(com.lormelio.android.R.id.not_now_txt_port).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        // An explicit component wins; otherwise the package manager resolves the intent.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            android.content.pm.ResolveInfo info = org.robolectric.RuntimeEnvironment.getApplication()
                    .getPackageManager().resolveActivity(intent, 0);
            // resolveActivity returns null when nothing matches, and run then stops.
            name = info != null ? info.activityInfo.name : null;
        }
        try {
            // The name is loaded as a class and cast without a check, which the annotation
            // silences.
            return name == null ? null : (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            System.out.println("start: " + name + " is not in the build");
            return null;
        }
    }

    private static String mimeOf(String name) {
        // start.mime, when set and not empty, overrides the extension.
        String mime = System.getProperty("start.mime");
        if (mime != null && !mime.isEmpty()) {
            return mime;
        }
        // With no dot, lastIndexOf gives -1 and the whole name is taken as the extension; for
        // report.DOCX the extension is docx.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        for (String[] type : TYPES) {
            if (type[0].equals(ext)) {
                return type[1];
            }
        }
        // An unknown extension gets the generic binary type.
        return "application/octet-stream";
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses print as well, and a group's children are visited
        // in order, depth first.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("text: " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
