/*
 * Maps document MIME types to one of four type indexes (0 document, 1 presentation, 2 spreadsheet,
 * 3 pdf). The index is then used to look up external editor packages, activity aliases and this
 * app's own dispatcher aliases, which are kept in parallel arrays. The class checks through
 * PackageManager whether those packages and activities are present and enabled, builds store
 * intents to install them, and switches this app's dispatcher alias components on or off. Every
 * array lookup relies on the index order shared by PACKAGE_NAMES, ACTIVITY_ALIASES and
 * DISPATCHER_ALIASES.
 */
package com.qo.android.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.apps.docs.lormelio.EventContext;
import com.qo.android.utils.mime.MimeTypes;

public final class DocsAppLauncher {
    /**
     * Indexed by type: 0 document, 1 presentation, 2 spreadsheet, 3 the general app used for pdf.
     * The other two arrays follow the same order.
     */
    public static final String[] PACKAGE_NAMES = new String[]{"com.google.android.apps.docs.editors.docs", "com.google.android.apps.docs.editors.slides", "com.google.android.apps.docs.editors.sheets", "com.google.android.apps.docs"};
    private static String[] ACTIVITY_ALIASES = new String[]{"com.google.android.apps.docs.editors.kix.quickword.QuickWordDocumentOpenerActivityAlias", "com.google.android.apps.docs.editors.kix.quickword.QuickWordDocumentOpenerActivityAlias", "com.google.android.apps.docs.editors.trix.quicksheet.QuickSheetDocumentOpenerActivityAlias", "com.google.android.apps.docs.app.NewMainProxyActivity"};
    /**
     * Component class names inside this app's own package; setComponentEnabled toggles them.
     */
    private static final String[] DISPATCHER_ALIASES = new String[]{"com.qo.android.lormelio.LormelioDispatcherDocsAlias", "com.qo.android.lormelio.LormelioDispatcherSlidesAlias", "com.qo.android.lormelio.LormelioDispatcherSheetsAlias", "com.qo.android.lormelio.LormelioDispatcherPdfAlias"};

    public static String buildKey(int type, boolean create) {
        String action = String.valueOf(String.valueOf(create ? "create_" : "open_"));
        // For example, buildKey(2, true) gives "TOMBSTONE_create_xls", and a type outside 0..3
        // yields "TOMBSTONE_open_unknown" or "TOMBSTONE_create_unknown". The builder capacity adds
        // 10 for the "TOMBSTONE_" prefix.
        String docType = String.valueOf(String.valueOf(type == 0 ? "doc" : type == 1 ? "ppt" : type == 2 ? "xls" : type == 3 ? "pdf" : "unknown"));
        return new StringBuilder(action.length() + 10 + docType.length()).append("TOMBSTONE_").append(action).append(docType).toString();
    }

    public static String packageFor(String mimeType) {
        int type = typeIndexOf(mimeType);
        // A -1 from typeIndexOf yields null instead of indexing the array.
        return type >= 0 ? PACKAGE_NAMES[type] : null;
    }

    public static String aliasFor(String mimeType) {
        int type = typeIndexOf(mimeType);
        return type >= 0 ? ACTIVITY_ALIASES[type] : null;
    }

    public static int typeIndexOf(String mimeType) {
        // The checks run in this order and the first match wins. Unknown MIME types are therefore
        // treated as documents, and a type that passes several tests takes the earliest index.
        if (MimeTypes.isDocument(mimeType) || MimeTypes.isUnknown(mimeType)) {
            return 0;
        }
        if (MimeTypes.isSpreadsheet(mimeType)) {
            return 2;
        }
        if (MimeTypes.isPresentation(mimeType)) {
            return 1;
        }
        if (MimeTypes.isPdf(mimeType)) {
            return 3;
        }
        return -1;
    }

