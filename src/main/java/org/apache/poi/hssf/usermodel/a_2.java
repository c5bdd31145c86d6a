/*
 * Removes chart series and one drawing block from a workbook's record list. Callers register
 * series as key-to-b pairs and queue keys with a(int); a() then cuts every queued series' records.
 * b() removes the block set through the two setters, first fixing the Escher containers of the
 * surviving drawing records. The list passed in is wrapped as a view, not copied, so every removal
 * also changes the caller's list. Records are matched to the sweep bounds by identity.
 */
package org.apache.poi.hssf.usermodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.hssf.record.DrawingRecord;
import org.apache.poi.hssf.record.EndBlockRecord;
import org.apache.poi.hssf.record.EndRecord;
import org.apache.poi.hssf.record.ObjRecord;
import org.apache.poi.hssf.record.SeriesRecord;

public class a_2
{

    /**
     * Series bounds by key; entries stay in the map after a() runs.
     */
    private final HashMap<Integer, b> seriesMap; // HashMap<Integer,b>
    private final List<Integer> seriesKeys;
    private final List records;
    private org.apache.poi.hssf.record.j startRecord;
    private EndBlockRecord endRecord;

    /**
     * records must be modifiable, since removals go through its iterator and remove methods; an
     * unmodifiable list makes them throw UnsupportedOperationException.
     */
    public a_2(List records)
    {
        seriesMap = new HashMap<Integer, b>();
        seriesKeys = new ArrayList<Integer>();
        this.records = Collections.synchronizedList(records);
    }

    /**
     * Sets the first record of the block that b() removes. b() does nothing unless both this and
     * the end record are set and present in the list.
     */
    public final void a(org.apache.poi.hssf.record.j stareRecord)
    {
        startRecord = stareRecord;
    }

    public final void a(EndBlockRecord endRecord)
    {
        this.endRecord = endRecord;
    }

    public final void a(Integer key, b data)
    {
        seriesMap.put(key, data);
    }

    /**
     * Queueing the same key twice is harmless: once a series is cut, its start record fails the
     * contains check and it is skipped.
     */
    public final void a(int key)
    {
        seriesKeys.add(Integer.valueOf(key));
    }

    /**
     * A queued key is processed only if it is non-negative, is mapped to a b, and that b's start
     * and end are both still in the list; its records from start through end inclusive are then
     * deleted. Negative and unmapped keys are skipped.
     */
    public final void a()
    {
        if (seriesKeys.size() > 0)
        {
            Iterator keyIter = seriesKeys.iterator();
            do
            {
                if (!keyIter.hasNext())
                    break;
                int key = ((Integer)keyIter.next()).intValue();
                if (key >= 0)
                {
                    b data = seriesMap.get(Integer.valueOf(key));
                    if (data != null)
                    {
                        SeriesRecord startRecord = data.seriesStartRecord;
                        EndRecord endRecord = data.seriesEndRecord;
                        if (records.contains(startRecord) && records.contains(endRecord))
                        {
                            boolean removeRecords = false;
                            Iterator recordIter = records.iterator();
                            do
                            {
                                if (!recordIter.hasNext())
                                    break;
                                Object rec = recordIter.next();
                                // Deletion begins at the start record and stops after the end
                                // record is deleted; records before the start survive.
                                if (rec == startRecord)
                                    removeRecords = true;
                                if (removeRecords)
                                    recordIter.remove();
                                if (rec == endRecord)
                                    break;
                            } while (true);
                        }
                    }
                }
            } while (true);
        }
    }

