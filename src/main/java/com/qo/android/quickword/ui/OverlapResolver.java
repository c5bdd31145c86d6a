package com.qo.android.quickword.ui;

import java.util.ArrayList;

public class OverlapResolver {

	private final float radius;
	private final float radiusSquared;
	public OverlapResolver(float radius) {
		this.radius = radius;
		this.radiusSquared = radius * radius;
	}
	public void resolveOverlaps(ArrayList<DrawableSprite> shapes) {		
		// Resolve overlap. This is a n^2 algorithm. Limited to a radius of 1 iteration
		
		final int size = shapes.size();
		for(int currentIndex = 0; currentIndex < size; currentIndex++) {
			DrawableSprite base = shapes.get(currentIndex);
			if(!base.isVisible()) {
				continue;
			}
			
			// Each close pair is visited from both sides. Each time, scrollBy goes to the shape
			// with the higher getIndex(); with equal indices both shapes are moved.
			for(int subjectIndex = 0; subjectIndex < size; subjectIndex++) {
				DrawableSprite subject = shapes.get(subjectIndex);
				
				if(subject == base || !subject.isVisible()) {
					continue;
				}
				
				// Is in range of each other
				
				float dx = base.getCenterX() - subject.getCenterX();
				// Compares squared distance with radiusSquared, so no square root is needed.
				float dy = base.getCenterY() - subject.getCenterY();
				
				// Conditional overlap. Could use absolute distance here, but it is costly.
				if(dx * dx + dy * dy < radiusSquared) {
					// Compare indices
					if(base.getIndex() > subject.getIndex()) {
						base.scrollBy(radius);
					}
					else {
						subject.scrollBy(radius);						
					}
				}
				
			}
		}
	}
}
