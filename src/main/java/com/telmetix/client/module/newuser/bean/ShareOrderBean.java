/*
 * Holds one order's id, email, purchase date, status name and a text field, all as public strings.
 */
package com.telmetix.client.module.newuser.bean;

public class ShareOrderBean {
    /**
     * Fields are public and also have getters and setters, so both routes read and write the same
     * storage.
     */
    public String orders_id;

    public String getCustomers_email_address() {
        return customers_email_address;
    }

    public String getDate_purchased() {
        return date_purchased;
    }

    public String getOrders_id() {
        return orders_id;
    }

    public String getOrders_status_name() {
        return orders_status_name;
    }

    public void setCustomers_email_address(String customers_email_address) {
        this.customers_email_address = customers_email_address;
    }

    public void setDate_purchased(String date_purchased) {
        this.date_purchased = date_purchased;
    }

    public void setOrders_id(String orders_id) {
        this.orders_id = orders_id;
    }

    public void setOrders_status_name(String orders_status_name) {
        this.orders_status_name = orders_status_name;
    }

    public String customers_email_address;
    public String date_purchased;
    public String orders_status_name;

    /**
     * Has no getter or setter, unlike the other four fields; it is reached only as a public field.
     */
    public String orderStr;
}
