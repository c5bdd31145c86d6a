/*
 * Holds one sheet entry: an id string, a numeric sheet id, a name, an optional state and a share
 * id. The values come from the three-argument constructor or, for parsed input, from the values h
 * returns in onChildrenRead. Equality and hashing use id, sheet id, name and share id but not
 * state.
 */
package org.apache.poi.xssf.model;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class XPOISheetID extends XPOIStubObject {
	protected String m_id = "";
	protected int m_sheetId = 0;
	protected String m_name = "";
	/** -1 until the sheet is registered, so that no other stored object is taken for it. */
	private int shareID = -1;
	private String state;
	
	public XPOISheetID(String id, int sheetId, String name){
		m_id = id;
		m_sheetId = sheetId;
		m_name = name;
	}
	
	public XPOISheetID(XmlPullParser p){
		super(p);
	}
	
	public final String getId(){
		return m_id;
	}
	
	public final void setId( String id )
	{
	  m_id = id;
	}
	
	public final int getSheetId(){
		return m_sheetId;
	}

	@Override
	public final void onChildrenRead(){
		m_id = h("id");
		m_name = h("name");
		// Integer.parseInt throws NumberFormatException when the sheetId value is null or not a
		// decimal int, so a parsed entry without one fails here.
		m_sheetId = Integer.parseInt(h("sheetId"));
		state = h("state");
		reset();
	}

	public final String getName(){
		return m_name;
	}

	@Override
	public final void z(String name)
	{
	  m_name = name;
	}

	public final int getShareID() {
		return shareID;
	}

	public final void setShareID(int shareID) {
		this.shareID = shareID;
	}

	public final String getState() {
		return state;
	}
	
	@Override
	public boolean equals( Object o )
	{
	  if( this == o )
	    return true;
	  if( ( o == null ) || ( getClass() != o.getClass() ) )
	    return false;
	  
	  XPOISheetID id = (XPOISheetID)o;
	  if( m_sheetId != id.m_sheetId )
	    return false;
	  if( shareID != id.shareID )
	    return false;
	  
	  if( m_id != null ? !m_id.equals( id.m_id ) : id.m_id != null )
	    return false;
	  if( m_name != null ? !m_name.equals( id.m_name ) : id.m_name != null )
	    return false;
	  
	  return true;
	}
	
	@Override
	public int hashCode()
	{
	  // Uses the same four fields as equals, so equal entries hash alike; changing the name or
	  // share id after insertion into a hashed collection changes the hash.
	  int result = m_id != null ? m_id.hashCode() : 0;
	  result = 31 * result + m_sheetId;
	  result = 31 * result + ( m_name != null ? m_name.hashCode() : 0 );
	  result = 31 * result + shareID;
	  
	  return result;
	}
}
