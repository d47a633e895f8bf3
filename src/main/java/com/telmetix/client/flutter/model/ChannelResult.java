package com.telmetix.client.flutter.model;

/**
 * What goes back to Flutter over the method channel: a HandleResult whose payload is any object.
 */
public class ChannelResult extends HandleResult<Object> {
}
