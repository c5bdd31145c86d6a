/*
 * Holds a mutable set of per-shape transform and appearance values, where each boxed field left
 * null means that value is not set. scaleX and scaleY fold an optional width or height into the
 * optional scale factors. equals and hashCode compare every field, so two states holding the same
 * values count as equal. clone gives a copy whose fill and stroke are cloned separately.
 */
package com.qo.android.quickpoint.animation;

import android.graphics.Matrix;
import android.graphics.Shader;

import org.apache.poi.xslf.model.SolidFill;

public class ShapeTransformState implements Cloneable
{
	public Integer xPosition = null;
	
	public Integer yPosition = null;
	
	public Integer height = null;
	
	public Integer width = null;
	
	public Float rotation = null;
	
	public Float opacity = null;
	
	public Float xScale = null;
	
	public Float yScale = null;
	
	public Matrix matrix;
	
	public Shader shader;
	
	public SolidFill fill;
	
	public SolidFill stroke;
	
	/**
	 * reversed is a primitive and so always has a value, unlike the boxed fields; it still takes
	 * part in equals and hashCode.
	 */
	public boolean reversed = false;
	
	/**
	 * A Boolean, so it can be true, false, or null when unset.
	 */
	public Boolean visible = null;
	
	/**
	 * Starts from xScale, or 1 when it is unset, and multiplies by width / factor when a width is
	 * set. With xScale 0.5, width 300 and factor 150, the result is 0.5 × 2 = 1.0. With neither
	 * xScale nor width set, it returns 1.
	 */
	public final float scaleX(float factor)
	{
		float scale = (this.xScale != null) ? this.xScale : 1;
		if(this.width != null){
			// The Integer width is unboxed and divided as a float, so fractions are kept, and a
			// factor of 0 gives an infinite or NaN result rather than an exception.
			scale*= this.width / factor;
		}
		
		return scale;
	}
	
	/**
	 * Mirrors scaleX for the vertical axis using yScale and height. Height 50 with factor 100 and
	 * no yScale gives 0.5.
	 */
	public final float scaleY(float factor)
	{
		float scale = (this.yScale != null) ? this.yScale : 1;
		if(this.height != null){
			scale*= this.height / factor;
		}
		
		return scale;
	}
	
	/**
	 * Covers the same fourteen fields that equals compares, so equal states hash equally; the
	 * constants 1231 and 1237 encode reversed.
	 */
	@Override
	public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((xPosition == null) ? 0 : xPosition.hashCode());
        result = prime * result + ((yPosition == null) ? 0 : yPosition.hashCode());
        result = prime * result + ((fill == null) ? 0 : fill.hashCode());
        result = prime * result + (reversed ? 1231 : 1237);
        result = prime * result + ((visible == null) ? 0 : visible.hashCode());
        result = prime * result + ((stroke == null) ? 0 : stroke.hashCode());
        result = prime * result + ((rotation == null) ? 0 : rotation.hashCode());
        result = prime * result + ((xScale == null) ? 0 : xScale.hashCode());
        result = prime * result + ((yScale == null) ? 0 : yScale.hashCode());
        result = prime * result + ((shader == null) ? 0 : shader.hashCode());
        result = prime * result + ((matrix == null) ? 0 : matrix.hashCode());
        result = prime * result + ((height == null) ? 0 : height.hashCode());
        result = prime * result + ((width == null) ? 0 : width.hashCode());
        result = prime * result + ((opacity == null) ? 0 : opacity.hashCode());
        return result;
    }
	
	
	/**
	 * Any mismatch in the first thirteen fields returns false at once. Only when they all match is
	 * ret set to true, and the opacity comparison then decides the result. A null field matches
	 * only a null; matrix, shader, fill and stroke are compared with their own equals.
	 */
	@Override
	public boolean equals(Object obj)
    { 
	    boolean ret = false;
        if (this == obj)
            ret = true;
        else if (obj == null)
            ret = false;
        else if (getClass() != obj.getClass())
            ret = false;
        else 
        {
            ShapeTransformState other = (ShapeTransformState) obj;
            if (xPosition == null)
            {
                if (other.xPosition != null)
                    return false;
            }
            else if (!xPosition.equals(other.xPosition))
                return false;
            if (yPosition == null)
            {
                if (other.yPosition != null)
                    return false;
            }
            else if (!yPosition.equals(other.yPosition))
                return false;
            if (fill == null)
            {
                if (other.fill != null)
                    return false;
            }
            else if (!fill.equals(other.fill))
                return false;
            if (reversed != other.reversed)
                return false;
            if (visible == null)
            {
                if (other.visible != null)
                    return false;
            }
            else if (!visible.equals(other.visible))
                return false;
            if (stroke == null)
            {
                if (other.stroke != null)
                    return false;
            }
            else if (!stroke.equals(other.stroke))
                return false;
            if (rotation == null)
            {
                if (other.rotation != null)
                    return false;
            }
            else if (!rotation.equals(other.rotation))
                return false;
            if (xScale == null)
            {
                if (other.xScale != null)
                    return false;
            }
            else if (!xScale.equals(other.xScale))
                return false;
            if (yScale == null)
            {
                if (other.yScale != null)
                    return false;
            }
            else if (!yScale.equals(other.yScale))
                return false;
            if (shader == null)
            {
                if (other.shader != null)
                    return false;
            }
            else if (!shader.equals(other.shader))
                return false;
            if (matrix == null)
            {
                if (other.matrix != null)
                    return false;
            }
            else if (!matrix.equals(other.matrix))
                return false;
            if (height == null)
            {
                if (other.height != null)
                    return false;
            }
            else if (!height.equals(other.height))
                return false;
            if (width == null)
            {
                if (other.width != null)
                    return false;
            }
            else if (!width.equals(other.width))
                return false;
            ret = true;
            if (opacity == null)
            {
                if (other.opacity != null)
                    ret =  false;
            }
            else if (!opacity.equals(other.opacity))
                ret = false;
        }
        
        return ret;
    }

	@Override
	public Object clone()
	{
		ShapeTransformState clone = null;
		try
		{
			// Object.clone copies each field reference as is, so matrix and shader stay shared
			// with the original. fill and stroke are then replaced by the objects their clone()
			// returns.
			clone = (ShapeTransformState) super.clone();
			if(this.fill != null)
			{
				clone.fill = (SolidFill) this.fill.clone();
			}
			if(this.stroke != null)
			{
				clone.stroke = (SolidFill) this.stroke.clone();
			}
		}
		catch (CloneNotSupportedException e)
		{
			// The class implements Cloneable, so super.clone does not throw here; if this catch
			// ever ran, null would be returned.
			e.printStackTrace();
		}
		return clone;
	}
}
