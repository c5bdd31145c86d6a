package org.apache.poi.xslf.usermodel.animation;

/**
 * A media time node (audio or video) of a slide's timing tree. Build steps leave them out.
 */
public interface AnimationElement extends TimeNode2 {
}
