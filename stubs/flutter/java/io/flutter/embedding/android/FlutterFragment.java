// Stand-in for the Flutter embedding, which is not served: there is no engine and no Dart code, so
// a Flutter screen shows nothing and its channels never receive a call.
package io.flutter.embedding.android;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;

/** An empty fragment with an engine that runs nothing; its lifecycle hooks have nothing to do. */
public class FlutterFragment extends Fragment {
    private final FlutterEngine flutterEngine = new FlutterEngine();

    public static NewEngineFragmentBuilder withNewEngine() {
        return new NewEngineFragmentBuilder();
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public void onBackPressed() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPostResume() {
    }

    public void onTrimMemory(int level) {
    }

    public void onUserLeaveHint() {
    }

    public static class NewEngineFragmentBuilder {
        public NewEngineFragmentBuilder initialRoute(String initialRoute) {
            return this;
        }

        public FlutterFragment build() {
            return new FlutterFragment();
        }
    }
}
