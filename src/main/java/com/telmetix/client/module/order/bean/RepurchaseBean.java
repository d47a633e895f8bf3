/*
 * Carries the outcome of a repurchase.
 */
package com.telmetix.client.module.order.bean;

import java.io.Serializable;

public class RepurchaseBean implements Serializable {

    public static final int STATUS_ALL_SUCCESS = 1;
    public static final int STATUS_SOME_SUCCESS = 2;
    public static final int STATUS_ALL_FAIL = 3;
    /**
     * Compare against the constants above: 1 means all items were added, 2 some, 3 none.
     */
    public int addStatus;
}
