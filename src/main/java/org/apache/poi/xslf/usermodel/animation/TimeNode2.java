/*
 * Contract for timing nodes: a start time that can be read and shifted, a variant that can be
 * applied, and target shape ids.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.HashMap;

public interface TimeNode2 {

	public void setStartTime(int startTime);

	public void applyVariant(int spid, int paragraph, int nextParagraph, int max);

	public int getStartTime();

	public HashMap<Integer, ArrayList<Integer>> getTargetIds();

}
