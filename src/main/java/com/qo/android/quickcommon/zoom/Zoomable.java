/*
 * Declares zoom and scale setters, zoom bounds and createBridge for implementers.
 */
package com.qo.android.quickcommon.zoom;

public interface Zoomable {

    void setZoom( float zoom );

    void setScale( float scale );
    
    public float getMinZoom();

    public float getMaxZoom();
    
    public float createBridge(); 

}
