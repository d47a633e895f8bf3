/*
 * Holds what the review screen loads: the items still to review, the user's body measurements and
 * preferred categories, and the service-rating tag lists. ServiceRating keeps three Label lists,
 * for logistics, customer and quality, each mapped from a snake_case JSON key.
 */
package com.telmetix.client.module.order.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnCommendProductBean implements Serializable {

    /**
     * Starts as an empty list, so getList returns an empty list rather than null until setList
     * replaces it.
     */
    private ArrayList<UnCommentBean> list = new ArrayList<>();

    /**
     * No default is set, so getPersonalAttributes and getRating return null until they are set.
     */
    private PersonalAttributes personalAttributes;

    private ServiceRating rating;

    public ArrayList<UnCommentBean> getList() {
        return list;
    }

    public PersonalAttributes getPersonalAttributes() {
        return personalAttributes;
    }

    public ServiceRating getRating() {
        return rating;
    }

    public void setList(ArrayList<UnCommentBean> list) {
        this.list = list;
    }

    public void setPersonalAttributes(PersonalAttributes personalAttributes) {
        this.personalAttributes = personalAttributes;
    }

    public void setRating(ServiceRating rating) {
        this.rating = rating;
    }

    /**
     * Static, so it can be built without an enclosing instance. The measurements are floats that
     * default to 0, so a missing value reads as 0 and cannot be told apart from a real 0.
     */
    public static class PersonalAttributes implements Serializable {
        public List<String> preference_categories = new ArrayList<>();
        public String shoes_tag;
        public String unit;
        public String weight_unit;
        public float leg_length;
        public float hips;
        public float waist;
        public float bust;
        public float height;
        public float weight;
        public float shoes_value;
        public float shoulder;

    }

    /**
     * Each list starts empty, and the getters return the stored lists themselves, so changes made
     * through them change this object.
     */
    public static class ServiceRating implements Serializable {
        @SerializedName("logistics_services")
        private ArrayList<MultiItemBean.Label> logisticsServices = new ArrayList<>();
        @SerializedName("customer_services")
        private ArrayList<MultiItemBean.Label> customerServices = new ArrayList<>();
        @SerializedName("quality_services")
        private ArrayList<MultiItemBean.Label> qualityServices = new ArrayList<>();

        public ArrayList<MultiItemBean.Label> getCustomerServices() {
            return customerServices;
        }

        public ArrayList<MultiItemBean.Label> getLogisticsServices() {
            return logisticsServices;
        }

        public ArrayList<MultiItemBean.Label> getQualityServices() {
            return qualityServices;
        }

        public void setCustomerServices(ArrayList<MultiItemBean.Label> customerServices) {
            this.customerServices = customerServices;
        }

        public void setLogisticsServices(ArrayList<MultiItemBean.Label> logisticsServices) {
            this.logisticsServices = logisticsServices;
        }

        public void setQualityServices(ArrayList<MultiItemBean.Label> qualityServices) {
            this.qualityServices = qualityServices;
        }
    }
}
