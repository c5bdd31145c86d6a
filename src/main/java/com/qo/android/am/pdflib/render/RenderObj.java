/*
 * Abstract base for drawable page objects, holding a user-space bounding box, a fill color and an
 * optional clip box and clip path. Less common settings (flag bits, dash pattern, blend mode, fill
 * opacity, soft masks, tile size, group number) live in an ExtraParms that stays null until a
 * setter needs it. Getters return 0 or null while it is absent. The protected setPaintExtraParms
 * turns the stored settings into antialias, stroke cap, Xfermode, alpha and DashPathEffect on a
 * Paint. It scales dash lengths by the same RenderComps factor that calcDevBBox uses for
 * coordinates.
 */
package com.qo.android.am.pdflib.render;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.util.Vector;

public abstract class RenderObj 
	{
	/**
	 * Each flag is a separate bit of ExtraParms.flags, so flags can be combined; setLineCap keeps
	 * at most one of the two line-cap bits set.
	 */
	public static final char RO_NOANTIALIAS = 1;
	public static final char RO_CLIPSIMAGE = 2;
	public static final char RO_NONMARKINGFILL = 4;
	public static final char RO_NONMARKINGSTROKE = 8;
	public static final char RO_LINECAPROUND = 0x10;
	public static final char RO_LINECAPSQUARE = 0x20;

	/**
	 * A new instance means no flags, no blend (0) and fully opaque fill (0xFF).
	 */
	public class ExtraParms 
		{
		public char flags;
		public float[] pathEffectArray;
		public float pathEffectStart;
		public char blendMode;
		/**
		 * Opacity on a 0..255 scale, where 255 is opaque.
		 */
		protected char fillOpacity;
		protected Vector<RenderObj> softMaskObjs;
		public XYDimension tileSize;
		public int groupNum;
		public ExtraParms()
			{
			blendMode = 0;
			fillOpacity = 0xFF;
			}
		}
	public XYRect userBBox;
	public int color;
	public XYRect userClipBox;
	public Path userClipPath;
	protected ExtraParms extraParms;

	/**
	 * A null softMaskObjs leaves extraParms unallocated.
	 */
	public RenderObj(XYRect inUserBBox, int inFillColor,
	    XYRect inUserClipBox, Path inUserClipPath,
	    Vector<RenderObj> softMaskObjs)
		{
		this.userBBox = inUserBBox;
		this.color = inFillColor;
		this.userClipBox = inUserClipBox;
		this.userClipPath = inUserClipPath;
		if (softMaskObjs != null)
			setSoftMaskObjs(softMaskObjs);
		}

	/**
	 * The local named scaleDenominator holds the ratio scaleNumerator/scaleDenominator. For
	 * example, a ratio of 3/2, a translation of (10,20) and a rect at (4,6) sized 2x2 give left
	 * 4*1.5+10=16, top 29, right 19 and bottom 32.
	 */
	public RectF calcDevBBox(XYRect in, RenderComps comps)
		{
		float scaleDenominator = (float) comps.scaleNumerator / comps.scaleDenominator;
		return new RectF (
		    (in.x * scaleDenominator) + comps.translateX,
		    (in.y * scaleDenominator) + comps.translateY,
		    ((in.x + in.width) * scaleDenominator) + comps.translateX,
		    ((in.y + in.height) * scaleDenominator) + comps.translateY);
		}


	/**
	 * Estimated memory footprint in bytes, built up from fixed costs per optional part. For
	 * example, no boxes plus extras holding a 4-entry dash array gives 20 + 10 + (16+12+4) = 62.
	 */
	public int getObjSize()
		{
		int size = 16 + 4;
		if (userBBox != null)
			size += 8 + 16;
		if (userClipBox != null)
			size += 8 + 16;
		if (extraParms != null)
			{
			size += 3 + 6 + 1;
			if (extraParms.pathEffectArray != null)
				size += (extraParms.pathEffectArray.length << 2) + 12 + 4;
			if (extraParms.softMaskObjs != null)
				size += 12 + 4;
			if (extraParms.tileSize != null)
				size += 8 + 2 * 8;
			}
		return size;
		}

	public void setUserClipBox(XYRect userClipBox)
		{
		this.userClipBox = userClipBox;
		}

	public void setUserClipPath(Path userClipPath)
		{
		this.userClipPath = userClipPath;
		}

	public XYRect getUserClipBox()
		{
		return userClipBox;
		}

	public Path getUserClipPath()
		{
		return userClipPath;
		}

	public boolean getFlag(char flag)
		{
		// False whenever extraParms was never created.
		return (extraParms != null && (extraParms.flags & flag) != 0) ? true : false;
		}

	public void setFlag(char flag)
		{
	  if (extraParms == null)
	  	extraParms = new ExtraParms();
	  extraParms.flags |= flag;
		}

	public void clearFlag(char flag) 
		{
	  // Clearing a flag still allocates ExtraParms if it is missing.
	  if (extraParms == null)
	  	extraParms = new ExtraParms();
	  extraParms.flags &= (~flag);
		}

	public boolean hasTransparency()
	  { return (extraParms != null && extraParms.fillOpacity < 255); }

	public void setFillOpacity(double inFillOpacity) 
		{
		// Opacity 1 with no extras is already the default, so nothing is allocated; once extras
		// exist, every value is stored. The cast truncates, so 0.5 becomes 127.
		if (inFillOpacity != 1 || extraParms != null)
			{
	    if (extraParms == null)
	    	extraParms = new ExtraParms();
	    extraParms.fillOpacity = (char)(inFillOpacity * (double) 255);
	    }
		}

	public int getBlendMode()
	  { return (extraParms == null) ? 0 : extraParms.blendMode; }

	public void setBlendMode(int inBlendMode)
		{
		// Blend mode 0 with no extras is already the default, so nothing is allocated.
		if (inBlendMode != 0 || extraParms != null)
			{
			if (extraParms == null)
	    	extraParms = new ExtraParms();
			extraParms.blendMode = (char)inBlendMode;
			}
		}

	public void setNoAntialiasMode(boolean inNoAntialias)
		{
		if (!inNoAntialias && (extraParms == null))
		  return; // default
		if (inNoAntialias)
			setFlag(RO_NOANTIALIAS);
		else
			clearFlag(RO_NOANTIALIAS);
		}

	/**
	 * inDashArray must be non-null; it is copied, so later changes by the caller do not affect
	 * this object.
	 */
	public void setPathEffect(float[] inDashArray, float dashStart) 
		{
    if (extraParms == null)
  	  extraParms = new ExtraParms();
		int dashCount = inDashArray.length;
		extraParms.pathEffectArray = new float[dashCount];
		System.arraycopy(inDashArray, 0, extraParms.pathEffectArray, 0, dashCount);
		extraParms.pathEffectStart = dashStart;
		}

	public void setSoftMaskObjs(Vector<RenderObj> softMaskObjs) 
		{
    if (extraParms == null)
  	  extraParms = new ExtraParms();
    // The vector itself is stored, not a copy.
    extraParms.softMaskObjs = softMaskObjs;
		}

	public Vector<RenderObj> getSoftMaskObjs()
		{
    return (extraParms == null) ? null : extraParms.softMaskObjs;
		}

	public ImageObj getSoftMaskImageObj()
		{
    // Only the first element is checked; a non-null but empty vector makes elementAt(0) throw.
    return (extraParms != null && extraParms.softMaskObjs != null &&
    		    extraParms.softMaskObjs.elementAt(0) instanceof ImageObj) ? (ImageObj)extraParms.softMaskObjs.elementAt(0) : null;
		}

	public void setLineCap(int lineCap)
		{
    if (extraParms == null)
  	  extraParms = new ExtraParms();
    // 0 clears both cap bits, 1 selects round and 2 selects square; any other value leaves the
    // bits as they were.
    if (lineCap == 0)
    	{
      clearFlag(RO_LINECAPROUND);
      clearFlag(RO_LINECAPSQUARE);
    	}
    else if (lineCap == 1)
    	{
    	setFlag(RO_LINECAPROUND);
      clearFlag(RO_LINECAPSQUARE);
    	} 
    else if (lineCap == 2)
    	{
      clearFlag(RO_LINECAPROUND);
      setFlag(RO_LINECAPSQUARE);
    	}
		}

	public XYDimension getTileSize()
	  { return (extraParms == null) ? null : extraParms.tileSize; }

	public void setTileSize(int width, int height)
		{
    if (extraParms == null)
  	  extraParms = new ExtraParms();
    extraParms.tileSize = new XYDimension(width, height);
		}

	/**
	 * The base implementation draws nothing.
	 */
	public void render(RenderComps renderComps)
		{
		}

	/**
	 * Frees encoded image data held by ImageObj soft masks; other soft-mask objects are skipped.
	 */
	public void clearBitmaps()
		{
    if (extraParms !=null && extraParms.softMaskObjs != null)
    	{
    	int nRObj = extraParms.softMaskObjs.size();
    	for (int i = 0; i < nRObj; i++) 
    		{
    		RenderObj so = extraParms.softMaskObjs.elementAt(i);
    		if (so instanceof ImageObj)
    			{
    	    ImageObj imgObj = (ImageObj)so;
    	    if (imgObj.encImgObj != null)
    	    	{
    	      imgObj.encImgObj.clearEncodedImage();
    	      imgObj.encImgObj.setEncodedImage(null);
    	    	}
    			}
	    	}
			}
		}

	public int getGroupNum()
	  { return (extraParms == null) ? 0 : extraParms.groupNum; }

	public void setGroupNum(int groupNum)
		{
		if (extraParms == null)
	  	extraParms = new ExtraParms();
	  extraParms.groupNum = groupNum;
		}

   protected void setPaintExtraParms (Paint paint, RenderComps comps)
   	{
    // Requires extraParms to be non-null, since it is read without a check.
    if ((extraParms.flags & RO_NOANTIALIAS) != 0)
  		paint.setAntiAlias(false);
    if ((extraParms.flags & (RO_LINECAPROUND | RO_LINECAPSQUARE)) != 0)
    	{
    	// If both cap bits were set, round would win; setLineCap never sets both.
    	if (getFlag(RO_LINECAPROUND))
        paint.setStrokeCap(Paint.Cap.ROUND);
      else if (getFlag(RO_LINECAPSQUARE))
        paint.setStrokeCap(Paint.Cap.SQUARE);
    	}
    // Blending applies only at full opacity; a partly transparent object gets alpha but keeps the
    // Paint's transfer mode.
    if (extraParms.blendMode != 0 && extraParms.fillOpacity == 255)
    	{
    	// Unlisted blend codes fall back to SRC_OVER, which draws the object normally.
    	PorterDuff.Mode alphaMode = PorterDuff.Mode.SRC_OVER;
    	if (extraParms.blendMode == 1)
    		alphaMode = PorterDuff.Mode.MULTIPLY;
    	else if (extraParms.blendMode == 2)
    		alphaMode = PorterDuff.Mode.SCREEN;
    	else if (extraParms.blendMode == 4)
    		alphaMode = PorterDuff.Mode.DARKEN;
    	else if (extraParms.blendMode == 5)
    		alphaMode = PorterDuff.Mode.LIGHTEN;
    	else if (extraParms.blendMode == 0xA)
    		{
    		alphaMode = PorterDuff.Mode.SRC_OVER;
    		// Paints the inverted color forced opaque, so 0x336699 becomes 0xFFCC9966.
    		paint.setColor(0xFF000000 | invertColor(color));
    		}
    	else if (extraParms.blendMode == 0xF)
    		alphaMode = PorterDuff.Mode.MULTIPLY;
    	paint.setXfermode(new PorterDuffXfermode(alphaMode));
    	}
    if (extraParms.fillOpacity != 255)
  		paint.setAlpha(extraParms.fillOpacity);
    if (extraParms.pathEffectArray != null)
    	{
      int dashLength = extraParms.pathEffectArray.length;
      // DashPathEffect needs an even number of intervals, at least two, so an odd-length array is repeated once.
      float[] dashIntervalArray = new float [Math.max((dashLength & 1) != 0 ? dashLength * 2 : dashLength, 2)];
      // The same factor as calcDevBBox, so dash lengths and the phase are in device units; for
      // example [3] at ratio 2 becomes [6,6].
      float scaleDenominator = (float) comps.scaleNumerator / comps.scaleDenominator;
    	for (int i = 0; i < dashLength; i++)
        dashIntervalArray[i] = extraParms.pathEffectArray[i] * scaleDenominator;
    	if ((dashLength & 1) != 0)
        System.arraycopy(dashIntervalArray, 0, dashIntervalArray, dashLength, dashLength); // 3 -> 3,3
      paint.setPathEffect(new DashPathEffect(dashIntervalArray, extraParms.pathEffectStart * scaleDenominator));
    	}
   	}

   /**
    * Inverts each RGB channel and drops alpha, returning 0x00RRGGBB.
    */
   private int invertColor(int color)
   	{
  	int r = 0xFF - ((color >> 16) & 0xFF);
  	int g = 0xFF - ((color >> 8) & 0xFF);
  	int b = 0xFF - ((color >> 0) & 0xFF);
  	return (r << 16) | (g << 8) | (b << 0);
   	}
	}
