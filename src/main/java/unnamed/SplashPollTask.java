package unnamed;

import android.content.Intent;
import android.os.Looper;

import com.lormelio.mx.MxApplication2;
import com.qo.android.quickcommon.SplashActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Checks whether the application is ready (its file operation engine exists). When it is, the
 * polling stops and, if the splash screen is still up, the app's launcher takes over from it.
 */
public final class SplashPollTask extends TimerTask {
    private final SplashActivity activity;
    private final Timer timer;

    public SplashPollTask(SplashActivity activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void run() {
        MxApplication2 app = MxApplication2.getInstance3();
        if (app == null || app.getEngine() == null) {
            return;
        }
        timer.cancel();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The hand-over runs on the main thread.
            activity.runOnUiThread(this);
        } else if (SplashActivity.isActive(activity)) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClassName(activity, "com.qo.android.lormelio.LormelioDispatcher");
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
