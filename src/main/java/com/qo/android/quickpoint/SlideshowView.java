/*
 * Full-screen slideshow view that draws one slide scaled to fit, plays the slide's transition and
 * timed animations, and turns taps, flings, keys and a finger-following pointer into navigation.
 * Controller callbacks and input lead to showSlide, mostly through goToNextSlide and
 * goToPreviousSlide. showSlide keeps the outgoing slide in previousSlide, loads the new slide,
 * builds a transition renderer and an animation root from the slide's data, and requests a redraw.
 * Each draw renders the running transition, then advances the animation, updates the controls, and
 * asks the controller to schedule the next slide once the animation is done and the show is
 * playing. A slide must be set before the view is attached, drawing uses the slide list,
 * controller and controls, the end message must exist before the show ends, and setEndMessage
 * needs setActivity first.
 */
package com.qo.android.quickpoint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.apps.accessibility.AccessibleView;
import com.qo.android.quickpoint.animation.AnimationClock;
import com.qo.android.quickpoint.animation.AnimationNode;
import com.qo.android.quickpoint.animation.AnimationUtils;
import com.qo.android.quickpoint.animation.NodeState;
import com.qo.android.quickpoint.animation.SequenceAnimation;
import com.qo.android.quickpoint.animation.SequenceNode;
import com.qo.android.quickpoint.presentation.BaseSlideController;
import com.qo.android.quickpoint.transition.BlindsTransition;
import com.qo.android.quickpoint.transition.BoxTransition;
import com.qo.android.quickpoint.transition.CheckerTransition;
import com.qo.android.quickpoint.transition.ClockTransition;
import com.qo.android.quickpoint.transition.CombTransition;
import com.qo.android.quickpoint.transition.CoverTransition;
import com.qo.android.quickpoint.transition.CoverTransition2;
import com.qo.android.quickpoint.transition.CrossTransition;
import com.qo.android.quickpoint.transition.CutTransition;
import com.qo.android.quickpoint.transition.DiamondTransition;
import com.qo.android.quickpoint.transition.DissolveTransition;
import com.qo.android.quickpoint.transition.FadeTransition;
import com.qo.android.quickpoint.transition.OvalTransition;
import com.qo.android.quickpoint.transition.PushTransition;
import com.qo.android.quickpoint.transition.RandomBarTransition;
import com.qo.android.quickpoint.transition.SlideTransition;
import com.qo.android.quickpoint.transition.SplitTransition;
import com.qo.android.quickpoint.transition.SpinTransition;
import com.qo.android.quickpoint.transition.StripsTransition;
import com.qo.android.quickpoint.transition.WheelTransition;
import com.qo.android.quickpoint.transition.WipeTransition;
import com.qo.android.touch.gesture.GestureDetector2;
import com.qo.android.utils.ScreenSizeUtils;
import com.qo.android.utils.ToastCompat;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.util.List;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.ShapeTree;
import org.apache.poi.xslf.usermodel.Slide;
import org.apache.poi.xslf.usermodel.animation.Timing;
import org.apache.poi.xslf.usermodel.transition.Blinds;
import org.apache.poi.xslf.usermodel.transition.Checker;
import org.apache.poi.xslf.usermodel.transition.Circle;
import org.apache.poi.xslf.usermodel.transition.Comb;
import org.apache.poi.xslf.usermodel.transition.Cover;
import org.apache.poi.xslf.usermodel.transition.Cut;
import org.apache.poi.xslf.usermodel.transition.Diamond;
import org.apache.poi.xslf.usermodel.transition.Dissolve;
import org.apache.poi.xslf.usermodel.transition.Fade;
import org.apache.poi.xslf.usermodel.transition.Newsflash;
import org.apache.poi.xslf.usermodel.transition.Plus;
import org.apache.poi.xslf.usermodel.transition.Pull;
import org.apache.poi.xslf.usermodel.transition.Push;
import org.apache.poi.xslf.usermodel.transition.RandomBar;
import org.apache.poi.xslf.usermodel.transition.Split;
import org.apache.poi.xslf.usermodel.transition.Strips;
import org.apache.poi.xslf.usermodel.transition.Transition;
import org.apache.poi.xslf.usermodel.transition.TransitionEffect;
import org.apache.poi.xslf.usermodel.transition.Wedge;
import org.apache.poi.xslf.usermodel.transition.Wheel;
import org.apache.poi.xslf.usermodel.transition.Wipe;
import org.apache.poi.xslf.usermodel.transition.Zoom;

public class SlideshowView extends AccessibleView implements SlideshowListener
{
    /**
     * Height of the current slide in slide units, taken from the document's slide bounds in
     * setSlide; together with slideWidth it is the divisor for every fit-to-view scale, the clip
     * rectangle and the transition and animation geometry.
     */
    private float slideHeight;

