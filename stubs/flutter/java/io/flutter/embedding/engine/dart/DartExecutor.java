// Stand-in for the Flutter embedding, which is not served: there is no engine and no Dart code, so
// a Flutter screen shows nothing and its channels never receive a call.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

/** Runs no Dart, so its messenger never delivers a message. */
public class DartExecutor implements BinaryMessenger {
    public BinaryMessenger getBinaryMessenger() {
        return this;
    }
}
