/*
 * Enumerates web page kinds, each carrying a string value equal to its constant name.
 */
package com.telmetix.client.module.webview.utils;

public enum WebType {
    WEB("WEB"), GDPR("GDPR"), SHOT("SHOT"), TX("TX");
    private final String value;

    WebType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
