package com.telmetix.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.ShopServer;

/**
 * The start command's runner (README): starts the backend stand-in in this process, points the
 * app at it through the telmetix.api.base setting, lets Robolectric create the Application that
 * the manifest names and launches the launcher activity the way Android does, with the optional
 * link of -Dstart.uri as the intent's data. It runs the main looper until the app settles, follows
 * every activity that is started, prints each screen it reaches (the activity, then the visible
 * texts of its views) and saves a screenshot of each under target/start-screens/.
 *
 * <p>Where a screen waits for the user (the first-run gender picker), it taps the views named in
 * -Dstart.tap (ids, comma separated; tvWomen by default), as a user would. Not a test: surefire
 * runs it only when named, e.g. {@code mvn -q test -Dtest=StartApp
 * -Dsurefire.failIfNoSpecifiedTests=false -Dstart.uri=telmetix://...}.
 */
@RunWith(StartApp.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    /** Real time that the app may take to settle on one screen. */
    static final long SETTLE_MS = Long.getLong("start.settleMs", 6000);
    /** Real time after which the run stops whatever happens. */
    static final long LIMIT_MS = Long.getLong("start.limitMs", 90000);

    /**
     * Runs the class under Robolectric with the backend stand-in started first: the setting must
     * be in place before Robolectric creates the Application, whose start-up reads it.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        public void run(RunNotifier notifier) {
            ShopServer server = new ShopServer();
            try {
                server.start(0);
            } catch (IOException e) {
                throw new IllegalStateException("The backend stand-in did not start", e);
            }
            System.setProperty("telmetix.api.base", server.baseUrl());
            try {
                super.run(notifier);
            } finally {
                server.stop();
            }
        }
    }

    @Test
    public void start() throws Exception {
        Run run = new Run(System.getProperty("start.uri", ""), System.getProperty("start.tap", "tvWomen"));
        run.onScreen = StartApp::show;
        run.go();
    }

    /** One start of the app: the chain of activities that it went through. */
    static class Run {
        final String uri;
        final Set<String> taps = new LinkedHashSet<>();
        final List<Activity> screens = new ArrayList<>();
        java.util.function.Consumer<Activity> onScreen = a -> { };
        private ActivityController<? extends Activity> current;

        Run(String uri, String taps) {
            this.uri = uri;
            for (String t : taps.split(",")) if (!t.trim().isEmpty()) this.taps.add(t.trim());
        }

        /** Launches the app and follows it until it settles or the limit passes. */
        void go() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            long end = System.currentTimeMillis() + LIMIT_MS;
            open(launchIntent(app, uri));
            while (System.currentTimeMillis() < end) {
                Intent next = settle(current.get(), end);
                if (next == null) {
                    onScreen.accept(current.get());
                    return;
                }
                onScreen.accept(current.get());
                if (deliverToCurrent(next)) continue;
                Activity previous = current.get();
                open(next);
                if (previous.isFinishing()) {
                    // Robolectric leaves the finished activity in place; take it down as Android does.
                    ActivityController<? extends Activity> controller = controllers.remove(previous);
                    if (controller != null) controller.pause().stop().destroy();
                }
            }
            onScreen.accept(current.get());
        }

        private final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();

        Activity current() {
            return current == null ? null : current.get();
        }

        /**
         * An intent for the activity in front whose launch mode keeps one instance reaches it
         * through onNewIntent, as on a device.
         */
        private boolean deliverToCurrent(Intent intent) throws Exception {
            Activity activity = current.get();
            if (!intent.getComponent().getClassName().equals(activity.getClass().getName())) return false;
            int mode = activity.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
            if (mode == ActivityInfo.LAUNCH_MULTIPLE) return false;
            current.newIntent(intent);
            return true;
        }

        private void open(Intent intent) throws ClassNotFoundException {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName(), true,
                    RuntimeEnvironment.getApplication().getClassLoader()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, intent).setup();
            controllers.put(current.get(), current);
            screens.add(current.get());
        }

        /**
         * Runs the main looper, in steps of looper time with pauses for the background threads,
         * until the activity starts another one or nothing changes on screen for SETTLE_MS.
         * Returns the started intent, or null when the screen settled.
         */
        private Intent settle(Activity activity, long end) throws InterruptedException {
            String last = "";
            long stableSince = System.currentTimeMillis();
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null && next.getComponent() != null) return next;
                String now = texts(activity);
                if (!now.equals(last)) {
                    last = now;
                    stableSince = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - stableSince > SETTLE_MS) {
                    if (!tap(activity)) return null;
                    stableSince = System.currentTimeMillis();
                }
                Thread.sleep(20);
            }
            return null;
        }

        /** Taps the first shown view named in start.tap; false when none is shown. */
        private boolean tap(Activity activity) {
            for (String name : taps) {
                int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
                View view = id == 0 ? null : activity.findViewById(id);
                if (view != null && view.isShown()) {
                    System.out.println("-- tap " + name + " on " + activity.getClass().getSimpleName());
                    view.performClick();
                    taps.remove(name);
                    return true;
                }
            }
            return false;
        }
    }

    /** The intent Android starts: the launcher's, or the activity that takes a link's VIEW intent. */
    static Intent launchIntent(Application app, String uri) {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (TextUtils.isEmpty(uri)) return launcher;
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(view, 0);
        if (info != null && info.activityInfo != null) {
            return view.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        // A link that no filter takes is still handed to the launcher, as a launcher shortcut does.
        return launcher.setData(Uri.parse(uri));
    }

    /** The visible texts of a screen: the activity's views, then any dialog shown over it. */
    static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            out.append("  [dialog]\n");
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.toString().trim())) {
                out.append("  ").append(text.toString().trim().replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    private static int shot;

    /** Prints a screen and saves its screenshot. */
    static void show(Activity activity) {
        String name = activity.getClass().getName();
        System.out.println("== Screen: " + name);
        System.out.print(texts(activity));
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            android.util.DisplayMetrics m = activity.getResources().getDisplayMetrics();
            decor.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, m.widthPixels, m.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/start-screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            System.out.println("   screenshot: " + file.getPath());
        } catch (IOException e) {
            System.out.println("   screenshot failed: " + e);
        }
    }
}
