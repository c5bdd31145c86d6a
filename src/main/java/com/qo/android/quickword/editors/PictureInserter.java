package com.qo.android.quickword.editors;

import android.content.Context;
import android.content.pm.PackageManager;

import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.cursor.PositionNode;
import com.qo.android.quickword.exitprompt.LayoutMetrics;
import com.qo.android.quickword.layout.TableCellRenderer;
import com.qo.android.quickword.layout.TableItem;
import com.qo.logger.Logger2;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutionException;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XPicture;
import org.apache.poi.xwpf.usermodel.XSectionProperties;
import org.apache.poi.xwpf.usermodel.XTable;

public class PictureInserter {
    private static final int IMAGE_WIDTH_IDX = 0;
    private static final int IMAGE_HEIGHT_IDX = 1;

    private final Quickword quickword;

    public PictureInserter(Quickword quickword) {
        this.quickword = quickword;
    }

    /**
     * Computes dimensions for the inserted picture, so that it would be proportional to the
     * original and fit on the page.
     * 
     * @param tPos a text position
     * @param file picture file.
     * @return the insert picture layout metrics, or null if the image size is unknown
     */
    public static LayoutMetrics calculateScale(TextPosition tPos, File file) {
        int[] imageSize = getImageSize(file);
        LayoutMetrics metrics = null;
        if ((imageSize != null) && (imageSize[IMAGE_WIDTH_IDX] != 0) && (imageSize[IMAGE_HEIGHT_IDX] != 0)) {
            PageSize pageSize = getPageBounds(tPos, false);
            float scaleX = pageSize.width > 5 ? pageSize.width - 5 : pageSize.width;
            float scaleY = pageSize.height > 5 ? pageSize.height - 5 : pageSize.height;
            float imgRatio = Math.min(scaleX / imageSize[IMAGE_WIDTH_IDX], scaleY
                    / imageSize[IMAGE_HEIGHT_IDX]);
            int scale;
            if (imgRatio > 1) {
                scale = 100;
            } else {
                scale = Math.round(100 * imgRatio);
            }
            metrics = new LayoutMetrics(scale, scale, 0);
        }
        return metrics;
    }

    /**
     * Inserts a picture at given position.
     * 
     * @param tPos a text position
     * @param photoFile to insert
     * @param info a description of the inserted object
     */
    public final void insertPicture(TextPosition tPos, File photoFile, LayoutMetrics info) {
        quickword.getPageControl().finishEditing();
        int widthPercent = info.width;
        int heightPercent = info.height;
        int rotation = info.mode;
        int[] imageSize = getImageSize(photoFile);
        //multiply the percentage values from metrics by the original (scaled 1:1) image dimensions, so we have actual shape dimensions
        int width = widthPercent * imageSize[IMAGE_WIDTH_IDX] / 100;
        int height = heightPercent * imageSize[IMAGE_HEIGHT_IDX] / 100;
        //put this in Picture
        XPicture pic = new XPicture();
        pic.setFileName(photoFile.getAbsolutePath());
        pic.setAspectRatioX(1000.0F);
        pic.setAspectRatioY(1000.0F);
        // shape size in EMUs (12700 per point)
        pic.setShapeWidth((int) (width * 12700.0F));
        pic.setShapeHeight((int) (height * 12700.0F));
        pic.setRotation(rotation);
        //convert inserted info the XCharacterRun
        XParagraph paragraph = PositionNode.getParagraph(tPos);
        Object[] contentWithRuns = paragraph.getTextAndRuns();
        XCharacterProperties charprops = quickword.getPageControl().getTextEditor().getCurrentStyle().toCharacterProperties();
        XCharacterRun run = new XCharacterRun(charprops);
        run.setStartAt(0);
        run.wrapInternalObject(pic);
        // a single character carrying the picture run
        Object[] objectData = new Object[] {
                new char[] { '\u0001' }, new XCharacterRun[] { run }};
        Object[] firstPart = MVBaseEditor.subsequence(0, tPos.getCursorPos(),
                contentWithRuns);
        Object[] secondPart = MVBaseEditor.subsequenceFrom(tPos.getCursorPos(),
                contentWithRuns);
        Object[] totalObjectData = MVBaseEditor.joinContent(
                MVBaseEditor.joinContent(firstPart, objectData), secondPart);
        XParagraph newParagraph = MVBaseEditor.rebuildParagraphFromParts(totalObjectData,
                paragraph);
        TextPosition newPosition = new TextPosition(tPos, tPos.getCursorPos() + 1);
        MVBaseEditor.replaceParagraph2(tPos, newParagraph, newPosition);
        quickword.getPageControl().getTextEditor().setCursorPosition(newPosition);
        quickword.getPageControl().postInvalidate();
        quickword.getPageControl().getTextEditor().resetRevision(true);
    }