    /**
     * Removes startRecord through endRecord inclusive, plus the record just before startRecord. It
     * also adjusts the drawing records (DrawingRecord) so that the surviving Escher containers shrink by the
     * discarded container's size plus 8.
     */
    public final void b()
    {
        // Precondition: startRecord must not be the first record, because its predecessor is
        // removed by index and remove(-1) would throw IndexOutOfBoundsException.
        if (startRecord != null && endRecord != null && records.contains(startRecord) && records.contains(endRecord))
        {
            int startRecordIndex = records.indexOf(startRecord);
            records.remove(startRecordIndex - 1);
            // Read again because removing the predecessor shifted startRecord down one place.
            startRecordIndex = records.indexOf(startRecord);
            // A record must still precede startRecord here; if it is not a DrawingRecord, only the final
            // sweep runs.
            Object previousRecord = records.get(startRecordIndex - 1);
            DrawingRecord prev;
            if (previousRecord != null && previousRecord instanceof DrawingRecord)
            {
                prev = (DrawingRecord)previousRecord;
                // size plus 8 is how much the surviving containers will shrink; size may be
                // replaced below by the size of a swapped-out child.
                int size = prev.f().e();
                Iterator recordIter = records.iterator();
                DrawingRecord nextRecord = null;
                // first drawing record in the list
                do
                {
                    if (!recordIter.hasNext())
                        break;
                    Object rec = recordIter.next();
                    if (rec != null && rec instanceof DrawingRecord)
                    {
                        nextRecord = (DrawingRecord)rec;
                        break;
                    }
                } while (true);
                // nextRecord is the first DrawingRecord in the whole list, not the one after prev.
                if (nextRecord != null)
                {
                    // When prev is the first drawing record, it is kept. The first DrawingRecord directly
                    // followed by an ObjRecord is merged into it and removed instead.
                    if (nextRecord == prev)
                    {
                        // Finds the first DrawingRecord whose next record is an ObjRecord. index
                        // runs from 0, and the last record has no successor, so it cannot match.
                        DrawingRecord siblingRec = null;
                        int index = 0;
                        do
                        {
                            if (index >= records.size())
                                break;
                            Object rec = records.get(index);
                            Object next = null;
                            if (index < records.size() - 1)
                                next = records.get(index + 1);
                            if (rec != null && (rec instanceof DrawingRecord) && next != null && (next instanceof ObjRecord))
                            {
                                siblingRec = (DrawingRecord)rec;
                                break;
                            }
                            index++;
                        } while (true);
                        if (siblingRec != null)
                        {
                            // The sibling's container is taken before the sibling record leaves
                            // the list, so it can be spliced into prev's container.
                            EscherContainerRecord spRecord = siblingRec.f();
                            records.remove(siblingRec);
                            // nextRecord is prev here, so prev's own container receives the
                            // sibling's container.
                            EscherContainerRecord begin = nextRecord.f();
                            if (begin != null)
                            {
                                List children = begin.getChildRecords();
                                Iterator childIter = children.iterator();
                                // replace the second child of the group container with the sibling's record
                                do
                                {
                                    if (!childIter.hasNext())
                                        break;
                                    Object child = childIter.next();
                                    // Only the first child with record id -4093 that has at least
                                    // two children, the second of them a container, gets the swap;
                                    // size then becomes the removed subchild's e(). If no child
                                    // qualifies, size keeps prev's value.
                                    if (child != null && (child instanceof EscherContainerRecord) && ((EscherContainerRecord)child).getRecordId() == -4093)
                                    {
                                        EscherContainerRecord childDgContainer = (EscherContainerRecord)child;
                                        List childDgChildren = childDgContainer.getChildRecords();
                                        if (childDgChildren != null && childDgChildren.size() > 1)
                                        {
                                            Object subchild = childDgChildren.get(1);
                                            if (subchild != null && (subchild instanceof EscherContainerRecord))
                                            {
                                                childDgChildren.remove(subchild);
                                                size = ((EscherContainerRecord)subchild).e();
                                                childDgChildren.add(1, spRecord);
                                                break;
                                            }
                                        }
                                    }
                                } while (true);
                                // Every child with id -4093 shrinks, not only the swapped one.
                                // Example: size 100 and a child at 500 gives a(392).
                                Iterator adjustIter = children.iterator();
                                do
                                {
                                    if (!adjustIter.hasNext())
                                        break;
                                    Object child = adjustIter.next();
                                    if (child != null && (child instanceof EscherContainerRecord) && ((EscherContainerRecord)child).getRecordId() == -4093)
                                    {
                                        EscherContainerRecord childDgContainer = (EscherContainerRecord)child;
                                        childDgContainer.a(childDgContainer.e() - size - 8);
                                    }
                                } while (true);
                                // The outer container shrinks by the same amount, so 1200 becomes
                                // 1092 for size 100.
                                begin.a(begin.e() - size - 8);
                            }
                        } else
                        {
                            // When no DrawingRecord is followed by an ObjRecord, prev itself is
                            // removed and no sizes change.
                            int endIndex = records.indexOf(nextRecord);
                            if (endIndex >= 0 && endIndex < records.size())
                                records.remove(endIndex);
                        }
                    } else
                    {
                        // prev is a later drawing record: the first DrawingRecord's container and its
                        // matching children shrink by size + 8, then prev is removed.
                        EscherContainerRecord nextBegin = nextRecord.f();
                        if (nextBegin != null)
                        {
                            nextBegin.a(nextBegin.e() - size - 8);
                            Iterator childIter = nextBegin.getChildRecords().iterator();
                            do
                            {
                                if (!childIter.hasNext())
                                    break;
                                Object next = childIter.next();
                                if (next != null && (next instanceof EscherContainerRecord) && ((EscherContainerRecord)next).getRecordId() == -4093)
                                {
                                    ((EscherContainerRecord)next).a(((EscherContainerRecord)next).e() - size - 8);
                                }
                            } while (true);
                        }
                        // Nothing was removed since startRecordIndex was read again, so this index
                        // still points at prev.
                        if (startRecordIndex - 1 > 0 && startRecordIndex - 1 < records.size())
                            records.remove(startRecordIndex - 1);
                    }
                }
            }
            // The series block is swept last so that the index arithmetic above sees the list
            // before startRecord through endRecord are gone. Matching is by identity, as in a().
            boolean found = false;
            Iterator recordIter = records.iterator();
            do
            {
                if (!recordIter.hasNext())
                    break;
                Object record = recordIter.next();
                if (record == startRecord)
                    found = true;
                if (found)
                    recordIter.remove();
                if (record == endRecord)
                    break;
            } while (true);
        }
    }

}
