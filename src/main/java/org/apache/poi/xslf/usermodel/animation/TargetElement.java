/*
 * Wraps the target of an animation. It holds a plain Target (such as a slide or sub-shape target),
 * a ShapeTarget or a SoundTarget, and it answers shape id and text range queries by delegating to
 * the shape target.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.xmlpull.v1.XmlPullParser;

public class TargetElement extends AnimationNode {

	Target target;
	ShapeTarget shapeTarget;
	SoundTarget sound;

	public TargetElement() {
		super(PmlElementNames.TGT_EL);
	}

	public TargetElement(XmlPullParser xmlpp) {
		super(xmlpp);
	}

	/**
	 * Target is tested first, but ShapeTarget and SoundTarget do not extend it, so each child
	 * still reaches its own field. A repeated child of one kind replaces the earlier one.
	 */
	@Override
	protected final void storeChild(XPOIStubObject child) {
		if (child instanceof Target)
			target = (Target) child;
		else if (child instanceof ShapeTarget)
			shapeTarget = (ShapeTarget) child;
		else if (child instanceof SoundTarget)
			sound = (SoundTarget) child;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		if (this.target != null)
			children.add(target);
		if (this.shapeTarget != null)
			children.add(shapeTarget);
		if (sound != null)
			children.add(sound);
		return children;
	}

	@Override
	protected final void storeAttribute(String fullName, String a_value, String namespace) {
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		return null;
	}

	public final int getShapeId() {
		// Returns 0 when there is no shape target.
		return shapeTarget != null ? shapeTarget.getSpid().intValue() : 0;
	}

	public final Integer[] getShapeTextRange() {
		// Null both when there is no shape target and when the shape target reports no range.
		return shapeTarget != null ? shapeTarget.getTextRange() : null;
	}

	public final void shiftRange(int shift) {
		if (shapeTarget != null)
			shapeTarget.shiftRange(shift);
	}
}
