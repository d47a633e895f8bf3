/*
 * Holds a customer's contact details and a list of pre-sale question categories with their
 * descriptions.
 */
package com.telmetix.client.module.account.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyDoubtInitBean implements Serializable {

    public String customers_email_address;
    public String customers_nickname;
    public String customers_telephone;
    public int customers_id;
    /**
     * Starts empty, so it is non-null before any data fills it.
     */
    public ArrayList<Sale> pre_sale = new ArrayList<>();


    public class Sale implements Serializable {
        public String category_id;
        public String questions_descriptions;


    }
}
