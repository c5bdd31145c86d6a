/*
 * Holds four independent border flags for a chart: top, left, right and bottom. Each is set
 * through its own setter and read back through the interface methods b, e, f and g, in that order.
 */
package org.apache.poi.xssf.usermodel.chart;


/**
 * ChartFlags
 */
public final class ChartFlags implements org.apache.poi.ssf.a.l {

    /**
     * Every flag starts false, so a border that is never set reads as absent.
     */
    private boolean topBorder = false;
    private boolean leftBorder = false;
    private boolean rightBorder = false;
    private boolean bottomBorder = false;
    
    /** {@inheritDoc}*/
    @Override
    public final boolean b() {
        return topBorder;
    }

    
    /** {@inheritDoc}*/
    @Override
    public final boolean e() {
        return leftBorder;
    }
    
    /** {@inheritDoc}*/
    @Override
    public final boolean f() {
        return rightBorder;
    }

    
    /** {@inheritDoc}*/
    @Override
    public final boolean g() {
        return bottomBorder;
    }

    /**
     * @param topBorder topBorder
     */
    public final void setTopBorder(boolean topBorder) {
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
