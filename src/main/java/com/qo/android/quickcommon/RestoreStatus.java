package com.qo.android.quickcommon;

/**
 * Holds one of 0, 1, 2, 4, 5, 6 or 10; the activity argument is not kept.
 */
public final class RestoreStatus {
  private int state = 0;
  
  public RestoreStatus(OfficeActivity activity) {
    
  }
  
  /**
   * refresh and clearState both set the state back to 0.
   */
  public final void refresh() {
    
    this.state = 0;
  }

  public final void clearState () {
      
      this.state = 0;
  }
  
  /** Save, then set the activity result and finish. */
  public final void onSaveBeforeResult () {
    
    this.state = 5;
  }
  
  /** Save, then finish with the saved file as exit feedback. */
  public final void onSaveBeforeClose () {
    
    this.state = 1;
  }
  
  public final void prepareAction () {
    
    this.state = 4;
  }
  
  /** Save, then go on to pick a file. */
  public final void onSaveBeforePicker () {
    
    this.state = 2;
  }
  
  /** Save, then share the saved file. */
  public final void onSaveBeforeSend () {
    
    this.state = 6;
  }
  
  /** Save, then finish with the alternate result. */
  public final void onSaveAlternate () {
    
    this.state = 10;
  }
  
  public final int getState () {
    
    return this.state;
  }
}
