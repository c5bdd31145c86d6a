/*
 * Builds the outline of a nine-toothed gear that fits the shape's bounds, as one closed, stroked
 * path. buildPaths takes the tooth height th and the tip inset lFD from the two adjust values and
 * the smaller side. It works out teeth 1 to 4 around an inner ellipse with radii rw and rh, then
 * reuses their points mirrored across the vertical centre for the next four teeth. It adds tooth
 * 9, which is built symmetric about hc. Every point is computed relative to the top-left of the
 * bounds and shifted by rect.left and rect.top only at the end, for both the path and textRect.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class Gear9 extends RatioGeometry {

	/**
	 * Kept as a field and reused on every buildPaths call.
	 */
	private PathBuilder pathBuilder = new PathBuilder();

	@Override protected final void buildPaths() {
		int h = rect.height();
		int w = rect.width();
		int d = Math.min(w, h);
		// These are integer halves, so an odd height of 101 gives vc = 50, half a unit off the
		// true middle.
		int vc = h / 2;
		int hc = w / 2;
		
		float adj1 = adjustValues[0];
		float adj2 = adjustValues[1];

		// Adjust 0 goes through clampValue with bounds 0 and 20000, so th is at most d / 5. Adjust
		// 1 is bounded by 0 and 2679.
		float a1 = clampValue(0.0f, adj1, 20000.0f);
		float a2 = clampValue(0.0f, adj2, 2679.0f);
		
		// With the defaults (10000, 1763) and a 1000 x 1000 box, d = 1000, th = 100 and lFD =
		// 17.63, so rh = rw = 400.
		float th = a1 * d / 100000.0f;
		float lFD = d * a2 / 100000.0f;
		
		// The inner ellipse sits th inside each half-size, which leaves room for the tooth height
		// between it and the bounds. Because th is at most d / 5, a 1000 x 1000 box still keeps rh
		// and rw at 300 or more.
		float rh = vc - th;
		float rw = hc - th;
		// half of the angle taken by one tooth, measured on the smaller radius
		float ha = at2(0.0f + rw - rh > 0.0f ? rh : rw, th / 2.0f + lFD / 2.0f);

		// tooth 1
		float stAng1 = 18600000.0f - ha;
		// Each tooth spans ha either side of its centre angle. Every later tooth block repeats
		// these steps with its own centre angle.
		float enAng1 = 18600000.0f + ha;
		// aSt1 is the angle of the start corner on the rw x rh ellipse, and rSt1 is the polar
		// radius of that ellipse along it, rw * rh over the length of the scaled components. The
		// same steps give the end corner from enAng1.
		float aSt1 = at2(cos(rw, stAng1), sin(rh, stAng1));
		float rSt1 = rw * rh / mod(cos(rh, aSt1), sin(rw, aSt1), 0.0f);
		float dxSt1 = cos(rSt1, aSt1);
		float dySt1 = sin(rSt1, aSt1);
		float xSt1 = hc + dxSt1;
		float ySt1 = dySt1 + vc;
		float aEn1 = at2(cos(rw, enAng1), sin(rh, enAng1));
		float rEn1 = rw * rh / mod(cos(rh, aEn1), sin(rw, aEn1), 0.0f);
		float dxEn1 = cos(rEn1, aEn1);
		float dyEn1 = sin(rEn1, aEn1);
		float xEn1 = dxEn1 + hc;
		float yEn1 = dyEn1 + vc;
		// dx1 and dy1 run from the end corner to the start corner. toothAng1 comes from them, and
		// the th and lFD offsets of the two tip corners are split along it.
		float dx1 = 0.0f + xSt1 - xEn1;
		float dy1 = 0.0f + ySt1 - yEn1;
		mod(dx1, dy1, 0.0f);
		float toothAng1 = at2(dy1, dx1);
		float sinLfd1 = sin(lFD, toothAng1);
		float cosLfd1 = cos(lFD, toothAng1);
		float sinTh1 = sin(th, toothAng1);
		float cosTh1 = cos(th, toothAng1);
		// Both tip corners get the same th part. The lFD part is added to the end corner and
		// subtracted from the start corner, so lFD sets how far the tip corners move along the
		// tooth's base. With adjust 1 at 0, lFD is 0 and the tip is as wide as the base.
		float yTipEn1 = yEn1 + cosLfd1 + sinTh1;
		float xTipEn1 = xEn1 + sinLfd1 + 0.0f - cosTh1;
		float yTipSt1 = 0.0f + ySt1 - cosLfd1 + sinTh1;
		float xTipSt1 = 0.0f + xSt1 - sinLfd1 + 0.0f - cosTh1;

		// tooth 2
		float stAng2 = 21000000.0f - ha;
		float enAng2 = 21000000.0f + ha;
		float aSt2 = at2(cos(rw, stAng2), sin(rh, stAng2));
		float rSt2 = rw * rh / mod(cos(rh, aSt2), sin(rw, aSt2), 0.0f);
		float dxSt2 = cos(rSt2, aSt2);
		float dySt2 = sin(rSt2, aSt2);
		float xSt2 = dxSt2 + hc;
		float ySt2 = dySt2 + vc;
		float aEn2 = at2(cos(rw, enAng2), sin(rh, enAng2));
		float rEn2 = rw * rh / mod(cos(rh, aEn2), sin(rw, aEn2), 0.0f);
		float dxEn2 = cos(rEn2, aEn2);
		float dyEn2 = sin(rEn2, aEn2);
		float xEn2 = dxEn2 + hc;
		float yEn2 = dyEn2 + vc;
		float dx2 = 0.0f + xSt2 - xEn2;
		float dy2 = 0.0f + ySt2 - yEn2;
		mod(dx2, dy2, 0.0f);
		float toothAng2 = at2(dy2, dx2);
		float sinLfd2 = sin(lFD, toothAng2);
		float cosLfd2 = cos(lFD, toothAng2);
		float sinTh2 = sin(th, toothAng2);
		float cosTh2 = cos(th, toothAng2);
		float yTipEn2 = yEn2 + cosLfd2 + sinTh2;
		float xTipEn2 = xEn2 + sinLfd2 + 0.0f - cosTh2;
		float yTipSt2 = 0.0f + ySt2 - cosLfd2 + sinTh2;
		float xTipSt2 = 0.0f + xSt2 - sinLfd2 + 0.0f - cosTh2;
		// swing1 is the arc from the end of tooth 1 to the start of tooth 2. swing2 and swing3 do
		// the same for the next gaps, and all three are reused for the mirrored gaps.
		float swing1 = aSt2 + 0.0f - aEn1;

		// tooth 3
		float stAng3 = 1800000.0f - ha;
		float enAng3 = 1800000.0f + ha;
		float aSt3 = at2(cos(rw, stAng3), sin(rh, stAng3));
		float rSt3 = rw * rh / mod(cos(rh, aSt3), sin(rw, aSt3), 0.0f);
		float dxSt3 = cos(rSt3, aSt3);
		float dySt3 = sin(rSt3, aSt3);
		float xSt3 = dxSt3 + hc;
		float ySt3 = dySt3 + vc;
		float aEn3 = at2(cos(rw, enAng3), sin(rh, enAng3));
		float rEn3 = rw * rh / mod(cos(rh, aEn3), sin(rw, aEn3), 0.0f);
		float dxEn3 = cos(rEn3, aEn3);
		float dyEn3 = sin(rEn3, aEn3);
		float xEn3 = dxEn3 + hc;
		float yEn3 = dyEn3 + vc;
		float dx3 = 0.0f + xSt3 - xEn3;
		float dy3 = 0.0f + ySt3 - yEn3;
		mod(dx3, dy3, 0.0f);
		float toothAng3 = at2(dy3, dx3);
		float sinLfd3 = sin(lFD, toothAng3);
		float cosLfd3 = cos(lFD, toothAng3);
		float sinTh3 = sin(th, toothAng3);
		float cosTh3 = cos(th, toothAng3);
		float yTipEn3 = yEn3 + cosLfd3 + sinTh3;
		float xTipEn3 = xEn3 + sinLfd3 + 0.0f - cosTh3;
		float yTipSt3 = 0.0f + ySt3 - cosLfd3 + sinTh3;
		float xTipSt3 = 0.0f + xSt3 - sinLfd3 + 0.0f - cosTh3;
		float swing2 = aSt3 + 0.0f - aEn2;

		// tooth 4
		float stAng4 = 4200000.0f - ha;
		float enAng4 = 4200000.0f + ha;
		float aSt4 = at2(cos(rw, stAng4), sin(rh, stAng4));
		float rSt4 = rw * rh / mod(cos(rh, aSt4), sin(rw, aSt4), 0.0f);
		float dxSt4 = cos(rSt4, aSt4);
		float dySt4 = sin(rSt4, aSt4);
		float xSt4 = dxSt4 + hc;
		float ySt4 = dySt4 + vc;
		float aEn4 = at2(cos(rw, enAng4), sin(rh, enAng4));
		float rEn4 = rw * rh / mod(cos(rh, aEn4), sin(rw, aEn4), 0.0f);
		float dxEn4 = cos(rEn4, aEn4);
		float dyEn4 = sin(rEn4, aEn4);
		float xEn4 = dxEn4 + hc;
		float yEn4 = dyEn4 + vc;
		float dx4 = 0.0f + xSt4 - xEn4;
		float dy4 = 0.0f + ySt4 - yEn4;
		mod(dx4, dy4, 0.0f);
		float toothAng4 = at2(dy4, dx4);
		float sinLfd4 = sin(lFD, toothAng4);
		float cosLfd4 = cos(lFD, toothAng4);
		float sinTh4 = sin(th, toothAng4);
		float cosTh4 = cos(th, toothAng4);
		float yTipEn4 = yEn4 + cosLfd4 + sinTh4;
		float xTipEn4 = xEn4 + sinLfd4 + 0.0f - cosTh4;
		float yTipSt4 = 0.0f + ySt4 - cosLfd4 + sinTh4;
		float xTipSt4 = 0.0f + xSt4 - sinLfd4 + 0.0f - cosTh4;
		float swing3 = aSt4 + 0.0f - aEn3;

		// tooth 5 and the teeth mirrored across the vertical centre line
		float stAng5 = 6600000.0f - ha;
		float enAng5 = 6600000.0f + ha;
		float aSt5 = at2(cos(rw, stAng5), sin(rh, stAng5));
		float aEn5 = at2(cos(rw, enAng5), sin(rh, enAng5));
		// The mirrored teeth are not computed point by point. The x coordinates of teeth 1 to 4
		// are reflected with w - x and their y values kept, and only the arc start angles aEn5 to
		// aEn8 are worked out afresh.
		float xSt4Mirror = w - xSt4;
		float xTipSt4Mirror = w - xTipSt4;
		float xTipEn4Mirror = w - xTipEn4;
		float swing4 = aSt5 + 0.0f - aEn4;
		float enAng6 = 9000000.0f + ha;
		float aEn6 = at2(cos(rw, enAng6), sin(rh, enAng6));
		float xSt3Mirror = w - xSt3;
		float xTipSt3Mirror = w - xTipSt3;
		float xTipEn3Mirror = w - xTipEn3;
		float enAng7 = 11400000.0f + ha;
		float aEn7 = at2(cos(rw, enAng7), sin(rh, enAng7));
		float xSt2Mirror = w - xSt2;
		float xTipSt2Mirror = w - xTipSt2;
		float xTipEn2Mirror = w - xTipEn2;
		float enAng8 = 13800000.0f + ha;
		float aEn8 = at2(cos(rw, enAng8), sin(rh, enAng8));
		float xEn1Mirror = w - xEn1;
		float xSt1Mirror = w - xSt1;
		float xTipSt1Mirror = w - xTipSt1;
		float xTipEn1Mirror = w - xTipEn1;

		// tooth 9, on top
		float stAng9 = 16200000.0f - ha;
		// Tooth 9 is built from its end corner alone, so its corners are symmetric about hc.
		float enAng9 = ha + 16200000.0f;
		float aEn9 = at2(cos(rw, enAng9), sin(rh, enAng9));
		float rEn9 = rw * rh / mod(cos(rh, aEn9), sin(rw, aEn9), 0.0f);
		float dxEn9 = cos(rEn9, aEn9);
		float dyEn9 = sin(rEn9, aEn9);
		float xEn9 = hc + dxEn9;
		float yEn9 = vc + dyEn9;
		float aSt9 = at2(cos(rw, stAng9), sin(rh, stAng9));
		// The tip corners sit th above yEn9, at xEn9 and its mirror hc - dxEn9, each moved by lFD
		// in opposite directions.
		float xTipEn9 = 0.0f + xEn9 - lFD;
		float xTipSt9 = hc - dxEn9 + lFD;
		float yTip9 = 0.0f + yEn9 - th;
		// swing8 is used for both arcs beside tooth 9, the one from aEn8 and the one from aEn9.
		float swing8 = 0.0f + aSt9 - aEn8;
	             
		// The text box spans across from the mirrored end of tooth 1 to tooth 1's end, and
		// vertically from yEn1 to yEn3. It is built relative to the bounds and then shifted like
		// the path.
		textRect.set((int) xEn1Mirror, (int) yEn1, (int) xEn1, (int) yEn3);
		textRect.offset(rect.left, rect.top);

		// The outline starts at tooth 1's base and runs start-first through teeth 1 to 4. It then
		// takes their mirrors end-first, then tooth 9, and close() joins it back to the start.
		pathBuilder.moveTo(xSt1, ySt1);
		pathBuilder.lineTo(xTipSt1, yTipSt1);
		pathBuilder.lineTo(xTipEn1, yTipEn1);
		pathBuilder.lineTo(xEn1, yEn1);
		pathBuilder.arcTo(rw, rh, aEn1, swing1);
		pathBuilder.lineTo(xTipSt2, yTipSt2);
		pathBuilder.lineTo(xTipEn2, yTipEn2);
		pathBuilder.lineTo(xEn2, yEn2);
		pathBuilder.arcTo(rw, rh, aEn2, swing2);
		pathBuilder.lineTo(xTipSt3, yTipSt3);
		pathBuilder.lineTo(xTipEn3, yTipEn3);
		pathBuilder.lineTo(xEn3, yEn3);
		pathBuilder.arcTo(rw, rh, aEn3, swing3);
		pathBuilder.lineTo(xTipSt4, yTipSt4);
		pathBuilder.lineTo(xTipEn4, yTipEn4);
		pathBuilder.lineTo(xEn4, yEn4);
		pathBuilder.arcTo(rw, rh, aEn4, swing4);
		// On the mirrored side the corner order is flipped to end tip, start tip, then start base,
		// because reflection reverses the order of the corners along the outline.
		pathBuilder.lineTo(xTipEn4Mirror, yTipEn4);
		pathBuilder.lineTo(xTipSt4Mirror, yTipSt4);
		pathBuilder.lineTo(xSt4Mirror, ySt4);
		pathBuilder.arcTo(rw, rh, aEn5, swing3);
		pathBuilder.lineTo(xTipEn3Mirror, yTipEn3);
		pathBuilder.lineTo(xTipSt3Mirror, yTipSt3);
		pathBuilder.lineTo(xSt3Mirror, ySt3);
		pathBuilder.arcTo(rw, rh, aEn6, swing2);
		pathBuilder.lineTo(xTipEn2Mirror, yTipEn2);
		pathBuilder.lineTo(xTipSt2Mirror, yTipSt2);
		pathBuilder.lineTo(xSt2Mirror, ySt2);
		pathBuilder.arcTo(rw, rh, aEn7, swing1);
		pathBuilder.lineTo(xTipEn1Mirror, yTipEn1);
		pathBuilder.lineTo(xTipSt1Mirror, yTipSt1);
		pathBuilder.lineTo(xSt1Mirror, ySt1);
		pathBuilder.arcTo(rw, rh, aEn8, swing8);
		pathBuilder.lineTo(xTipSt9, yTip9);
		pathBuilder.lineTo(xTipEn9, yTip9);
		pathBuilder.lineTo(xEn9, yEn9);
		pathBuilder.arcTo(rw, rh, aEn9, swing8);
		pathBuilder.close();
	    
		Path path0 = pathBuilder.build();
		// Moves the path from bounds-relative coordinates to the shape's position.
		path0.offset(rect.left, rect.top);
		paths[0] = path0;
		stroked[0] = true;
		fillModes[0] = 0;
	}

	@Override
	public final int getAdjustCount() {
		return 2;
	}

	@Override
	protected final int getDefaultAdjust(int index) {
		// The defaults 10000 and 1763 lie inside the clamp bounds. Any index past 1 throws, which
		// matches getAdjustCount of 2.
		switch (index) {
			case 0:
				return 10000;
			case 1:
				return 1763;
			default:
				throw new IndexOutOfBoundsException(Integer.toString(index));
		}
	}

	@Override
	protected final boolean hasHandles() {
		return false;
	}

	@Override
	public final int getPathCount() {
		return 1;
	}
}
