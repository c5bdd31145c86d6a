package com.qo.android.quickpoint.dialogs.imagesource;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.lang.reflect.Method;
import java.util.ArrayList;

/** Dialog that shows options for inserting a picture into a slide. */
public final class InsertPictureDialog {

    /** Wrapped dialog. */
    final Dialog dialog;

    /** Multiple options to show. */
    private final ArrayList<String> options = new ArrayList<String>();

    /**
     * @param activity owner QP activity.
     * @param title the title, as a string.
     */
    public InsertPictureDialog(Quickpoint activity, String title) {

        // There will always be a "from storage" option.
        options.add(activity.getString(R.string.insert_from_storage));

        // The storage option is always first. The camera option is added only when a camera
        // feature is found.
        if (hasCamera(activity)) {
            options.add(activity.getString(R.string.insert_from_camera));
        }

        // The array is taken once here, so options added after construction never reach the dialog
        // or its listener.
        String[] optionsArray = options.toArray(new String[options.size()]);
        dialog = new AlertDialog.Builder(activity).setItems(optionsArray, new OptionClickListener(this, optionsArray,
                activity)).create();
        if (title != null) {
            dialog.setTitle(title);
        }
    }

    /** Show the dialog, if it is valid. */
    public void show() {
        if (dialog != null && options.size() > 0) {
            dialog.show();
        }
    }

    /**
     * @param context for package manager.
     * @return {@code true} if the device has a camera
     */
    public static boolean hasCamera(Context context) {
        // Starts true, so if the reflective lookup or call fails, a camera is reported and the
        // camera option is still offered. Either the rear or the front camera feature is enough.
        boolean hasCamera = true;
        PackageManager pm = context.getPackageManager();
        try {
            // The feature check is called through reflection.
            Class<?> pmClass = Class.forName("android.content.pm.PackageManager");
            Method hasSystemFeatureMethod = pmClass.getDeclaredMethod("hasSystemFeature", String.class);
            hasCamera = (Boolean) hasSystemFeatureMethod.invoke(pm, "android.hardware.camera")
                    || (Boolean) hasSystemFeatureMethod.invoke(pm, "android.hardware.camera.front");
        } catch (NoSuchMethodException nsme) {
            // On this failure the trace is printed instead of logged, and the result stays true.
            nsme.printStackTrace();
        } catch (Exception e) {
            Logger2.error(e);
        }
        return hasCamera;
    }
}
