package resources;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

import app.context.LibKit;

/**
 * Releases what the running app holds when the user leaves it from the main screen: every task of
 * the app is finished and removed, which ends its activities.
 */
public class ResourceManager {

    private static final ResourceManager INSTANCE = new ResourceManager();

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        Context context = LibKit.getContext();
        if (context == null) {
            return;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = manager == null ? null : manager.getAppTasks();
        if (tasks == null) {
            return;
        }
        for (ActivityManager.AppTask task : tasks) {
            task.finishAndRemoveTask();
        }
    }
}
