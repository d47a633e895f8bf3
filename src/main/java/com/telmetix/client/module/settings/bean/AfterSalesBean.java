/*
 * Holds after-sales contact options: two message channels, each with a des text, and a call-us
 * block of phone and time details.
 */
package com.telmetix.client.module.settings.bean;

import java.util.List;

public class AfterSalesBean {

    public ServiceMessage liveChat;
    public ServiceMessage facebookMessenger;
    public CallUs callUs;

    public static class ServiceMessage {
        public String des;
    }

    public static class CallUs {
        public String phone;
        public String timeDes;
        public List<String> timeMsg;
    }
}
