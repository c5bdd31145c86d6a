/*
 * Fades the views held in viewsByName in or out with a one-second alpha animation. The fadedIn
 * flag makes repeated fadeIn or fadeOut calls no-ops until the other one runs. Only views whose
 * alphaByView entry is 0 are animated. hideAll makes every view invisible at once, without
 * animation, and clears fadedIn.
 */
package com.qo.android.quickword;

import android.view.View;
import android.view.animation.AlphaAnimation;

import java.util.HashMap;

public class ViewFader {

    private final HashMap<String, View> viewsByName = new HashMap<String, View>();
    private final HashMap<View, Integer> alphaByView = new HashMap<View, Integer>();
    private boolean fadedIn = false;


    public final void fadeIn() {
        if (!fadedIn) {
            for (View view : viewsByName.values()) {
                // A view is faded in only if its stored alpha is 0 and it is not already visible.
                if (alphaByView.get(view) == 0 && view.getVisibility() != View.VISIBLE) {
                    fade(view, View.VISIBLE, 0f, 1f);
                }
            }

            this.fadedIn = true;
        }
    }

    public final void fadeOut() {
        if (fadedIn) {
            for (View view : viewsByName.values()) {
                // The same stored-alpha test applies here, and views already invisible are
                // skipped.
                if (alphaByView.get(view) == 0 && view.getVisibility() != View.INVISIBLE) {
                    fade(view, View.INVISIBLE, 1f, 0f);
                }
            }

            this.fadedIn = false;
        }
    }

    public final void hideAll(int animState) {
        for (View view : viewsByName.values()) {
            view.setVisibility(View.INVISIBLE);
        }

        this.fadedIn = false;
    }

    /**
     * Starts the alpha animation for 1000 ms and sets the target visibility right away, without
     * waiting for the animation to end.
     */
    private static void fade(View view, int visible, float alphaFrom, float alphaTo) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(alphaFrom, alphaTo);
        alphaAnimation.setDuration(1000L);
        view.startAnimation(alphaAnimation);
        view.setVisibility(visible);
    }
}
