package com.qo.android.quickpoint.document;

import com.qo.android.quickpoint.presentation.SelectionPaints;

import org.apache.poi.xslf.usermodel.SlideLayout;

/**
 * Wraps one slide layout in a master's group; insertSlideWithLayout casts entries back to this type and reads
 * the layout through getLayout.
 */
public final class SlideLayoutItem extends SelectionPaints {

	private final SlideLayout layout;

	public SlideLayoutItem(PresentationDocument document, SlideLayout layout) {
		this.layout = layout;
	}

	@Override
	public final String getName() {
		return layout.getName();
	}

	public final SlideLayout getLayout() {
		return layout;
	}

	@Override
	public final Object[] getItems() {
		return layout.getShapeDescriptions().toArray();
	}

}
