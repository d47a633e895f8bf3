/*
 * Holds one record's id together with the customer's id, email and name.
 */
package com.telmetix.client.module.account.bean;

import java.io.Serializable;

public class MyDoubtBean implements Serializable{
    public String id;
    public String customers_id;
    public String customer_email;
    public String customers_name;
}
