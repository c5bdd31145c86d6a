/*
 * A node of the animation timing tree that either holds child nodes or, as a leaf, a list of
 * Animation2 objects run on one timeline. advance() waits for the node's time condition and shifts
 * time by the start delay. It then either advances every child node, or starts each animation when
 * the timeline reaches its level and advances and completes it. When all are done it either stops,
 * or clears pendingIds, resets and plays again up to repeatCount. reset() also sets the target's
 * starting visibility, trigger() routes a click to a matching sequence, and finish() clears the
 * repeat counter.
 */
package com.qo.android.quickpoint.animation;

import java.util.ArrayList;

import com.qo.logger.Logger2;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.animation.ConditionsList;

public final class SequenceAnimation extends AnimationNode {

    private int repeatCount = 1;
    private int textUnit = 0;
    private int textDelay = 0;
    private boolean byParagraph = false;
    private boolean started = false;
    private boolean finished = false;
    private int iteration = 0;
    private ArrayList<Animation2> children2;
    private boolean accumulate;
    private Integer presetId;
    private String endBehavior;
    private String presetClass;

    public SequenceAnimation(final Integer id, final int textUnit, final int textDelay,
     final boolean byParagraph, final String presentClass, final ConditionsList conditions,
     final int repeatCount, final String presetClass, final boolean accumulate,
     final Integer presetId, final String endBehavior) {
        super(id, presentClass, conditions);
        this.children2 = new ArrayList<Animation2>();
        this.textUnit = textUnit;
        this.textDelay = textDelay;
        this.byParagraph = byParagraph;
        this.children2 = new ArrayList<Animation2>();
        this.repeatCount = repeatCount;
        this.presetClass = presetClass;
        this.accumulate = accumulate;
        this.presetId = presetId;
        finished = false;
        started = false;
        this.endBehavior = endBehavior;
    }
    
    public SequenceAnimation(final Integer id, final String nodeType, final ConditionsList conditions) {
        super(id, nodeType, conditions);
        finished = false;
        started = false;
    }

    /**
     * Appends leaf animations; children2 is created only by the longer constructor.
     */
    public final void addChildren(final ArrayList<Animation2> children) {
        children2.addAll(children);
    }
    
	@Override
	public final boolean advance(long at, int conditionType, final float mainWidth,
	 final float mainHeight) {
		if (!timeConditionMet(at, conditionType)) {
			return false;
		}
		
		final long delay = getStartDelay();
		long timeLine = at - delay;
		
		triggeredIds.add(id);

		if (finished) {// this sequence already finished before
			return true;
		}
		// Every child is advanced on each call, since the child's advance() runs before its result
		// is combined into done; the node is done only when all children are.
		if (children.size() != 0) {// these are sequences as children
			Boolean done = true;
			for (NodeState child : children) {
					boolean childOfChildDone = child.node.advance(timeLine, conditionType, mainWidth, mainHeight);
					done = done && childOfChildDone;
			}
			return done;
		}
		// The timeline length is the latest end over the animations, and reversed ones count twice
		// their duration. For example, one at level 0 lasting 500 and a reversed one at level 300
		// lasting 400 end at 500 and 1100, so the length is 1100; accumulate doubles it to 2200.
		int highestDuration = 0;
		for (Animation2 anim : children2) {
			int durationMuliplier = (anim.reversed ? 2 : 1);
			int currentAnimDuration = anim.getLevel() + anim.getDuration() * durationMuliplier; 
			highestDuration =  highestDuration < currentAnimDuration?currentAnimDuration : highestDuration;
		}
		
		long maxDuration = accumulate? highestDuration << 1:highestDuration;
		
		// Each repeat shifts the timeline back by one full length, so every iteration starts from
		// zero.
		timeLine = timeLine - (iteration * maxDuration);
		// Condition type 1 pushes the timeline past the end, so every animation is advanced to its
		// end and completed in this one call.
		if (conditionType == 1) {
			timeLine = maxDuration + 1;
		}
		
		if (!started) {
			started = true;
			// important test point
			Logger2.verbose(String.format(
			 "TESTPOINT: animtion started id=[%s] presetID=[%s] " + "duration=[%d]", id,
			 presetId, maxDuration));
		}
		
		for (Animation2 anim : children2) {
			int level = anim.getLevel();
			// The first time an animation's level is reached, prepareParagraph() begins every
			// animation at that level together.
			if (timeLine - level >= 0) {
				if (anim.isReady()) {
					prepareParagraph(level);
				}
				final int duration = anim.getDuration();
				// Accumulating sequences play each animation forward and then backward, matching
				// the doubled length above.
				boolean reverse = anim.isReversed() || accumulate;
				if (!anim.isFinished()) {
					anim.advance(timeLine - level, reverse, mainWidth, mainHeight);
				}
				// An animation is completed once its time runs past its duration plus its text
				// stagger, unless the end behavior is "hold".
				boolean endDelay =
				 timeLine - level > anim.getDuration() + anim.getStaggerDelay();
				if (anim.isFinished() && anim.hasDuration() && !"hold".equals(endBehavior)
				 && (endDelay || conditionType == 1)) {
					anim.complete();
				}
			}
		}

		boolean done = false;
		if (conditionType == 1) {
			Logger2.verbose(String.format(
			 "TESTPOINT: animation finished %s",
			 id));
			done = true;
			finished = true;
		} else {
			done = isDone();
			if (done) {
				iteration++;
				// A repeat count of -1 repeats without end; otherwise, with a count of 2, the
				// sequence ends once iteration reaches 2.
				if (repeatCount != -1
				 && repeatCount <= iteration) {
					Logger2.verbose(String.format(
					 "TESTPOINT: animation finished %s",
					 id));
					done = true;
				} else {
					// repeat sequence
					pendingIds.clear();
					reset();
					Logger2.verbose(String.format(
					 "TESTPOINT: repeat animation [%s] from {%s}", iteration,
					 repeatCount));
					done = false;
				}
			}
		}

		return done;
	}

