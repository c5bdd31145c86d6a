/*
 * Holds the ordered timing nodes parsed under one list element and runs every whole-list operation
 * over them. buildAnimations turns the nodes into runtime animation nodes under a given root.
 * removeBuildSteps and duplicateSequences rewrite the list for one shape id, and assignTriggers
 * and applyVariant push settings into each node. The only shared state is animationTimeNodes,
 * which both rewriting methods replace with a newly built list once their loop ends.
 */
package org.apache.poi.xslf.usermodel.animation;

import com.qo.android.quickpoint.animation.AnimationFactory;
import com.qo.android.quickpoint.animation.AnimationUtils;
import com.qo.android.quickpoint.animation.SequenceAnimation;
import com.qo.android.quickpoint.animation.SequenceNode;
import com.qo.logger.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.Presentation;
import org.apache.poi.xslf.usermodel.ShapeTree;
import org.xmlpull.v1.XmlPullParser;

public class TimeNodeList extends AnimationNode {
	/**
	 * List position matters: index 0 decides triggers in assignTriggers, and neighbours by index
	 * receive child nodes in removeBuildSteps.
	 */
	private ArrayList<TimeNode2> animationTimeNodes = new ArrayList<>();

	public TimeNodeList(final XmlPullParser parser) {
		super(parser);
	}

	@Override
	protected final void storeChild(final XPOIStubObject child) {
		// Children that are not TimeNode2 are not stored, so getChildObjects will not return them.
		if (child instanceof TimeNode2) {
			this.animationTimeNodes.add((TimeNode2) child);
		}
	}

	@Override
	protected final void storeAttribute(final String key, final String value, final String namespace) {
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		// No attributes are kept, so callers get null rather than an empty table.
		return null;
	}

	@Override
	public final List<XPOIStubObject> getChildObjects() {
		// Rebuilt on each call, so it reflects removals and duplications; the cast holds because
		// every stored node arrived through storeChild as an XPOIStubObject.
		final java.util.List<XPOIStubObject> childList = new ArrayList<>();

		for (final TimeNode2 animationTimeNode : this.animationTimeNodes) {
			childList.add((XPOIStubObject) animationTimeNode);
		}

		return childList;
	}

	@Override
	protected final void clearStore() {
		this.animationTimeNodes = new ArrayList<>();
	}

	/**
	 * Behaviour nodes are expanded by AnimationFactory into children of the root, which must then
	 * be a SequenceAnimation. Parallel nodes become a SequenceAnimation and sequence nodes become
	 * a SequenceNode. Both kinds then recurse through buildOn into the node just created. The
	 * checks run in this order, and node kinds matching none of them are skipped.
	 */
	public final void buildAnimations(final ShapeTree shape, final com.qo.android.quickpoint.animation.AnimationNode rootNode) {
		for (final TimeNode2 timeNode : this.animationTimeNodes) {

			if (timeNode instanceof AnimationBehavior) {
				((SequenceAnimation) rootNode).addChildren(AnimationFactory.createAnimations((AnimationBehavior) timeNode, shape));

			} else if (timeNode instanceof ParallelTimeNode) {
				final ParallelTimeNode sequence = (ParallelTimeNode) timeNode;
				sequence.getStartTime();

				// Defaults used when the node has no iteration: type 0, time 0, and timing
				// disabled.
				int type = 0;
				int timeVal = 0;
				boolean isTimeEnabled = false;
				Iteration iteration = sequence.getIteration();
				if (iteration != null) {
					type = iteration.getType();
					timeVal = iteration.getTimeValue();
					isTimeEnabled = iteration.isTimeEnabled();
				}
				final boolean autoReverse = sequence.isAutoReverse();
				final String nodeType = sequence.getNodeType();
				final Integer restart = sequence.getRestartDelay();
				Integer presetID = sequence.getPresetId();
				// A missing preset id falls back to 1.
				if (presetID == null) {
					presetID = 1;
				}
				final String presetClass = sequence.getPresetClass();
				final Integer repeatCount = sequence.getRepeatCount();
				final ConditionsList condLst = sequence.getConditionList();
				final String transitionStartSound = sequence.getTransitionName();

				final SequenceAnimation internalSequenceAnim = new SequenceAnimation(restart, type, timeVal, isTimeEnabled,
						nodeType, condLst, presetID, presetClass, autoReverse, repeatCount,
						transitionStartSound);
				// The new node is attached to the root first, then buildOn fills it with the
				// nested nodes.
				rootNode.addChild(internalSequenceAnim);
				sequence.buildOn(shape, internalSequenceAnim);

			} else if (timeNode instanceof SequenceTimeNode) {
				final SequenceTimeNode sequence = (SequenceTimeNode) timeNode;
				final String nodeType = sequence.getNodeType();
				final Integer restart = sequence.getRestartDelay();
				final ConditionsList condLst = sequence.getConditionList();

				// Sequence nodes carry only restart delay, node type and conditions.
				final SequenceNode parallelAnim = new SequenceNode(restart, nodeType, condLst);
				rootNode.addChild(parallelAnim);
				sequence.buildOn(shape, parallelAnim);
			}
		}
	}

