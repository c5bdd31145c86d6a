/*
 * Turns one parsed slide-timing behavior into the playable Animation2 objects for the shape it
 * targets. createAnimations first resolves the behavior's shape id to a Frame in the given
 * ShapeTree and checks that any target range fits that frame. It then dispatches on the behavior's
 * concrete type and, for set, animate, color and motion behaviors, on each lowercased attribute
 * name, building one animation per recognized attribute. Every animation built passes through
 * applyBehaviorTiming before it is added, so its level, duration, reversal and speed all come from
 * the same behavior. Unrecognized attributes or filters are logged as warnings and skipped, and
 * the rest of the behavior is still processed.
 */
package com.qo.android.quickpoint.animation;

import com.qo.android.quickpoint.QPUtils;
import com.qo.logger.Logger2;

import java.util.ArrayList;

import org.apache.poi.xslf.model.NoFill;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.ShapeTree;
import org.apache.poi.xslf.usermodel.animation.Animate;
import org.apache.poi.xslf.usermodel.animation.AnimateColorBehavior;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;
import org.apache.poi.xslf.usermodel.animation.AnimateMotion;
import org.apache.poi.xslf.usermodel.animation.AnimateRotation;
import org.apache.poi.xslf.usermodel.animation.AnimateScale;
import org.apache.poi.xslf.usermodel.animation.AnimationBehavior;
import org.apache.poi.xslf.usermodel.animation.CommonBehavior;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

public final class AnimationFactory
{
    /**
     * These keys are lowercased once at class load so they can be compared with attribute names
     * that are lowercased before matching, for example "style.fontSize" is stored as
     * "style.fontsize".
     */
    private static final String fontStyleKey = "style.fontStyle".toLowerCase();
    private static final String underlineKey = "style.textDecorationUnderline".toLowerCase();
    private static final String fontFamilyKey = "style.fontFamily".toLowerCase();
    private static final String fontWeightKey = "style.fontWeight".toLowerCase();
    private static final String fontSizeKey = "style.fontSize".toLowerCase(); 
	
