/*
 * Holds an activity id, its status code and the original product url.
 */
package com.telmetix.client.module.detail.bean;

import java.io.Serializable;

public class ProductEventExtraInfo implements Serializable
{
    public String oriProductsUrl;
    public String activityId;
    public int activityStatus;
}
