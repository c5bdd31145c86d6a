/*
 * Callbacks that ExternalStorageHotPlugReceiver invokes when storage is mounted or removed.
 */
package com.qo.android.filesystem;

public interface StorageEventListener {
	void onStorageMounted();

	void onStorageUnmounted();
}
