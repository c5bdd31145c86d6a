package com.qo.android.drawingml.shapes;

/**
 * This {@link PresetGeometry} subclass defines a ratio based shape.
 * 
 * 
 */
public abstract class RatioGeometry extends AdjustableGeometry {

	protected static float sinScaled(float value, float degree) {
		// degree is in 60000ths of a degree, and 57.2958 is roughly degrees per radian. 5400000
		// gives 90 degrees, and sin is close to 1.
		value = (float) (value * Math.sin(degree / 60000f / 57.2958f));
		return value;
	}

	protected static float cosScaled(float value, float degree) {
		value = (float) (value * Math.cos(degree / 60000f / 57.2958f));
		return value;
	}

	protected static float xOnRatio(float value, float width, float height) {
		// Equals value * width / sqrt(width² + height²). Width 3 and height 4 scale by 0.6.
		value = (float) (value * Math.cos(Math.atan(height / width)));
		return value;
	}

	/**
	 * Scales the value by the sine of the angle whose tangent is height / width.
	 */
	protected static float yOnRatio(float value, float width, float height) {
		// Width 3 and height 4 scale by 0.8.
		value = (float) (value * Math.sin(Math.atan(height / width)));
		return value;
	}

	protected static float atanAngle(float x, float y) {

		// The result is in radians within (-pi/2, pi/2), so the signs of x and y alone do not set
		// the quadrant.
		return (float) Math.atan(y / x);
	}

	protected static float distance3(float x, float y, float z) {
		float dist;
		dist = (float) Math.sqrt(0f + x * x + y * y + z * z);
		return dist;
	}

	protected static float tanScaled(float value, float degree) {
		// degree goes straight to Math.tan, so it is in radians, unlike in sinScaled and
		// cosScaled.
		return (float) (value * Math.tan(degree));
	}

	/**
	 * The guide formulas of DrawingML under their own names: sin and cos scale by an angle in
	 * 60000ths of a degree, at2 gives the angle of (x, y) in 60000ths, and mod the length of
	 * (x, y, z).
	 */
	protected static float sin(float value, float angle) {
		return sinScaled(value, angle);
	}

	protected static float cos(float value, float angle) {
		return cosScaled(value, angle);
	}

	protected static float at2(float x, float y) {
		return (float) Math.toDegrees(Math.atan2(y, x)) * 60000f;
	}

	protected static float mod(float x, float y, float z) {
		return distance3(x, y, z);
	}

	protected RatioGeometry() {
		super();
	}

	protected RatioGeometry(final int paths) {
		super(paths);
	}

	/**
	 * Constraints the given value to be within the range of [min, max]. If the value is bigger than max, return max; if
	 * smaller than min, return min. Otherwise only return the value itself
	 * 
	 * @param value
	 *            The value that is in concern
	 * @param min
	 *            The minimum value that the returned value can be
	 * @param max
	 *            The maximum value that the returned value can be
	 * @return the constraint of the given value within [min, max]
	 */
	protected static float clampValue(float value, float min, float max) {
		// If min exceeds max, values below max still return min.
		if (value < min) {
			value = min;
		} else if (value > max) {
			value = max;
		}
		return value;
	}

	@Override
	public String toString() {
		final String simpleName = getClass().getSimpleName();
		final String rectString = String.valueOf(rect);
		// The capacity is presized for name, space and rect text.
		final StringBuilder stringBuilder = new StringBuilder(1 + simpleName.length() + rectString.length());
		stringBuilder.append(simpleName).append(" ").append(rectString);
		return stringBuilder.toString();
	}

}
