/*
 * Describes one checkout payment option: its labels and icons, instalment plans, banks, the
 * delivery range and note pop-ups, device fingerprint parameters, a client token and saved cards.
 * Several fields take their JSON keys through SerializedName annotations. Two helpers turn the raw
 * flags into booleans. BankInfo looks up its issuer items by id. Every nested class is non-static
 * and Serializable, so each nested object carries a reference to its PaymentMethod.
 */
package com.telmetix.client.module.shopcart.bean;

import android.text.TextUtils;

import androidx.core.util.ObjectsCompat;

import com.google.gson.annotations.SerializedName;
import com.telmetix.client.module.detail.bean.ProductDiscountBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PaymentMethod implements Serializable {
    public String name;
    public String code;
    public String description;
    public String hint;
    /**
     * Read from JSON key is_ab; userCanShowSaveAccountInfo returns false only when this is 1.
     */
    @SerializedName("is_ab")
    public int isAb;
    public String payIcon;
    public String country_code;
    public String paymentDiscount;
    public boolean selected = false;
    @SerializedName("show_select")
    public boolean mShowSelect = false;
    public boolean enable = true;
    public List<Interest> list;
    public List<ProductDiscountBean.AcceptIcon> accept_icons;
    public ArrayList<String> payIcons;

    public boolean isShowDeliveryRange;
    public DeliveryRange deliveryRange;

    public Note noteAlert;
    public ArrayList<Bank> bankList;
    /**
     * Read from JSON key select_on, which is a string rather than a boolean; isSwitchOn treats
     * only "1" as on.
     */
    @SerializedName("select_on")
    public String mSelectOn;

    @SerializedName("is_one_touch")
    public String isOneTouch;

    public Helper helper;

    public int is_3d = 0;
    public BankInfo bankInfo;

    public boolean show_cpf;
    public DeviceFingerParam deviceFingerParam;

    public boolean strip_new_customers;
    @SerializedName("one_touch_email")
    public String mOneTouchEmail;

    @SerializedName("clientToken")
    public String mClientToken;

    public double amount;
    public OnePay onePay;

    /**
     * Returns true only for the exact string "1". Null, "0", "true" and any other value all give
     * false, because equals is called on the literal.
     */
    public boolean isSwitchOn() {
        return "1".equals(mSelectOn);
    }

    /**
     * Returns true for any isAb other than 1. For example, the default of 0 gives true and 1 gives
     * false.
     */
    public boolean userCanShowSaveAccountInfo() {
        return isAb != 1;
    }

    public class Bank implements Serializable {
        public String code;
        public String name;
        public String payIcon;
        public boolean selected = false;
    }

    public class Note implements Serializable {
        public String title;
        public String content;
    }

    public class DeliveryRange implements Serializable {
        public String title;
        public String content;
    }

    public class Interest implements Serializable {
        /**
         * period is a number of months and sum is the fee. The format_ fields and txt hold display
         * strings already formatted by the server.
         */
        public int period;         // 月份
        public float pre;
        public float rate;
        public float sum;          // 手续费
        public String format_pre;   // 格式化后的月份
        public String format_sum;   // 格式化后的手续费
        public String format_rate;
        public String txt;          // 格式化出来的
    }

    public class BankInfoItem implements Serializable {
        public String id;
        public String name;
        public String logo;
        public Boolean isSelect = false;
    }

    public class BankInfo implements Serializable {
        public String key;
        public String type;
        public ArrayList<BankInfoItem> items;
        public String issuer_last;

        /**
         * Returns the first item whose id equals bankCode, using null-safe equality. It returns
         * null when bankCode is null or empty, when items is null or empty, or when no item
         * matches.
         */
        private BankInfoItem getBankModel(String bankCode) {
            if (!TextUtils.isEmpty(bankCode) && items != null && items.size() > 0) {
                for (BankInfoItem bankModel : items) {
                    if (ObjectsCompat.equals(bankModel.id, bankCode)) {
                        return bankModel;
                    }
                }
            }
            return null;
        }

        /**
         * True only if some item's id matches bankCode. An empty or null code always gives false.
         */
        public boolean hasBankCode(String bankCode) {
            return getBankModel(bankCode) != null;
        }

        /**
         * True when items is non-null and holds at least one entry.
         */
        public boolean hasBankList() {
            return items != null && items.size() > 0;
        }

    }

    public class Helper implements Serializable {
        public String url;
    }

    public class DeviceFingerParam implements Serializable {
        public String orgId;
        public String sessionId;
        public String merchantId;
    }

    public class OnePay implements Serializable {
        public List<CardBean> cardList;
        public String amount;
        public boolean is_open;
    }
}
