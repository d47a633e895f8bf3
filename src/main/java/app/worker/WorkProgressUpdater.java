/*
 * Stores progress data for a work item on the executor thread, inside one database transaction.
 * Progress is written only while the work is RUNNING. In other states the call is logged and
 * dropped, yet the future still succeeds. Any exception fails the future and leaves the
 * transaction unmarked, so endTransaction rolls it back.
 */
package app.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Logger;
import androidx.work.ProgressUpdater;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkProgress;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import executor.ControllerConfig;

import java.util.UUID;

public class WorkProgressUpdater implements ProgressUpdater {
  static final String TAG = Logger.tagWithPrefix("WorkProgressUpdater");
  final WorkDatabase workDatabase;
  final ControllerConfig taskExecutor;

  public WorkProgressUpdater(@NonNull WorkDatabase workDatabase,
      @NonNull ControllerConfig taskExecutor) {
    this.workDatabase = workDatabase;
    this.taskExecutor = taskExecutor;
  }

  @Override
  @NonNull
  public ListenableFuture<Void> updateProgress(@NonNull Context context, @NonNull UUID id,
      @NonNull Data data) {
    SettableFuture<Void> future = SettableFuture.create();
    this.taskExecutor.execute(new Runnable() {
      @Override
      public void run() {
        String workSpecId = id.toString();
        // The state read and the progress insert happen in the same transaction.
        workDatabase.beginTransaction();
        try {
          WorkSpec workSpec = workDatabase.workSpecDao().getWorkSpec(workSpecId);
          // A missing work item means the worker already returned its Result, so the future
          // fails. Progress is stored only while the work runs; otherwise it is dropped.
          if (workSpec == null) {
            throw new IllegalStateException(
                "Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
          }
          // Progress for any state other than RUNNING is not an error: the future below still
          // completes normally.
          if (workSpec.state == WorkInfo.State.RUNNING) {
            workDatabase.workProgressDao().insert(new WorkProgress(workSpecId, data));
          } else {
            Logger.get().warning(TAG, "Ignoring setProgressAsync(...). WorkSpec (" + workSpecId + ") is not in a RUNNING state.");
          }
          // The future completes before the transaction is marked successful and ended, so a
          // listener on it can run before the commit.
          future.set(null);
          workDatabase.setTransactionSuccessful();
        } catch (Throwable throwable) {
          Logger.get().error(TAG, "Error updating Worker progress", throwable);
          future.setException(throwable);
        } finally {
          // Runs on every path, so the transaction is always closed, and it commits only if
          // setTransactionSuccessful was reached.
          workDatabase.endTransaction();
        }
      }
    });
    return future;
  }
}
