/*
 * Holds the timing element's time node list, build list and extension list, and routes slide-level
 * animation edits to them. createRootNode builds the runtime animation tree from the time node
 * list. removeTarget updates the time node list and build list together. The remaining edits
 * forward only to the time node list, and each method does nothing when that list is absent.
 */
package org.apache.poi.xslf.usermodel.animation;

import com.qo.android.quickpoint.animation.SequenceAnimation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.usermodel.ShapeTree;
import org.xmlpull.v1.XmlPullParser;

public class Timing extends AnimationNode {
	private TimeNodeList tnLst;
	private BuildList bldLst;
	private ExtLst extLst;

	private final int id = -1;

	public Timing() {
		super(PmlElementNames.TIMING);
	}

	public Timing(final XmlPullParser parser) {
		super(parser);

	}

	@Override
	protected final void storeChild(final XPOIStubObject child) {
		if (child instanceof TimeNodeList) {
			this.tnLst = (TimeNodeList) child;
		} else if (child.getFullName().equals(PmlElementNames.BLD_LST)) {
			this.bldLst = (BuildList) child;
		} else if (child.getFullName().equals(PmlElementNames.EXT_LST)) {
			this.extLst = (ExtLst) child;
		}
	}

	@Override
	protected final void storeAttribute(final String key, final String value, final String namespace) {

	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		return null;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		final java.util.List<XPOIStubObject> childList = new ArrayList<>();

		if (this.tnLst != null) {
			childList.add(this.tnLst);
		}
		// A build list with no children is left out of the written output.
		if (this.bldLst != null && this.bldLst.getChildObjects().size() != 0) {
			childList.add(this.bldLst);
		}
		if (this.extLst != null) {
			childList.add(this.extLst);
		}

		return childList;
	}

	public final boolean hasAnimations() {
		final boolean hasTimeNodes = this.tnLst != null
				&& this.tnLst.getChildObjects().size() != 0;
		// True when the build list has children; otherwise the time node list decides.
		return this.bldLst != null && this.bldLst.getChildObjects().size() != 0 ? true : hasTimeNodes;
	}

	public final com.qo.android.quickpoint.animation.AnimationNode createRootNode(final ShapeTree shape) {
		// There is no tree to build without time nodes, so callers get null.
		if (this.tnLst == null || this.tnLst.getNodeCount() == 0) {
			return null;
		}

		// Every top-level node from the list is added beneath this single root.
		final SequenceAnimation rootNode = new SequenceAnimation(Integer.valueOf(0), "root", null);
		this.tnLst.buildAnimations(shape, rootNode);
		return rootNode;
	}

	public final void removeTarget(final int spid, final java.util.ArrayList<Integer> idx) {

		if (this.tnLst != null) {

			// The build list is passed in so sequences can update their build entries while they
			// are removed.
			this.tnLst.removeBuildSteps(spid, idx, this.bldLst);
		}

		// Only a whole-shape removal (idx null) clears every remaining build entry for spid; a
		// paragraph removal leaves the rest of the build list as it is.
		if (this.bldLst != null && idx == null) {
			this.bldLst.removeBuildsBySpid(spid);
		}
	}

	public final void applyClickTrigger() {
		if (this.tnLst != null) {
			// Click trigger for the first node only, with no follow-up clicks.
			this.tnLst.assignTriggers(true, false);
		}
	}

	public final void applyVariant(final int spid, final int paragraph, final int nextParagraph,
			final int max) {
		if (this.tnLst != null) {
			this.tnLst.applyVariant(spid, paragraph, nextParagraph, max);
		}
	}

	public final void duplicateTargets(final int spid, final int paragraph,
			final int layers) {
		if (this.tnLst != null) {
			this.tnLst.duplicateSequences(spid, paragraph, layers);
		}
	}
}
