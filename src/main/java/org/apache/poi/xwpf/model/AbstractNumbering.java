/*
 * Holds one numbering definition: a table of list levels keyed by level number, a multi-level type
 * string, three flags and two style-link strings. The parser constructor reads the abstractNumId
 * attribute and registers the new object with the document under that number. readFrom and writeTo
 * use the same keys, so a value written by one can be read back by the other. j builds a deep copy
 * of the level table, and clone delegates to it. equals compares the level objects stored at
 * levels 0 to 8 and nothing else.
 */
package org.apache.poi.xwpf.model;

import com.qo.android.multiext.ExtUtil;
import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;
import com.qo.logger.Logger2;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Represent abstract numbering.
 * 
 */
public class AbstractNumbering extends XPOIStubObject implements Persistent {

    private String      m_multiLevelType;

    private boolean     fRestartHdn;
    private boolean     fAutoNum;
    private boolean     fPreRTF;
    private String      numStyleLink;
    private String      styleLink;

    /**
     * A TreeMap keeps the levels in ascending level order for anyone iterating getListLevels or c.
     * The keys come from XListLevel.getLevel, so adding two levels with the same number keeps only
     * the last one.
     */
    protected SortedMap<Integer, XListLevel> m_listLevels = new TreeMap<Integer, XListLevel>();

    @Override
    public Object clone(){
        // Goes through j so that a subclass overriding j, as Numbering does, also changes what
        // clone returns.
        return j();
    }    

    public AbstractNumbering() {
    }

    public AbstractNumbering(XmlPullParser parser) {
        super(parser);
    }

    public AbstractNumbering(XmlPullParser parser, org.apache.poi.xwpf.usermodel.e document) {
        super(parser);
        // Integer.parseInt throws NumberFormatException when the attribute is absent or not an
        // integer, so the document is never reached in that case.
        Integer key = Integer.valueOf(Integer.parseInt(getAttribute("abstractNumId")));        
        document.putAbstractNumbering(key, this);
    }

    @Override
    public void readFrom(JsonReader json) throws IOException{
        m_multiLevelType = json.readString("m_multiLevelType");
        fRestartHdn = json.readBoolean("fRestartHdn");
        fAutoNum = json.readBoolean("fAutoNum");
        fPreRTF = json.readBoolean("fPreRTF");
        numStyleLink = json.readString("numStyleLink");
        styleLink = json.readString("styleLink");                 
        // A new map is made before ExtUtil.readMap fills it, so no levels from the object's
        // earlier state are mixed with the levels read.
        m_listLevels = new TreeMap<Integer, XListLevel>();
        ExtUtil.readMap(m_listLevels, json, Integer.class, XListLevel.class, "m_listLevels");
    }

    @Override
    public void writeTo(TagWriter writer) throws IOException{
        writer.writeString(m_multiLevelType,"m_multiLevelType");
        writer.writeBoolean(fRestartHdn,"fRestartHdn");
        writer.writeBoolean(fAutoNum,"fAutoNum");
        writer.writeBoolean(fPreRTF,"fPreRTF");        
        writer.writeString(numStyleLink,"numStyleLink");
        writer.writeString(styleLink,"styleLink");
        ExtUtil.writeMap(m_listLevels, writer, Integer.class, XListLevel.class, "m_listLevels");
    }

    public final void addListLevel(XListLevel listLevel) {
        // The level supplies its own key; any level already stored under that number is replaced.
        m_listLevels.put(Integer.valueOf(listLevel.getLevel()), listLevel);
    }

    public final XListLevel  a            (int i) {
        // Lookup is by Integer value, so a fresh Integer matches the stored key. Returns null when
        // no level exists for i.
        return (XListLevel)m_listLevels.get(new Integer(i));
    }

    public final SortedMap<Integer, XListLevel> getListLevels() {
        return m_listLevels;
    }

    @Override
    public void onChildrenRead() {
        reset();
    }

    /** @return the levels by their number. */
    public final SortedMap<Integer, XListLevel> c() {
        // Returns the same live map as getListLevels, so changes made through it alter this
        // object.
        return m_listLevels;
    }

    public final String getMultiLevelType() {
        return m_multiLevelType;
    }

    public final void setMultiLevelType(String multiLevelType) {
        this.m_multiLevelType = multiLevelType;
    }

    public final boolean isRestartHdn() {
        return fRestartHdn;
    }

    public final void setRestartHdn(boolean restartHdn) {
        this.fRestartHdn = restartHdn;
    }

    public final boolean isAutoNum() {
        return fAutoNum;
    }

    public final void setAutoNum(boolean autoNum) {
        this.fAutoNum = autoNum;
    }

    public final boolean isPreRTF() {
        return fPreRTF;
    }

    public final void setPreRTF(boolean preRTF) {
        this.fPreRTF = preRTF;
    }

    public final String getNumStyleLink() {
        return numStyleLink;
    }

    public final void setNumStyleLink(String numStyleLink) {
        this.numStyleLink = numStyleLink;
    }

    public final void setStyleLink(String styleLink) {
        this.styleLink = styleLink;
    }

    public final String getStyleLink() {
        return styleLink;
    }

    public AbstractNumbering j()
    {
        AbstractNumbering myClone = null;
        try{
            myClone = (AbstractNumbering)super.clone();
            // The clone gets its own TreeMap, so adding or removing levels on one object does not
            // affect the other.
            myClone.m_listLevels = new TreeMap<Integer,XListLevel>();
            Set<Integer> set = m_listLevels.keySet();
            for(Iterator<Integer> it = set.iterator();it.hasNext();){
                Integer key = (Integer)it.next();
                // Each entry is put back through addListLevel, so the copy is keyed by its own
                // getLevel value.
                myClone.addListLevel(m_listLevels.get(key).copy());
            }
        }
        catch(CloneNotSupportedException e)        {
            // On this path the error is only logged, and the method returns null.
            Logger2.error("clone() Whoops. Properties are no more cloneable. ", e);
        }
        return myClone;
    }

    @Override
    public boolean equals(Object obj){
        if(!(obj instanceof AbstractNumbering)){
            return false;
        }

        // compare list levels
        AbstractNumbering numbering = (AbstractNumbering)obj;
        // Only keys 0 to 8 are checked. Levels stored under other keys, the flags and the style
        // links play no part. A missing level on either side returns false, even when both objects
        // lack it.
        for(int i=0; i<9; i++){
            XListLevel level1 = a(i);
            XListLevel level2 = numbering.a(i);
            if(level1==null || level2==null){
                return false;
            }
            if(!level1.equals(level2)){
                return false;
            }
        }

        return true;
    }
}
