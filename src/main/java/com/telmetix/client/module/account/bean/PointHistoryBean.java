/*
 * One points-log entry: its id, points, description and date.
 */
package com.telmetix.client.module.account.bean;

import java.io.Serializable;

public class PointHistoryBean implements Serializable {

    public String customer_points_log_id;
    public String points;
    public String description;
    public String add_date;


}