    /** Listener for gesture events */
    private class SlideshowGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            // Swiping left shows the next slide, swiping right the previous one
            if (velocityX < 0)
            {
                return goToNextSlide(false);
            }
            return goToPreviousSlide(false);
        }

        @Override
        public void onLongPress(MotionEvent e)
        {
            // The pointer follows the finger until it is lifted
            pointerVisible = true;
        }
    }

    /**
     * Root node built from the current slide's timing in showSlide, or null when the slide has no
     * timing; drawing advances it and taps are passed to its trigger method.
     */
    private AnimationNode animation;
    /**
     * Set from animation.isDone() on each draw, and set true by showSlide when the slide has no
     * timing; while it is true and the controller is playing, each draw asks the controller to
     * schedule the next slide.
     */
    private boolean animationRunning;

    private BaseSlideController slideList;

    /**
     * Index into the slide list of the slide on screen; compared with findFirstSlide and
     * findLastSlide to enable the navigation controls and to decide when the end of the show is
     * reached.
     */
    private int currentIndex;

    private AbstractSlide slide;
    /**
     * Slide that was on screen before the current one; showSlide fills it before replacing slide,
     * transitions draw it beside the new slide, and drawing finishes its animations and clears it
     * once it equals the current slide.
     */
    private AbstractSlide previousSlide;

    private float slideWidth;

    /**
     * Non-null exactly while a transition is running: showSlide sets it, and drawing sets it back
     * to null once render reports completion, which is what isTransitioning tests.
     */
    private SlideTransition transitionEffect;
    /**
     * AnimationClock time at which showSlide started the transition; each draw passes the time
     * elapsed since then to the transition's render method.
     */
    private long transitionStartTime;

    private GestureDetector2 gestureDetector;

    /**
     * Centered text drawn on black after the last slide; built by setEndMessage, which must have
     * run before the end-of-show state is drawn.
     */
    private StaticLayout messageLayout;

    SlideshowControls controls;

    SlideshowController controller;

    // Activity hosting the slideshow
    private Quickpoint activity = null;
    boolean pointerVisible = false;

    // Pointer handling
    private ImageView pointerView;
    /**
     * Id of the finger the pointer follows after another finger lifts; used by ACTION_MOVE when
     * several pointers are down and reset to 0 by hidePointer.
     */
    private int pointerId = 0;

    public SlideshowView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public SlideshowView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView();
    }

    /** Initializes this view */
    private void initView()
    {
        setFocusable(true);
        // Touch events reach this detector in onTouchEvent before the view's own handling; only
        // events it does not consume fall through to the pointer-up, up and move cases there.
        gestureDetector = new GestureDetector2(getContext(), new com.qo.android.quickpoint.SlideshowGestureListener(this));
    }


    @Override
    protected void onAttachedToWindow()
    {
        // Drawing and touch handling dereference the slide, so setSlide must be called before the
        // view is attached; onDetachedFromWindow clears it, so attaching the view again needs a
        // new setSlide first.
        if (slide == null)
        {
            throw new IllegalStateException("AbstractSlide should be set before use");
        }
        super.onAttachedToWindow();
    }

    /**
     * Sets the Activity for this view
     *
     * @param activity - activity
     */
    public final void setActivity(Quickpoint activity)
    {
        this.activity = activity;
    }

    @Override
    protected final void drawAccessibleOverlay(Canvas canvas)
    {
        // Passed as 0 to both the transition render and the animation advance below.
        int timeElapsedInDocument = 0;
        boolean transitionComplete = true;

        // Transition phase: render gets the time since showSlide started it; while render returns
        // false another frame is requested, and on completion the effect is dropped so the rest of
        // this draw treats the slide as settled.
        if(isTransitioning())
        {
            long elapsed = AnimationClock.elapsed() - transitionStartTime;

            transitionComplete = transitionEffect.render(elapsed, timeElapsedInDocument, slideWidth, slideHeight);
            if (!transitionComplete)
            {
                invalidate();
            }
            else
            {
                transitionEffect = null;
            }
        }

        // Turn off animated objects which came in from previous slide
        if (!isTransitioning())
        {
            // Once no transition runs, the outgoing slide's animations are finished; when
            // previousSlide is the current slide itself, its animation is restarted and the
            // reference dropped, so the restart happens on one draw only.
            AnimationUtils.finishSlide(previousSlide);
            if (previousSlide == slide)
            {
                resetAnimation();
                previousSlide = null;
            }
        }

        // Advance animations and compute animation state
        boolean hasAnimatedContent = false;
        // After the completion branch above nulls the effect, this is true whenever no transition
        // is left, so animations advance from the frame the transition completes on, never while
        // it is still rendering.
        if (!isTransitioning() || transitionComplete)
        {
            if (animation != null)
            {
                // Don't advance animations while transitioning.
                boolean ctdProgress = animation.advance(AnimationClock.elapsed(), timeElapsedInDocument, slideWidth, slideHeight);
                // If any content on the slide has animation, continuously redraw
                if (!ctdProgress)
                {
                    invalidate();
                }
                animationRunning = animation.isDone();

                // Keeps the first-slide control enabled even on the first slide once any step of a
                // sequence has left the pending state.
                hasAnimatedContent = hasAnimatedContent(animation);
            }
        }

        // Update control state
        controls.setFirstEnabled(hasAnimatedContent ||
                currentIndex > slideList.findFirstSlide(controller.isLooping()));

        // Once animations are done and the show is playing, schedule the next slide change
        if (animationRunning && controller.isPlaying())
        {
            controller.scheduleSlide(currentIndex);
        }

        // if at the end of slides (state 3), display end of show label.
        if ((controller.getState() == 3) &&
                currentIndex == slideList.findLastSlide(controller.isLooping()))
        {
            // End of slides, draw message
            canvas.drawColor(Color.BLACK);
            // Draw message layout text.
            canvas.save();
            // Integer division centers the message block: for a 1280x800 view and a 320x100 layout
            // the text origin is (480, 350).
            canvas.translate((getWidth() - messageLayout.getWidth()) / 2, (getHeight() -
                    messageLayout.getHeight()) / 2);
            // keep backward navigation available after the last slide.
            controls.setFirstEnabled(true);
            controls.setPreviousEnabled(true);
            messageLayout.draw(canvas);
            canvas.restore();
        }
        else if (slide != null)
        {
            int paddingTop = getPaddingTop();

            int paddingLeft = getPaddingLeft();
            int paddingBottom = getPaddingBottom();
            int paddingRight = getPaddingRight();
            int width = getWidth() - paddingLeft - paddingRight;
            int height = getHeight() - paddingTop - paddingBottom;

            // Center the drawing of the slide
            canvas.save();
            // The smaller axis ratio wins so the whole slide fits with its aspect kept; with no
            // padding, a 1280x800 view and a 960x540 slide give scaleX 1.333 and scaleY 1.481, so
            // scale is 1.333, deltaX is 0 and deltaY is (800 - 720) / 2 = 40, leaving black bars
            // top and bottom.
            float scaleX = width / slideWidth;
            float scaleY = height / slideHeight;
            float scale = Math.min(scaleX, scaleY);
            float deltaX = (canvas.getWidth() - slideWidth * scale) / 2.0f;
            float deltaY = (canvas.getHeight() - slideHeight * scale) / 2.0f;
            canvas.drawColor(Color.BLACK);

            canvas.translate(paddingLeft + deltaX, paddingTop + deltaY);
            canvas.scale(scale, scale);

            // Clipping to the slide rectangle in slide units keeps transition frames that move,
            // rotate or scale a slide from spilling into the black bars.
            canvas.clipRect(0.0f, 0.0f, slideWidth, slideHeight);

            // Integer bounds handed to each slide's draw call; fractional slide sizes are
            // truncated here.
            Rect slideBounds = new Rect(0, 0, (int) slideWidth, (int) slideHeight);

            // Draw the current slide, with any transitions.
            if (isTransitioning() && !transitionComplete)
            {
                // If transition effect keeps to- and/or from-slide
                // then we should draw other slide(s)
                AbstractSlide fromSlide = slide;

                // Determine from- and to-slides
                AbstractSlide first = slide;
                // In the keepsToSlide branch second is drawn first and first over it, so when the
                // effect keeps the from-slide the current slide ends on top, otherwise the
                // previous slide does.
                AbstractSlide second = previousSlide;
                if (!transitionEffect.keepsFromSlide())
                {
                    first = previousSlide;
                    second = slide;
                }

                // Draw depending on fromSlide and toSlide keeping
                if (transitionEffect.keepsToSlide())
                {
                    canvas.save();
                    // Each slide gets its own save and restore so the transform and clip paths
                    // stored on one slide do not carry over to the other.
                    applySlideTransform(canvas, second);
                    ((Slide) second).draw(canvas, slideBounds, null, false, null, true);
                    canvas.restore();

                    canvas.save();
                    applySlideTransform(canvas, first);
                    ((Slide) first).draw(canvas, slideBounds, null, false, null, true);
                    canvas.restore();
                }
                else
                {
                    // When the to-slide is not kept, only the current slide is drawn, under the
                    // transform and clip paths stored on it.
                    canvas.save();
                    applySlideTransform(canvas, fromSlide);
                    ((Slide) fromSlide).draw(canvas, slideBounds, null, false, null, true);
                    canvas.restore();
                }
            }
            else
            {
                ((Slide) slide).draw(canvas, slideBounds, null, false, null, true);
            }

            canvas.restore();
        }
    }

    /** Returns true if the transition is in progress. Otherwise, returns false. */
    private boolean isTransitioning()
    {
        return transitionEffect != null;
    }

    /**
     * Returns true if a sequence under this node has a child that is no longer pending;
     * otherwise the result of the last nested sequence animation.
     */
    private boolean hasAnimatedContent(AnimationNode node)
    {
        boolean ret = false;
        for (NodeState c : node.getChildren())
        {
            if (c.node instanceof SequenceAnimation)
                ret = hasAnimatedContent(c.node);
            else if (c.node instanceof SequenceNode)
            {
                // Only the direct children of a SequenceNode are checked; a single child outside
                // state 0 ends the whole search with true.
                for (NodeState cc : c.node.getChildren())
                {
                    // 0 is the pending state
                    if (cc.state != 0)
                    {
                        return true;
                    }
                }
            }
        }
        return ret;
    }

    /** Applies the slide's rotation, scale, offset and clip paths to the canvas */
    private void applySlideTransform(Canvas canvas, AbstractSlide slideToApply)
    {
        // Apply transformations.
        float xVal = slideToApply.getScaleX() * slideWidth;
        float yVal = slideToApply.getScaleY() * slideHeight;
        // The slide's scale-x and scale-y values are fractions of the slide size that place the
        // pivot: with 0.5 and 0.5 on a 960x540 slide, the rotation by getOffset and the scale by
        // getScale and getWeight both turn about (480, 270), and the translation below is zero.
        canvas.rotate(slideToApply.getOffset(), xVal, yVal);
        canvas.scale(slideToApply.getScale(), slideToApply.getWeight(), xVal, yVal);
        canvas.translate((slideToApply.getScaleX() - 0.5f) * slideWidth, (slideToApply.getScaleY() - 0.5f) * slideHeight);

        // Clip.
        for (Path path : slideToApply.getClipPaths().keySet())
        {
            // Each path is clipped with the operation stored as its value in the map, in the map's
            // iteration order.
            canvas.clipPath(path, slideToApply.getClipPaths().get(path));
        }
    }

    /** Handles slide navigation and pause/resume keys. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Stays true for the arrow keys and for space in states 1 and 2; any other key, and space
        // in any other state, returns the superclass result.
        boolean handled = true;

        switch (keyCode)
        {
        // Up and down arrows step back and forward with steadfast true, so the slideshow panel is
        // hidden as well.
        case KeyEvent.KEYCODE_DPAD_UP:
            if (transitionEffect != null)
            {
                android.support.v4.content.a.a(slide);
            }
            goToPreviousSlide(true);
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            if (transitionEffect != null)
            {
                android.support.v4.content.a.a(slide);
            }
            goToNextSlide(true);
            break;
        case KeyEvent.KEYCODE_SPACE:
            // State 1 is playing, state 2 is paused
            if (controller.getState() == 1)
            {
                pauseSlideshow();
                // Display message
                if (controls.getVisibility() != View.VISIBLE)
                {
                    ToastCompat.makeText(getContext(), R.string.slideshow_paused, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            else if (controller.getState() == 2)
            {
                resumeSlideshow();
                // Display message
                if (controls.getVisibility() != View.VISIBLE)
                {
                    ToastCompat.makeText(getContext(), R.string.slideshow_resumed, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Other states get the default key handling
        default:
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Finishes both slides' animations and drops the references; after this, attaching the
        // view again throws until setSlide supplies a slide.
        AnimationUtils.finishSlide(previousSlide);
        AnimationUtils.finishSlide(slide);
        slide = null;
        previousSlide = null;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Stays true except when the touch is used only to dim the tablet system UI; then false
        // reports it as not handled and nothing else happens for it.
        boolean processed = true;

        // If device is a tablet and the system UI is fully visible, dim it first.
        if (ScreenSizeUtils.isTabletDevice() && getSystemUiVisibility() == View.SYSTEM_UI_FLAG_VISIBLE)
        {
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            processed = false;
        }
        else
        {
            // The activity sees every touch first, then the gesture detector; the raw actions
            // below only run when the detector did not consume the event.
            activity.handleTouchEvent(event);
            if (!gestureDetector.onTouchEvent(event))
            {
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                case MotionEvent.ACTION_POINTER_UP:
                    // The bits above the action code hold the index of the pointer that went up;
                    // the pointer then follows the other of the first two fingers: lifting index 0
                    // follows index 1, lifting any other index follows index 0, and pointerId
                    // remembers that finger for later moves.
                    int index = (event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT) & MotionEvent.ACTION_MASK;
                    if (index == 0)
                    {
                        index = 1;
                    }
                    else
                    {
                        index = 0;
                    }
                    try
                    {
                        pointerId = event.getPointerId(index);
                        int x = (int) event.getX(index);
                        int y = (int) event.getY(index);
                        positionPointer(x, y);
                    }
                    catch (Exception e)
                    {
                        // A failed lookup of the remaining finger is logged and the pointer stays
                        // where it was.
                        Logger2.error("Exception: " + e);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // While the pointer is shown, lifting the finger only hides it: no hit test,
                    // transition finish or slide change happens for that touch.
                    if (pointerVisible)
                    {
                        hidePointer();
                        break;
                    }

                    float slideXPx = event.getX();
                    float slideYPx = event.getY();

                    // Identify which object was clicked
                    float currentScale = Math.min(getScaleX(), getScaleY());
                    // Maps the touch back into slide units with the same fit scale and centering
                    // as drawing, using the getScaleX and getScaleY overrides below; with a
                    // 1280x800 view and a 960x540 slide the scale is 1.333, left 0 and top 40, so
                    // a tap at (640, 400) hits slide point (480, 270).
                    float left = (getWidth() - (slideWidth * currentScale)) / 2.0f;
                    float top = (getHeight() - (slideHeight * currentScale)) / 2.0f;
                    int hitX = (int) ((slideXPx - left) / currentScale);
                    int hitY = (int) ((slideYPx - top) / currentScale);

                    Frame hitFrame = slide.findFrameAt(hitX, hitY, false);
                    // Taps on a shape with hyperlinks are not passed to the animation; they fall
                    // to the last branch and advance the slide.
                    boolean hitHyperlinkShape = hitFrame instanceof AbstractShape && ((AbstractShape) hitFrame).hasHyperlinks();

                    // A tap during a transition calls finish on it and does not change slides.
                    if (transitionEffect != null)
                    {
                        // stop the transition and display the new slide
                        transitionEffect.finish();
                    }
                    else if (animation != null && !hitHyperlinkShape)
                    {
                        // trigger receives the tapped frame, which may be null; when it returns
                        // true the tap advances to the next slide, otherwise the view is only
                        // redrawn so drawing can advance the animation.
                        boolean activated = animation.trigger(hitFrame, slideWidth, slideHeight);
                        if (activated)
                        {
                            goToNextSlide(false);
                        }
                        else
                        {
                            invalidate();
                        }
                    }
                    else
                    {
                        goToNextSlide(false);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    try
                    {
                        int dx = 0;
                        int dy = 0;
                        // With one finger its own position is used; with more, the finger recorded
                        // by pointerId at the last pointer-up is followed, and any failed lookup
                        // is caught and logged below.
                        if (event.getPointerCount() == 1)
                        {
                            dx = (int) event.getX(0);
                            dy = (int) event.getY(0);
                        }
                        else
                        {
                            int pointerIndex = event.findPointerIndex(pointerId);
                            dx = (int) event.getX(pointerIndex);
                            dy = (int) event.getY(pointerIndex);
                        }
                        positionPointer(dx, dy);
                    }
                    catch (Exception e)
                    {
                        Logger2.error("Exception: " + e);
                    }
                }
            }
        }

        return processed;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#getScaleX()
     */
    @Override
    public float getScaleX()
    {
        // Overrides View.getScaleX to return the ratio of the padded content width to the slide
        // width rather than the view's scale property; onTouchEvent uses it for hit testing, so
        // 1280 pixels of content and a 960-unit slide give 1.333.
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        return (getWidth() - paddingLeft - paddingRight) / slideWidth;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#getScaleY()
     */
    @Override
    public float getScaleY()
    {
        // Height counterpart of getScaleX: 800 pixels of content and a 540-unit slide give 1.481.
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        return (getHeight() - paddingTop - paddingBottom) / slideHeight;
    }

    /** Updates the position of the pointer view in coordinates relative to the SlideView */
    /** A long press shows the pointer, which then follows the finger until it is lifted. */
    final void setLongPressActive(boolean active)
    {
        // Only the flag changes; the pointer view appears on the next positionPointer call and
        // disappears through hidePointer.
        pointerVisible = active;
    }

    /**
     * Moves the pointer only when a pointer view is set and pointerVisible is true; x and y are
     * view pixels, and the view's measured size sets the offsets.
     */
    final void positionPointer(int x, int y)
    {
        if ((pointerView != null) && pointerVisible)
        {
            if (pointerView.getVisibility() != View.VISIBLE)
            {
                pointerView.setVisibility(View.VISIBLE);
            }

            int w = pointerView.getMeasuredWidth();
            int h = pointerView.getMeasuredHeight();

            // Keep the pointer above the finger, closer to it near the bottom edge
            float bottomOffset = getHeight() - y;
            // Example with h = 100 on an 800-pixel view: at y = 300 the offset is capped at 170
            // and the top is 300 - 220 = 80; at y = 750 the offset is 50 and the top is 650; at y
            // = 50 the top would be -170 and is clamped to -50, so at most half the pointer leaves
            // the top edge.
            if (bottomOffset >= h * 1.7f)
            {
                bottomOffset = h * 1.7f;
            }

            // Centers the pointer horizontally on the finger.
            int leftPos = x - (w >> 1);
            int topPos = (int) (y - (bottomOffset + (h >> 1)));
            if (topPos < -(h >> 1))
            {
                topPos = -(h >> 1);
            }
            pointerView.setX(leftPos);
            pointerView.setY(topPos);

            pointerView.invalidate();
        }
    }

    /** Removes the pointer from the view */
    public final void hidePointer()
    {
        // Does nothing when the pointer is already hidden; otherwise hides the view if one is set
        // and forgets the followed finger.
        if (pointerVisible)
        {
            pointerVisible = false;
            if (pointerView != null)
            {
                pointerView.setVisibility(View.INVISIBLE);
            }
            pointerId = 0;
        }
    }

    /** Sets the view used for the pointer */
    public final void setPointerView(final ImageView view)
    {
        pointerView = view;

        // A GONE view takes no part in layout; INVISIBLE keeps it laid out and measured, and
        // positionPointer relies on its measured width and height.
        if (View.GONE == pointerView.getVisibility())
        {
            pointerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets slide list
     *
     * @param slideList
     *            Slide list
     */
    public final void setSlideList(final BaseSlideController slideList)
    {
        this.slideList = slideList;
    }

    /**
     * Sets slide
     *
     * @param slide
     *            AbstractSlide
     */
    public final void setSlide(final AbstractSlide slide)
    {
        this.slide = slide;
        // slide must not be null. Its size comes from the rectangle returned by slide.getDocumentAdapter().getSlideBounds().
        RectF r = slide.getDocumentAdapter().getSlideBounds();
        // Every later scale, clip and hit-test computation divides by these two values.
        slideWidth = r.width();
        slideHeight = r.height();
    }

    /**
     * Sets end message
     *
     * @param message
     *            End message
     */
    public final void setEndMessage(final String message)
    {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        // Requires setActivity first. Text size and layout width scale with screen density: at
        // density 2.0 the 18 becomes 36 pixels and the 160 below becomes a 320-pixel-wide,
        // centered block with single line spacing.
        float screenDensity = activity.getResources().getDisplayMetrics().density;
        float textSize = 18f;
        int adaptTextSize = (int) (textSize * screenDensity);
        textPaint.setTextSize(adaptTextSize);

        // The message is laid out in a 160dp wide block.
        messageLayout = new StaticLayout(message, textPaint, (int) (screenDensity * 160.0f), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
    }

    /**
     * Sets controller
     *
     * @param controller
     *            Slideshow controller
     */
    public final void setController(final SlideshowController controller)
    {
        this.controller = controller;
    }

    /**
     * Sets controls
     *
     * @param controls
     *            Slideshow controls
     */
    public final void setControls(final SlideshowControls controls)
    {
        this.controls = controls;
    }

    /* (non-Javadoc)
     * @see com.qo.android.quickpoint.SlideshowListener#onSlideshowStart()
     */
    @Override
    public final void onSlideshowStart()
    {
        hideSystemUi();
        hidePointer();
        activity.getSlideshowHelper().hideControls();

        // If the slideshow has ended (state 3), pause it
        if (controller.getState() == 3)
        {
            controller.pause();
        }

        controls.setState(controller.getState());
        controller.unschedule();

        // Do not draw the last rendered slide.
        slide = null;

        // Because slide was just cleared, showSlide records no previous slide, so a transition on
        // the first slide plays against a new black slide.
        int index = slideList.findFirstSlide(controller.isLooping());
        showSlide(index);
    }

    /* (non-Javadoc)
     * @see com.qo.android.quickpoint.SlideshowListener#onNextSlide()
     */
    @Override
    public final void onNextSlide()
    {
        hideSystemUi();
        hidePointer();
        activity.getSlideshowHelper().hideControls();
        controls.setState(controller.getState());
        // Turn off existing timing so it doesn't "come in to" collide with anything new.
        controller.unschedule();
        int index = slideList.findLastSlide(controller.isLooping());
        showSlide(index);
    }

    /* (non-Javadoc)
     * @see com.qo.android.quickpoint.SlideshowListener#onPreviousSlide()
     */
    @Override
    public final void onPreviousSlide()
    {
        hideSystemUi();
        if (slideList.getSlide(currentIndex + 1) != null)
        {
            goToNextSlide(true);
        }
    }

    /**
     * Goes to the next slide if possible
     * @param steadfast
     *            Whether the slideshow panel is hidden as well
     * @return True if the next slide was set
     */
    boolean goToNextSlide(final boolean steadfast)
    {
        boolean goForward = true;

        hidePointer();

        boolean looping = controller.isLooping();
        int index = slideList.findLastSlide(looping);
        // At or past the last slide false is returned, so a fling there is not consumed. The step
        // past the last slide shows the end of the show (state 3), the next one leaves the show.
        if (currentIndex >= index)
        {
            goForward = false;
            if (controller.getState() == 3)
            {
                onSlideshowStop();
            }
            else
            {
                // State 3 set here makes the next draw show the end message, since drawing checks
                // state 3 together with the last index; onSlideshowFinished requests that draw.
                controller.unschedule();
                controller.state = 3;
                onSlideshowFinished();
            }
        }
        else
        {
            if (steadfast)
            {
                activity.getSlideshowHelper().hideControls();
            }
            controls.setState(controller.getState());

            // Turn off existing timing so it doesn't "come in to" collide with anything new.
            controller.unschedule();

            // If findNextSlide returns the current index, the index is stepped by one so the view
            // still moves forward: a result of 2 while at 2 shows slide 3.
            index = slideList.findNextSlide(currentIndex, controller.isLooping());
            if (index == currentIndex)
            {
                index++;
            }
            showSlide(index);

            // A playing show is resumed on the new slide; the next automatic advance is scheduled
            // by drawing once animationRunning becomes true.
            if (controller.isPlaying())
            {
                resumeSlideshow();
            }
        }

        return goForward;
    }

    /* (non-Javadoc)
     * @see com.qo.android.quickpoint.SlideshowListener#onSlideshowPause()
     */
    @Override
    public final void onSlideshowPause()
    {
        hideSystemUi();
        goToPreviousSlide(true);
    }

    /**
     * Goes to the previous slide if possible
     * @param steadfast
     *            Whether the slideshow panel is hidden as well
     * @return True if prev slide was set
     */
    final boolean goToPreviousSlide(final boolean steadfast)
    {
        boolean goBack = true;

        hidePointer();
        // Only a negative current index refuses to go back; on the first slide the call still
        // succeeds and shows that slide again.
        if (currentIndex < 0)
        {
            goBack = false;
        }
        else
        {
            // State 3 means the show has ended
            boolean ended = controller.getState() == 3;
            // Leaving the end-of-show state pauses the controller, and the slide under the end
            // message is shown again rather than the one before it.
            if (ended)
            {
                controller.pause();
            }
            if (steadfast)
            {
                activity.getSlideshowHelper().hideControls();
            }
            controls.setState(controller.getState());

            // Turn off existing timing so it doesn't "come in to" collide with anything new.
            controller.unschedule();

            int index;
            if (ended || currentIndex == slideList.findFirstSlide(controller.isLooping()))
            {
                index = currentIndex;
            }
            else
            {
                // Find the nearest earlier slide that may be shown
                boolean looping = controller.isLooping();
                List<AbstractSlide> slides = slideList.getSlides();
                index = currentIndex;
                // Walks backward from the slide before the current one; without looping, slides
                // whose X() returns true are passed over. From index 4, with X() true for slide 3
                // and false for slide 2, index becomes 2; if it is true for every earlier slide,
                // the current slide is shown again.
                for (int i = currentIndex - 1; i >= 0; i--)
                {
                    Slide candidate = (Slide) slides.get(i);
                    if (looping || !candidate.X())
                    {
                        index = i;
                        break;
                    }
                }
            }
            showSlide(index);

            if (controller.isPlaying())
            {
                resumeSlideshow();
            }

            goBack = true;
        }

        return goBack;
    }

    /* (non-Javadoc)
     * @see com.qo.android.quickpoint.SlideshowListener#onSlideshowResume()
     */
    @Override
    public final void onSlideshowResume()
    {
        hideSystemUi();
        resumeSlideshow();
    }

    /* (non-Javadoc)
     * @see com.qo.android.quickpoint.SlideshowListener#onSlideshowEnd()
     */
    @Override
    public final void onSlideshowEnd()
    {
        hideSystemUi();
        pauseSlideshow();
    }

    /* (non-Javadoc)
     * @see com.qo.android.quickpoint.SlideshowListener#onSlideshowStop()
     */
    @Override
    public final void onSlideshowStop()
    {
        hideSystemUi();
        // Animations of both slides are finished before the activity leaves the show; the shape
        // tree call runs only when the current slide had an animation root.
        AnimationUtils.finishSlide(previousSlide);
        AnimationUtils.finishSlide(slide);
        if (slide != null && animation != null)
        {
            slide.getShapeTree().aw();
        }
        activity.exitSlideshow();
        controller.stop();
    }

    /**
     * Shows slide
     *
     * @param index
     *            Slide index
     */
    public final void showSlide(int index)
    {
        if (transitionEffect != null)
        {
            android.support.v4.content.a.a(slide);
            android.support.v4.content.a.a(previousSlide);
        }

        // The outgoing slide must be captured before setSlide below replaces slide; the transition
        // and the following draws use it as the other half of the pair.
        previousSlide = slide;

        activity.selectSlide(index);

        currentIndex = index;

        // Next stays enabled everywhere except on the last slide, and previous only past the first
        // slide; both bounds depend on the looping mode.
        controls.setNextEnabled((currentIndex != slideList.findLastSlide(controller.isLooping())));
        controls.setPreviousEnabled(currentIndex > slideList.findFirstSlide(controller.isLooping()));

        setSlide(slideList.getSlide(currentIndex));

        // Create the transition if the slide specifies one
        Transition trans = ((Slide) slide).getTransition();
        SlideTransition transition = null;
        if (trans != null)
        {
            // The new slide goes in as from and the outgoing one as to. With no outgoing slide, as
            // after onSlideshowStart, a blank slide of the same document with a black background
            // and this slide list as its adapter takes its place and becomes previousSlide.
            AbstractSlide from = slide;
            AbstractSlide to = previousSlide;
            if (to == null)
            {
                to = new Slide(from.getDocument());
                to.setSolidBackground(Color.BLACK);
                ((Slide) to).setDocumentAdapter(slideList);
                previousSlide = to;
            }

            from.clearTransitionInfo();

            TransitionEffect effect = trans.getEffect();
            String speed = trans.getSpd();

            // Pick the transition that renders the effect
            if (effect instanceof Pull)
            {
                // Each effect type maps to one renderer, several under other names: Pull to
                // CoverTransition2, Circle to OvalTransition, Plus to CrossTransition, Zoom to
                // BoxTransition, Wedge to ClockTransition and Newsflash to SpinTransition; the
                // Circle, Diamond, Plus, Wedge, Dissolve and Newsflash renderers are built without
                // the effect object.
                transition = new CoverTransition2(effect, from, to, speed);
            }
            else if (effect instanceof Fade)
            {
                transition = new FadeTransition(effect, from, to, speed);
            }
            else if (effect instanceof Circle)
            {
                transition = new OvalTransition(from, to, speed);
            }
            else if (effect instanceof Comb)
            {
                transition = new CombTransition(effect, from, to, speed);
            }
            else if (effect instanceof Cut)
            {
                transition = new CutTransition(effect, from, to, speed);
            }
            else if (effect instanceof Diamond)
            {
                transition = new DiamondTransition(from, to, speed);
            }
            else if (effect instanceof Plus)
            {
                transition = new CrossTransition(from, to, speed);
            }
            else if (effect instanceof RandomBar)
            {
                transition = new RandomBarTransition(effect, from, to, speed);
            }
            else if (effect instanceof Wipe)
            {
                transition = new WipeTransition(effect, from, to, speed);
            }
            else if (effect instanceof Zoom)
            {
                transition = new BoxTransition(effect, from, to, speed);
            }
            else if (effect instanceof Wheel)
            {
                transition = new WheelTransition(effect, from, to, speed);
            }
            else if (effect instanceof Blinds)
            {
                transition = new BlindsTransition(effect, from, to, speed);
            }
            else if (effect instanceof Split)
            {
                transition = new SplitTransition(effect, from, to, speed);
            }
            else if (effect instanceof Wedge)
            {
                transition = new ClockTransition(from, to, speed);
            }
            else if (effect instanceof Checker)
            {
                transition = new CheckerTransition(effect, from, to, speed);
            }
            else if (effect instanceof Dissolve)
            {
                transition = new DissolveTransition(from, to, speed);
            }
            else if (effect instanceof Strips)
            {
                transition = new StripsTransition(effect, from, to, speed);
            }
            else if (effect instanceof Cover)
            {
                transition = new CoverTransition(effect, from, to, speed);
            }
            else if (effect instanceof Push)
            {
                transition = new PushTransition(effect, from, to, speed);
            }
            else if (effect instanceof Newsflash)
            {
                transition = new SpinTransition(from, to, speed);
            }
            else
            {
                // An unrecognised effect leaves transition null, so the slide appears at once even
                // though it carries a transition.
                Logger2.warning("Unknown transition effect found.");
            }
        }
        transitionEffect = transition;

        // Set up timing
        ShapeTree st = this.slide.getShapeTree();
        Timing tm = this.slide.getTiming();
        if (tm == null)
        {
            animation = null;
        }
        else
        {
            animation = tm.createRootNode(st);
        }
        // Without timing the slide counts as finished from the start, so a playing show can
        // schedule the next slide on the first draw.
        animationRunning = (animation == null);

        // Prime animation, if any
        resetAnimation();

        // Cancel any pending scroll
        controller.unschedule();

        // Start the transition if it exists
        if (((Slide) slide).getTransition() != null)
        {
            // Set whenever the slide carries a transition, even one that produced no renderer;
            // drawing reads it only while transitionEffect is non-null.
            transitionStartTime = AnimationClock.elapsed();
        }
        invalidate();

        Logger2.verbose("TESTPOINT: Silde is shown [" + (index + 1) + "]");
    }

    /** Resets the animation, if any */
    private void resetAnimation()
    {
        if (animation != null)
        {
            AnimationNode.beginReset();
            animation.reset();
            AnimationNode.endReset();
        }
    }

    public final void onSlideshowFinished()
    {
        // Pushes the controller state to the controls and redraws, which shows the end message
        // when the state is 3 and the current slide is the last one.
        controls.setState(controller.getState());
        invalidate();
        hidePointer();
        Logger2.verbose("TESTPOINT: Slideshow is finished");
    }

    /**
     * Pauses slideshow
     */
    public final void pauseSlideshow()
    {
        controller.pause();
        controls.setState(controller.getState());
    }

    /**
     * Resumes slideshow
     */
    public final void resumeSlideshow()
    {
        // Hides the pointer before playing; both play and pause push the resulting controller
        // state to the controls so their display matches.
        hidePointer();
        controller.play();
        controls.setState(controller.getState());
    }

    public final int getCurrentSlideIndex()
    {
        return currentIndex;
    }

    private void hideSystemUi()
    {
        // Only tablets get the low-profile system UI; the first touch that finds it fully visible
        // again is used by onTouchEvent just to dim it once more.
        if (ScreenSizeUtils.isTabletDevice())
        {
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    @Override
    public final Integer getTextOffset()
    {
        return null;
    }

    @Override
    protected final boolean shouldUseTextBridge()
    {
        return true;
    }
}
