package com.qo.android.lormelio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.apps.docs.lormelio.DocumentOperation;
import com.qo.android.dialogs.OfficeDialogBuilder;
import com.qo.android.filesystem.FileUtils;
import com.qo.android.filesystem.TempFileStorage;
import com.qo.android.utils.DocsAppLauncher;
import com.qo.android.utils.ScreenSizeUtils;
import com.qo.android.utils.ToastCompat;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

/**
 * Entry activity that hands the incoming document to DocumentLauncher and closes itself once the
 * launched activities have returned or the launch failed.
 */
public class LormelioDispatcher extends Activity
{
    /**
     * Number of resumes still expected. It grows with every activity result and
     * shrinks on every pause; the activity finishes once it drops to zero on resume.
     */
    private int resumeCount = 1;

    /**
     * Document launcher to handle our file pick.
     */
    private DocumentLauncher documentLauncher;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On low storage nothing else is set up, so documentLauncher stays null (onDestroy checks
        // for this) and the dialog's dismiss listener finishes the activity.
        if (FileUtils.isLowStorage()) {
            final String msg = getString(R.string.error_no_memory_closing_app);
            final OfficeDialogBuilder b = new OfficeDialogBuilder(this);
            b.withPositiveButton(android.R.string.ok, null);
            b.withMessage(msg);

            final Dialog dialog = b.build();
            dialog.setOnDismissListener(new DismissListener(this));
            dialog.show();
        }
        else {

            // The read-only flag is taken from the intent before any document is resolved or
            // launched.
            ScreenSizeUtils.setReadOnlyFromIntent(getIntent());

            SharedPreferences sharedPreferences = getSharedPreferences("neoPromoSharedPreferences", MODE_MULTI_PROCESS);
            boolean QORunBefore = sharedPreferences.getBoolean("QORunBefore", false);
            // The flag is written only after the four calls, so they repeat on every start until
            // apply() has stored it; apply() writes in the background.
            if (!QORunBefore)
            {
                DocsAppLauncher.disableDispatcher(this, 0);
                DocsAppLauncher.disableDispatcher(this, 2);
                DocsAppLauncher.disableDispatcher(this, 1);
                DocsAppLauncher.disableDispatcher(this, 3);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("QORunBefore", true);
                editor.apply();
            }
            documentLauncher = new DocumentLauncher(this);

            try {
                final PackageManager pm = getPackageManager();
                final PackageInfo pkg = pm.getPackageInfo(getPackageName(), 0);
                final String version = String.valueOf(pkg.versionName);
                Logger2.info("Office version string: " + version);
            } catch (PackageManager.NameNotFoundException e) {
                Logger2.error("Oddly enough, my package wasn't found?", e);
            }

            // Window features must be requested before any content is set on the window.
            requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            // Storage names and temp storage are initialized before open(), which starts resolving
            // the document right away.
            FileUtils.initStorageNames(this);
            TempFileStorage.initStorage(this, "qo");

            documentLauncher.open(3);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Every result means one more resume is expected. For example, the count starts at 1,
        // drops to 0 when a launched activity covers this one, and is back at 1 after its result,
        // so the next onResume keeps the activity open. Returning from an activity started without
        // a result leaves it at 0, and onResume then finishes.
        resumeCount++;
        Logger2.debug("!!!onActivityResult" + " Picker: request=" + requestCode + " result=" + resultCode + " data="
                + data);

        // Only request codes 2 and 4 are routed by result code: 3 reopens the returned document, 4
        // with extras shows the feedback text and reopens it, 2 shows the feedback and finishes,
        // and any other result finishes. Among the other request codes only 3 finishes.
        if(requestCode != 2 && requestCode != 4){
            if (requestCode == 3) {
                finish();
            }
        }else if(resultCode == 3){
            documentLauncher.handleResult(2, data);
        }else{
            if(resultCode == 4){
                Bundle bundle = data.getExtras();
                if (bundle != null){
                    String exitFeedback = bundle.getString("exitFeedback");
                    ToastCompat.makeText(getApplicationContext(), exitFeedback, Toast.LENGTH_SHORT).show();
                    documentLauncher.handleResult(2, data);
                    return;
                }
            }
            if (resultCode == 2) {
                Bundle bundle = data.getExtras();
                if (bundle != null){
                    String exitFeedback = bundle.getString("exitFeedback");
                    ToastCompat.makeText(getApplicationContext(), exitFeedback, Toast.LENGTH_SHORT).show();
                }
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (documentLauncher != null) {
            documentLauncher.cancel();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the increment in onActivityResult; see that method for a worked count.
        --resumeCount;
        Logger2.info("onPause, count=" + resumeCount);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger2.info("onResume, count=" + resumeCount);
        // Reaching zero means nothing more is pending, so the dispatcher closes instead of showing
        // an empty window.
        if (resumeCount <= 0) {
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean result;
        // A touch outside the window closes the dispatcher; all other events keep the default
        // handling.
        if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
            finish();
            result = true;
        } else {
            result = super.onTouchEvent(motionEvent);
        }
        return result;
    }

    /**
     * Constructs an intent which targets this activity and the specified document.
     *
     * @param context Activity context.
     * @param data    Input data describing the document type and/or source.
     * @param type    Mime type. Can be null.
     * @param docOp   Required document operation. Can be null.
     * @return Properly configured intent.
     */
    public static Intent createIntent(Context context, Uri data, String type, DocumentOperation docOp) {
        // openWithBestApp reads "neoPromoCurrentActivityAsBackground" to decide whether the
        // install promo is shown as a dialog over the current activity or as a separate activity.
        Intent intent = new Intent()
            .setAction(Intent.ACTION_VIEW)
            .setClass(context, LormelioDispatcher.class)
            .setDataAndType(data, type)

                // Mark the intent as generated by Lormelio.
            .putExtra("com.lormelio.android.openedFromQO", true)
                // Mark that the promo may be shown over the current activity.
            .putExtra("neoPromoCurrentActivityAsBackground", true);

        // The extra is left out entirely when no operation is given, so readers see it as absent
        // rather than null.
        if (docOp != null) {
            intent.putExtra("documentOperation", docOp);
        }

        return intent;
    }

    /**
     * Constructs an intent which targets this activity and the specified document
     * without a document operation.
     *
     * @param context Activity context.
     * @param data    Input data describing the document type and/or source.
     * @param type    Mime type. Can be null.
     * @return Properly configured intent.
     */
    public static Intent createIntent(Context context, Uri data, String type) {
        return createIntent(context, data, type, null);
    }
}
