/*
 * Tracking result for one shipment: number, status, carrier and shipping details, and two event
 * lists, from_event and to_event, both made of TrackEvent rows.
 */
package com.telmetix.client.module.order.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TrackBean implements Serializable{
    public String track_number;
    public String orders_status;
    public String orders_status_name;
    public String carrier_phone;
    public String carrier_code;
    public String delivery_country;
    public String shipping_method;
    public String shipping_time;
    public ArrayList<TrackEvent> from_event;
    public ArrayList<TrackEvent> to_event;
    public String message;

    public class TrackEvent implements Serializable{
        public String Time;
        public String Place;
        public String Place2;
        public String Event;
        public String ReserveAttr;
    }
}
