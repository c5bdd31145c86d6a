package org.apache.poi.xwpf.text;

import org.apache.poi.commonxml.action.Action;
import org.apache.poi.xwpf.usermodel.XParagraph;

/**
 * Object that is used to finish paragraph after run operation
 *
 */
public final class ParagraphFinisher extends Action {

	/**
	 * One stateless instance is shared by all paragraphs. run casts its argument to XParagraph, so
	 * any other type throws ClassCastException.
	 */
	private static ParagraphFinisher INSTANCE = new ParagraphFinisher();

    private ParagraphFinisher(){}
    
    /** {@inheritDoc} */
    @Override
    public final void run(Object properties) {
    	((XParagraph)properties).onLoaded();
    }
    
    /**
     * Get Instance
     */
    public static ParagraphFinisher getInstance() {
    	return INSTANCE;
    }

}
