package app.worker;

import androidx.annotation.NonNull;
import androidx.work.Logger;
import androidx.work.ProgressUpdater;
import androidx.work.impl.WorkDatabase;

import executor.ControllerConfig;

/**
 * Keeps the work database and executor for writing progress updates; it has no other state.
 */
public class WorkProgressUpdater implements ProgressUpdater {
  static final String TAG = Logger.tagWithPrefix("WorkProgressUpdater");
  final WorkDatabase workDatabase;
  final ControllerConfig taskExecutor;

  public WorkProgressUpdater(@NonNull WorkDatabase workDatabase,
      @NonNull ControllerConfig taskExecutor) {
    this.workDatabase = workDatabase;
    this.taskExecutor = taskExecutor;
  }
}
