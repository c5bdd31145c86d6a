/*
 * Describes one tab stop: an alignment keyword in value, a position in positionTw and a leader
 * string. These are stored and restored through JsonReader and TagWriter under the keys "value",
 * "positionTw" and "leader". The is* tests compare value with fixed keywords, so a null or unknown
 * value makes each of them return false.
 */
package org.apache.poi.commonxml.model;

import java.io.IOException;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;

public class Tab extends XPOIStubObject implements Persistent {

    private String value;

    private int positionTw;

    private String leader;

    private static final long serialVersionUID = 1342422236L;

    public Tab() {
    }
    
    /**
     * Leaves leader null, and writeTo passes that null on to the writer.
     */
    public Tab(String value, int positionTw) {
    	this.value = value;
        this.positionTw = positionTw;
    }
    
    @Override
    public final void readFrom(JsonReader p) throws IOException {
        this.value = p.readString("value");
        this.positionTw = p.readInteger("positionTw");
        this.leader = p.readString("leader");
    }
    
    @Override
    public final void writeTo(TagWriter p) throws IOException {
        p.writeString(this.value, "value");
        // The int is boxed because the writer takes an Integer.
        p.writeInteger(Integer.valueOf(this.positionTw), "positionTw");
        p.writeString(this.leader, "leader");
    }

    public final String getLeader() {
		return leader;
	}
    
    public final void setLeader(final String leader) {
		this.leader = leader;
	}
    
    public final String getValue() {
		return value;
	}
    
    public final void setValue(final String value) {
		this.value = value;
	}
    
    public final int getPositionTw() {
		return positionTw;
	}
    
    public final void setPositionTw(final int positionTw) {
		this.positionTw = positionTw;
	}
    
    public final boolean isLeft(){
    	return "left".equals(value);
    }
    
    public final boolean isRight(){
    	return "right".equals(value);
    }
    
    public final boolean isCenter(){
    	return "center".equals(value);
    }
    
    public final boolean isDecimal(){
    	return "decimal".equals(value);
    }
    
    public final boolean isClear(){
    	return "clear".equals(value);
    }
}
