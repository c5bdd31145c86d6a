/*
 * Rebuilds the reference counts of the picture blip records in a document's drawing group. The
 * constructor walks the drawing records twice: once to map each shape id to the blip value in its
 * options record, and once to number every EscherBSERecord from 1 and reset its count to 0.
 * countPictureReferences then adds one to a blip's count for each anchor in the document's t() and
 * u() arrays whose shape maps to that blip. Calling it a second time on the same instance would
 * add every anchor again.
 */
package org.apache.poi.xwpf.hwpfwriter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.ddf.EscherBSERecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherProperty;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSpRecord;
import org.apache.poi.ddf.s;
import org.apache.poi.hwpf.model.j;
import org.apache.poi.hwpf.model.p;

/**
 * Resets the reference counts of the picture blips of the document and counts
 * again how often each blip is referenced by the shape anchors.
 */
final class PictureReferenceCounter
{

    /**
     * Gives access to the target document, which must still be set when this object is built and
     * when counting runs.
     */
    private HwpfDocumentWriter writer;
    /**
     * Blip records keyed by their 1-based position in a depth-first walk of the drawing group.
     */
    private final HashMap<Integer, EscherBSERecord> blipsByIndex;
    /**
     * Shape id mapped to the blip-id property value in the options record that follows that shape
     * record.
     */
    private final HashMap<Integer, Integer> blipIndexByShape;
    /**
     * Running counter used as the key in blipsByIndex; after construction it equals the number of
     * blip records found.
     */
    private int blipCount;

    /**
     * Constructor for PictureReferenceCounter.
     *
     * @param writer
     */
    public PictureReferenceCounter(HwpfDocumentWriter writer)
    {

        this.writer = writer;
        this.blipsByIndex = new HashMap<Integer, EscherBSERecord>();
        this.blipIndexByShape = new HashMap<Integer, Integer>();
        this.blipCount = 0;
        
        // Both walks read drawingGroup.b(); because indexBlipRecords resets every count to 0,
        // counting starts from zero regardless of earlier values.
        j drawingGroup = writer.document.i();

        mapShapeBlips(drawingGroup.b());
        indexBlipRecords(drawingGroup.b());

    }

    /**
     * For each anchor in t() and then u(), its a() is looked up as a shape id; shapes with no blip
     * value, or whose value names no numbered record, are skipped. If two anchors point at shapes
     * whose blip value is 1, the first numbered blip ends with a count of 2.
     */
    public final void countPictureReferences()
    {
        if (writer.document.t() != null)
        {
            p[] fspaArray = writer.document.t().a();
            for (int i = 0; i < fspaArray.length; i++)
            {
                p fspa = fspaArray[i];
                Integer shapeId = fspa.a();

                Integer blipIndex = (Integer)(blipIndexByShape.get(shapeId));
                if (blipIndex != null)
                {
                    EscherBSERecord blip = (EscherBSERecord)(blipsByIndex
                            .get(blipIndex));
                    if (blip != null)
                    {
                        blip.setRef(blip.getRef() + 1);
                    }
                }
            }

        }
        if (writer.document.u() != null)
        {
            p[] fspaArray = writer.document.u().a();
            for (int i = 0; i < fspaArray.length; i++)
            {
                p fspa = fspaArray[i];
                Integer shapeId = fspa.a();

                Integer blipIndex = (Integer)(blipIndexByShape.get(shapeId));
                if (blipIndex != null)
                {
                    EscherBSERecord blip = (EscherBSERecord)(blipsByIndex
                            .get(blipIndex));
                    if (blip != null)
                    {
                        blip.setRef(blip.getRef() + 1);
                    }
                }
            }
        }
    }

    /**
     * Recurses into each container before checking the record's own type. escherSpRecord is local
     * to one child list, so an options record pairs only with the last shape record seen earlier
     * in that list, and one placed before any shape record is ignored. Only the first blip-id
     * property of an options record is used, and a later mapping for the same shape id replaces an
     * earlier one.
     */
    @SuppressWarnings("rawtypes")
    private void mapShapeBlips(List parentChildren)
    {
        EscherSpRecord escherSpRecord = null;
        for (Iterator iter = parentChildren.iterator(); iter.hasNext();)
        {
            Object child = iter.next();
            if (child instanceof EscherRecord)
            {
                EscherRecord escherRecord = (EscherRecord)child;
                if (escherRecord instanceof EscherContainerRecord)
                {
                    mapShapeBlips(escherRecord.getChildRecords());
                }
                if (escherRecord instanceof EscherSpRecord)
                {
                    escherSpRecord = (EscherSpRecord)escherRecord;
                    continue;
                }
                else if (escherRecord instanceof EscherOptRecord)
                {
                    EscherOptRecord opt = (EscherOptRecord)escherRecord;
                    for (Iterator iterator2 = opt.getEscherProperties().iterator(); iterator2
                            .hasNext();)
                    {
                        EscherProperty ep = (EscherProperty)iterator2.next();
                        if (ep instanceof s)
                        {
                            s ebp = (s)ep;
                            if (ebp.isBlipId() && escherSpRecord != null)
                            {
                                int blipIndex = ebp.getPropertyValue();
                                int shapeId = escherSpRecord.getShapeId();
                                blipIndexByShape.put(new Integer(shapeId),
                                        new Integer(blipIndex));
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Numbers blip records depth-first, increasing blipCount before storing so the first one found
     * is key 1; the children of every record, blip records included, are searched too.
     */
    @SuppressWarnings("rawtypes")
    private void indexBlipRecords(List parentChildren)
    {
        for (Iterator iter = parentChildren.iterator(); iter.hasNext();)
        {
            Object child = iter.next();
            if (child instanceof EscherRecord)
            {
                EscherRecord escherRecord = (EscherRecord)child;
                if (escherRecord instanceof EscherBSERecord)
                {
                    EscherBSERecord blip = (EscherBSERecord)escherRecord;
                    blipCount++;
                    blipsByIndex.put(new Integer(blipCount), blip);
                    blip.setRef(0);
                }
                indexBlipRecords(escherRecord.getChildRecords());
            }
        }
    }

}
