/*
 * Holds paragraph spacing values and fills them in two ways. onChildrenRead turns the strings that
 * h returns for each spacing key into ints and booleans. readFrom and writeTo move the same nine
 * fields to and from the Persistent JSON form. Getters and setters cover before, after and line
 * spacing, the line rule and the two autospacing flags; afterLines and beforeLines are only parsed
 * and persisted.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;
import com.qo.logger.Logger2;
import org.apache.poi.commonxml.model.XPOIStubObject;

/**
 * Spacing properties: before, after and line spacing.
 */

public class SpacingProperties extends XPOIStubObject implements Persistent{
    private static final long serialVersionUID = 7764015315267715008L;

    public SpacingProperties() {
    }

    /**
     * A key is handled only when h returns non-null, so an absent key leaves that field's default
     * in place. The numeric keys go through Integer.parseInt, so a non-numeric value throws
     * NumberFormatException out of this method, and the keys after it are not processed.
     */
    @Override
    public final void onChildrenRead() {
            String s = h("after");
            if(s != null) {
                after = Integer.parseInt(s);
            }
            s = h("afterAutospacing");
            if(s != null) {
                afterAutoSpacing = XParagraphProperties.a(s);
            }
            s = h("afterLines");
            if(s != null) {
                afterLines = Integer.parseInt(s);
            }
            s = h("before");
            if(s != null) {
                before = Integer.parseInt(s);
            }
            s = h("beforeAutospacing");
            if(s != null) {
                beforeAutoSpacing = XParagraphProperties.a(s);
            }
            s = h("beforeLines");
            if(s != null) {
                beforeLines = Integer.parseInt(s);
            }
            // line must be handled before lineRule, because this step sets lineAttributePresent
            // and the lineRule step reads it.
            s = h("line");    
            if(s != null) {
                lineAttributePresent=true;
                line = Integer.parseInt(s);
            }
            s = h("lineRule");
            // For example, line="240" with lineRule="" yields "auto", while lineRule="" with no
            // line attribute keeps the empty string.
            if(s != null){
              // an empty lineRule next to a line attribute is treated as "auto"
                lineRule = (s.equals("") && lineAttributePresent) ? "auto" : s;
            }
            // reset runs only after every key has been examined.
            reset();            
    }
    
    /**
     * Stays -1 when onChildrenRead finds no after value; before and line use the same -1 default.
     */
    private int after = -1;
    private boolean afterAutoSpacing;
    private int afterLines;
    private int before = -1;
    private boolean beforeAutoSpacing;  
    private int beforeLines;
    private int line = -1;
    private String lineRule;
    /**
     * onChildrenRead only ever sets this to true and never clears it; readFrom restores it from
     * the stored data.
     */
    private boolean lineAttributePresent;

    public final int getAfter() {
        return after;
    }

    public final void setAfter(int after) {
        this.after = after;
    }

    public final boolean isAfterAutoSpacing() {
        return afterAutoSpacing;
    }

    public final void setAfterAutoSpacing(boolean afterAutoSpacing) {
        this.afterAutoSpacing = afterAutoSpacing;
    }

    public final int getBefore() {
        return before;
    }

    public final void setBefore(int before) {
        this.before = before;
    }

    public final boolean isBeforeAutoSpacing() {
        return beforeAutoSpacing;
    }

    public final void setBeforeAutoSpacing(boolean beforeAutoSpacing) {
        this.beforeAutoSpacing = beforeAutoSpacing;
    }

    public final int getLine() {
        return line;
    }

    public final void setLine(int line) {
        this.line = line;
    }

    public final String getLineRule() {
        return lineRule;
    }

    public final void setLineRule(String lineRule) {
        this.lineRule = lineRule;
    }   
    

    /**
     * The copy comes from super.clone, with no field replaced afterwards. If cloning is refused,
     * the error is logged and null is returned, so callers must handle a null copy.
     */
    @Override
    public Object clone(){
        try {
            SpacingProperties cloned = (SpacingProperties)super.clone();
            return cloned; 
        } catch (CloneNotSupportedException e) {
            Logger2.error("clone()"+ " Whoops. SpacingProperties are no more cloneable. ", e);
            return null;
        }
    }


	/**
	 * Reads the nine fields under the same keys that writeTo writes, in the same order; a new
	 * field needs a matching entry in both methods.
	 */
	@Override
	public final void readFrom(JsonReader reader) throws IOException {		
		after = reader.readInteger("after");
		afterAutoSpacing = reader.readBoolean("afterAutoSpacing");
		afterLines = reader.readInteger("afterLines");		
		before = reader.readInteger("before");
		beforeAutoSpacing = reader.readBoolean("beforeAutoSpacing");
		beforeLines = reader.readInteger("beforeLines");		
		line = reader.readInteger("line");		
		lineRule = reader.readString("lineRule");		
		lineAttributePresent = reader.readBoolean("lineAttributePresent");
	}
	
	@Override
	public final void writeTo(TagWriter writer) throws IOException {		
		writer.writeInteger(after,"after");
		writer.writeBoolean(afterAutoSpacing,"afterAutoSpacing");
		writer.writeInteger(afterLines,"afterLines");		
		writer.writeInteger(before,"before");
		writer.writeBoolean(beforeAutoSpacing,"beforeAutoSpacing");
		writer.writeInteger(beforeLines,"beforeLines");		
		writer.writeInteger(line,"line");
		writer.writeString(lineRule,"lineRule");		
		writer.writeBoolean(lineAttributePresent,"lineAttributePresent");		
	}    
	
}
