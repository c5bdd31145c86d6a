package com.qo.android.drawingml.shapes;

/**
 * This {@link PresetGeometry} subclass is the base of geometries with adjustments. AdjustableGeometry subclasses are
 * responsible for interpreting adjustments themselves.
 * 
 * 
 */
public abstract class AdjustableGeometry extends PresetGeometry {

	/**
	 * pathCount fixes the size of the per-path arrays.
	 */
	public AdjustableGeometry(final int pathCount) {
		super(pathCount);
	}

	public AdjustableGeometry() {
		super();
	}
}