	/**
	 * Removes the animation of shape id, or only of the paragraph indexes in idx when idx is not
	 * null. Every node must be an AnimationSequence or AnimationElement; any other type throws
	 * IllegalStateException. Nodes that do not target the shape are kept unchanged. Matching
	 * elements are dropped. Matching sequences are dropped, kept or re-timed depending on whether
	 * they are interactive. The surviving nodes replace the list at the end.
	 */
	public final void removeBuildSteps(final int id, final java.util.ArrayList<Integer> idx,
			final BuildList buildLst) {
		final ArrayList<TimeNode2> remainingAnimations = new ArrayList<>();
		int offset;

		for (int i = 0; i < this.animationTimeNodes.size(); i++) {
			final TimeNode2 timeNode = this.animationTimeNodes.get(i);

			if (timeNode instanceof AnimationSequence || timeNode instanceof AnimationElement) {
				final HashMap<Integer, java.util.ArrayList<Integer>> targets = (timeNode).getTargetIds();

				final java.util.ArrayList<Integer> spIds = targets.get(id);
				boolean matches = false;
				// matches becomes true when any requested index is in the shape's index list; with
				// idx null it stays false, and the test below accepts null idx on its own.
				if (idx != null && spIds != null) {
					for (final Integer part : idx) {
						if (spIds.contains(part)) {
							matches = true;
							break;
						}
					}
				}
				// Example: targets {5:[0,2]} with id 5 and idx [2] match, and idx [1] do not, so
				// that node is kept untouched.
				if (targets.containsKey(id) && (idx == null || matches)) {
					if (timeNode instanceof AnimationElement) {
						// media elements are dropped
						continue;
					}
					final AnimationSequence sequence = (AnimationSequence) timeNode;
					if (sequence.isInteractive()) {
						if (sequence.getStartTime() == -1) {
							// The end delay is read before addBuildSteps, so the build list lookup
							// below uses the value the sequence had on entry.
							final Integer origEnd = sequence.getEndDelay();
							sequence.addBuildSteps(id, idx, buildLst);
							if (sequence.isInteractive()) {
								if (!sequence.accepts(id)) {
									// still interactive: the sequence is kept
								} else {
									continue;
								}

							} else {

								// no longer interactive: drop it together with its build entries
								if (buildLst != null && origEnd != null) {
									buildLst.removeBuildsBySpidAndGrpId(id, origEnd.intValue());
								}
								continue;
							}
						} else {
							// The group index before and after addBuildSteps gives the length
							// change. offset is the new group index only while the sequence stays
							// interactive and does not accept the id, and otherwise 0. Every later
							// node moves by offset minus the old length, clamped at 0. Example:
							// old 3 and new 1 move a node at 10 to 8; a removed sequence (offset
							// 0) moves it to 7, and a node at 2 goes to 0.
							final int oldGroupLength = sequence.getGroupIndex();
							sequence.addBuildSteps(id, idx, buildLst);
							final boolean interactive = sequence.isInteractive();
							offset = 0;
							if (interactive) {
								if (!sequence.accepts(id)) {
									offset = sequence.getGroupIndex();
								}
							}

							// shift the following nodes by the change in length
							for (int j = i + 1; j < this.animationTimeNodes.size(); j++) {
								if (this.animationTimeNodes.get(j) instanceof TimeNode2) {
									final TimeNode2 test = this.animationTimeNodes.get(j);
									final int origTime = test.getStartTime();
									final int newTime = origTime + offset - oldGroupLength;
									test.setStartTime(Math.max(0, newTime));

								}
							}
							// The node after this one is used when it is first in the list, and
							// the node before it otherwise. Both are cast to AnimationSequence,
							// and the children are moved only if that neighbour is interactive.
							if (interactive && sequence.accepts(id)) {
								// hand the child nodes over to an interactive neighbour
								AnimationSequence neighbour = null;
								if (i == 0) {
									if (i + 1 < this.animationTimeNodes.size()) {
										neighbour = (AnimationSequence) this.animationTimeNodes.get(i + 1);
									}
								} else {
									neighbour = (AnimationSequence) this.animationTimeNodes.get(i - 1);
								}
								if (neighbour != null && neighbour.isInteractive()) {
									neighbour.getTimeNodes().animationTimeNodes
											.addAll(((AnimationSequence) timeNode).getTimeNodes().animationTimeNodes);
								}
							}

							// The sequence is dropped when it is no longer interactive or now
							// accepts the id; otherwise it falls through and is kept.
							if (!interactive || sequence.accepts(id)) {
								continue;
							}
						}
					} else {

						// A non-interactive matching sequence is always dropped. If it held the
						// earliest start among sequences (id -1 excludes only sequences with a -1
						// key), every sequence is first moved earlier. The shift is the gap to the
						// earliest start among sequences not targeting id. Example: starts 0
						// (removed), 4 and 9 give a shift of 4, so 4 becomes 0 and 9 becomes 5.
						final int currentStartTime = this.getNextStartTime(-1);
						if (sequence.getStartTime() == currentStartTime) {
							// the removed sequence started first: move all sequences up
							final int startMinusNow = this.getNextStartTime(id);
							final int shiftTime = startMinusNow - currentStartTime;
							for (int j = 0; j < this.animationTimeNodes.size(); j++) {
								if (this.animationTimeNodes.get(j) instanceof AnimationSequence) {
									final AnimationSequence time = (AnimationSequence) this.animationTimeNodes.get(j);
									time.setStartTime(time.getStartTime() - shiftTime);
								}
							}
						}

						continue;
					}
				}
			} else {
				throw new IllegalStateException("Something gone wrong. We could remove only AnimationSequence but got "
						+ String.valueOf(timeNode.getClass()));
			}

			// the node stays in the list
			remainingAnimations.add(timeNode);
		}
		this.animationTimeNodes = remainingAnimations;
	}

