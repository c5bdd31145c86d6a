/*
 * Callback that receives the FunctionInfo the hint should now describe.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import com.qo.android.quicksheet.utils.FunctionInfo;

public interface HintListener {
    void onHintChanged(FunctionInfo functionInfo);
}
