/*
 * Unchecked exception type that adds nothing to RuntimeException beyond its own distinct type.
 */
package com.qo.android.quickcommon.mdv.ui;

public class MDVUncaughtException extends RuntimeException {
}
