// Stand-in for the Flutter embedding, which is not served: there is no engine and no Dart code, so
// a Flutter screen shows nothing and its channels never receive a call.
package io.flutter.plugin.common;

/** Keeps its handler; with no Dart side, no stream is ever listened to. */
public final class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;
    private StreamHandler handler;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        this.handler = handler;
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
    }
}