	/**
	 * Returns a list that is never null. It is empty when the frame or target range cannot be
	 * found, when the behavior type matches no branch, or when no attribute is recognized. Each
	 * recognized attribute adds one entry, so a SetTimeNodeBehavior naming both "ppt_x" and
	 * "ppt_y" yields an XPositionAnimation and a YPositionAnimation.
	 */
	public static ArrayList<Animation2> createAnimations(AnimationBehavior behavior, ShapeTree tree)
	{
		ArrayList<Animation2> animations = new ArrayList<Animation2>();
		CommonBehavior cBehavior = behavior.getCommonBehavior();
		int shapeId = behavior.getShapeId();
		int i;
		// A missing frame ends the whole call with an error log and an empty list.
		Frame animatedFrame = QPUtils.findFrameById(tree, shapeId);
		
		if (animatedFrame == null) {
		    Logger2.error("Could not find frame " + shapeId + " on slide. Document might be corrupted");
		    return animations;
		}
		
		// Only AbstractShape frames are range-checked, and only the upper bound range[1] is tested
		// against the size of j(). With three entries, range[1] = 2 passes and range[1] = 3
		// rejects the whole behavior; range[0] is not checked here.
		if (animatedFrame instanceof AbstractShape) {
            Integer[] range = behavior.getRange();
            if (range != null && ((AbstractShape) animatedFrame).j().size() <= range[1])
            {
                Logger2.error(new StringBuilder(70).append("Could not find paragraph ").append(range[1])
                        .append(" in frame ").append(shapeId).append(" on slide. Document might be corrupted").toString());
                return animations;
            }
        }
		
		// Visibility, rotation, x/y position and "fill.on" sets work on any frame. Every other
		// attribute needs an AbstractShape and is matched against the fill, stroke, color and
		// text-style keys.
		if(behavior instanceof SetTimeNodeBehavior)
		{
			SetTimeNodeBehavior setBehavior = (SetTimeNodeBehavior)behavior;
			for(String attribute : cBehavior.getAttributeNames())
			{
				String attr = attribute.toLowerCase().toLowerCase();
				Animation2 set = null;
				if(("style.visibility".equals(attr)))
				{
					set = new SetVisibilityAnimation(animatedFrame, setBehavior);
				}
				else if(("style.rotation".equals(attr)))
				{
					set = new SetFloatAnimation(animatedFrame, setBehavior);
				}
				else if(("ppt_x".equals(attr)))
				{
					set = new XPositionAnimation(animatedFrame, setBehavior);
				}
				else if(("ppt_y".equals(attr)))
				{
					set = new YPositionAnimation(animatedFrame, setBehavior);
				}
				else if("fill.on".equals(attr))
				{
					set = new SetBooleanAnimation(animatedFrame, setBehavior);
				}
				else if(animatedFrame instanceof AbstractShape)
				{
					AbstractShape shape = (AbstractShape) animatedFrame;
					// A fillcolor set is created only when getShapeTransform().getFill() is neither null nor a NoFill.
					// Otherwise the attribute falls through the later checks and is logged as
					// unsupported.
					if((setBehavior.getRange() == null)
						&& ("fillcolor".equals(attr) 
							&& !(shape.getShapeTransform().getFill() instanceof NoFill) 
							&& shape.getShapeTransform().getFill() != null))
					{
						set = new SetFillAnimation(shape, setBehavior);
					}
					else if((setBehavior.getRange() == null) && ("stroke.color".equals(attr)))
					{
						set = new SolidFillAnimation(shape, setBehavior);
					}
					else if(("style.color".equals(attr)) && shape.j() != null && (shape.j().size() != 0) && (!setBehavior.isAdditive()))
					{
						set = new SolidColorAnimation(shape, setBehavior);
					}
					else if (((!setBehavior.isAdditive()) && (fontWeightKey.equals(attr))))
					{
					    set = new BoldAnimation(shape, setBehavior);
					}
					else if (((!setBehavior.isAdditive()) && (fontFamilyKey.equals(attr))))
					{
		                 set = new FontNameAnimation(shape, setBehavior);
		            } 
					else if (((!setBehavior.isAdditive()) && (underlineKey.equals(attr))))
					{
		                set = new UnderlineAnimation(shape, setBehavior);
		            } 
					else if (((!setBehavior.isAdditive()) && (fontStyleKey.equals(attr))))
					{
                        set = new ItalicAnimation(shape, setBehavior);
                    } 
					else if (((!setBehavior.isAdditive()) && (fontSizeKey.equals(attr))))
					{
                        set = new ScaleTextAnimation(shape, setBehavior);
                    }
					else
					{
						Logger2.warning("Operation is not supported - " + attr);
					}
				}
					else
					{
						Logger2.warning("Operation is not supported - " + attr);
					}
				// set stays null for unsupported attributes, so only animations that were built
				// receive timing and are collected.
				if(set != null)
				{
					applyBehaviorTiming(set, behavior);
					animations.add(set);
				}
			}
		}
		else if( behavior instanceof Animate )
		{
			// Position, size and rotation attributes work on any frame. Font size and font weight
			// are handled only for non-additive behaviors on an AbstractShape, and any other
			// attribute is logged as unsupported.
			Animate animateBehavior = (Animate)behavior;
			for(String attribute : cBehavior.getAttributeNames())
			{
				String attr = attribute.toLowerCase();
				Animation2 ani = null;
				if("ppt_y".equals(attr))
				{
					ani = new YPositionAnimation(animatedFrame, animateBehavior);
				}
				else if("ppt_x".equals(attr))
				{
					ani = new XPositionAnimation(animatedFrame, animateBehavior);
				}
				else if("ppt_w".equals(attr))
				{
					ani = new WidthAnimation(animatedFrame, animateBehavior);
				}
				else if("ppt_h".equals(attr))
				{
					ani = new HeightAnimation(animatedFrame, animateBehavior);
				}
				else if("style.rotation".equals(attr))
				{
					ani = new RotationAnimation(animatedFrame, animateBehavior);
				}
				else if(!animateBehavior.isAdditive() && animatedFrame instanceof AbstractShape)
				{
				    if (fontSizeKey.equals(attr))
                    {
                        ani = new FontSizeAnimation2((AbstractShape)animatedFrame, animateBehavior);
                    }
                    else if (((fontWeightKey.equals(attr))))
                    {
                        ani = new WordAnimation((AbstractShape)animatedFrame, animateBehavior);
                    }
                    else
                    {
                        Logger2.warning("Operation is not supported - " + attr);
                    }
				}
				else
				{
					Logger2.warning("Operation is not supported - " + attr);
				}
				
				if(ani != null)
				{
					applyBehaviorTiming(ani, behavior);
					animations.add(ani);
				}
			}
		}
		else if( behavior instanceof AnimateColorBehavior && animatedFrame instanceof AbstractShape )
		{
			AnimateColorBehavior colorBehavior = (AnimateColorBehavior)behavior;
			for( String attribute : cBehavior.getAttributeNames()) {
				AbstractShape shape = ((AbstractShape)animatedFrame);
				String attr = attribute.toLowerCase();
				Animation2 colorAnimate = null;
				// A color space of exactly "hsl" selects the HSL classes; any other value,
				// including null, selects FillEffect, LineFillEffect or Rgb animations. Both
				// branches apply the same attribute rules: fill and stroke color need no range,
				// and text color needs a non-empty j() and a non-additive behavior.
				if("hsl".equals(colorBehavior.getClrSpc()))
				{
					if((colorBehavior.getRange() == null) && ("fillcolor".equals(attr)))
					{
						colorAnimate = new FillColorAnimation(shape, colorBehavior);
					}
					else if((colorBehavior.getRange() == null) && ("stroke.color".equals(attr)))
					{
						colorAnimate = new LineColorAnimation(shape, colorBehavior);
					}
					else if(("style.color".equals(attr)) && shape.j() != null && (shape.j().size() != 0) && (!colorBehavior.isAdditive()))
					{
						colorAnimate = new HslColorAnimation(shape, colorBehavior);
					}
					else
					{
						Logger2.warning("Operation is not supported - " + attr);
					}
				}
				else
				{
					if((colorBehavior.getRange() == null) && ("fillcolor".equals(attr)))
					{
						colorAnimate = new FillEffectAnimation(shape, colorBehavior);
					}
					else if((colorBehavior.getRange() == null) && ("stroke.color".equals(attr)))
					{
						colorAnimate = new LineFillEffectAnimation(shape, colorBehavior);
					}
					else if(("style.color".equals(attr)) && shape.j() != null && (shape.j().size() != 0) && (!colorBehavior.isAdditive()))
					{
						colorAnimate = new RgbColorAnimation(shape, colorBehavior);
					}
					else
					{
						Logger2.warning("Operation is not supported - " + attr);
					}
				}
				if(colorAnimate != null)
				{
					applyBehaviorTiming(colorAnimate, behavior);
					animations.add(colorAnimate);
				}
			}
		}
		else if(behavior instanceof AnimateEffect)
		{
			AnimateEffect effectBehavior = (AnimateEffect)behavior;
			Animation2 effect = null;
			// The filter is matched by substring in the order written and the first match wins, so
			// this order decides which effect a filter containing several keywords gets. Only one
			// effect is built, whatever the attribute names are.
			if(effectBehavior.getFilter().contains("wipe"))
			{
				effect = new DirectionalWipe(animatedFrame, effectBehavior);
			}
			else if(effectBehavior.getFilter().contains("wheel"))
			{
				effect = new SpokeWipe(animatedFrame, effectBehavior);
			}
			else if(effectBehavior.getFilter().contains("fade"))
			{
				effect = new FadeEffect(animatedFrame, effectBehavior);
			}
			else if(effectBehavior.getFilter().contains("box"))
			{
				effect = new SplitEffect(animatedFrame, effectBehavior);
			}
			else if(effectBehavior.getFilter().contains("circle"))
			{
				effect = new CircleEffect(animatedFrame, effectBehavior);
			}
			else if(effectBehavior.getFilter().contains("diamond"))
			{
				effect = new DiamondEffect(animatedFrame, effectBehavior);
			}
			else if(effectBehavior.getFilter().contains("wedge"))
			{
				effect = new WheelWipe(animatedFrame, effectBehavior);
			}
			else if(effectBehavior.getFilter().contains("plus"))
			{
				effect = new CornerWipeEffect(animatedFrame, effectBehavior);
			}
			else if(effectBehavior.getFilter().contains("blinds"))
			{
				effect = new WipeAnimation(animatedFrame, effectBehavior);
			}
			else if(effectBehavior.getFilter().contains("checkerboard"))
			{
				effect = new BlindsEffect(animatedFrame, effectBehavior);
			}
			else if(effectBehavior.getFilter().contains("barn"))
			{
				effect = new SplitWipe(animatedFrame, effectBehavior);
			}
			else if(effectBehavior.getFilter().contains("dissolve"))
			{
				effect = new DissolveEffect(animatedFrame, effectBehavior);
			}
			else if(effectBehavior.getFilter().contains("randombar"))
			{
				effect = new RandomBarsEffect(animatedFrame, effectBehavior);
			}
			else if(effectBehavior.getFilter().contains("slide"))
			{
				effect = new FlyEffect(animatedFrame, effectBehavior);
			}
			else
			{
				Logger2.warning("Operation is not supported - " + effectBehavior.getFilter());
			}
			
			if(effect != null)
			{
				applyBehaviorTiming(effect, behavior);
				animations.add(effect);
			}
		}
		else if(behavior instanceof AnimateRotation)
		{
			AnimateRotation rotateBehavior = (AnimateRotation)behavior;
			RotateAnimation ani = new RotateAnimation(animatedFrame, rotateBehavior);
			applyBehaviorTiming(ani, behavior);
			animations.add(ani);
		}
		
		else if (behavior instanceof AnimateScale) {
			AnimateScale scaleBehavior = (AnimateScale)behavior;
			ScaleAnimation ani = new ScaleAnimation(animatedFrame, scaleBehavior);
			applyBehaviorTiming(ani, behavior);
			animations.add(ani);
		}
		else if(behavior instanceof AnimateMotion) {
			
			AnimateMotion motionBehavior = (AnimateMotion) behavior;
			// i counts every attribute visited, supported or not, so the index given to a motion
			// is that attribute's position. With the attributes ppt_x, foo and ppt_y, the vertical
			// motion gets index 2.
			i = 0;
			// only the first three attributes are turned into motions
			for ( String attribute : cBehavior.getAttributeNames()) {
				if ( i > 2 ) {
					break;
				}
				String attr = attribute.toLowerCase();
				MotionPath motion = null;
				if ("ppt_y".equals(attr)) {
					motion = new VerticalMotion(animatedFrame, motionBehavior, i);
				} else if ("ppt_x".equals(attr)) {
					motion = new HorizontalMotion(animatedFrame, motionBehavior, i);
				} else {
					Logger2.warning("Operation is not supported - " + attr);
				}
				if(motion != null) {
					applyBehaviorTiming(motion, behavior);
					animations.add(motion);
				}
				i++;
			}

		}
		
		return animations;
	}
	
	/**
	 * Called for every animation createAnimations builds, so each one takes its level, duration,
	 * reversal and speed from the behavior that produced it.
	 */
	private static void applyBehaviorTiming(Animation2 animation, AnimationBehavior behavior){
		animation.setLevel(behavior.getRepeatCount());
		animation.setDuration(behavior.getStartTime());
		animation.setReversed(behavior.isIgnoringTimes());
		// The speed comes from the common behavior's CTn spd only when both objects and the value
		// are present. Otherwise AnimationUtils.percentScale is used, so a missing timing node
		// never reaches the int unboxing.
		final Integer spd = behavior.getCommonBehavior() != null && behavior.getCommonBehavior().getCTn() != null
				? behavior.getCommonBehavior().getCTn().getSpd() : null;
		int speed = spd != null ? spd : AnimationUtils.percentScale;
		animation.setSpeed(speed);
	}
}
