/*
 * Records replacing the picture in one slide frame so the change can be replayed, undone and saved
 * as JSON for auto-save restore. execute records the frame's current transform and crop. It then
 * applies decoded image data directly, posts an ImageChangeRunnable to the UI thread while the
 * host is enabled, or reloads the picture from fileName when the host is not enabled. undo
 * re-applies imageData, hands the recorded transform and source rectangle back to the frame, and
 * refreshes the slides, the title and, on tablets, the slide list. toJson and restoreState carry
 * the slide index, shape id, file path and the transform and crop values under fixed keys.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import android.widget.Toast;

import com.qo.android.quickpoint.PointImageUtil;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.presentation.BaseSlideController;
import com.qo.android.quickpoint.presentation.ImageCache;
import com.qo.android.utils.FileStreamSource;
import com.qo.android.utils.ScreenSizeUtils;
import com.qo.android.utils.ToastCompat;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.io.File;
import java.io.IOException;

import org.apache.poi.xslf.model.xfrm.Transform;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.SourceRectangle;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageChangeAction extends AbstractImageAction {

    /**
     * File path of the new picture, stored under the "uri" key; execute reloads the image
     * from it when imageData is null.
     */
    String fileName;

    /**
     * Id of the frame whose picture changes; together with index it locates the frame, and it is
     * serialized under "shapeId".
     */
    int shapeId;

    /**
     * Frame transform taken in execute and handed back to the frame in undo; serialized under the
     * xfrm* keys, with xfrmWidth and xfrmHeight mapping to ExtCx and ExtCy.
     */
    private Transform transform;

    /**
     * Crop offsets of the picture fill, taken and handed back like transform; serialized as right,
     * left, top and bottom.
     */
    private SourceRectangle sourceRectangle;

    /** the image data to insert */
    private transient org.apache.poi.xslf.usermodel.a imageData;

    /**
     * Used when an action is rebuilt from JSON: transform and sourceRectangle stay null here until
     * restoreState, through the lazy getters, or execute fills them.
     */
    public ImageChangeAction(UndoActionFactory actionFactory) {
        super(actionFactory);
    }

    /**
     * @param actionFactory reference to the auto save and restore file manager
     * @param slideIndex    the index of the slide where the image change happens
     * @param frameId       Id of the image's frame
     * @param uri           image uri
     */
    public ImageChangeAction(UndoActionFactory actionFactory, int slideIndex, int frameId, String uri) {
        super(actionFactory, slideIndex);
        shapeId = frameId;
        fileName = uri;
        transform = new Transform();
        sourceRectangle = new SourceRectangle();
    }

    /**
     * @return the shape of the changed image
     */
    private AbstractShape getShape() {
        // Resolved again on every call from index and shapeId, so undo and execute always see the
        // frame currently in the slide's shape tree rather than a cached reference.
        return (AbstractShape) host.getQuickpoint().getDocument().getSlide(index).getShapeTree().getFrameById(shapeId);
    }

    @Override
    public final boolean execute() {
        // Capture the frame's current Transform and SourceRectangle before anything changes, so
        // undo can put them back after it re-applies the image.
        AbstractShape shape = getShape();
        transform = shape.getTransform();
        sourceRectangle = shape.getPictureBlipFill().getSourceRect();

        // imageData starts null and is nulled again by onExecuted, so this branch decides where
        // the picture comes from on each run.
        if (imageData == null) {
            if (host.isEnabled()) {
                // While the host is enabled the image work is posted to the UI thread and this
                // method returns without applying anything or calling notifyFinished itself.
                host.getQuickpoint().runOnUiThread(new ImageChangeRunnable(this));
            } else {
                //if the activity has been destroyed, we need to deserialize the image from the file
                try {
                    // just reload file
                    File file = new File(fileName);

                    // File.length returns 0 for a missing file as well as an empty one, so in both
                    // cases nothing is loaded and no toast is shown.
                    if (file.length() > 0) {
                        loadImage(file);
                    }
                } catch (Throwable t) {
                    // Any failure while reading or decoding is logged and reported with a long
                    // toast shown in the Quickpoint context; execute still returns true.
                    Logger2.error("Failed to get image", t); //$NON-NLS-1$
                    ToastCompat.makeText(host.getQuickpoint(), R.string.insert_image_error, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Decoded data is already held, so the picture is replaced synchronously on the
            // calling thread and only the view refresh goes to the UI thread.
            BaseSlideController presentation = host.getQuickpoint().getDocument();
            AbstractSlide slide = presentation.getSlide(index);
            applyImage(slide, presentation.getImageCache());
            refreshSlideView();
            // notifyFinished is called only in this branch; the other branches leave it to the
            // posted runnable or skip it.
            notifyFinished();
        }

        return true;
    }

    /**
     * Load an image and insert it
     *
     * @param file the image with absolute path
     */
    void loadImage(File file) {
        // Stores the result in imageData. An IOException is rethrown unchecked so the Throwable
        // handler in execute reports it.
        AbstractSlide slide = host.getQuickpoint().getDocument().getSlide(index);
        // The stream source is used only to read the picture bounds, which go into slide.a
        // together with the file and the frame's shapeId.
        FileStreamSource fss = new FileStreamSource(file);

        try {
            imageData = slide.a(file, PointImageUtil.readBounds(fss), shapeId);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    final void refreshSlideView() {

        // The slide is looked up on the calling thread and handed to ImageChangeSlideRunnable,
        // which then runs on the UI thread.
        final AbstractSlide slide = host.getQuickpoint().getDocument().getSlide(index);
        host.getQuickpoint().runOnUiThread(new ImageChangeSlideRunnable(this, slide));
    }

    @Override
    public final boolean undo() {
        BaseSlideController presentation = host.getQuickpoint().getDocument();
        AbstractSlide slide = presentation.getSlide(index);
        // The image is replaced first; the frame is then fetched again and given the transform and
        // crop recorded by execute, followed by the title, slide and invalidate refreshes.
        applyImage(slide, presentation.getImageCache());
        AbstractShape frame = getShape();
        frame.a(transform);
        frame.getPictureBlipFill().a(sourceRectangle);
        host.getQuickpoint().updateTitle();
        slide.e(false);
        host.getQuickpoint().invalidateSlides();

        // The slide list is refreshed only when ScreenSizeUtils reports a tablet layout.
        if (ScreenSizeUtils.isTablet(host.getQuickpoint().getResources())) {
            host.getQuickpoint().getSlideList().refreshSlide(index);
        }

        // restoreFrame receives the frame found by shapeId after all the updates above have been
        // applied.
        restoreFrame(slide.getShapeTree().getFrameById(shapeId));

        return true;
    }

    private void applyImage(AbstractSlide slide, ImageCache imageCache) {
        AbstractShape frame = (AbstractShape) slide.getShapeTree().getFrameById(shapeId);

        frame.replaceBlipImage(imageData, imageCache);
    }

    @Override
    public final void restoreState(JSONObject jsonObject) throws JSONException {
        // A null object is ignored, and each key is optional: a missing key leaves the current
        // field value untouched.
        if (jsonObject != null) {
            if (jsonObject.has("slideIndex")) { //$NON-NLS-1$
                index = jsonObject.getInt("slideIndex"); //$NON-NLS-1$
            }

            if (jsonObject.has("shapeId")) { //$NON-NLS-1$
                shapeId = jsonObject.getInt("shapeId"); //$NON-NLS-1$
            }

            if (jsonObject.has("uri")) { //$NON-NLS-1$
                fileName = jsonObject.getString("uri"); //$NON-NLS-1$
            }

            if (jsonObject.has("right")) {  // $NON-NLS-1$
                // The source-rectangle and transform setters go through lazy getters, so restoring
                // into an action built with the one-argument constructor never dereferences a null
                // field.
                getSourceRectangle().setRightOffset(Integer.valueOf(jsonObject.getInt("right"))); //$NON-NLS-1$
            }
            if (jsonObject.has("left")) {  // $NON-NLS-1$
                getSourceRectangle().setLeftOffset(Integer.valueOf(jsonObject.getInt("left"))); //$NON-NLS-1$
            }
            if (jsonObject.has("top")) {  // $NON-NLS-1$
                getSourceRectangle().setTopOffset(Integer.valueOf(jsonObject.getInt("top"))); //$NON-NLS-1$
            }
            if (jsonObject.has("bottom")) {  // $NON-NLS-1$
                getSourceRectangle().setBottomOffset(Integer.valueOf(jsonObject.getInt("bottom"))); //$NON-NLS-1$
            }

            if (jsonObject.has("xfrmX")) {  // $NON-NLS-1$
                getTransform().setOffX(jsonObject.getInt("xfrmX")); //$NON-NLS-1$
            }
            if (jsonObject.has("xfrmY")) {  // $NON-NLS-1$
                getTransform().setOffY(jsonObject.getInt("xfrmY")); //$NON-NLS-1$
            }
            if (jsonObject.has("xfrmHeight")) {  // $NON-NLS-1$
                getTransform().setExtCy(jsonObject.getInt("xfrmHeight")); //$NON-NLS-1$
            }
            if (jsonObject.has("xfrmWidth")) {  // $NON-NLS-1$
                getTransform().setExtCx(jsonObject.getInt("xfrmWidth")); //$NON-NLS-1$
            }
            if (jsonObject.has("xfrmRotation")) {  // $NON-NLS-1$
                getTransform().setRot(jsonObject.getInt("xfrmRotation")); //$NON-NLS-1$
            }
            if (jsonObject.has("xfrmChildX")) {  // $NON-NLS-1$
                getTransform().setChOffX(jsonObject.getInt("xfrmChildX")); //$NON-NLS-1$
            }
            if (jsonObject.has("xfrmChildY")) {  // $NON-NLS-1$
                getTransform().setChOffY(jsonObject.getInt("xfrmChildY")); //$NON-NLS-1$
            }
            if (jsonObject.has("xfrmChildHeight")) {  // $NON-NLS-1$
                getTransform().setChExtCy(jsonObject.getInt("xfrmChildHeight")); //$NON-NLS-1$
            }
            if (jsonObject.has("xfrmChildWidth")) {  // $NON-NLS-1$
                getTransform().setChExtCx(jsonObject.getInt("xfrmChildWidth")); //$NON-NLS-1$
            }
            if (jsonObject.has("xfrmVerticalFlip")) {  // $NON-NLS-1$
                getTransform().setFlipV(jsonObject.getBoolean("xfrmVerticalFlip")); //$NON-NLS-1$
            }
            if (jsonObject.has("xfrmHorizontalFlip")) {  // $NON-NLS-1$
                getTransform().setFlipH(jsonObject.getBoolean("xfrmHorizontalFlip")); //$NON-NLS-1$
            }
        }
    }

    /**
     * Creates an empty SourceRectangle on first use; the two-argument path already made one in the
     * four-argument constructor.
     */
    private SourceRectangle getSourceRectangle() {
        if (sourceRectangle == null) {
            sourceRectangle = new SourceRectangle();
        }
        return sourceRectangle;
    }

    private Transform getTransform() {
        if (transform == null) {
            transform = new Transform();
        }
        return transform;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("actionId", getClass().getCanonicalName()); //$NON-NLS-1$
        json.put("slideIndex", index); //$NON-NLS-1$
        json.put("shapeId", shapeId); //$NON-NLS-1$
        // toJson is the inverse of restoreState: it writes the same keys that restoreState reads
        // back.
        if (fileName != null) {
            json.put("uri", fileName.toString()); //$NON-NLS-1$
        }

        // An action built with the one-argument constructor and never executed or restored has
        // neither object, so the crop and xfrm keys are left out.
        if (sourceRectangle != null) {
            json.put("right", sourceRectangle.getRightOffset()); //$NON-NLS-1$
            json.put("left", sourceRectangle.getLeftOffset()); //$NON-NLS-1$
            json.put("top", sourceRectangle.getTopOffset()); //$NON-NLS-1$
            json.put("bottom", sourceRectangle.getBottomOffset()); //$NON-NLS-1$
        }

        if (transform != null) {
            json.put("xfrmX", transform.getOffX()); //$NON-NLS-1$
            json.put("xfrmY", transform.getOffY()); //$NON-NLS-1$
            json.put("xfrmHeight", transform.getExtCy()); //$NON-NLS-1$
            json.put("xfrmWidth", transform.getExtCx()); //$NON-NLS-1$
            json.put("xfrmRotation", transform.getRot()); //$NON-NLS-1$
            json.put("xfrmChildX", transform.getChOffX()); //$NON-NLS-1$
            json.put("xfrmChildY", transform.getChOffY()); //$NON-NLS-1$
            json.put("xfrmChildHeight", transform.getChExtCy()); //$NON-NLS-1$
            json.put("xfrmChildWidth", transform.getChExtCx()); //$NON-NLS-1$
            json.put("xfrmVerticalFlip", transform.getFlipV()); //$NON-NLS-1$
            json.put("xfrmHorizontalFlip", transform.getFlipH()); //$NON-NLS-1$
        }

        return json;
    }

    /**
     * Reports completion unconditionally, including while a posted ImageChangeRunnable has not yet
     * run.
     */
    @Override
    public final boolean isFinished() {
        return true;
    }

    /**
     * Identity is slide index, shapeId and fileName; transform, sourceRectangle and imageData do
     * not take part, matching hashCode.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final ImageChangeAction that = (ImageChangeAction) o;

        if (shapeId != that.shapeId) {
            return false;
        }
        if (index != that.index) {
            return false;
        }
        if (fileName != null ? !fileName.equals(that.fileName) : that.fileName != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Example: index 2, shapeId 5 and a null fileName give 2*31+5 = 67, then 67*31+0 = 2077.
        int result;
        result = index;
        result = 31 * result + shapeId;
        result = 31 * result + (fileName != null ? fileName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Includes imageData, so the string shows whether decoded data is currently held.
        return new StringBuilder().append("ImageChangeAction{") //$NON-NLS-1$
                .append("slideIndex=") //$NON-NLS-1$
                .append(index)
                .append(", shapeId=") //$NON-NLS-1$
                .append(shapeId)
                .append(", fileName=") //$NON-NLS-1$
                .append(fileName)
                .append(", imageData=") //$NON-NLS-1$
                .append(imageData)
                .append("}") //$NON-NLS-1$
                .toString();
    }

    @Override
    public final void onExecuted() {
        // Drops the decoded image after execution, so a later execute loads it again from
        // fileName.
        if (imageData != null) {
            imageData = null;
        }
    }
}
