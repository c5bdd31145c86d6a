package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.ssf.model.BorderFlags;

/**
 * ChartFlags
 */
public final class ChartFlags implements BorderFlags {

    /**
     * All four borders start off, so a fresh instance reports no border until a setter turns one
     * on.
     */
    private boolean topBorder = false;
    private boolean leftBorder = false;
    private boolean rightBorder = false;
    private boolean bottomBorder = false;
    
    /** {@inheritDoc}*/
    @Override
    public final boolean hasTopBorder() {
        return topBorder;
    }

    
    /** {@inheritDoc}*/
    @Override
    public final boolean hasLeftBorder() {
        return leftBorder;
    }
    
    /** {@inheritDoc}*/
    @Override
    public final boolean hasRightBorder() {
        return rightBorder;
    }

    
    /** {@inheritDoc}*/
    @Override
    public final boolean hasBottomBorder() {
        return bottomBorder;
    }

    /**
     * @param topBorder topBorder
     */
    public final void setTopBorder(boolean topBorder) {
        // Each setter only stores its flag, and the sides are independent, so any combination is
        // allowed.
        this.topBorder = topBorder;
    }

    /**
     * @param leftBorder leftBorder
     */
    public final void setLeftBorder(boolean leftBorder) {
        this.leftBorder = leftBorder;
    }

    /**
     * @param rightBorder rightBorder
     */
    public final void setRightBorder(boolean rightBorder) {
        this.rightBorder = rightBorder;
    }

    /**
     * @param bottomBorder bottomBorder
     */
    public final void setBottomBorder(boolean bottomBorder) {
        this.bottomBorder = bottomBorder;
    }

}
