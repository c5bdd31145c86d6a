package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.DrawingElementNames;
import org.apache.poi.xssf.c_2;
import org.xmlpull.v1.XmlPullParser;

/**
 * Places a picture, chart or shape between a "from" and a "to" coordinate. It also holds a removed
 * mark and optional cx/cy extents.
 */
public class XPOIAnchor extends XPOIStubObject implements org.apache.poi.ssf.t{

	private XPOICoord from;
	private XPOICoord to;
	private XPOIPicture picture;
	private XPOIChart chart;
	private XPOIShape shape;
	private boolean removed = false;
	private boolean hasGroup = false;
	private boolean oneCellAnchor = false;
	private long cx;
	private long cy;
	
	public XPOIAnchor(){
		super();
	}
	
	public XPOIAnchor(XmlPullParser p){
		super(p);
	}

	@Override
	public final void onChildrenRead(){
		super.onChildrenRead();
	}
	
	/**
	 * Get the coordinate of the "from" point of the anchor.
	 *
	 * @return Coordinate of the "from" point.
	 */
	public final XPOICoord getFrom() {
		return from;
	}

	/**
	 * Get the coordinate of the "to" point of the anchor.
	 *
	 * @return Coordinate of the "to" point.
	 */
	public final XPOICoord getTo() {
		return to;
	}

	/**
	 * Set the coordinate of the "from" point of the anchor.
	 *
	 * @param from Coordinate of the "from" point.
	 */
	public final void setFrom(XPOICoord from) {
		// With no "to" yet, one is built from the "from" coordinate's c(), d(), e() and f()
		// values, so "to" is not left null. A null "from" throws NullPointerException here.
		if (to == null) {
			to = new XPOICoord(from.c(), from.d(), from.e(), from.f());
		}	
		this.from = from;
	}

	/**
	 * Set the coordinate of the "to" point of the anchor.
	 *
	 * @param to Coordinate of the "to" point.
	 */
	public final void setTo(XPOICoord to) {
		this.to = to;
	}

	/**
	 * Get the picture for this anchor.
	 *
	 * @return Picture for this anchor.
	 */
	public final XPOIPicture getPicture() {
		return picture;
	}

	/**
	 * Set the picture for this anchor.
	 *
	 * @param picture Picture for this anchor.
	 */
	public final void setPicture(XPOIPicture picture) {
		this.picture = picture;
	}

	/**
	 * Get the chart for this anchor.
	 *
	 * @return Chart for this anchor.
	 */
	public final XPOIChart getChart() {
		return chart;
	}

	/**
	 * Set the chart for this anchor.
	 *
	 * @param chart Chart for this anchor.
	 */
	public final void setChart(XPOIChart chart) {
		this.chart = chart;
		// The chart receives the coordinates current at this call, so set from and to first. A
		// null chart throws NullPointerException.
		this.chart.setFrom(from);
		this.chart.setTo(to);
		this.chart.setAnchor(this);
	}
	
	/**
	 * Get the shape for this anchor.
	 *
	 * @return Shape for this anchor.
	 */
	public final XPOIShape getShape() {
		return shape;
	}

	/**
	 * Set the shape for this anchor.
	 *
	 * @param shape Shape for this anchor.
	 */
	public final void setShape(XPOIShape shape) {
		this.shape = shape;
		// As with setChart, the shape takes the current from and to, and a null shape throws
		// NullPointerException.
		this.shape.setFrom(from);
		this.shape.setTo(to);
	}
	
	/**
	 * Check whether it's the oneCellAnchor picture.
	 *
	 * @return boolean value.
	 */	
	public final boolean isOneCellAnchor(){
		return oneCellAnchor;
	}

	/**
	 * Make  the oneCellAnchor picture.
	 */	
	public final void setOneCellAnchor(boolean value){
		this.oneCellAnchor = value;
	}
	
	/**
	 * Get the x dimension value  for this anchor.
	 *
	 * @return x-dimension value.
	 */
	
	public final long getCx() {
		return cx;
	}

	/**
	 * Set the x dimension value for this anchor.
	 *
	 * @param cx x-dimension value.
	 */
	
	public final void setCx(long cx) {
		this.cx = cx;
	}
	
	/**
	 * Get the y - dimension value for this anchor.
	 *
	 * @return y-dimension value.
	 */
	
	public final long getCy() {
		return cy;
	}

	/**
	 * Set the y - dimension value for this anchor.
	 *
	 * @param cy y-dimension value.
	 */
	public final void setCy(long cy) {
		this.cy = cy;
	}
	
	/**
	 * Whether this anchor is marked as removed.
	 */
	@Override
	public final boolean D()
	{
		return removed;
	}

	/**
	 * Marks this anchor as removed.
	 */
	@Override
	public final void aj_()
	{
		removed = true;
	}

	/**
	 * Clears the removed mark of this anchor.
	 */
	@Override
	public final void ak_()
	{
		removed = false;
	}
	
	public final void setHasGroup(boolean value){
		this.hasGroup = value;
	}
	
	public final boolean isGroup(){
		return hasGroup;
	}

	
	/**
	 * Points the chart element of this anchor at the given relationship id,
	 * creating the missing parent elements on the way.
	 */
	public final void setChartId( String id )
	{
	  // The graphicFrame and graphic children are reused when present and created only when missing. "macro"
	  // is reset to an empty value on every call.
	  XPOIStubObject alternateContent = findChild( DrawingElementNames.GRAPHIC_FRAME );
	  
	  if( alternateContent == null )
	  {
	    alternateContent = new XPOIStubObject( DrawingElementNames.GRAPHIC_FRAME );

	    a( alternateContent );
	  }
	  alternateContent.a( "macro", "" );

	  XPOIStubObject graphicFrame = alternateContent.findChild( DrawingElementNames.GRAPHIC );
	  
	  if( graphicFrame == null )
	  {
	    graphicFrame = new XPOIStubObject( DrawingElementNames.GRAPHIC );

	    alternateContent.a( graphicFrame );
	  }
	  graphicFrame.removeChild( DrawingElementNames.GRAPHIC_DATA );

	  // Unlike its parents, a new graphicData element is created and given the chart uri on every call.
	  XPOIStubObject graphicData = new XPOIStubObject( DrawingElementNames.GRAPHIC_DATA );
	  
	  graphicFrame.a( graphicData );
	  graphicData.a( "uri", "http://schemas.openxmlformats.org/drawingml/2006/chart" );

	  XPOIStubObject chart = graphicData.findChild( c_2.d );

	  if( chart == null )
	  {
		chart = new XPOIStubObject( c_2.d );

	    graphicData.a( chart );
	  }

	  // The relationship id is the only value that varies per call. The steps above only make sure
	  // the element path exists.
	  chart.a( "id", id );
	}
	
	/**
	 * Shallow copy: coordinates, picture, chart, shape and the inherited fields are shared with
	 * the original. oneCellAnchor, cx and cy are not copied and start at their defaults.
	 */
	public final XPOIAnchor copy(){
		XPOIAnchor result = new XPOIAnchor();
		result.m_FullName = this.m_FullName;
		result.attributes = this.attributes;
		result.children = this.children;
		result.parent = this.parent;
		result.from = this.from;
		result.to = this.to;
		result.picture = this.picture;
		result.chart = this.chart;
		result.shape = this.shape;
		result.removed = this.removed;
		result.hasGroup = this.hasGroup;
		
		return result;
	}
}
