package com.qo.android.drawingml.shapes;

/**
 * This {@link PresetGeometry} subclass defines angle based adjustments in a geometry.
 * 
 * 
 */
public abstract class AngleAdjustedGeometry extends AdjustableGeometry {

	protected static float wrapAngle(final float adjustment, final float originalAngle) {
		// Only values above 10800 are shifted. 16200 with originalAngle 5400 gives 16200 + (5400 -
		// 21600) = 0.
		return adjustment > 10800 ? adjustment + (originalAngle - 21600) : adjustment;
	}

	protected static float sumAngles(float angle1, float angle2, float angle3) {
		// Negative inputs are lifted by 360 first. Java's % keeps the sign, so 10 + 0 - 350 gives
		// -340, while 350 + 20 - 10 gives 0.
		float sum = ((angle1 < 0f ? angle1 + 360f : angle1) + (angle2 < 0f ? angle2 + 360f : angle2) - (angle3 < 0f ? angle3 + 360f : angle3))
				% 360f;
		return sum;
	}

	// Static helper methods whose results don't depend on dynamic state.

	protected static float cosDegrees(final float radius, final float angle) {
		return (float) (radius * Math.cos(Math.toRadians(angle)));
	}

	protected static float sinDegrees(final float radius, final float angle) {
		return (float) (radius * Math.sin(Math.toRadians(angle)));
	}

	protected static float radiusFromXY(float x, float y, float z) {
		// z is ignored; only the x/y length is returned.
		return (float) Math.sqrt(0f + x * x + y * y);
	}

	protected static float ellipseY(float hypY, float a, float b) {
		// Returns NaN when |hypY| exceeds a.
		return (float) (b * Math.sqrt(1 - hypY / a * (hypY / a)));
	}

	/**
	 * Places a coordinate of the 21600 box on an axis of the given extent, for shapes drawn at one
	 * scale on both axes: the near half keeps its value, the far half keeps its distance from the
	 * far edge, so 21600 lands on the extent.
	 */
	protected static float fitToExtent(final float value, final float extent) {
		return value <= 10800f ? value : extent - (21600f - value);
	}

	protected AngleAdjustedGeometry(final int numTokens) {
		super(numTokens);
	}

	protected AngleAdjustedGeometry() {
		super();
	}

	/**
	 * Indicates whether an adjust value of exactly 10800 is stored as 10799.
	 * 
	 * @return {@code true} to reduce such a value by one, {@code false} otherwise
	 */
	protected abstract boolean isHalfTurnSnap();

	@Override
	public final void setAdjustValue(int index, int token) {
		// An int of exactly 10800 compares equal to 10800f, so only that value is snapped to
		// 10799.
		super.setAdjustValue(index, (token == 10800f && isHalfTurnSnap()) ? token - 1 : token);
	}

	@Override
	protected final boolean hasHandles() {
		// Always false here, so handleStart and handleEnd stay null for every subclass.
		return false;
	}

	@Override
	public String toString() {
		final String simpleName = getClass().getSimpleName();
		final String rectString = String.valueOf(rect);
		final StringBuilder stringBuilder = new StringBuilder(1 + simpleName.length() + rectString.length());
		stringBuilder.append(simpleName).append(" ").append(rectString);
		return stringBuilder.toString();

	}

}