    public static boolean isAllInstalled(Activity activity) {
        int count = 0;
        // Only indexes 0 to 2 are checked, so the pdf entry does not count toward the result.
        for (int i = 0; i < 3; i++) {
            if (isInstalled(activity, i)) {
                count++;
            }
        }
        if (count == 3) {
            return true;
        }
        return false;
    }

    private static boolean isActivityEnabled(Activity activity, String packageName, String activityName) {
        // The package must exist and be enabled before its activity list is searched.
        if (isPackageEnabled(activity, packageName)) {
            PackageManager packageManager = activity.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                if (!(packageInfo.activities == null)) {
                    for (ActivityInfo activityInfo : packageInfo.activities) {
                        if (!(activityInfo == null)) {
                            // Compares against the fully qualified class name exactly; null
                            // entries are skipped.
                            if (!activityName.equals(activityInfo.name)) {
                            } else {
                                return true;
                            }
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // The package vanished between the two PackageManager queries.
                return false;
            }
        }
        return false;
    }

    private static boolean isPackageEnabled(Activity activity, String packageName) {
        PackageManager packageManager = activity.getPackageManager();
        try {
            // A missing package throws NameNotFoundException and counts as not installed. An
            // installed but disabled app also returns false.
            return packageManager.getApplicationInfo(packageName, PackageManager.GET_ACTIVITIES).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstalled(Activity activity, int type) {
        return isPackageEnabled(activity, PACKAGE_NAMES[type]);
    }

    public static boolean isActivityDeclared(Activity activity, int type) {
        return isActivityEnabled(activity, PACKAGE_NAMES[type], ACTIVITY_ALIASES[type]);
    }

    public static Intent createPlayStoreIntent(Activity activity, int type) {
        new org.apache.poi.hpsf.m(activity).sendEvent(EventContext.HOME, "TOMBSTONE_launchPlaystore");
        Intent intent = new Intent("android.intent.action.VIEW");
        // Type 4 opens a collection page rather than a single app. Other types link to the
        // package's store details, and any index beyond 4 throws ArrayIndexOutOfBoundsException.
        if (type == 4) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/collection/promotion_3000684_new_google_docs"));
        } else {
            intent.setData(Uri.parse("market://details?id=" + PACKAGE_NAMES[type]));
        }
        return intent;
    }

    public static void openPlayStore(Activity activity, int type) {
        activity.startActivity(createPlayStoreIntent(activity, type));
    }

    public static void disableDispatcher(Activity activity, int type) {
        // Bounds are checked first, so a bad type is ignored instead of throwing. The alias is
        // disabled only while the matching external app is installed and enabled.
        if (type >= 0 && type < DISPATCHER_ALIASES.length && isInstalled(activity, type)) {
            setComponentEnabled(DISPATCHER_ALIASES[type], PackageManager.COMPONENT_ENABLED_STATE_DISABLED, activity);
        }
    }

    public static void setDispatcherEnabled(String packageName, int newState, Context context) {
        String alias = null;
        // The order of these checks does not matter because the package names are distinct. A name
        // that matches none leaves alias null, which setComponentEnabled ignores.
        if (packageName.equals(PACKAGE_NAMES[0])) {
            alias = DISPATCHER_ALIASES[0];
        } else if (packageName.equals(PACKAGE_NAMES[2])) {
            alias = DISPATCHER_ALIASES[2];
        } else if (packageName.equals(PACKAGE_NAMES[1])) {
            alias = DISPATCHER_ALIASES[1];
        } else if (packageName.equals(PACKAGE_NAMES[3])) {
            alias = DISPATCHER_ALIASES[3];
        }
        setComponentEnabled(alias, newState, context);
    }

    private static void setComponentEnabled(String componentClass, int state, Context context) {
        if (componentClass != null) {
            ComponentName componentName = new ComponentName(context.getPackageName(), componentClass);
            // DONT_KILL_APP keeps this app's process running while its component state changes.
            context.getPackageManager().setComponentEnabledSetting(componentName, state, PackageManager.DONT_KILL_APP);
        }
    }
}
