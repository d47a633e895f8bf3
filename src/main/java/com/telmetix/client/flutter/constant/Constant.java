/*
 * Channel method names that NcHandler switches on, and the status codes it puts into results.
 */
package com.telmetix.client.flutter.constant;

public interface Constant {

    interface ChannelCode {
        int SUCCESS = 200;
        int ERROR = 400;
    }

    interface ChannelMethod {
        String ACTION = "action";
        String HTTP = "http";
        String SCHEME = "scheme";
    }

}