    /**
     * Begins the animations whose level equals the given value and hands them this sequence's text
     * unit, text delay and per-paragraph setting.
     */
    private void prepareParagraph(final int paragraph) {
        for (Animation2 anim : children2) {
            int level = anim.getLevel();
            if (level == paragraph) {
                anim.begin();
                anim.setTextUnit(textUnit);
                anim.setTextDelay(textDelay);
                anim.setByParagraph(byParagraph);
            }
        }
    }

	@Override
	public final void reset() {

		if (children.size() != 0) {// we have sequence with sub seqiences
			for (NodeState child : children) {
				child.node.reset();
			}
		} else {
			finished = false;
			started = false;
			Frame target = null;
			ArrayList<Integer> paragraphUids = null;
			boolean wholeShape = false;
			// Every animation is reset, but target, range and wholeShape are taken from the last
			// one in the list.
			for (Animation2 anim : children2) {
				anim.reset();
				target = anim.getTarget();
				paragraphUids = anim.getParagraphUids();
				wholeShape = anim.wholeShape;
			}
			if (target != null){
				// pendingIds holds the shape ids and paragraph uids already set in this pass, so a
				// shape shared by several sequences gets its visibility set once.
				boolean alreadyChanged = paragraphUids != null ? pendingIds.containsAll(paragraphUids):pendingIds.contains(target.getShapeId());
				if (!alreadyChanged) {
					boolean visible = true;
					// Entrance animations start hidden; every other class starts visible.
					if ("entr".equals(presetClass)) {
						visible = false;
					} else if ("exit".equals(presetClass)) {
						visible = true;
					}else {
						visible = true;
					}
					if (!wholeShape && target instanceof AbstractShape) {
						AbstractShape shape = (AbstractShape) target;
						if (paragraphUids == null) {
							target.getFrameTransform().setVisible(visible);
							pendingIds.add(target.getShapeId());
							if (shape.j() != null) {
								for (Paragraph para : shape.j()) {
									int uid = para.uid;
									((AbstractShape) target).getShapeTransform().setParagraphVisible(Integer.valueOf(uid), visible);
									pendingIds.add(uid);
								}
							}
						}else {
							for (Integer uid : paragraphUids) {
								shape.getShapeTransform().setParagraphVisible(uid, visible);
							}
							pendingIds.addAll(paragraphUids);
						}
					}else {
						target.getFrameTransform().setVisible(visible);
						pendingIds.add(target.getShapeId());
					}
				}
			}
		}
	
	}


    @Override
    public final boolean isDone() {
        if (children.size() != 0) {// we have sequence with sub sequences
            for (NodeState child : children) {
                if (!child.node.isDone()) {
                    return false;
                }
            }
        }else {
            // An animation counts as done when it finished and has no duration, or when it has a
            // duration and was completed; under "hold", one with a duration never counts as done.
            for (Animation2 anim : children2) {
                if (!(anim.isFinished() && !anim.hasDuration()
                 || anim.hasDuration() && anim.isCompleted() && !"hold".equals(endBehavior))) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public final boolean trigger(final Frame target, final float w, final float h) {
        boolean mainSequenceRunning = true;
        // check if it is clicked
        boolean foundOperation = false;
        // Nested sequences pass the click on. A non-main sequence node that matches the clicked
        // target is triggered, and that keeps the main sequence from being triggered.
        for (NodeState node : children) {
            if (node.node instanceof SequenceAnimation) {
                mainSequenceRunning = node.node.trigger(target, w, h);
            } else if (node.node instanceof SequenceNode) {
                if (node.node.matchesClick(target) && !node.node.isMainSequence()) {
                    // we trigger it
                    node.node.trigger(target, w, h);
                    foundOperation = true;
                    mainSequenceRunning = false;
                }
            }
        }
        // With no match, only the first main sequence node is triggered, and its result is
        // returned.
        if (!foundOperation) {
            for (NodeState node : children) {
                if (node.node instanceof SequenceNode && node.node.isMainSequence()) {
                    // we trigger it
                    mainSequenceRunning = node.node.trigger(target, w, h);
                    break;
                }
            }
        }

        return mainSequenceRunning;
    }

    @Override
    public final void finish() {
        // Only finish() clears the repeat counter; reset() leaves it alone.
        iteration = 0;
        for (NodeState node : children) {
            node.node.finish();
        }
    }
}
