// Stand-in for the Flutter embedding, which is not served: there is no engine and no Dart code, so
// a Flutter screen shows nothing and its channels never receive a call.
package io.flutter.plugin.common;

public interface BinaryMessenger {
}
