package com.qo.android.am.pdflib.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Toast;

import com.qo.android.dialogs.file.DocumentActions;
import com.qo.android.resource.ResourceHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the viewer. The only state is the key listener flag.
 */
public class Utils {

  /**
   * Whether alert dialogs get a key listener
   */
  private static boolean keyListenerEnabled;

  /**
   * Sets whether key listener is enabled
   * 
   * @param enabled - enabled flag
   */
  public static void setKeyListenerEnabled(boolean enabled) {
          keyListenerEnabled = enabled;
  }

  /**
   * Returns whether the key listener is enabled
   * 
   * @return - Is key listener enabled?
   */
  public static boolean isKeyListenerEnabled() {
          return keyListenerEnabled;
  }

  /**
   * Converts the scaled density-independent pixels to pixels
   * 
   * @param context The activity context
   * @param sp Scaled density-independent pixels
   * @return The value of sp in pixels
   */
  public static int spToPx(Context context, int sp) {
    DisplayMetrics metrics = new DisplayMetrics();
    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // Uses scaledDensity. For example, 10 sp at a scaledDensity of 1.5 gives 15 px.
    return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics));
  }

  /**
   * Draws text with newlines in a rect. Splits the text into lines and centers the whole block of
   * lines both vertically and horizontally in the area
   * 
   * @param canvas - The canvas to draw upon
   * @param rect - The rectangle in which the text should be rendered
   * @param text - The text to be rendered
   */
  public static void drawCenteredText(Canvas canvas, Rect rect, String text) {
    // Split string on end of lines
    String[] lines = Pattern.compile("\n").split(text);

    // Text settings
    Paint paint = new Paint();
    paint.setColor(Color.LTGRAY);
    paint.setAntiAlias(true);
    paint.setTextAlign(Paint.Align.CENTER);

    // Calculate vertical starting position
    float lineHeight = paint.getFontSpacing();
    float xPos = rect.centerX();
    // These are baselines. For example, 3 lines with spacing 20 and centerY 100 draw at y = 70, 90
    // and 110.
    float yPos = rect.centerY() - (lines.length * lineHeight) / 2;

    // Draw each line centered in rect
    for (int i = 0; i < lines.length; i++) {
      canvas.drawText(lines[i], xPos, yPos + i * lineHeight, paint);
    }
  }

  /**
   * Splits a full path such as:<blockquote>
   * C:\Temp\Folder1.3\Three.fold.er\Document 1.0.pdf
   * </blockquote> into three strings:
   * 
   * <blockquote>
   * C:\Temp\Folder1.3\Three.fold.er<br>
   * Document 1.0<br>
   * pdf
   * </blockquote>
   * 
   * @param name - The full path
   * @return - The directory, the base name and the extension
   */
  public static String[] splitPath(String name) {
    String[] parts = new String[3];

    // Split off path
    int indexFinalSlash = name.lastIndexOf(File.separatorChar);
    if (indexFinalSlash != -1) {
      parts[0] = name.substring(0, indexFinalSlash);
    } else {
      parts[0] = "";
    }

    // Split off extension
    int indexFinalDot = name.lastIndexOf('.');
    // A dot at or before the start of the base name is not an extension. "/x/.rc" gives base ".rc"
    // and extension "", and "/a.b/c" gives base "c".
    if (indexFinalDot > indexFinalSlash + 1) {
      parts[1] = name.substring(indexFinalSlash + 1, indexFinalDot);
      parts[2] = name.substring(indexFinalDot + 1);
    } else {
      parts[1] = name.substring(indexFinalSlash + 1);
      parts[2] = "";
    }
    return parts;
  }

  /**
   * Check if a string contains 8-bit characters
   * 
   * @param string - The string to be checked
   * @return - Does it contain non ASCII characters
   */
  public static boolean containsNonAscii(String string) {
    boolean is8Bit = false;
    int length = string.length();
    for (int i = 0; i < length; i++) {
      // Any UTF-16 unit above 127 counts, surrogates included.
      if (string.charAt(i) > 127) {
        is8Bit = true;
        break;
      }
    }
    return is8Bit;
  }

  /**
   * Checks whether the provided context has multi-touch support
   * 
   * @param context - The application context
   * @return - Does it have multitouch
   */
  public static boolean hasMultitouch(Context context) {
    // Devices below Eclair are reported as multi-touch without asking the PackageManager.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
      return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
    }
    return true;
  }

  public static void doNothing() {}

  /**
   * Access a string resource replacing every occurrence of key in it with the supplied value
   * 
   * @param context The application context
   * @param name The resource name
   * @param key The key
   * @param value The value
   * @return The resource string with the key substituted for the value
   */
  public static String getFormattedString(Context context, String name, String key, String value) {
    String string = context.getResources().getString(ResourceHelper.getString(name));
    return replaceAll(string, key, value);
  }

  /**
   * Replaces every occurrence of a substring, like java.lang.String.replace()
   * 
   * @param string - The string to recreate
   * @param key - The substring to be replaced
   * @param value - The new substring
   * @return - A new string with replaced data, or an empty string if string is null
   */
  public static String replaceAll(String string, String key, String value) {
    if (string != null) {
      int index;
      int keyLength = key.length();
      int lastIndex = 0;
      StringBuffer result = new StringBuffer();
      // Matches don't overlap and are taken left to right, and inserted values are not searched
      // again. "aaa" with key "aa" and value "b" gives "ba".
      while ((index = string.indexOf(key, lastIndex)) != -1) {
        result.append(string.substring(lastIndex, index));
        result.append(value);
        lastIndex = index + keyLength;
      }
      result.append(string.substring(lastIndex));
      return result.toString();
    } else {
      return "";
    }
  }

  /**
   * Strip characters that cannot be used in file names. This string will be used to create a file
   * path.
   * 
   * @param string Any string that will be used as a filename.
   * @return The string with reserved file name characters replaced by underscores
   */
  public static String sanitizeFileName(String string) {
    // Each of : \ / * ? | < > becomes '_'. For example, "a/b:c" gives "a_b_c".
    return string.replaceAll("[:\\\\/*?|<>]", "_");
  }

  /**
   * Initializes the document cache
   * 
   * @param context The application context
   */
  public static void initCache(Context context) {
    // An instance is built with the given context before the static initCache call.
    new DocumentActions(context);
    DocumentActions.onDocumentOpened();
  }

  /**
   * Shows an alert dialog with the given message
   * 
   * @param context The application context
   * @param stringId The resources id
   * @param forceFinish Should the application finish on alert
   */
  public static void showAlert(Context context, int stringId, boolean forceFinish) {
    showAlertDlg(context, context.getResources().getString(stringId), forceFinish);
  }

  /** Shows an alert dialog with the given message text, as showAlert does. */
  public static void showAlertDlg(Context context, String message, boolean forceFinish) {
    // Prepare the dialog box
    AlertDialog.Builder builder = new AlertDialog.Builder(context);

    int icon = ResourceHelper.getDrawable("cer_ic_dialog_menu_generic");
    // A result of -1 leaves the dialog without an icon.
    if (icon != -1) {
      builder.setIcon(icon);
    }

    builder.setTitle(ResourceHelper.getString("cer_app_name"));
    builder.setMessage(message);
    builder.setPositiveButton(ResourceHelper.getString("cer_misc_ok"), new FinishOnClickListener(forceFinish,
            context));
    // Reads the global flag at build time, so setKeyListenerEnabled affects only dialogs shown
    // afterwards.
    if (keyListenerEnabled) {
            builder.setOnKeyListener(new BackKeyListener(context));
    }

    if (forceFinish) {
            // With forceFinish, cancelling the dialog, not just the OK button, goes through the
            // finish listener.
            builder.setOnCancelListener(new CancelFinishListener(context));
    }

    builder.show();
  }

  /**
   * Clears the the cache
   * 
   * @param context The application context
   */
  public static void clearCache(Context context) {
    new DocumentActions(context);
    DocumentActions.onDocumentClosed();
  }

  /**
   * Show a pop up toast message to user to wait for page load.
   * 
   * @param context the context
   */
  public static void showWaitToast(Context context) {
    final Toast waitToast = Toast.makeText(context, ResourceHelper.getString("cer_wait_page_load"), Toast.LENGTH_SHORT);
    waitToast.setGravity(Gravity.CENTER, 0, 0);
    waitToast.show();
  }

  /**
   * Turn string into a valid URL which can be passed to the browser.
   * 
   * @param path the path
   * @return A url string, or null if the path has an unsupported schema
   */
  public static String toUrl(String path) {
    // The lower-cased copy is used only for the scheme checks. The returned URL keeps the path's
    // original case.
    String url = path.toLowerCase();

    /** Don't alter if already a supported schema */
    if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("mailto:")
            || url.startsWith("tel:")) {
      return path;
    }

    // Unsupported schema
    if (path.indexOf(':') != -1) {
      return null;
    }

    // Checked before the telephone test, so "a@b" gives "mailto:a@b".
    if (path.indexOf('@') != -1) {
      return "mailto:" + path;
    }

    // Look for telephone numbers
    boolean isTel = true;
    int length = path.length();
    for (int i = 0; i < length; i++) {
      char ch = path.charAt(i);
      // Only digits, space, '-', '.', '(' and ')' pass. "(01) 234-56" gives "tel:(01) 234-56", and
      // an empty path gives "tel:".
      if (!Character.isDigit(ch) && ' ' != ch && '-' != ch && '.' != ch && '(' != ch && ')' != ch) {
              isTel = false;
              break;
      }
    }

    if (isTel) {
      return "tel:" + path;
    }

    // Assume the user meant http
    return "http://" + path;
  }

  /**
   * Copies the bytes from an input stream to an output stream
   * 
   * @param in The stream to read from
   * @param out The stream to write to
   * @throws IOException If reading or writing fails
   */
  public static void copyStream(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[1024];
    // Stops when read returns -1. Neither stream is flushed or closed here.
    for (int count; (count = in.read(buffer)) > 0;) {
            out.write(buffer, 0, count);
    }
  }

  /**
   * Closes the InputStream after catching an possible errors
   * 
   * @param stream The input stream
   */
  public static void closeQuietly(InputStream stream) {
    // A null stream is allowed, and an IOException from close is dropped.
    try {
      if (stream != null) {
              stream.close();
      }
    } catch (IOException ignore) {}
  }

  /**
   * Closes the OutputStream after catching an possible errors
   * 
   * @param stream The output stream
   */
  public static void closeQuietly(OutputStream stream) {
    // A null stream is allowed, and an IOException from close is dropped.
    try {
      if (stream != null) {
              stream.close();
      }
    } catch (IOException ignore) {}
  }
  /**
   * Whether the screens run in the multi-document view, set once from the screen's options by
   * initialize.
   */
  private static boolean mdvEnabled;

  /** Takes the options of the screen (see MenuActions.getOptions). */
  public static void initialize(android.os.Bundle options) {
    mdvEnabled = options != null && options.getBoolean("mdv", false);
  }

  public static boolean isMdvEnabled() {
    return mdvEnabled;
  }

  /** The about box of the app. */
  public static void showAbout(Activity activity) {
    new com.google.android.apps.docs.lormelio.actions.AboutAction(activity).run();
  }

  /** Opens the app's page in the store, where updates are offered. */
  public static void showUpdates(Activity activity) {
    android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
        android.net.Uri.parse("market://details?id=" + activity.getPackageName()));
    try {
      activity.startActivity(intent);
    } catch (android.content.ActivityNotFoundException e) {
      showAlert(activity, com.lormelio.android.R.string.cer_err_operation_failed, false);
    }
  }

  /** Whether the screen shows its commands in an action bar (else in the viewer's tool bar). */
  public static boolean usesActionBar(Activity activity) {
    return activity instanceof android.support.v7.app.AppCompatActivity
        && ((android.support.v7.app.AppCompatActivity) activity).getSupportActionBar() != null;
  }
}
