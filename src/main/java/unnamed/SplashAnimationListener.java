package unnamed;

import android.view.animation.Animation;

import com.qo.android.quickcommon.SplashActivity;

/**
 * Once the splash view has faded in and out, starts the app's set-up and the wait for it.
 */
public final class SplashAnimationListener implements Animation.AnimationListener {
    private final SplashLayout layout;

    public SplashAnimationListener(SplashLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SplashActivity.startSplash(layout.activity);
    }
}
