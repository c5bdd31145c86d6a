/*
 * Callback that ApplyTextTask invokes once its cell walk has finished.
 */
package com.qo.android.quicksheet;

public interface CompletionListener
{
    void onComplete();
}
