/*
 * One saved payment card: its id, number, type name and icon, plus a selected flag stored as an
 * int.
 */
package com.telmetix.client.module.shopcart.bean;

import java.io.Serializable;

public class CardBean implements Serializable {
    public String card_id;
    public String card_number;
    public String card_type_name;
    public String icon;
    public int selected;
}
