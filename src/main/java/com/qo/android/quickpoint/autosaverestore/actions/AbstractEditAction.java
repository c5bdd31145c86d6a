/*
 * Shared base for text edit actions that hold a slide index and shape id and can bring that shape
 * back into shape edit before a change is replayed. restoreFrame and getTextEditor drive the
 * editing UI through the host's Quickpoint. The static helpers turn paragraphs into Base64 text of
 * Java-serialized objects and back, so they can be stored as JSON strings. The two id fields carry
 * the IActionSerialData marker.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import android.util.Base64;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.edittext.TextEditor;
import com.qo.android.utils.ScreenSizeUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.Paragraph;

public abstract class AbstractEditAction {

    @IActionSerialData
    protected int slideIndex;
    @IActionSerialData
    protected int shapeId;

    /**
     * Transient and supplied only through the constructors; every UI helper below dereferences it.
     */
    protected transient UndoActionFactory host;

    public AbstractEditAction(UndoActionFactory host) {
        this.host = host;
    }
    
    public AbstractEditAction(UndoActionFactory host, int slideIndex, int shapeId) {
        this.host = host;
        this.slideIndex = slideIndex;
        this.shapeId = shapeId;
    }
    
    /**
     * On tablets the action's slide is selected first. If the host reports resizing, the frame is
     * re-entered when the current slide differs from slideIndex or when the selected frame has
     * another shape id. Otherwise the given frame enters shape edit at the centre of its drawn
     * bounds.
     */
    protected final void restoreFrame(Frame frame) {
        if(ScreenSizeUtils.isTablet(host.getQuickpoint().getResources())) {
            host.getQuickpoint().selectSlide(slideIndex);
        }
        if (host.getQuickpoint().isResizing()) {
            // Captured before any re-entry, so the shape id check compares against the frame that
            // was selected on entry.
            Frame selectedFrame = host.getQuickpoint().getSelectedFrame();
            
            // Frame is selected, but it may belong to another slide so reinitialize it.
            if (host.getQuickpoint().getCurrentSlideIndex() != slideIndex) {
                this.reselectFrame(frame);
            }
            if (selectedFrame != null && selectedFrame.getShapeId() != shapeId) {
                this.reselectFrame(frame);
            }
        }
        else {
            host.getQuickpoint().enterShapeEdit(slideIndex, frame, frame.getFrameTransform().getDrawnBounds().centerX(), frame.getFrameTransform().getDrawnBounds().centerY());
        }
    }

    /**
     * Leaves shape edit first so the following enterShapeEdit starts from the given frame, not the
     * previous one.
     */
    private void reselectFrame(Frame frame) {
        host.getQuickpoint().exitShapeEdit();
        host.getQuickpoint().enterShapeEdit(slideIndex, frame, frame.getFrameTransform().getDrawnBounds().centerX(), frame.getFrameTransform().getDrawnBounds().centerY());
    }
    
    /**
     * Writes the whole list with Java object serialization and returns Base64 text using
     * Base64.DEFAULT, which wraps lines; deserializeParagraphs reads it back. An IOException is
     * rethrown unchecked.
     */
    public static String serializeParagraphs(List<Paragraph> paragraphs) {
        ByteArrayOutputStream bos = null;
        ObjectOutputStream out = null;
        try {
            bos = new ByteArrayOutputStream();
            out = new ObjectOutputStream(bos);
            out.writeObject(paragraphs);
            return new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            android.support.v4.content.a.a(out);
            android.support.v4.content.a.a(bos);
        }
    }
    
    /**
     * Same encoding as serializeParagraphs for one paragraph; deserializeParagraph reverses it.
     */
    public static String serializeParagraph(Paragraph paragraph) {
        ByteArrayOutputStream bos = null;
        ObjectOutputStream out = null;
        try {
            bos = new ByteArrayOutputStream();
            out = new ObjectOutputStream(bos);
            out.writeObject(paragraph);
            return new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            android.support.v4.content.a.a(out);
            android.support.v4.content.a.a(bos);
        }
    }
    
    @SuppressWarnings("unchecked")
    protected static List<Paragraph> deserializeParagraphs(String base64String) {
        byte[] bytes = Base64.decode(base64String.getBytes(), Base64.DEFAULT);
        InputStream bis = null;
        ObjectInputStream in = null;
        try {
            bis = new ByteArrayInputStream(bytes);
            in = new ObjectInputStream(bis);
            return (List<Paragraph>) in.readObject();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        } finally {
            android.support.v4.content.a.a(in);
            android.support.v4.content.a.a(bis);
        }
    }
    
    /**
     * Reverses serializeParagraph; a stored object that is not a Paragraph raises
     * ClassCastException from the cast.
     */
    protected static Paragraph deserializeParagraph(String base64String) {
        byte[] bytes = Base64.decode(base64String.getBytes(), Base64.DEFAULT);
        InputStream bis = null;
        ObjectInputStream in = null;
        try {
            bis = new ByteArrayInputStream(bytes);
            in = new ObjectInputStream(bis);
            return  (Paragraph) in.readObject();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        } finally {
            android.support.v4.content.a.a(in);
            android.support.v4.content.a.a(bis);
        }
    }

    /**
     * Returns the text editor of the action's slide, restoring the given frame first
     * when there is no editor yet or the editor belongs to another shape.
     * 
     * @param frame the shape the action was recorded for
     * @return the text editor, or null if none could be initialized
     */
    protected final TextEditor getTextEditor(AbstractShape frame) {
        Quickpoint quickpoint = host.getQuickpoint();
        TextEditor textEditor = quickpoint.getSlideView(slideIndex).getSelection();
        if (textEditor == null) { // if not initialized,
            this.restoreFrame((Frame) frame); // initialize
            textEditor = quickpoint.getSlideView(slideIndex).getSelection();
        }
        // The comparison is by identity, so a different object standing for the same shape also
        // forces exit and restore.
        if (textEditor != null && textEditor.getShape() != frame) { // if selected frame is not equal to frame for which EditText Action is recorded
            quickpoint.exitShapeEdit();
            this.restoreFrame((Frame) frame); //initialize editor for current frame
            textEditor = quickpoint.getSlideView(slideIndex).getSelection();
        }
        return textEditor;
    }
    
}
