/*
 * Holds the display settings of one sheet view as nullable boxed values, so each property can be
 * left unset rather than given a default. Instances come only from the static create(), because
 * the constructor is private. The constructor presets tabSelected to false and workbookViewId to
 * 0, and every other property starts null. The remaining members are plain getters and setters
 * that store and return values as given, with no range checks, and onChildrenRead adds nothing to
 * the inherited behaviour.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;

public class XPOISheetView extends XPOIStubObject
{
    /**
     * Null means not set. Callers must check for null before unboxing any of these fields, because
     * unboxing null throws NullPointerException.
     */
    private Integer colorId;
    private Boolean defaultGridColor;
    private Boolean rightToLeft;
    private Boolean showFormulas;
    private Boolean showGridLines;
    private Boolean showOutlineSymbols;
    private Boolean showRowColHeaders;
    private Boolean showRuler;
    private Boolean showWhiteSpace;
    private Boolean showZeros;
    private Boolean tabSelected;
    /**
     * Stored as a plain string; no check is made that it names a cell.
     */
    private String topLeftCell;
    private String view;
    private Boolean windowProtection;
    /**
     * Starts at 0 rather than null.
     */
    private Integer workbookViewId;
    private Integer zoomScale;
    private Integer zoomScaleNormal;
    private Integer zoomScalePageLayoutView;
    private Integer zoomScaleSheetLayoutView;
    
    private XPOISheetView() {
        this.tabSelected = Boolean.FALSE;
        this.workbookViewId = 0;
    }
    
    @Override
    public final void onChildrenRead() {
        super.onChildrenRead();
    }
    
    public static XPOISheetView create() {
        return new XPOISheetView();
    }
    
    public final Integer getColorId() {
        return this.colorId;
    }
    
    public final void setColorId(final Integer colorId) {
        this.colorId = colorId;
    }
    
    public final Boolean getDefaultGridColor() {
        return this.defaultGridColor;
    }
    
    public final void setDefaultGridColor(final Boolean defaultGridColor) {
        this.defaultGridColor = defaultGridColor;
    }
    
    public final Boolean getRightToLeft() {
        return this.rightToLeft;
    }
    
    public final void setRightToLeft(final Boolean rightToLeft) {
        this.rightToLeft = rightToLeft;
    }
    
    public final Boolean getShowFormulas() {
        return this.showFormulas;
    }
    
    public final void setShowFormulas(final Boolean showFormulas) {
        this.showFormulas = showFormulas;
    }
    
    public final Boolean getShowGridLines() {
        return this.showGridLines;
    }
    
    public final void setShowGridLines(final Boolean showGridLines) {
        this.showGridLines = showGridLines;
    }
    
    public final Boolean getShowOutlineSymbols() {
        return this.showOutlineSymbols;
    }
    
    public final void setShowOutlineSymbols(final Boolean showOutlineSymbols) {
        this.showOutlineSymbols = showOutlineSymbols;
    }
    
    public final Boolean getShowRowColHeaders() {
        return this.showRowColHeaders;
    }
    
    public final void setShowRowColHeaders(final Boolean showRowColHeaders) {
        this.showRowColHeaders = showRowColHeaders;
    }
    
    public final Boolean getShowRuler() {
        return this.showRuler;
    }
    
    public final void setShowRuler(final Boolean showRuler) {
        this.showRuler = showRuler;
    }
    
    public final Boolean getShowWhiteSpace() {
        return this.showWhiteSpace;
    }
    
    public final void setShowWhiteSpace(final Boolean showWhiteSpace) {
        this.showWhiteSpace = showWhiteSpace;
    }
    
    public final Boolean getShowZeros() {
        return this.showZeros;
    }
    
    public final void setShowZeros(final Boolean showZeros) {
        this.showZeros = showZeros;
    }
    
    public final void setTabSelected(final Boolean tabSelected) {
        this.tabSelected = tabSelected;
    }
    
    public final String getTopLeftCell() {
        return this.topLeftCell;
    }
    
    public final void setTopLeftCell(final String topLeftCell) {
        this.topLeftCell = topLeftCell;
    }
    
    public final String getView() {
        return this.view;
    }
    
    public final void setView(final String view) {
        this.view = view;
    }
    
    public final Boolean getWindowProtection() {
        return this.windowProtection;
    }
    
    public final void setWindowProtection(final Boolean windowProtection) {
        this.windowProtection = windowProtection;
    }
    
    public final Integer getWorkbookViewId() {
        return this.workbookViewId;
    }
    
    public final void setWorkbookViewId(final Integer workbookViewId) {
        this.workbookViewId = workbookViewId;
    }
    
    public final Integer getZoomScale() {
        return this.zoomScale;
    }
    
    /**
     * Any Integer is stored unchecked, including null and negative values; the other zoom setters
     * behave the same way.
     */
    public final void setZoomScale(final Integer zoomScale) {
        this.zoomScale = zoomScale;
    }
    
    public final Integer getZoomScaleNormal() {
        return this.zoomScaleNormal;
    }
    
    public final void setZoomScaleNormal(final Integer zoomScaleNormal) {
        this.zoomScaleNormal = zoomScaleNormal;
    }
    
    public final Integer getZoomScalePageLayoutView() {
        return this.zoomScalePageLayoutView;
    }
    
    public final void setZoomScalePageLayoutView(final Integer zoomScalePageLayoutView) {
        this.zoomScalePageLayoutView = zoomScalePageLayoutView;
    }
    
    public final Integer getZoomScaleSheetLayoutView() {
        return this.zoomScaleSheetLayoutView;
    }
    
    public final void setZoomScaleSheetLayoutView(final Integer zoomScaleSheetLayoutView) {
        this.zoomScaleSheetLayoutView = zoomScaleSheetLayoutView;
    }
}
