/*
 * Records inserting a picture from a file onto a slide, for replay, undo and JSON auto-save
 * restore. execute adds an already built shape to the slide, posts an ImageInsertRunnable to the
 * UI thread while the host is enabled, or builds the shape through loadImage when the host is not
 * enabled. loadImage scales the picture to fit the slide bounds, centres it and inserts it. It
 * keeps the shape id stable across repeated runs through savedShapeId, which onExecuted fills when
 * it releases the shape. undo passes the shape to AbstractSlide.updateFrameImages and refreshes
 * the title, slides and shape editing state.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.Toast;

import com.qo.android.quickpoint.PointImageUtil;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.presentation.BaseSlideController;
import com.qo.android.utils.FileStreamSource;
import com.qo.android.utils.ScreenSizeUtils;
import com.qo.android.utils.ToastCompat;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.io.File;
import java.io.IOException;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageInsertAction extends AbstractImageAction {

    /**
     * Absolute path of the picture; serialized under "uri" and read again by execute whenever no
     * shape is held.
     */
    String fileName;

    /**
     * Shape built by loadImage; it is not part of the JSON state and is cleared by onExecuted.
     */
    transient AbstractShape shape;

    /**
     * Id of the last inserted shape, taken by onExecuted so the next loadImage gives the new shape
     * the same id; reset to null once used.
     */
    private transient Integer savedShapeId;

    /**
     * Id passed to insertImage; it is null until restoreState or the first loadImage sets it, and
     * it becomes -1 when no shape existed at that point.
     */
    private Integer shapeId;

    public ImageInsertAction(UndoActionFactory actionFactory) {
        super(actionFactory);
    }

    /**
     * @param actionFactory reference to the auto save and restore file manager
     * @param slideIndex    the index of the slide where the image insert happens
     * @param fileName      the file absolute path
     */
    public ImageInsertAction(UndoActionFactory actionFactory, int slideIndex, String fileName) {
        super(actionFactory, slideIndex);
        this.fileName = fileName;
    }

    @Override
    public final boolean execute() {
        if (shape == null) {
            if (host.isEnabled()) {
                host.getQuickpoint().runOnUiThread(new ImageInsertRunnable(this));
            } else {
                //if the activity has been destroyed, we need to deserialize the image from the file
                File file = new File(fileName);
                try {
                    // File.length is 0 for a missing or empty file, so nothing is inserted and no
                    // toast appears.
                    if (file.length() > 0) {
                        loadImage(file);
                    }
                } catch (Throwable t) {
                    Logger2.error("Failed to get image", t); //$NON-NLS-1$
                    ToastCompat.makeText(host.getQuickpoint(), R.string.insert_image_error, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // With a shape already built, it is added both to the shape tree and to the slide, and
            // the refresh is posted before notifyFinished.
            AbstractSlide slide = host.getQuickpoint().getDocument().getSlide(index);
            slide.getShapeTree().addFrame(shape);
            slide.insertFrame(shape);
            refreshSlideView();
            notifyFinished();
        }
        return true;
    }

    final void refreshSlideView() {
        // ImageInsertSlideRunnable gets the action itself and runs on the UI thread.
        host.getQuickpoint().runOnUiThread(new ImageInsertSlideRunnable(this));
    }

    @Override
    public final boolean undo() {
        AbstractSlide slide = host.getQuickpoint().getDocument().getSlide(index);
        AbstractSlide.updateFrameImages(shape);

        host.getQuickpoint().updateTitle();
        slide.e(false);
        host.getQuickpoint().invalidateSlides();
        // Shape editing is left after the slides are invalidated, and the slide list is refreshed
        // only on tablet layouts.
        host.getQuickpoint().exitShapeEdit();

        if (ScreenSizeUtils.isTablet(host.getQuickpoint().getResources())) {
            host.getQuickpoint().getSlideList().refreshSlide(index);
        }

        return true;
    }

    @Override
    public final void restoreState(JSONObject jsonObject) throws JSONException {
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
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("actionId", getClass().getCanonicalName()); //$NON-NLS-1$
        json.put("slideIndex", index); //$NON-NLS-1$
        // shapeId is an Integer here, so JSONObject.put takes the Object overload, and a null
        // shapeId removes the key instead of writing it.
        json.put("shapeId", shapeId); //$NON-NLS-1$
        if (fileName != null) {
            json.put("uri", fileName.toString()); //$NON-NLS-1$
        }

        return json;
    }

    @Override
    public final boolean isFinished() {
        return true;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final ImageInsertAction that = (ImageInsertAction) o;

        // shapeId does not take part, so two inserts of the same file on the same slide compare
        // equal; hashCode uses the same two fields, e.g. index 1 and a null fileName hash to 31.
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
        int result = index;
        result = 31 * result + (fileName != null ? fileName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("ImageInsertAction{") //$NON-NLS-1$
                .append("slideIndex=") //$NON-NLS-1$
                .append(index)
                .append(", fileName=") //$NON-NLS-1$
                .append(fileName)
                .append(", picture=") //$NON-NLS-1$
                .append(shape)
                .append("}") //$NON-NLS-1$
                .toString();
    }

    void loadImage(File file) {
        try {
            FileStreamSource fss = new FileStreamSource(file);
            BitmapFactory.Options options = PointImageUtil.readBounds(fss);

            //resize image if it's too big
            int width = options.outWidth;
            int height = options.outHeight;

            BaseSlideController presentation = host.getQuickpoint().getDocument();
            RectF slideBounds = presentation.getSlideBounds();

            int maxWidth = (int) slideBounds.width();
            int maxHeight = (int) slideBounds.height();

            // Check for bounds.
            if (width > maxWidth) {
                width = maxWidth;
                // Width is clamped first and height scaled by the same ratio: a 2000x1000 picture
                // on a 1000x750 slide becomes 1000 wide and 1000*(1000/2000) = 500 high.
                height = (int) ((height * ((float) maxWidth / (float) options.outWidth)));
            }

            if (height > maxHeight) {
                // A picture still too tall is rescaled by height: an 800x1500 picture on a
                // 1000x750 slide becomes (750/1500)*800 = 400 wide and 750 high.
                width = (int) ((float) maxHeight / height * width);
                height = maxHeight;
            }

            // Calculate the location.
            int x = (maxWidth - width) / 2;
            // x and y are half the leftover space, so for the 1000x500 case x is 0 and y is 125;
            // with an odd leftover, such as width 401 on a width of 1000, x is 299 and the
            // rectangle below ends up 402 wide.
            int y = (maxHeight - height) / 2;

            // Image bounds centered on the slide.
            final Rect bounds = new Rect(x, y, maxWidth - x, maxHeight - y);

            // Insert picture
            AbstractSlide activeSlide = presentation.getSlide(index);

            // Only the first load picks the id; after that shapeId keeps its value, including -1,
            // for later loads and for toJson.
            if (shapeId == null) {
                shapeId = shape == null ? -1 : shape.getShapeId();
            }
            // with a saved id the image is inserted with -1 and gets the saved id afterwards
            shape = activeSlide.insertImage(file, options, bounds.width(), bounds.height(),
                        savedShapeId == null ? shapeId : -1);

            if (savedShapeId != null) {
                // The shape is created with -1 and then given the remembered id, so a re-executed
                // insert keeps the id the shape had before onExecuted released it.
                shape.setShapeId(savedShapeId);
                savedShapeId = null;
            }
        } catch (IOException e) {
            // An IOException is logged here and never reaches the toast in execute.
            Logger2.warning("Unable to insert image. ", e.getMessage()); //$NON-NLS-1$
        }
    }

    @Override
    public final void onExecuted() {
        // The id is kept before the shape reference is dropped, so the next execute rebuilds the
        // shape from fileName with the same id.
        if (shape != null) {
            savedShapeId = shape.getShapeId();
            shape = null;
        }
    }
}
