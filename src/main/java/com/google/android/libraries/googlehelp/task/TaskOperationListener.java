package com.google.android.libraries.googlehelp.task;

/**
 * Keeps track of running tasks so they can be cancelled together.
 */
public interface TaskOperationListener {
  void onStartTask(CancellableTask<? extends Object> cancellableTask);

  void onCompleteTask(CancellableTask<? extends Object> cancellableTask);
}