	/**
	 * Merges every node's target map; index lists for the same shape id are joined in node order,
	 * and duplicates are kept.
	 */
	public final HashMap<Integer, ArrayList<Integer>> getTargetMap() {
		final HashMap<Integer, ArrayList<Integer>> map = new HashMap<>();
		final HashMap<Integer, ArrayList<Integer>> localTargets = new HashMap<>();

		for (final TimeNode2 timeNode : this.animationTimeNodes) {

			final HashMap<Integer, ArrayList<Integer>> localTarget = timeNode.getTargetIds();

			for (final int key : localTarget.keySet()) {
				if (map.containsKey(key)) {
					final ArrayList<Integer> entry = map.get(key);
					entry.addAll(localTarget.get(key));
					map.put(key, entry);
				} else {
					map.put(key, localTarget.get(key));
				}
			}

		}
		return map;
	}

	public final int getNodeCount() {
		return this.animationTimeNodes.size();
	}

	/**
	 * An empty list gives false.
	 */
	public final boolean hasSequences() {
		// only the first node is looked at
		final Iterator<TimeNode2> iterator = this.animationTimeNodes.iterator();
		if (iterator.hasNext() && iterator.next() instanceof AnimationSequence) {
			Logger2.info("Got some nodes ");
			return true;
		}
		return false;
	}

	/**
	 * Smallest start time among sequences whose targets lack spid, or -1 when there are none.
	 * Example: starts 6, 3 and 8, where the 3 targets spid, give 6.
	 */
	private int getNextStartTime(final int spid) {
		int next = -1;
		for (final TimeNode2 timenode : this.animationTimeNodes) {
			if (timenode instanceof AnimationSequence) {
				final AnimationSequence sequence = (AnimationSequence) timenode;
				final HashMap<Integer, java.util.ArrayList<Integer>> targets = sequence.getTargetIds();
				if (!targets.containsKey(spid)) {
					if (next > sequence.getStartTime() || next == -1) {
						next = sequence.getStartTime();
					}
				}

			}
		}
		return next;
	}

	/**
	 * Largest end time over all nodes. A sequence ends at start plus group index, and a behaviour
	 * at start plus repeat count; other nodes count as 0, so the result is never below 0. Example:
	 * sequence 2+3 and behaviour 1+6 give 7.
	 */
	public final int getTotalDuration() {
		int toReturn = 0;
		int endTime;
		for (int i = 0; i < this.animationTimeNodes.size(); i++) {
			endTime = 0;
			final TimeNode2 timeNode = this.animationTimeNodes.get(i);
			if (timeNode instanceof AnimationSequence) {
				endTime = ((AnimationSequence) timeNode).getGroupIndex() + ((AnimationSequence) timeNode).getStartTime();
			} else if (timeNode instanceof AnimationBehavior) {
				endTime = ((AnimationBehavior) timeNode).getRepeatCount() + ((AnimationBehavior) timeNode).getStartTime();
			}
			if (toReturn < endTime) {
				toReturn = endTime;
			}
		}
		return toReturn;
	}

