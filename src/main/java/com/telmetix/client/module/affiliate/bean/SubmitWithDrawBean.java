/*
 * Result of a withdrawal submission: an int error code and its message.
 */
package com.telmetix.client.module.affiliate.bean;

import java.io.Serializable;

public class SubmitWithDrawBean implements Serializable{

    public int err;
    public String msg;
}
