/*
 * Holds one free-gift category: its position, id and display name.
 */
package com.telmetix.client.module.newuser.bean;

import java.io.Serializable;

public class FreeGiftCategoryBean implements Serializable {

    public int position;
    public String categories_id;
    public String categories_name;

}
