// Stand-in for the Flutter embedding, which is not served: there is no engine and no Dart code, so
// a Flutter screen shows nothing and its channels never receive a call.
package io.flutter.plugin.common;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
