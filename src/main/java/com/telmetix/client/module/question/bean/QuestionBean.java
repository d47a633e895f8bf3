/*
 * A plain Serializable data holder whose public String fields carry one question record and its
 * reply; the class converts and checks none of them.
 */
package com.telmetix.client.module.question.bean;

import java.io.Serializable;

public class QuestionBean implements Serializable {
    public String id;
    public String products_id;
    public String customers_id;
    public String customers_name;
    public String add_time;
    public String admin_name;
    public String title;
    public String content;
    public String avatar_url;
    public String reply_time;
    public String reply_content;
    public String is_reply;
}
