/*
 * One question entry under a product: its text, author, times, reply flag, and the reply content
 * with the replying admin's name.
 */
package com.telmetix.client.module.account.bean;

import java.io.Serializable;

public class MyQuestionChildBean implements Serializable {


    public String add_time;
    public String avatars;
    public String content;
    public String customers_id;
    public String id;
    public String is_reply;
    public String name;
    public String products_id;
    public String reply_content;
    public String reply_time;
    public String title;
    public String admin_name;
}
