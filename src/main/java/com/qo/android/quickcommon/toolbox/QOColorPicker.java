package com.qo.android.quickcommon.toolbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

/** Custom view used to display color picker. */
public class QOColorPicker extends View {

	/** Listener that is notified about a "select color" touch. */
	private ColorSelectionHandler	colorListener;

	/** Paint used to draw the color ring. */
	private Paint					ringPaint;
	/** Paint used to draw the currently-selected color in the ring. */
	private Paint					indicatorPaint;

	/** Gradient keyframes. */
	private int[]					gradientColors;

	/** Whether user is actively touching center of ring. */
	private boolean					touchingCenter;
	/** Whether the center indicator is drawn highlighted. */
	private boolean					centerHighlighted;

	/**
	 * Constructs a new color picker with the given context's theme and attributes.
	 * 
	 * @param context
	 *            The context this view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 * 
	 * @see android.view.View#View(Context, AttributeSet)
	 */
	public QOColorPicker(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	/**
	 * Constructs a new color picker with the given context's theme, attributes, and default style.
	 * 
	 * @param context
	 *            The context this view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 * @param defStyle
	 *            The default style to apply to this view. If 0, no style will
	 *            be applied (beyond what is included in the theme). This may
	 *            either be an attribute resource, whose value will be retrieved
	 *            from the current theme, or an explicit style resource.
	 * 
	 * @see android.view.View#View(Context, AttributeSet, int)
	 */
	public QOColorPicker(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	/**
	 * Sets the listener that will be notified by color-selection touch event.
	 * Also resets the displayed color.
	 * 
	 * @param colorListener
	 * @param initialColor
	 */
	public final void setColorListener(final ColorSelectionHandler colorListener, final int initialColor) {
		this.colorListener = colorListener;

		// Always resets the indicator to 0, whatever initialColor is.
		setIndicatorColor(0);
	}

	/** Initializes the view's paint objects. */
	private void initPaints() {
		// Nine keyframes spaced evenly around the full turn, because no positions are given.
		// onTouchEvent maps angles using the same even spacing, so both depend on this array.
		this.gradientColors = new int[] { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00,
				0xFFFF0000, 0xFF000000, 0xFFFFFFFF													};
		// Centered at the origin. onDraw moves the canvas to (100,100) so the sweep is centered on
		// the ring.
		final Shader ringShader = new SweepGradient(0, 0, this.gradientColors, null);
		this.ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.ringPaint.setShader(ringShader);
		this.ringPaint.setStyle(Paint.Style.STROKE);
		// 32 px ring thickness. onDraw derives the ring radius from this width.
		this.ringPaint.setStrokeWidth(32);
		this.indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.indicatorPaint.setStrokeWidth(5);
	}

	/** Sets the center color of the ring. */
	public final void setIndicatorColor(final int color) {
		this.indicatorPaint.setColor(color);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		// Radius of the stroke's center line, chosen so the outer edge touches the 200 px box: 100
		// - 16 = 84, so the ring spans 68 to 100.
		final float r = 100 - (this.ringPaint.getStrokeWidth() * 0.5f);
		canvas.translate(100, 100);
		canvas.drawOval(new RectF(-r, -r, r, r), this.ringPaint);
		// Center disc radius 32, the same radius the touch hit test uses.
		canvas.drawCircle(0, 0, 32, this.indicatorPaint);
		// While the center is pressed, a halo is drawn outside the disc: full alpha with the
		// finger still inside, half alpha once it slides out. setAlpha changes the paint color, so
		// style and color are restored afterwards.
		if (this.touchingCenter) {
			final int color = this.indicatorPaint.getColor();
			this.indicatorPaint.setStyle(Paint.Style.STROKE);
			if (this.centerHighlighted) {
				this.indicatorPaint.setAlpha(0xFF);
			} else {
				this.indicatorPaint.setAlpha(0x80);
			}
			canvas.drawCircle(0, 0, 32 + this.indicatorPaint.getStrokeWidth(), this.indicatorPaint);
			this.indicatorPaint.setStyle(Paint.Style.FILL);
			this.indicatorPaint.setColor(color);
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Fixed 200x200 px, matching the hard-coded center 100 used in onDraw and onTouchEvent.
		setMeasuredDimension(200, 200);
	}

	/**
	 * Interpolates between two integer values, rounded to the nearest int.
	 */
	private static int interpolate(final int startValue, final int endValue, final float t) {
		// Example: interpolate(0, 255, 0.5f) = round(127.5) + 0 = 128.
		return Math.round((endValue - startValue) * t) + startValue;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Coordinates relative to the ring's center.
		final float x = event.getX() - 100;
		final float y = event.getY() - 100;
		final boolean hit = Math.sqrt((x * x) + (y * y)) <= 32.0;

		switch (event.getAction()) {
			// A press on the center starts center tracking. Otherwise it falls through and picks a
			// ring color.
			case MotionEvent.ACTION_DOWN:
				this.touchingCenter = hit;
				if (hit) {
					this.centerHighlighted = true;
					invalidate();
					break;
				}
				// a touch outside the center picks a ring color right away
			case MotionEvent.ACTION_MOVE:
				// While tracking the center, moving only toggles the highlight. The ring is
				// ignored until release.
				if (this.touchingCenter) {
					if (this.centerHighlighted != hit) {
						this.centerHighlighted = hit;
						invalidate();
					}
				} else {
					// angle as a fraction of a full turn
					float unit = (float) Math.atan2(y, x) / 6.283185f;
					// atan2 returns -pi..pi, so negative fractions are shifted into 0..1.
					if (unit < 0) {
						unit += 1;
					}
					final int[] colors = this.gradientColors;
					final int color;
					// The end guards keep i + 1 inside the array.
					if (unit <= 0) {
						color = colors[0];
					} else if (unit >= 1) {
						color = colors[colors.length - 1];
					} else {
						// Maps the fraction onto the 8 gaps between the 9 keyframes. Unit 0.3
						// gives p = 2.4, which is 40 % of the way from colors[2] to colors[3].
						final float p = unit * (colors.length - 1);
						final int i = (int) p;
						final float fraction = p - i;

						final int c0 = colors[i];
						final int c1 = colors[i + 1];
						color = Color.argb(interpolate(Color.alpha(c0), Color.alpha(c1), fraction),
								interpolate(Color.red(c0), Color.red(c1), fraction),
								interpolate(Color.green(c0), Color.green(c1), fraction),
								interpolate(Color.blue(c0), Color.blue(c1), fraction));
					}
					this.indicatorPaint.setColor(color);
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				// A color is applied only when a press that began on the center also ends on it.
				// Ring touches just update the indicator.
				if (this.touchingCenter) {
					if (hit && (this.colorListener != null)) {
						this.colorListener.applyColor(this.indicatorPaint.getColor());
					}
					this.touchingCenter = false;
					invalidate();
				}
				// Every release plays a click, whether or not a color was applied.
				playSoundEffect(SoundEffectConstants.CLICK);
				break;
			default:
				break;
		}
		return true;
	}

}
