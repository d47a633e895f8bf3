/*
 * Moves a running work item into the foreground by checking its state off the calling thread. The
 * ForegroundLauncher is then told to start it, and a service start intent is sent through the
 * context. The returned future completes with null, or with the exception thrown during the check
 * or the start.
 */
package app.worker;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.ForegroundInfo;
import androidx.work.ForegroundUpdater;
import androidx.work.Logger;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.SystemForegroundDispatcher;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import executor.ControllerConfig;
import foreground.ForegroundLauncher;
import workstate.WorkStateDao;

import java.util.UUID;

public class WorkForegroundUpdater implements ForegroundUpdater {
  private static final String TAG = Logger.tagWithPrefix("WMFgUpdater");
  private final ControllerConfig taskExecutor;
  final ForegroundLauncher foregroundProcessor;
  final WorkStateDao workSpecDao;

  public WorkForegroundUpdater(@NonNull WorkDatabase workDatabase, @NonNull ForegroundLauncher foregroundProcessor,
      @NonNull ControllerConfig taskExecutor) {
    this.foregroundProcessor = foregroundProcessor;
    this.taskExecutor = taskExecutor;
    this.workSpecDao = workDatabase.workSpecDao();
  }

  @Override
  @NonNull
  public ListenableFuture<Void> setForegroundAsync(@NonNull Context context, @NonNull UUID id,
      @NonNull ForegroundInfo foregroundInfo) {
    SettableFuture<Void> future = SettableFuture.create();
    this.taskExecutor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          // A future that is already cancelled skips the work; the set(null) that follows then has
          // no effect on it.
          if (!future.isCancelled()) {
            String workSpecId = id.toString();
            WorkInfo.State state = WorkForegroundUpdater.this.workSpecDao.getState(workSpecId);
            // A missing state (no such work) or a finished state fails the future instead of
            // starting the foreground.
            if (state != null && !state.isFinished()) {
              WorkForegroundUpdater.this.foregroundProcessor.startForeground(workSpecId, foregroundInfo);
              // The launcher is told first and the system service is started after it.
              Intent intent = SystemForegroundDispatcher.createStartForegroundIntent(context, workSpecId, foregroundInfo);
              context.startService(intent);
            } else {
              throw new IllegalStateException(
                  "Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
            }
          }

          future.set(null);
        } catch (Throwable throwable) {
          future.setException(throwable);
        }

      }
    });
    return future;
  }
}
