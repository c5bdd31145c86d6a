package org.apache.poi.xslf.model;

import java.util.ArrayList;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;
import com.qo.logger.Logger2;

/** The list of slideIds in this presentation */
public class SlideIdList extends XPOIStubObject {
    /** A pointer to our list of slideIds */
    private final ArrayList<String> slideIds = new ArrayList<String>();

    /** Initialize the SlideIdList with the parser */
    public SlideIdList(XmlPullParser parser) {
        // Every child is expected to be a SlideId. The cast in t_() throws otherwise.
        super(parser);
    }

    /** Go through all our children and save the slideIds */
    @Override
    public final void onChildrenRead() {
        super.onChildrenRead();

        // Rebuilds the relId cache in child order. Callers clear slideIds first so that entries
        // are not duplicated.
        for (XPOIStubObject child : this) {
            SlideId slideId = (SlideId)child;
            slideIds.add(slideId.getRelId());
        }
    }
    
    /**
     * Getter for property slideIds.
     *
     * @return Value of property slideIds.
     */
    public final Iterable<String> getSlideIds() {
        // Returns the live cache, which the move, insert and remove methods rebuild.
        return slideIds;
    }
    
    /**
     * Move a slide to another point in the list
     *
     * @param from index to move from
     * @param to index to move to
     */
    public final void moveSlide(int from, int to) {
        // to is an index into the list after the removal. For example, with three children,
        // moveSlide(0, 2) puts the first at the end.
        XPOIStubObject out = children.remove(from);
        children.add(to, out);

        // force updates 
        slideIds.clear();
        // Calling t_() rebuilds the slideIds cache from the reordered children.
        onChildrenRead();
    }
    
    /**
     * Add a slide to this. We loop through all our slides and
     * find the one with the largest id and then add one to make
     * a new one.
     *
     * @param index position where to insert
     * @param relId The relId to use for the slide
     */
    public final void insertSlide(int index, String relId) {
        // The new id is the largest existing numeric id plus one. For example, 256 and 257 give
        // 258, and an empty list gives 1. An id that is not numeric throws NumberFormatException.
        int curId = 0;

        for (XPOIStubObject child : this) {
            curId = (child instanceof SlideId)
                    ? Math.max(curId,
                               Integer.parseInt(((SlideId)child).getId()))
                    : curId;
        }

        ++curId;
        Logger2.debug("PPTX: Inserting slide:" + relId + " at index:" + index);
        // The new entry is placed directly in children at index.
        children.add(index, new SlideId(Integer.toString(curId), relId));

        // force updates 
        slideIds.clear();
        // Calling t_() rebuilds the cache so the inserted relId appears.
        onChildrenRead();
    }

    /**
     * Retrieve which relId is tied to the *real* index we pass in.
     */
    public final String getSlideRelId(int index) {
        int keepCount = 0;

        // Only SlideId children are counted toward the index.
        for (XPOIStubObject child : this) {
            if (child instanceof SlideId) {
                if (keepCount == index) {
                    return (((SlideId)child).getRelId());
                }

                keepCount++;
            }
        }

        // Thrown when index is negative or not less than the number of SlideId children.
        throw (new IndexOutOfBoundsException("No slide at index " + index));
    }
    
    /**
     * Go through the slides and remove the one with the appropriate rel id.
     *
     * @param relId The relId of the slide to remove
     */
    public final void removeSlide(String relId) {
        int index = 0;

        // Counts the SlideId children that come before the first one with a matching relId.
        for (XPOIStubObject child : this) {
            if (!(child instanceof SlideId)) {
                continue;
            }

            if (((SlideId)child).getRelId().equals(relId)) {
                break;
            }
            
            index++;
        }

        Logger2.debug("PPTX: Removing slide: " + relId);
        
        // Remove the child with the specified index
        children.remove(index);

        // force updates 
        slideIds.clear();
        // Calling t_() rebuilds the cache after the removal.
        onChildrenRead();
    }
    
    /**
     * Getter for property slideCount.
     *
     * @return Value of property slideCount.
     */
    public final int getSlideCount() {
        // The count is taken from the cache, so it reflects the last t_().
        return slideIds.size();
    }
}
