// Stand-in for the Flutter embedding, which is not served: there is no engine and no Dart code, so
// a Flutter screen shows nothing and its channels never receive a call.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
