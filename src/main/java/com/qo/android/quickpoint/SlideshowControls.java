/*
 * Shows a bar of slideshow buttons inflated from a layout and forwards each button click to a
 * SlideshowListener. The owner can enable buttons and choose which one of the resume, pause and
 * stop buttons is visible. The setters and the click handling use the button fields filled in
 * onFinishInflate by id lookup. Clicks do nothing until setListener supplies a listener.
 */
package com.qo.android.quickpoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lormelio.android.R;

public class SlideshowControls extends LinearLayout implements View.OnClickListener {

    private ImageButton firstButton;
    private ImageButton previousButton;
    private ImageButton resumeButton;
    private ImageButton pauseButton;
    private ImageButton stopButton;
    private ImageButton nextButton;
    private ImageButton lastButton;
    private SlideshowListener listener;

    public SlideshowControls(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        LayoutInflater.from(getContext()).inflate(R.layout.quickpoint_slideshow_controls, this, true);
    }

    @Override
    public void onClick(View view) {
        // Without a listener, clicks are ignored; otherwise the clicked view is matched against
        // each button by identity, and the matching button fires one listener callback.
        if (listener != null)
            if (view == firstButton)
                listener.onSlideshowStart();
            else
                if (view == previousButton)
                    listener.onSlideshowPause();
                else
                    if (view == resumeButton)
                        listener.onSlideshowResume();
                    else
                        if (view == pauseButton)
                            listener.onSlideshowEnd();
                        else
                            if (view == stopButton)
                                listener.onSlideshowStop();
                            else
                                if (view == nextButton)
                                    listener.onPreviousSlide();
                                else
                                    if (view == lastButton)
                                        listener.onNextSlide();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each button gets this view as its click listener, so every click arrives in onClick.
        firstButton = (ImageButton) findViewById(R.id.first_slide);
        firstButton.setOnClickListener(this);
        previousButton = (ImageButton) findViewById(R.id.previous_slide);
        previousButton.setOnClickListener(this);
        resumeButton = (ImageButton) findViewById(R.id.resume_slideshow);
        resumeButton.setOnClickListener(this);
        pauseButton = (ImageButton) findViewById(R.id.pause_slideshow);
        pauseButton.setOnClickListener(this);
        stopButton = (ImageButton) findViewById(R.id.stop_slideshow);
        stopButton.setOnClickListener(this);
        nextButton = (ImageButton) findViewById(R.id.next_slide);
        nextButton.setOnClickListener(this);
        lastButton = (ImageButton) findViewById(R.id.last_slide);
        lastButton.setOnClickListener(this);
    }

    /**
     * Affects only the previous button; the first button has its own setter.
     */
    public final void setPreviousEnabled(boolean flag) {
        previousButton.setEnabled(flag);
    }

    /**
     * The next and last buttons are always enabled or disabled together.
     */
    public final void setNextEnabled(boolean flag) {
        nextButton.setEnabled(flag);
        lastButton.setEnabled(flag);
    }

    public final void setListener(SlideshowListener slideshowlistener) {
        listener = slideshowlistener;
    }

    /**
     * State 1 shows only pause, state 2 shows only resume, and any other value shows only stop; 8
     * is View.GONE and 0 is View.VISIBLE.
     */
    public final void setState(int i) {
        if (i == 1) {
            resumeButton.setVisibility(8);
            pauseButton.setVisibility(0);
            stopButton.setVisibility(8);
        } else
            if (i == 2) {
                resumeButton.setVisibility(0);
                pauseButton.setVisibility(8);
                stopButton.setVisibility(8);
            } else {
                resumeButton.setVisibility(8);
                pauseButton.setVisibility(8);
                stopButton.setVisibility(0);
            }
    }

    public final void setFirstEnabled(boolean flag) {
        firstButton.setEnabled(flag);
    }
}