    /**
     * Gets the sizes of an image.
     * 
     * @param photoFile the file representing the photograph
     * @return an array of ints, with the values for width and height, or null on failure
     */
    private static int[] getImageSize(File photoFile) {

        int[] imageSize = null;
        try {
            imageSize = new ImageSizeTask(photoFile).execute().get();
        } catch (InterruptedException e) {
            Logger2.error("InterruptedException in AsyncTask ", e);
        } catch (ExecutionException e) {
            Logger2.error("ExecutionException in AsyncTask ", e);
        }

        return imageSize;
    }

    /**
     * Checks through reflection whether the device has a back or front camera.
     * 
     * @param context the context giving the package manager
     * @return false if neither camera is present, true otherwise or when the check fails
     */
    public static boolean hasCamera(Context context) {        
            PackageManager packageManager = context.getPackageManager();
            try {
                Class<?> pmClass = Class.forName("android.content.pm.PackageManager");
                Method m = pmClass.getDeclaredMethod("hasSystemFeature", String.class);

                boolean hasCamera = (Boolean) m.invoke(packageManager, PackageManager.FEATURE_CAMERA);

                return hasCamera || (Boolean) m.invoke(packageManager,
                        PackageManager.FEATURE_CAMERA_FRONT);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Logger2.error(e);
            }

        return true;
    }

    /**
     * Gets the usable and full page size at the designated position. Inside a table the sizes
     * are derived from the cell width.
     * 
     * @param tPos the text position
     * @param invalidate not used
     */
    public static PageSize getPageBounds(TextPosition tPos, boolean invalidate) {

        float width;
        float height;
        float fullWidth;
        float fullHeight;

        if(tPos.hasParent()) {
            XTable table = PositionNode.getParentTable(tPos, Quickword.getInstance().getDocumentModel());
            TableCellRenderer tableCell = ((TableItem) Quickword.getInstance().getPageControl().getLayoutManager()
                    .getOrCreateLayout(table, false, null, null)).getCellAt(tPos.getParentRowIdx(), tPos.getParentCellIdx());
            
            //cell width without the zoom
            float cellWidth = tableCell.getWidth() / Quickword.getInstance().getZoom();

            width = cellWidth;
            height = cellWidth * 1.5f;
            fullWidth = cellWidth + 20;
            fullHeight = height + 20;
        } else {
            //get the section properties
            org.apache.poi.xwpf.model.d sections = new org.apache.poi.xwpf.model.d();
            Quickword.getInstance().getPageControl().getLayoutManager().fillSections(sections, 0);
            XSectionProperties sectionProperties = sections.b(tPos.getItemIdx(0));

            // page size less the margins, from twips to points
            width = (sectionProperties.getPageWidth()
                        - sectionProperties.getLeftMargin()
                        - sectionProperties.getRightMargin()) / 20f * 1.0f;
            height = (sectionProperties.getPageHeight()
                            - sectionProperties.getTopMargin()
                            - sectionProperties.getBottomMargin()) / 20f * 1.0f;

            fullWidth = sectionProperties.getPageWidth() / 20f * 1.0f;
            fullHeight = sectionProperties.getPageHeight() / 20f * 1.0f;
        }

        return new PageSize(width, height, fullWidth, fullHeight);
    }
}
