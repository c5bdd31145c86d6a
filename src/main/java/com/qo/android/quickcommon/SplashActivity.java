/*
 * Shows a splash dialog whose view fades in and out, with listeners attached for the animation and
 * for the dialog's dismissal. startSplash initializes and then configures the application before
 * starting a timer task that polls every 100 ms; isActive exposes the activity's active flag.
 */
package com.qo.android.quickcommon;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import java.util.Timer;

import unnamed.AppConfigurator;
import unnamed.AppInitializer;
import unnamed.SplashAnimationListener;
import unnamed.SplashDismissListener;
import unnamed.SplashLayout;
import unnamed.SplashPollTask;

public class SplashActivity extends Activity {
    
    private final Handler handler = new Handler();
    
    private static final Object lock = new Object();
    /**
     * Starts true; isActive reads it.
     */
    private boolean active = true;
    
    public static void startSplash(SplashActivity splashActivity) {
        // Initialize application
        AppInitializer.initialize(splashActivity);
        
        // Configure application
        AppConfigurator.configure(splashActivity, "qo");
        
        // The timer runs the task on its own background thread, with no initial delay and every
        // 100 ms after that; the task receives this timer along with the activity.
        Timer pollForReadyTimer = new Timer();
        // Execute task every 100 ms
        pollForReadyTimer.schedule(new SplashPollTask(splashActivity, pollForReadyTimer), 0, 100);
    }
    
    public static boolean isActive(SplashActivity splashActivity) {
        return splashActivity.active;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        SplashLayout splashLayout = new SplashLayout(this);
        
        SplashDismissListener dialogDismissListener = new SplashDismissListener(this);
        splashLayout.dialog.setOnDismissListener(dialogDismissListener);
        
        // The set's 2000 ms duration is pushed to both fades, and fade-out is delayed 1000 ms, so
        // it runs from 1000 to 3000 ms and overlaps the fade-in.
        AnimationSet splashFadeAnimation = new AnimationSet(true);
        Animation fadeIn = AnimationUtils.loadAnimation(splashLayout.context, android.R.anim.fade_in);
        splashFadeAnimation.addAnimation(fadeIn);
        
        Animation fadeOut = AnimationUtils.loadAnimation(splashLayout.context, android.R.anim.fade_out);
        fadeOut.setStartOffset(1000);
        splashFadeAnimation.addAnimation(fadeOut);
        splashFadeAnimation.setDuration(2000);
        
        splashLayout.view.startAnimation(splashFadeAnimation);
        splashFadeAnimation.setAnimationListener(new SplashAnimationListener(splashLayout));
        
        // Show the dialog
        splashLayout.dialog.show();
    }
    
}
