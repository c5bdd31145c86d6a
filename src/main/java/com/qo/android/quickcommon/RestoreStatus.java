package com.qo.android.quickcommon;

/**
 * Holds one of 0, 1, 2, 4, 5, 6 or 10; the activity argument is not kept.
 */
public final class RestoreStatus {
  private int state = 0;
  
  public RestoreStatus(OfficeActivity activity) {
    
  }
  
  /**
   * reset and clearState both set the state back to 0.
   */
  public final void reset() {
    
    this.state = 0;
  }

  public final void clearState () {
      
      this.state = 0;
  }
  
  public final void setStateFive () {
    
    this.state = 5;
  }
  
  public final void setStateOne () {
    
    this.state = 1;
  }
  
  public final void setStateFour () {
    
    this.state = 4;
  }
  
  public final void setStateTwo () {
    
    this.state = 2;
  }
  
  public final void setStateSix () {
    
    this.state = 6;
  }
  
  public final void setStateTen () {
    
    this.state = 10;
  }
  
  public final int getState () {
    
    return this.state;
  }
}
