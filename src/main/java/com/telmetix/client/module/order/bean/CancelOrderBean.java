/*
 * Order state returned after a cancel. The orders list nests this same type, so child orders can
 * recurse to any depth.
 */
package com.telmetix.client.module.order.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CancelOrderBean implements Serializable {
    public String orders_id;
    public int orders_status;
    public String orders_status_name;
    public ArrayList<CancelOrderBean> orders;//多品下面的子列表
    public int showRepurchase;
}
