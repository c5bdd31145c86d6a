package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

/**
 * 3d scene description object
 *
 */
public class Scene3d extends XSLFFullRoundtripContainer {
    /** The camera for this scene */
    private Camera camera;
    
    /** The lightRig for this scene */
    private LightRig lightRig;

    /** The backdrop for this scene */
    private Backdrop backdrop;

    /** The extension list for this scene */
    private ExtLst extLst;

    /** Default constructor */
    public Scene3d() {
        super(DrawingMlNames.scene3dName);
    }

    /** Construct new object for the parser */
    public Scene3d(XmlPullParser parser) {
        // Attributes on the scene3d element are not kept and are not written back.
        super(parser);
    }
    
    /** we don't want attributes just throw away. */
    @Override
    protected final void storeAttribute(String name, String value, String prefix) {
    }

    /** return the attributes for this FullRoundtripContainer */
    @Override
    public final Hashtable<String, String> getAttributes() {
        return null;
    }

    /** We keep the camera, backdrop, lightRig and extension list */
    @Override
    protected final void storeChild(XPOIStubObject child) {
        // Separate ifs rather than else-if. A later child of the same type replaces the earlier
        // one, and children of other types are dropped.
        if(child instanceof Camera) {
            camera = (Camera)child;
        }

        if(child instanceof Backdrop) {
            backdrop = (Backdrop)child;
        }
        
        if(child instanceof LightRig) {
            lightRig = (LightRig)child;
        }

        if(child instanceof ExtLst) {
            extLst = (ExtLst)child;
        }
    }

    /** return the children of this container */
    @Override
    public final List<XPOIStubObject> getChildObjects() {
        // Output order is fixed as camera, lightRig, backdrop, extLst, whatever the order they
        // were read in. Absent parts are simply skipped, so the list may be empty.
        List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();

        if(camera != null) {
            children.add(camera);
        }

        if(lightRig != null) {
            children.add(lightRig);
        }

        if(backdrop != null) {
            children.add(backdrop);
        }

        if(extLst != null) {
            children.add(extLst);
        }

        return children;
    }

    /**
     * Getter for property camera.
     *
     * @return Value of property camera.
     */
    public final Camera getCamera() {
        // Null when the parsed scene had no camera.
        return camera;
    }
    
    /**
     * Getter for property lightRig.
     *
     * @return Value of property lightRig.
     */
    public final LightRig getLightRig() {
        // Null when the parsed scene had no lightRig.
        return lightRig;
    }
}