	/**
	 * Non-sequence nodes are skipped, but i is the list position, so if node 0 is not a sequence
	 * no sequence gets the first-node type. A non-interactive node 0 becomes clickEffect or
	 * afterEffect depending on the first flag, and later ones become withEffect. Interactive
	 * SequenceTimeNode always gets (true, true). Other interactive sequences get a first flag that
	 * is true only when clickTriggerFirstInSequence holds and the node is first or
	 * clickTriggerFollowUp is set.
	 */
	public final void assignTriggers(final boolean clickTriggerFirstInSequence,
			final boolean clickTriggerFollowUp) {
		AnimationSequence sequence;
		for (int i = 0; i < this.animationTimeNodes.size(); i++) {

			if (!(this.animationTimeNodes.get(i) instanceof AnimationSequence)) {
				continue;
			}
			sequence = (AnimationSequence) this.animationTimeNodes.get(i);
			if (!sequence.isInteractive()) {
				if (clickTriggerFirstInSequence && i == 0) {
					sequence.cTn.setNodeType("clickEffect");
				} else if (!clickTriggerFirstInSequence && i == 0) {
					sequence.cTn.setNodeType("afterEffect");
				} else {
					sequence.cTn.setNodeType("withEffect");
				}
			} else {
				if (sequence instanceof SequenceTimeNode) {
					sequence.applyFlags(true, true);
				} else {
					sequence.applyFlags(clickTriggerFirstInSequence
							&& (i == 0 || clickTriggerFollowUp), false);
				}
			}
		}
	}

	/**
	 * Forwards the same arguments to every node in list order.
	 */
	public final void applyVariant(final int spid, final int paragraph, final int nextParagraph,
			final int max) {
		for (final TimeNode2 timeNode : this.animationTimeNodes) {
			timeNode.applyVariant(spid, paragraph, nextParagraph, max);
		}
	}

	/**
	 * Every node is kept. For a non-interactive sequence whose index list for spid contains start,
	 * layers clones are inserted right after it. Clone i is re-targeted by applyVariant(spid,
	 * start, start + i, AnimationUtils.one) and takes Presentation.nextTimeNodeId() through
	 * setDelay. Example: start 2 and layers 3 give clones for 2, 3 and 4. A matching interactive
	 * sequence gets setTiming instead, and layers of 0 or less add nothing.
	 */
	public final void duplicateSequences(final int spid, final int start, final int layers) {

		// iterate over animation sequences and find the corresponding one to spid
		// duplicate this sequence times layer
		final ArrayList<TimeNode2> result = new ArrayList<>();

		for (final TimeNode2 timeNode : this.animationTimeNodes) {
			result.add(timeNode);
			if (timeNode instanceof AnimationSequence || timeNode instanceof AnimationElement) {
				final HashMap<Integer, java.util.ArrayList<Integer>> targets = (timeNode).getTargetIds();

				final java.util.ArrayList<Integer> spIds = targets.get(spid);
				if (spIds != null && spIds.contains(start)) {
					if (timeNode instanceof AnimationElement) {
						continue;
					}

					final AnimationSequence sequence = (AnimationSequence) timeNode;
					if (sequence.isInteractive()) {
						sequence.setTiming(spid, start, layers);
					} else {
						for (int i = 0; i < layers; i++) {
							final AnimationSequence clonedSequence = (AnimationSequence) sequence.clone();
							clonedSequence.applyVariant(spid, start, start + i, AnimationUtils.one);
							clonedSequence.setDelay(Presentation.nextTimeNodeId());
							result.add(clonedSequence);
						}
					}
				}
			} else {
				throw new IllegalStateException("Something gone wrong. We could remove only AnimationSequence but got "
						+ String.valueOf(timeNode.getClass()));
			}
		}
		this.animationTimeNodes = result;
	}

	/**
	 * Only the first node is examined: its end delay if it is an AnimationSequence, otherwise
	 * null; an empty list also gives null.
	 */
	public final Integer getFirstDelay() {
		for (final TimeNode2 timeNode : this.animationTimeNodes) {
			if (timeNode instanceof AnimationSequence) {
				return ((AnimationSequence) timeNode).getEndDelay();
			}
			return null;
		}
		return null;
	}
}
